/*
 * Maps the JSON key "action" onto a public string field.
 */
package com.galleza.lovepiggy;

public class JsActionModel {
    @JsonField(name = "action")
    public String action;
}
