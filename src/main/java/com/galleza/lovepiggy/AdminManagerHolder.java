/*
 * Lazily fetches the shared AdminManagerImpl once, using double-checked locking on a volatile
 * field so that calls after the first skip the lock.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;

public class AdminManagerHolder {
    private volatile static AdminManagerImpl adminManager;
    public static AdminManager getAdminManager() {
        if (adminManager == null) {

            synchronized (AdminManagerHolder.class) {

                // Checked again under the lock so two racing threads fetch it only once.
                if (adminManager == null) {

                    adminManager = AdminManagerImpl.getInstance();
                }
            }
        }
        return adminManager;
    }
}
