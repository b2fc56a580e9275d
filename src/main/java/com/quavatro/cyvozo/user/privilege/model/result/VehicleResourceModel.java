/*
 * One vehicle entry mapped from JSON through SerializedKey; each field's key matches its Java name
 * except expireTime, which is read from expire_time. The getters and setters only read or write
 * their field.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** One vehicle of the user (`App/api/vehicle/list`); id -1 is the built-in default. */
public class VehicleResourceModel extends BaseModel {
    @SerializedKey(value = "id")
    private int id;

    @SerializedKey(value = "name")
    private String name;

    @SerializedKey(value = "url")
    private String url;

    /**
     * Kept as the text sent in the answer; nothing here parses it into a time.
     */
    @SerializedKey(value = "expire_time")
    private String expireTime;

    @SerializedKey(value = "selected")
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
