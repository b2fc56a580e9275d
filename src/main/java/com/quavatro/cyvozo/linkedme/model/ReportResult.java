package com.quavatro.cyvozo.linkedme.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the deep-link report (App/api/linkme/report).
 */
public class ReportResult extends BaseModel {
}
