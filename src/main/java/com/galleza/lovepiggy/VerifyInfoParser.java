package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/** Reads the verification badges that the link-user payload carries as a JSON array string. */
public class VerifyInfoParser {

    /** The badges of vfUrl, or null when it is empty or not a JSON array of badges. */
    public static ArrayList<UserModel.VerifyInfo> parseVerifyList(String vfUrl) {
        if (TextUtils.isEmpty(vfUrl)) {
            return null;
        }
        try {
            return new Gson().fromJson(vfUrl, new TypeToken<ArrayList<UserModel.VerifyInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
