/*
 * Routes integer-coded events to observers registered per event code. post hands each event to a
 * Handler on the main looper, whose handleMessage calls deliver on the main thread. deliver calls
 * main-thread registrations inline and queues copies of the others into pending for a single
 * background DistributeThread. That thread waits on lock until pending is non-empty, then takes
 * the oldest entry under pending's own monitor and invokes its callback. listenersByWhat is shared
 * by register, unregister and deliver.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

@Deprecated
public class MainLooperMessageBus {
    private static MainLooperMessageBus instance;
    /**
     * A static handler bound to Looper.getMainLooper(), so handleMessage, and through it every
     * deliver call, runs on the main thread no matter which thread called post.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MainLooperMessageBus.getInstance().deliver(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };
    /**
     * Maps an event code to its registrations. register rejects a second entry with the same code
     * and callback identity.
     */
    private final Map<Integer, ArrayList<MainLooperMessageBus.Registration>> listenersByWhat;
    private final LinkedList<MainLooperMessageBus.Registration> pending;
    /**
     * Used only for wait/notify between deliver and the distribute thread; removals from pending
     * take pending's own monitor instead.
     */
    private final Object lock;
    private final Thread distributeThread;

    private MainLooperMessageBus() {
        this.listenersByWhat = new Hashtable();
        this.pending = new LinkedList();
        this.lock = new Object();
        this.distributeThread = new Thread("DistributeThread") {
            @Override
            public void run() {
                BackgroundThreads.lowerThreadPriority();
                while (true) {
                    try {
                        MainLooperMessageBus.Registration reg;
                        synchronized (MainLooperMessageBus.this.lock) {
                            // The loop re-checks emptiness after each wake-up, so a notify that
                            // arrives while the list is still empty just waits again.
                            while (pending.isEmpty()) {
                                MainLooperMessageBus.this.lock.wait();
                            }
                        }
                        synchronized (pending) {
                            reg = pending.removeFirst();
                        }

                        try {
                            reg.getCallback().handleMessage(reg.getWhat(), reg.getArg1(), reg.getArg2(), reg.getPayload());
                            // Cleared only when the callback returns normally; an exception skips
                            // this line and is printed instead.
                            reg.setPayload((Object) null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

            }
        };
        // Thread priorities run from 1 to 10 with 5 as normal, so 3 runs below normal.
        this.distributeThread.setPriority(3);
        synchronized (this.distributeThread) {
            if (!this.distributeThread.isAlive()) {
                this.distributeThread.start();
            }

        }
    }

    public static MainLooperMessageBus getInstance() {
        synchronized (MainLooperMessageBus.class) {
            if (instance == null) {
                instance = new MainLooperMessageBus();
            }

            return instance;
        }
    }

    public void post(int event, int arg1, int arg2, Object payload) {
        Message msg = new Message();
        msg.what = event;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = payload;
        handler.sendMessage(msg);
    }

    // Main-thread registrations are called directly; the rest are queued for the distribute thread.
    private void deliver(int event, int arg1, int arg2, Object payload) {
        ArrayList regs = (ArrayList) this.listenersByWhat.get(event);
        if (regs != null && !regs.isEmpty()) {
            // Iterates over a copy, so callbacks that register or unregister during delivery do
            // not disturb this loop.
            Iterator iterator = (new ArrayList(regs)).iterator();

            while (true) {
                while (iterator.hasNext()) {
                    final MainLooperMessageBus.Registration src = (MainLooperMessageBus.Registration) iterator.next();
                    if (src.getWhat() == event) {
                        if (!src.isOnMainThread()) {
                            // A fresh copy per event carries that event's args and payload, since
                            // the stored registration is shared by every event with this code.
                            Registration copy = new Registration(src.getWhat(), src.getCallback(), src.isOnMainThread());
                            copy.arg1 = arg1;
                            copy.arg2 = arg2;
                            copy.setPayload(payload);
                            synchronized (this.pending) {
                                this.pending.add(copy);
                            }

                            try {
                                synchronized (this.lock) {
                                    // Wakes the distribute thread if it is blocked waiting on
                                    // lock.
                                    this.lock.notify();
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                // A Throwable from one callback is printed and the remaining
                                // registrations still run.
                                src.getCallback().handleMessage(event, arg1, arg2, payload);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                }

                return;
            }
        }
    }

    /**
     * Returns false without adding anything when the same callback is already registered for this
     * code, whatever the onMainThread flag.
     */
    public boolean register(int what, EventMessageObserver callback, boolean onMainThread) {
        MainLooperMessageBus.Registration reg = new MainLooperMessageBus.Registration(what, callback, onMainThread);
        ArrayList regs = (ArrayList) this.listenersByWhat.get(what);
        if (regs != null) {
            for (int i = 0; i < regs.size(); ++i) {
                if (reg.matches((MainLooperMessageBus.Registration) regs.get(i))) {
                    return false;
                }
            }

            regs.add(reg);
        } else {
            regs = new ArrayList();
            regs.add(reg);
            this.listenersByWhat.put(Integer.valueOf(what), regs);
        }

        return true;
    }

    public boolean register(int what, EventMessageObserver callback) {
        // Defaults to main-thread delivery.
        return this.register(what, callback, true);
    }

    public void unregister(int what, EventMessageObserver callback) {
        ArrayList regs = (ArrayList) this.listenersByWhat.get(what);
        if (regs != null) {
            for (int i = 0; i < regs.size(); ++i) {
                MainLooperMessageBus.Registration reg = (MainLooperMessageBus.Registration) regs.get(i);
                // Removes only the first registration whose code and callback identity match; a
                // missing one is ignored.
                if (reg.getWhat() == what && reg.getCallback() == callback) {
                    regs.remove(i);
                    return;
                }
            }
        }

    }

    class Registration {
        private int what;
        private int arg1;
        private int arg2;
        private EventMessageObserver callback;
        private boolean onMainThread;
        private Object payload;

        public Registration(int what, EventMessageObserver callback, boolean onMainThread) {
            this.what = 0;
            this.arg1 = 0;
            this.arg2 = 0;
            this.callback = null;
            this.onMainThread = false;
            this.payload = null;
            this.what = what;
            this.callback = callback;
            this.onMainThread = onMainThread;
        }

        public int getWhat() {
            return this.what;
        }

        public int getArg1() {
            return this.arg1;
        }

        public int getArg2() {
            return this.arg2;
        }

        public EventMessageObserver getCallback() {
            return this.callback;
        }

        public boolean isOnMainThread() {
            return this.onMainThread;
        }

        private void setPayload(Object payload) {
            this.payload = payload;
        }

        private Object getPayload() {
            return this.payload;
        }

        /**
         * Compares the callback by reference, so two equal but distinct observers count as
         * different.
         */
        public boolean matches(MainLooperMessageBus.Registration other) {
            return other.getWhat() == this.what && other.getCallback() == this.callback;
        }
    }
}
