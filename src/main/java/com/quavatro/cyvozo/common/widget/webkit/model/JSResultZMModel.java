package com.quavatro.cyvozo.common.widget.webkit.model;

import java.util.HashMap;

/**
 * Credit certification outcome sent back to the page: {"action":"zmxy","data":{..}}.
 */
public class JSResultZMModel {
    public String action;
    public HashMap<String, String> data;
}
