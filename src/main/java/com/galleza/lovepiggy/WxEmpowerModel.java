package com.galleza.lovepiggy;

/**
 * Page call "wxcertification": the page asks for WeChat authorisation; it carries no data the app
 * reads.
 */
public class WxEmpowerModel {
    public String action;
}
