package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Reply of the report reasons request (App/api/report/reason). No caller reads more than the
 * envelope.
 */
public class ReportReasonModel extends BaseModel {
}
