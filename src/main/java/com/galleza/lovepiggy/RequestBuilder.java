package com.galleza.lovepiggy;

/**
 * Request options that a ParamEntity may carry along (see ParamEntity.builder).
 */
public class RequestBuilder {
}
