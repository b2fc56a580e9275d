package com.quavatro.cyvozo.business.push;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer to a log report (App/api/log/report): the common envelope only.
 */
public class LogReportResult extends BaseModel {
}
