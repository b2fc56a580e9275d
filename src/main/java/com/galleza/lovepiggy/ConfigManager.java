/*
 * A lazily created singleton that hands out a Config, with Entry pairing a name and a value with
 * the Config they belong to.
 */
package com.galleza.lovepiggy;

public class ConfigManager {

    private static volatile ConfigManager instance = null;

    private ConfigManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from creating separate
     * instances.
     */
    public static ConfigManager getInstance() {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
    }

    public static class Entry {
        Config config;
        String name, value;

        public Entry(Config config, String name, String value) {
            this.config = config;
            this.name = name;
            this.value = value;
        }
    }
}
