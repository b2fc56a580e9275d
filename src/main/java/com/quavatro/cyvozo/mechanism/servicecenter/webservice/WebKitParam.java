/*
 * Serializable settings for a web page view: URL, title, origin, download options, share text and
 * a long-press flag. Every constructor builds url through RequestParams. Unless the boolean flag
 * or the given RequestParams says otherwise, the built URL is passed with its HeaderUtils.sign
 * value to HeaderUtils.withSign. The other fields default to empty strings, type 4 and long press
 * allowed.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.webservice;

import com.galleza.lovepiggy.HeaderUtils;
import com.quavatro.cyvozo.mechanism.http.RequestParams;

import java.io.Serializable;

public class WebKitParam implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while it is unchanged.
     */
    private static final long serialVersionUID = 4832666586721969078L;

    public static final String WEBKIT_PARAMS = "WEBKIT_PARAMS";

    public static final int TYPE_NORMAL = 4;

    private String from = "";
    private String url = "";
    private String title = "";
    /**
     * Defaults to 4, the same value as TYPE_NORMAL.
     */
    private int type = 4;
    private boolean downCancelAllow = false;

    private String downFileName = "";

    private String share_img = "";
    private String share_title = "";
    private String share_desc = "";

    /**
     * 是否允许长按
     **/
    public boolean canLongClick = true;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownCancelAllow() {
        return downCancelAllow;
    }

    public void setDownCancelAllow(boolean downCancelAllow) {
        this.downCancelAllow = downCancelAllow;
    }

    public String getDownFileName() {
        return downFileName;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    /**
     * canLongClick is not included in the output.
     */
    @Override
    public String toString() {
        return "WebKitParam{" +
                "from=" + from +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", downCancelAllow=" + downCancelAllow +
                ", downFileName='" + downFileName + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_desc='" + share_desc + '\'' +
                '}';
    }

    /**
     * Same result as WebKitParam(url, true): default RequestParams building and then signing.
     */
    public WebKitParam(String url) {
        String build = new RequestParams(url).buildUrl();
        this.url = HeaderUtils.withSign(build, HeaderUtils.sign(build));
    }

    /**
     * Delegates to the (url, flag) constructor, so the flag decides signing before the title is
     * set. Unlike the two-String forms, the url comes first here.
     */
    public WebKitParam(String url, boolean needAtomParams, String title) {
        this(url, needAtomParams);
        this.title = title;
    }

    /**
     * The order is title, url, from. Swapping title and url would build and sign the title text as
     * the URL.
     */
    public WebKitParam(String title, String url, String from) {
        this(title, url);
        this.from = from;
    }

    /**
     * Delegates to WebKitParam(url), so this form is always signed.
     */
    public WebKitParam(String title, String url) {
        this(url);
        this.title = title;
    }

    /**
     * With false, the flag is also passed to RequestParams, and the built URL is used without a
     * signature.
     */
    public WebKitParam(String url, boolean needAtomParams) {
        if (needAtomParams) {
            String build = new RequestParams(url).buildUrl();
            this.url = HeaderUtils.withSign(build, HeaderUtils.sign(build));
        } else {
            this.url = new RequestParams(url, needAtomParams).buildUrl();
        }
    }

    /**
     * The RequestParams object itself decides whether the built URL is signed. A null
     * requestParams throws NullPointerException at isNeedAtomParams.
     */
    public WebKitParam(String title, RequestParams requestParams) {
        this.title = title;
        if (requestParams.isNeedAtomParams()) {
            String build = requestParams.buildUrl();
            this.url = HeaderUtils.withSign(build, HeaderUtils.sign(build));
        } else {
            this.url = requestParams.buildUrl();
        }
    }

}
