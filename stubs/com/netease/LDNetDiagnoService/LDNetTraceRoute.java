// Stand-in for the NetEase network diagnosis library's traceroute (not served by any registry).
// Traces with the system ping command and a rising TTL (1 to 30): each hop is reported as
// "<ttl>\t<address>\t<time>ms", or "<ttl>\t***" when nothing answers, until the target answers.
// isCTrace is kept, but there is no native tracer, so every trace uses ping.
package com.netease.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LDNetTraceRoute {
    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String output);

        void OnNetTraceFinished();
    }

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^\\s:]+)");
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");
    private static final LDNetTraceRoute INSTANCE = new LDNetTraceRoute();

    public boolean isCTrace;
    private volatile LDNetTraceRouteListener listener;

    private LDNetTraceRoute() {
    }

    public static LDNetTraceRoute getInstance() {
        return INSTANCE;
    }

    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    /** Traces the route to host; blocks until done. */
    public void startTraceRoute(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String reply = ping(host, ttl);
            Matcher from = reply == null ? null : FROM.matcher(reply);
            if (from == null || !from.find()) {
                update(ttl + "\t***");
                continue;
            }
            Matcher time = TIME.matcher(reply);
            boolean reached = time.find();
            update(ttl + "\t" + from.group(1) + (reached ? "\t" + time.group(1) + "ms" : ""));
            if (reached) {
                break;
            }
        }
        LDNetTraceRouteListener l = listener;
        if (l != null) {
            l.OnNetTraceFinished();
        }
    }

    private void update(String line) {
        LDNetTraceRouteListener l = listener;
        if (l != null) {
            l.OnNetTraceUpdated(line);
        }
    }

    /** Output of one ping with the given TTL, or null if ping could not run. */
    private static String ping(String host, int ttl) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            StringBuilder out = new StringBuilder();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            process.waitFor();
            return out.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
