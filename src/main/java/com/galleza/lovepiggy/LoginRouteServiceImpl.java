package com.galleza.lovepiggy;

/**
 * The login route service found by the service registry (see LoginServiceImpl).
 */
public class LoginRouteServiceImpl extends LoginServiceImpl {
}
