/*
 * Holds one snapshot of device, app and session attributes as strings and turns it into a tracking
 * payload in four shapes: a query string, a map and two HttpParams sets. The protected fields all
 * start as empty strings, but both ids slots start as null. Each output reads the ids array once
 * into a local, so uid and sid always come from the same array even if another thread swaps the
 * volatile reference. The map and encoded-params forms send deviceId, imsi and imei through
 * IdEncoder under evid, msid and meid, while the query string and plain params send them raw under
 * devi, imsi and imei.
 */
package com.quavatro.cyvozo.atom;

import android.util.Log;

import com.galleza.lovepiggy.IdEncoder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 打点基本元素
 */

public class AtomModel {

    private static final String TAG = "AtomModel";

    //android id
    protected String androidId = "";

    //用户设备属性
    protected String userAgent = "";
    protected String imsi = ""; //IMSI 本质是移动用户身份识别码
    protected String imei = ""; //IMEI 移动设备身份识别码
    protected String icc = "";
    /**
     * Slot 0 is sent as uid and slot 1 as sid; until they are set, every output carries null for
     * them, which StringBuffer writes out as the text "null".
     */
    protected volatile String[] ids = new String[2];
    protected String osVersion = "";
    protected String deviceName = "";
    protected String connection = "";
    protected String mtid = "";
    protected String mtxid = "";

    protected String language = "";
    protected String clientVersion = "";
    protected String channel = "";
    protected String deviceId = "";
    protected String appVersion = "";
    protected String systemId = "";

    protected String logid = "";

    protected String cpu = "";
    protected String ram = "";

    protected String networkDeviceId = "";
    protected String sourceInfo = "";

    protected String proto = "";

    protected  String oaid = "";

    public String getSystemId() {
        return systemId;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Returns the same IdEncoder form of deviceId that toMap and toEncodedParams send under the
     * key evid.
     */
    public String getEvid() {
        return IdEncoder.encode(deviceId);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        String[] tempIds = ids;
        // Only ua, mtid, mtxid, smid and logid pass through encode; every other value is appended
        // as is, so those values must not contain & or = to keep the pairs apart. For example a
        // userAgent of "Mozilla/5.0 (Linux)" becomes "Mozilla%2F5.0+%28Linux%29". The pairs are
        // joined with &, and oaid comes last so no trailing separator is left.
        sb.append("lc=").append(language).append("&")
                .append("cv=").append(clientVersion).append("&")
                .append("cc=").append(channel).append("&")
                .append("ua=").append(encode(userAgent)).append("&")
                .append("uid=").append(tempIds[0]).append("&")
                .append("sid=").append(tempIds[1]).append("&")
                .append("devi=").append(deviceId).append("&")
                .append("imsi=").append(imsi).append("&")
                .append("imei=").append(imei).append("&")
                .append("icc=").append(icc).append("&")
                .append("conn=").append(connection).append("&")
                .append("vv=").append(appVersion).append("&")
                .append("aid=").append(androidId).append("&")
                .append("osversion=").append(osVersion).append("&")
                .append("mtid=").append(encode(mtid)).append("&")
                .append("mtxid=").append(encode(mtxid)).append("&")
                .append("proto=").append(proto).append("&")
                .append("smid=").append(encode(systemId)).append("&")
                .append("logid=").append(encode(logid)).append("&")
                .append("cpu=").append(cpu).append("&")
                .append("ram=").append(ram).append("&")
                .append("ndid=").append(networkDeviceId).append("&")
                .append("source_info=").append(sourceInfo).append("&")

                .append("dev_name=").append(deviceName).append("&")

                .append("oaid=").append(oaid);

        return sb.toString();
    }


    /**
     * Values go in unescaped, so any URL encoding is up to whoever builds the request from the
     * map; the three device identifiers leave only in IdEncoder form, and null uid or sid values
     * are stored as null since HashMap accepts them.
     */
    public Map<String, String> toMap() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        String[] finalIds = ids;
        paramMap.put("lc", language);
        paramMap.put("cv", clientVersion);
        paramMap.put("cc", channel);
        paramMap.put("ua", userAgent);
        paramMap.put("uid", finalIds[0]);
        paramMap.put("sid", finalIds[1]);
        paramMap.put("evid", IdEncoder.encode(deviceId));
        paramMap.put("msid", IdEncoder.encode(imsi));
        paramMap.put("meid", IdEncoder.encode(imei));
        paramMap.put("icc", icc);
        paramMap.put("conn", connection);
        paramMap.put("vv", appVersion);
        paramMap.put("aid", androidId);
        paramMap.put("osversion", osVersion);
        paramMap.put("proto", proto);
        paramMap.put("smid", systemId);
        paramMap.put("mtid", mtid);
        paramMap.put("mtxid", mtxid);
        paramMap.put("logid", logid);
        paramMap.put("cpu", cpu);
        paramMap.put("ram", ram);
        paramMap.put("ndid", networkDeviceId);
        paramMap.put("source_info", sourceInfo);

        paramMap.put("dev_name", deviceName);

        paramMap.put("oaid", oaid);

        return paramMap;
    }


