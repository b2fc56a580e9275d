package com.galleza.common.network.domain.entity;

import java.util.HashMap;

/**
 * Answer of the domain config request: code 0 on success and the domain of each key in data.
 */
public class DomainBean {
    public int code = -1;
    public HashMap<String, String> data;
}
