package com.quavatro.cyvozo.mechanism.http.build;

/**
 * The default URL builder for requests whose params go out as a JSON body (request type 0).
 */
public class InKeJsonDefaultURLBuilder extends InkeDefaultURLBuilder {

    public InKeJsonDefaultURLBuilder() {
        setRequestType((byte) 0);
    }
}
