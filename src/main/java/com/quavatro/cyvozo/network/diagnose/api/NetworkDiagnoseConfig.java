package com.quavatro.cyvozo.network.diagnose.api;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * What the network check of the settings page runs, parsed from the server's JSON: hosts to ping
 * (times and interval), hosts to trace, files to download, and whether to watch the CPU frequency
 * (cpu_freq 1).
 */
public class NetworkDiagnoseConfig implements ProguardKeep {
    public List<String> ping_list;
    public int ping_times;
    public int ping_interval;
    public int cpu_freq;
    public List<String> trace_route_list;
    public List<HttpList> http_download_list;

    /**
     * One download test: the url and its limits.
     */
    public static class HttpList implements ProguardKeep {
        public String url;
        public int max_speed;
        public int max_data_size;
        public int max_duration;
    }
}
