/*
 * Collects JSON log lines, filters them by a stored level, merges them with earlier unsent entries
 * and posts them in one request; when the upload fails, the batch is handed back to b.a. The level
 * is written and read under the key "key_c_l_l_v": 0 keeps every entry, -1 keeps entries whose
 * "rt" is non-zero, and -2 turns collection off. The public a(Context, List) reads the level and
 * passes a Runnable to the base class's a. That task merges through c(Context, List, int) and
 * uploads through b(Context, Queue) and a.a. It then either resets the stored text or re-stores
 * the batch.
 */
package cn.com.chinatelecom.account.a;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.d.g;

import java.net.URLEncoder;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志收集与上传，按保存的日志开关决定收集哪些日志，上传失败时缓存至本地
 */
public class c extends cn.com.chinatelecom.account.api.c.a {
    private static final String TAG = "c";

    /**
     * 保存收取日志开关信息
     */
    private static void a(Context context, int logLevel) {
        try {
            cn.com.chinatelecom.account.api.d.c.a(context, "key_c_l_l_v", logLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置收取日志开关信息
     *
     * @param logLevel 字符串开关，ERROR 只收取报错日志，OFF 不收取，其他为全部收取
     */
    public static void a(Context context, String logLevel) {
        // Matching is exact and case-sensitive, so "error" or any unknown text maps to 0. A null
        // logLevel throws NullPointerException from the string switch.
        switch (logLevel) {
            case "ERROR":
                a(context, -1);
                break;
            case "OFF":
                a(context, -2);
                break;
            case "ALL":
            default:
                a(context, 0);
                break;
        }
    }

    /**
     * 收集并异步上传日志，开关为关闭时不处理
     *
     * @param logs 日志list，每项为一条json日志
     */
    public static void a(Context context, final List<String> logs) {
        // 先获取是否为全部收取或者是仅收取报错日志，再决定是否收取日志
        int logLevel = b(context);
        // Only -2 stops here. Any other stored value goes on, but c(Context, List, int) adds the
        // new logs only for -1 and 0.
        if (logLevel == -2) {
            return;
        }
        b(context, logs, logLevel);
    }

    /**
     * 获取保存的日志开关
     */
    private static int b(Context context) {
        // If the read throws, 0 is returned, so a failed read means every log is collected.
        int logLevel = 0;
        try {
            logLevel = cn.com.chinatelecom.account.api.d.c.b(context, "key_c_l_l_v", 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return logLevel;
    }

    /**
     * 发送至服务器
     */
    private static String b(Context context, String contents) {
        // g.c() supplies the URL given to a.a, which returns "" on a non-200 status or any
        // exception.
        return a.a(context, g.c(), contents);
    }

    /**
     * 组装参数并上传服务器
     */
    private static String b(Context context, Queue<String> logs) {
        // Entries that are not valid JSON objects are dropped. If none survive, "" is returned
        // without any request, and the caller treats that as a failed upload.
        JSONArray array = new JSONArray();
        String value = array.toString();
        if (!logs.isEmpty()) {
            for (String log : logs) {
                try {
                    JSONObject object = new JSONObject(log);
                    array.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (array.length() <= 0) {
            return "";
        }
        String params = array.toString();
        if (!TextUtils.isEmpty(params)) {
            try {
                value = URLEncoder.encode(Helper.guulam(context, params), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b(context, value);
    }

    private static void b(final Context context, final List<String> sources, final int level) {
        // Anything thrown in the task, including a null sources list, is caught and printed so it
        // does not escape the Runnable.
        cn.com.chinatelecom.account.api.c.a.a(new Runnable() {
            @Override
            public void run() {
                try {
                    Queue<String> logQueue = c(context, sources, level);
                    if (logQueue.isEmpty()) {
                        return;
                    }
                    String response = b(context, logQueue);
                    // The upload counts as done only when the reply parses as a JSON object whose
                    // int "code" is 0. An empty reply, bad JSON or any other code sends the batch
                    // to be re-stored.
                    int code = -1;
                    JSONObject responseObject = null;
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            responseObject = new JSONObject(response);
                            code = responseObject.getInt("code");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseObject != null && code == 0) {
                        c(context);
                        logQueue.clear();
                    } else {
                        b(context, logQueue, level);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 缓存日志，超过一定数量的日志被丢弃
     */
    private static void b(Context context, Queue<String> logQueue, int logLevel) {
        // At most 11 entries are kept. index counts every entry not skipped by the -1 filter,
        // including ones that fail to parse, and the loop breaks once index passes 10. With level
        // -1, entries whose "rt" is 0 are left out and not counted.
        JSONObject object;
        JSONArray array = new JSONArray();
        if (logQueue != null && !logQueue.isEmpty()) {
            int index = 0;
            for (String logItem : logQueue) {
                try {
                    object = new JSONObject(logItem);
                    if (logLevel == -1) {
                        int ret = object.getInt("rt");
                        if (ret == 0) {
                            continue;
                        }
                    }
                    array.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
                if (index > 10) {
                    break;
                }
            }
        }
        String contents = "";
        if (array.length() > 0) {
            try {
                String val = array.toString();
                // When nothing is kept or Helper.eneulret throws, contents stays empty and b.a is
                // not called.
                contents = Helper.eneulret(val);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(contents)) {
            b.a(context, contents);
        }
    }

    /**
     * 结合传入的日志和缓存的日志，最终合并至concurrentLinkedQueue中
     */
    private static Queue<String> c(Context context, List<String> sources, int logLevel) {
        // The class lock stops two tasks from both reading the stored text before either resets
        // it, which would queue the same entries twice.
        synchronized (c.class) {
            ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
            String result = b.a(context);
            if (!TextUtils.isEmpty(result)) {

                // The stored text passes through api.a.c.a and Helper.dneulret, and the resulting
                // bytes become a String in the platform default charset.
                String result2 = new String(Helper.dneulret(cn.com.chinatelecom.account.api.a.c.a(result)));
                try {
                    JSONArray array = new JSONArray(result2);
                    int queueSize = array.length();
                    for (int i = 0; i < queueSize; i++) {
                        // Indices 0 to 10 are read, so at most 11 stored entries are taken.
                        if (i > 10) {
                            break;
                        }
                        JSONObject cacheObject = array.getJSONObject(i);
                        if (cacheObject != null) {
                            pending.add(cacheObject.toString());
                        }
                    }
                    // If parsing throws partway, this reset is skipped and the stored text is
                    // kept, while any entries already read stay in pending.
                    b.a(context, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With -1, only entries whose "rt" is non-zero join. Entries that are not JSON or lack
            // an int "rt" are dropped.
            if (logLevel == -1) {
                for (String item : sources) {
                    try {
                        JSONObject jsonObject = new JSONObject(item);
                        int result3 = jsonObject.getInt("rt");
                        if (result3 != 0) {
                            pending.add(item);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (logLevel == 0) {
                pending.addAll(sources);
            }
            // Polling drops from the head, so stored entries, which were added first, go before
            // new ones. For example, 11 stored plus 5 new makes 16; six polls leave the last 5
            // stored and the 5 new.
            while (pending.size() > 10) {
                pending.poll();
            }
            return pending;
        }
    }

    /**
     * 上传完成内存中的日志和本地缓存中需要上传的日志后，则清空缓存
     */
    private static void c(Context context) {
        // Passes an empty string to b.a, the same call c(Context, List, int) makes after reading
        // stored entries.
        b.a(context, "");
    }
}
