// Stand-in for the WeBank cloud OCR SDK (not served by any registry): the common fields of a server answer.
package com.webank.normal.net;

public class BaseResponse {
    public String code;
    public String msg;
}
