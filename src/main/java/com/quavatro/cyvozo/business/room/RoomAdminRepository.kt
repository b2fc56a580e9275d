/*
 * Builds request tasks for room admin tags: one fetches the tag list and parses it into
 * AdminDutyListModel, the other posts a tag change for a live room. Each endpoint is declared by a
 * private ParamEntity subclass whose annotation supplies the URL key and InkeURLBuilder as the
 * builder.
 */
package com.quavatro.cyvozo.business.room

import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ModelResult
import com.galleza.lovepiggy.RequestConfig
import com.galleza.lovepiggy.RequestExecutor
import com.galleza.lovepiggy.RequestTask
import com.quavatro.cyvozo.business.room.entity.AdminDutyListModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

object RoomAdminRepository {

    fun fetchAdminTags(): RequestTask<JsonModelParser<AdminDutyListModel>> {
        return RequestExecutor.get(RoomAdminTagsParam(), JsonModelParser(AdminDutyListModel::class.java), null, 0)
    }

    /**
     * Sent as a POST carrying the ids in AlterRoomAdminTagParam; the reply is read as a
     * ModelResult of BaseModel.
     */
    fun alterAdminTag(tid: Int, liveId: String, tagId: Int): RequestTask<ModelResult<BaseModel>> {
        return RequestExecutor.post(AlterRoomAdminTagParam(tid, liveId, tagId), ModelResult(BaseModel::class.java), null, 0)
    }

    @RequestConfig.Url(urlKey = "App/api/room/role/pull_manager_tags", builder = InkeURLBuilder::class)
    private class RoomAdminTagsParam : ParamEntity() {

    }

    @RequestConfig.Url(urlKey = "App/api/room/role/alter_manager_tags", builder = InkeURLBuilder::class)
    private class AlterRoomAdminTagParam(val tid: Int, val live_id: String, val tag_id: Int) : ParamEntity() {

    }

}
