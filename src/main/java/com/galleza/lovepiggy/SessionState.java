/*
 * Pairs a string key with a Session in public mutable fields.
 */
package com.galleza.lovepiggy;

public class SessionState {
    public String key;
    public Session session;

    public SessionState(String key, Session session) {
        this.key = key;
        this.session = session;
    }
}
