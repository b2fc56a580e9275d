/*
 * Holds an action with an execution limit, a key and a LifeSpan that decides how long execution
 * counts for that key last. Each LifeSpan constant counts executions per key: canExecute compares
 * the stored count with maxTimes, and incExecuteTimes stores the count plus one. ProcessLifeCycle
 * keeps counts in memory only, so they reset when the process restarts. SameAppVersion and Forever
 * keep counts in two separate SharedPreferences files under MD5-hashed keys, and SameAppVersion
 * also mixes the client version into the hash.
 */
package com.quavatro.cyvozo.mechanism.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ClientChannelInfo;
import com.galleza.lovepiggy.Md5Hex;

import java.util.HashMap;
import java.util.Map;

public class ExecuteControl {
    @Override
    public String toString() {
        return "ExecuteControl{" +
                "action=" + action +
                ", maxTimes=" + maxTimes +
                ", key='" + key + '\'' +
                ", span=" + span +
                '}';
    }

    /**
     * 生命周期
     */
    public enum LifeSpan {
        /**
         * 进程生命周期
         */
        ProcessLifeCycle {
            // Counts exist only in this map for the life of the process; a key that was never
            // incremented reads as 0.
            private final Map<String, Integer> executeFlags = new HashMap<>();

            @Override
            boolean canExecute(@NonNull String key, int maxTimes) {
                // Locks on the enum constant itself, so a read here cannot interleave with the
                // read-then-put of an increment on another thread.
                synchronized (this) {
                    int times = getExecuteTimes(key);
                    return times < maxTimes;
                }
            }

            @Override
            void incExecuteTimes(@NonNull String key) {
                // The read and the put share one lock, so two concurrent increments from 2 end at
                // 4 rather than both writing 3.
                synchronized (this) {
                    int times = getExecuteTimes(key);
                    executeFlags.put(key, times + 1);
                }
            }

            @Override
            int getExecuteTimes(@NonNull String key) {
                synchronized (this) {
                    return executeFlags.containsKey(key) ? executeFlags.get(key) : 0;
                }
            }
        },
        /**
         * 本次应用更新前
         */
        SameAppVersion {
            // Enum constant bodies are initialized together when LifeSpan is first used, so even
            // touching ProcessLifeCycle runs this lookup and needs ApplicationContextHolder to
            // already return a context.
            private final SharedPreferences prefs = ApplicationContextHolder.getAppContext()
                    .getSharedPreferences("ExecuteControl.LifeSpan.AppVersion", Context.MODE_PRIVATE);

            @Override
            boolean canExecute(@NonNull String key, int maxTimes) {
                int times = getExecuteTimes(key);
                return times < maxTimes;
            }

            @Override
            void incExecuteTimes(@NonNull String key) {
                String formatKey = transKey(key);
                int times = getExecuteTimes(key);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a following getExecuteTimes already sees the new count.
                prefs.edit().putInt(formatKey, times + 1).apply();
            }

            @Override
            int getExecuteTimes(@NonNull String key) {
                String formatKey = transKey(key);
                return prefs.getInt(formatKey, 0);
            }

            // Reads and writes both go through this key, which includes ClientChannelInfo.getClientVersion(). An
            // entry missing under the current key reads as 0.
            String transKey(@NonNull String key) {
                return Md5Hex.md5Hex(key + "-" + ClientChannelInfo.getClientVersion());
            }
        },
        /**
         * Hashes the key alone, without a version, so its counts persist across app updates in
         * their own preferences file.
         */
        Forever {
            private final SharedPreferences prefs = ApplicationContextHolder.getAppContext()
                    .getSharedPreferences("ExecuteControl.LifeSpan.Forever", Context.MODE_PRIVATE);

            @Override
            boolean canExecute(@NonNull String key, int maxTimes) {
                int times = getExecuteTimes(key);
                return times < maxTimes;
            }

            @Override
            void incExecuteTimes(@NonNull String key) {
                String formatKey = transKey(key);
                int times = getExecuteTimes(key);
                prefs.edit().putInt(formatKey, times + 1).apply();
            }

            @Override
            int getExecuteTimes(@NonNull String key) {
                return prefs.getInt(transKey(key), 0);
            }

            String transKey(@NonNull String key) {
                return Md5Hex.md5Hex(key);
            }
        };

        /**
         * Counts start at 0, so maxTimes 3 allows the counts 0, 1 and 2 to pass, and a maxTimes of
         * 0 or less never passes.
         */
        abstract boolean canExecute(@NonNull String key, int maxTimes);

        abstract void incExecuteTimes(@NonNull String key);

        abstract int getExecuteTimes(@NonNull String key);
    }

    public Runnable action;
    public int maxTimes;
    public String key;
    public LifeSpan span;
}
