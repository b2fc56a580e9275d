/*
 * Wraps the answer's list key as VehicleResourceModel entries.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/** The user's vehicles (App/api/vehicle/list). */
public class VehicleResourceResponse extends BaseModel {
    public List<VehicleResourceModel> list;
}