    /**
     * Uses the same keys as toString, with the raw device identifiers under devi, imsi and imei,
     * but applies no URL encoding of its own.
     */
    public HttpParams toParams() {
        HttpParams params = new HttpParams();
        String[] finalIds = ids;
        params.put("lc", language);
        params.put("cv", clientVersion);
        params.put("cc", channel);
        params.put("ua", userAgent);
        params.put("uid", finalIds[0]);
        params.put("sid", finalIds[1]);
        params.put("devi", deviceId);
        params.put("imsi", imsi);
        params.put("imei", imei);
        params.put("icc", icc);
        params.put("conn", connection);
        params.put("vv", appVersion);
        params.put("aid", androidId);
        params.put("osversion", osVersion);
        params.put("proto", proto);
        params.put("smid", systemId);
        params.put("mtid", mtid);
        params.put("mtxid", mtxid);
        params.put("logid", logid);
        params.put("cpu", cpu);
        params.put("ram", ram);
        params.put("ndid", networkDeviceId);
        params.put("source_info", sourceInfo);

        params.put("dev_name", deviceName);

        params.put("oaid", oaid);
        return params;
    }

    /**
     * Differs from toParams only in replacing devi, imsi and imei with their IdEncoder forms under
     * evid, msid and meid, which makes its keys match toMap.
     */
    public HttpParams toEncodedParams() {
        HttpParams params = new HttpParams();
        String[] finalIds = ids;
        params.put("lc", language);
        params.put("cv", clientVersion);
        params.put("cc", channel);
        params.put("ua", userAgent);
        params.put("uid", finalIds[0]);
        params.put("sid", finalIds[1]);
        params.put("evid", IdEncoder.encode(deviceId));
        params.put("msid", IdEncoder.encode(imsi));
        params.put("meid", IdEncoder.encode(imei));
        params.put("icc", icc);
        params.put("conn", connection);
        params.put("vv", appVersion);
        params.put("aid", androidId);
        params.put("osversion", osVersion);
        params.put("proto", proto);
        params.put("smid", systemId);
        params.put("mtid", mtid);
        params.put("mtxid", mtxid);
        params.put("logid", logid);
        params.put("cpu", cpu);
        params.put("ram", ram);
        params.put("ndid", networkDeviceId);
        params.put("source_info", sourceInfo);

        params.put("dev_name", deviceName);

        params.put("oaid", oaid);
        return params;
    }

    /**
     * URL-encodes a value as UTF-8 for toString; if encoding throws, including for a null value,
     * the error is logged and the unmodified value is returned, so building the query string never
     * stops here.
     */
    private String encode(String value) {
        String result = value;

        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "paramEncoder Error: " + value);
        }

        return result;
    }
}
