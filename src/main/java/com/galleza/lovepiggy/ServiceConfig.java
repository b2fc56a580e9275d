/*
 * Named setters store values under fixed keys; the constructor adds authLoginUrl to the inherited
 * key set.
 */
package com.galleza.lovepiggy;

public class ServiceConfig extends KeyValueSetter {
    public void setAesKey(String key) {
        put("aeskey", key);
    }

    public void setSysCode(String syscode) {
        put("syscode", syscode);
    }

    public ServiceConfig() {
        keys().add("authLoginUrl");
    }
}
