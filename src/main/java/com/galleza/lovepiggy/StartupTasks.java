package com.galleza.lovepiggy;

/**
 * Work that runs when the main page opens: the app components are started (at most once per
 * process, also when the page is reached without the launcher).
 */
public final class StartupTasks {

    private static final StartupTasks INSTANCE = new StartupTasks();

    private StartupTasks() {
    }

    public static StartupTasks getInstance() {
        return INSTANCE;
    }

    public void run() {
        ComponentCenter.start();
    }
}
