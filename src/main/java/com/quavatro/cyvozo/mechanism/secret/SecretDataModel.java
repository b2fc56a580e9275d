/*
 * Holds a token reply whose JSON keys are mapped to fields by JsonKey. toString prints every field
 * for logging.
 */
package com.quavatro.cyvozo.mechanism.secret;

import com.galleza.lovepiggy.JsonKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 输出：<br/>
 * v2_start_code	string	启动码 <br/>
 * v2_run_code	string	运行状态码 <br/>
 * v2_expiry	int	过期时间 <br/>
 * v2_server_time	long	服务器时间 <br/>
 */
class SecretDataModel extends BaseModel {

    /**
     * v2_success is mapped here even though the class comment's key list leaves it out.
     */
    @JsonKey(name = "v2_success")
    public boolean success;

    @JsonKey(name = "v2_server_time")
    public long serverTime;

    @JsonKey(name = "v2_run_code")
    public String runCode;

    /**
     * Expiry is an int, while the server time beside it is a long.
     */
    @JsonKey(name = "v2_expiry")
    public int expiry;

    @JsonKey(name = "v2_start_code")
    public String startCode;

    @Override
    public String toString() {
        return "SecretDataModel{" +
                "success=" + success +
                ", serverTime=" + serverTime +
                ", runCode='" + runCode + '\'' +
                ", expiry=" + expiry +
                ", startCode='" + startCode + '\'' +
                '}';
    }
}
