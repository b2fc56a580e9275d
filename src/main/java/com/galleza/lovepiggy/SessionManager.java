/*
 * Owns at most one Session at a time, creating it on the first start and discarding it on stop,
 * with all three operations synchronized on the manager. start creates the session only when none
 * exists, yet sends the "process start" message on every call, and stop also clears the facade's
 * subscriber map.
 */
package com.galleza.lovepiggy;

import rx.Subscriber;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.wellara.facade.InKeConnFacade;

import java.util.Collection;
import java.util.Map;

public class SessionManager {

    @GuardedBy("this")
    private volatile Session session;

    public void start(@NonNull Config config) {
        synchronized (this) {
            // A config passed while a session already exists is ignored.
            if (session == null) {
                session = SessionFactory.create(config);
                // Existing subscribers are unsubscribed, not removed, when a new session is created.
                Map<String, Subscriber> subscribers = InKeConnFacade.getInstance().getSubscribers();
                if (subscribers != null && subscribers.size() > 0) {
                    Collection<Subscriber> values = subscribers.values();
                    for (Subscriber value : values) {
                        value.unsubscribe();
                    }
                }
            }
            session.send("process start");
        }
    }

    public void stop() {
        synchronized (this) {
            if (session != null)
                session.close();
            InKeConnFacade.getInstance().getSubscribers().clear();
            // Nulling the field lets the next start build a fresh session and unsubscribe whatever
            // subscribers were added since this clear.
            session = null;
        }
    }

    public Session getSession() {
        synchronized (this) {
            return session;
        }
    }
}
