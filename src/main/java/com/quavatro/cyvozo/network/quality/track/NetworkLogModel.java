/*
 * Holds one network request's timing, size, address and identity figures as strings and turns them
 * into a JSON object in toString for logging. The six phase timings carry LogKey annotations whose
 * values match the keys toString writes for them, so both name those fields the same way.
 */
package com.quavatro.cyvozo.network.quality.track;

import com.galleza.lovepiggy.LogKey;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkLogModel implements Serializable {
    public String reqTime;              //请求时间
    public String reqScheme;            //请求scheme
    public String reqHost;              //请求host
    public String reqPath;              //请求path
    public String reqMethod;            //请求method
    public String reqBody;              //请求body
    public String respTime;             //响应时间
    public String respSize;             //响应size
    public String respCode;             //响应code
    public String cost;                 //耗时
    public String ip;
    public String exid;                 //一次请求的标识
    @LogKey("0_total")
    public String total;                //总耗时
    @LogKey("1_task")
    public String task;                 //task调度耗时
    @LogKey("2_dns")
    public String dns;                  //dns解析耗时
    @LogKey("3_connect")
    public String connect;              //connect耗时
    @LogKey("4_block")
    public String block;                //请求阻塞耗时
    @LogKey("5_req")
    public String req;                  //send请求耗时
    public String secureConnect;        //安全连接耗时
    public String totalBytesSent;       //总发送字节数
    public String totalBytesReceived;   //总接收字节数
    /**
     * Defaults to "1", so a record whose reuse flag is never set reports the connection as reused.
     */
    public String conReused = "1";      //1复用，0新建
    public String fetchStart;           //开始连接时的时间
    public String reqStart;             //发送数据的时间
    public String reqCost;              //发送数据的耗时
    public String resCost;              //接收数据的耗时
    public String ucost;

    /**
     * Builds the JSON by putting every field under a fixed key; the annotated fields use their
     * LogKey names, for example total goes under "0_total", and the rest use their field names.
     */
    @Override
    public String toString() {
        // org.json's put removes the key when the value is null, so unset fields are left out of
        // the output rather than written as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reqTime", reqTime);
            jsonObject.put("reqScheme", reqScheme);
            jsonObject.put("reqHost", reqHost);
            jsonObject.put("reqPath", reqPath);
            jsonObject.put("reqMethod", reqMethod);
            jsonObject.put("reqBody", reqBody);
            jsonObject.put("respTime", respTime);
            jsonObject.put("respSize", respSize);
            jsonObject.put("respCode", respCode);
            jsonObject.put("cost", cost);
            jsonObject.put("ip", ip);
            jsonObject.put("exid", exid);
            jsonObject.put("0_total", total);
            jsonObject.put("1_task", task);
            jsonObject.put("2_dns", dns);
            jsonObject.put("3_connect", connect);
            jsonObject.put("4_block", block);
            jsonObject.put("5_req", req);
            jsonObject.put("secureConnect", secureConnect);
            jsonObject.put("totalBytesSent", totalBytesSent);
            jsonObject.put("totalBytesReceived", totalBytesReceived);
            jsonObject.put("conReused", conReused);
            jsonObject.put("fetchStart", fetchStart);
            jsonObject.put("reqStart", reqStart);
            jsonObject.put("reqCost", reqCost);
            jsonObject.put("resCost", resCost);
            jsonObject.put("ucost", ucost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
