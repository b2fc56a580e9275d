package com.galleza.lovepiggy;

/**
 * Timeouts and retries of the long connection, in seconds (MAX_RETRIES is a count). They start at
 * their defaults, take the server's values through update, and go back to the defaults on reset.
 */
public final class ConfigStore {

    public static final ConfigValue CONNECT_TIMEOUT = new ConfigValue(10);
    public static final ConfigValue READ_TIMEOUT = new ConfigValue(30);
    public static final ConfigValue WRITE_TIMEOUT = new ConfigValue(30);
    public static final ConfigValue IDLE_TIMEOUT = new ConfigValue(120);
    public static final ConfigValue HEARTBEAT = new ConfigValue(30);
    public static final ConfigValue RETRY_INTERVAL = new ConfigValue(5);
    public static final ConfigValue MAX_RETRIES = new ConfigValue(3);

    private static final ConfigValue[] ALL = {CONNECT_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT, IDLE_TIMEOUT,
            HEARTBEAT, RETRY_INTERVAL, MAX_RETRIES};

    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore instance() {
        return INSTANCE;
    }

    /**
     * Takes the server's values; a value of zero or below keeps the current one.
     */
    public static void update(int maxRetries, int readTimeoutSec, int idleTimeoutSec, int retryIntervalSec,
                              int writeTimeoutSec, int heartbeatSec, int connectTimeoutSec) {
        MAX_RETRIES.set(maxRetries);
        READ_TIMEOUT.set(readTimeoutSec);
        IDLE_TIMEOUT.set(idleTimeoutSec);
        RETRY_INTERVAL.set(retryIntervalSec);
        WRITE_TIMEOUT.set(writeTimeoutSec);
        HEARTBEAT.set(heartbeatSec);
        CONNECT_TIMEOUT.set(connectTimeoutSec);
    }

    public static void reset() {
        for (ConfigValue value : ALL) {
            value.reset();
        }
    }

    /**
     * Drops the server's values (e.g. after a new login).
     */
    public void clear() {
        reset();
    }

    public static final class ConfigValue {
        private final int defValue;
        private volatile int value;

        ConfigValue(int defValue) {
            this.defValue = defValue;
            this.value = defValue;
        }

        public int getValue() {
            return value;
        }

        void set(int newValue) {
            if (newValue > 0) {
                value = newValue;
            }
        }

        void reset() {
            value = defValue;
        }
    }
}
