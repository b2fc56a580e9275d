/*
 * Wraps the skill card HTTP endpoints as RxJava Observables and broadcasts changes to
 * java.util.Observer listeners through two shared subjects. Reads (official config, user skills,
 * room recommendations, status) and writes (apply, pin to top) each build a param object whose
 * @Api annotation supplies the endpoint. Voice files are uploaded separately through UploadHelper.
 * Write responses pass through cardMapper and user skill responses through userSkillMapper.
 * Because the mappers run inside map, observers are notified only once a returned Observable is
 * subscribed and emits a response.
 */
package com.quavatro.cyvozo.user.skill.repo

import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.HttpManager
import com.galleza.lovepiggy.Mapper
import com.galleza.lovepiggy.ModelResponse
import rx.Observable
import com.galleza.lovepiggy.ObservableSubject
import com.galleza.lovepiggy.RoomIdRequest
import com.galleza.lovepiggy.SimpleResult
import com.galleza.lovepiggy.RequestHolder
import com.galleza.lovepiggy.UploadHelper
import com.galleza.lovepiggy.UploadResult
import com.galleza.lovepiggy.HttpAnnotations.Request as Api
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import java.util.Observer

/**
 * 用户技能卡Repository
 */
object UserSkillRepository {
    /**
     * Shared subject that cardMapper notifies after apply and pin-to-top responses.
     */
    @JvmStatic
    val cardObservable = ObservableSubject()
    /**
     * Shared subject that userSkillMapper notifies on each fetchUserSkill response.
     */
    @JvmStatic
    val userSkillObservable = ObservableSubject()

    /**
     * A null observer is ignored, so Java callers can pass nullable references; the other
     * add/remove methods follow the same rule.
     */
    @JvmStatic
    fun addCardObserver(observer: Observer?) {
        observer?.let { cardObservable.addObserver(it) }
    }

    @JvmStatic
    fun removeCardObserver(observer: Observer?) {
        observer?.let { cardObservable.deleteObserver(it) }
    }

    @JvmStatic
    fun addUserSkillObserver(observer: Observer?) {
        observer?.let { userSkillObservable.addObserver(it) }
    }

    @JvmStatic
    fun removeUserSkillObserver(observer: Observer?) {
        observer?.let { userSkillObservable.deleteObserver(it) }
    }

    /**
     * Sends a RoomIdRequest that carries only the live id, through HttpManager rather than
     * HttpRequester.
     */
    @JvmStatic
    fun fetchSkillStatus(liveId: String): Observable<SimpleResult> {
        return HttpManager.getInstance().send(
                RoomIdRequest(liveId)
        )
    }

    /** Uploads the recorded voice of a skill card (local path); the result carries its url. */
    @JvmStatic
    fun uploadVoice(path: String): Observable<UploadResult> {
        return UploadHelper.getInstance().uploadVoice(RequestHolder(path))
    }

    /** 技能类型列表 */
    @JvmStatic
    fun fetchSkillCardConfig(tid: Int = 0): Observable<ModelResponse<SkillCardConfigModel>> {
        // tid becomes the id field of SkillConfigParam. Without @JvmOverloads, the default of 0
        // applies only to Kotlin callers; Java callers must pass it.
        return HttpRequester.request<ModelResponse<SkillCardConfigModel>>(
                SkillConfigParam(tid),
                ModelResponse(SkillCardConfigModel::class.java), null, 0
        )
    }

    /** 用户制定的技能 */
    @JvmStatic
    fun fetchUserSkill(tid: Int): Observable<ModelResponse<UserSkillCardsModel>> {
        // Every emitted response passes through userSkillMapper, so subscribing triggers a
        // userSkillObservable notification.
        return HttpRequester.request<ModelResponse<UserSkillCardsModel>>(
                UserSkillParam(tid),
                ModelResponse(UserSkillCardsModel::class.java), null, 0
        ).map(userSkillMapper)
    }

    /** 房间技能 */
    @JvmStatic
    fun fetchRoomRecommendSkills(liveId: String): Observable<ModelResponse<RoomSkillCardsModel>> {
        return HttpRequester.request<ModelResponse<RoomSkillCardsModel>>(
                RoomRecommendSkillParam(liveId),
                ModelResponse(RoomSkillCardsModel::class.java), null, 0
        )
    }

    /** 添加技能 */
    @JvmStatic
    fun applySkill(param: ApplySkillParam): Observable<ModelResponse<BaseModel>> {
        // The caller builds the ApplySkillParam. cardMapper may then notify card observers before
        // the response reaches the subscriber.
        return HttpRequester.send<ModelResponse<BaseModel>>(
                param,
                ModelResponse(BaseModel::class.java), null, 0
        ).map(cardMapper)
    }

    /** 技能卡置顶 */
    @JvmStatic
    fun fetchSkillCardOrderTop(id: Int): Observable<ModelResponse<BaseModel>> {
        return HttpRequester.send<ModelResponse<BaseModel>>(
                SkillCardOrderTopParam(id),
                ModelResponse(BaseModel::class.java), null, 0
        ).map(cardMapper)
    }

    /**
     * A null response passes through without notifying anyone. Otherwise, card observers are
     * notified, with no argument, only when the notify flag is true. The response is returned
     * unchanged either way.
     */
    private val cardMapper = Mapper<ModelResponse<BaseModel>?, ModelResponse<BaseModel>?> { marks ->
        marks?.let {
            if (marks.notify) cardObservable.notifyObservers()
        }
        return@Mapper marks
    }

    /**
     * Unlike cardMapper, this notifies in every case: with the data when notify is true and data
     * is non-null, and with no argument otherwise, including for a null response.
     */
    private val userSkillMapper = Mapper<ModelResponse<UserSkillCardsModel>?, ModelResponse<UserSkillCardsModel>?> { marks ->
        if (marks != null && marks.notify && marks.data != null) {
            userSkillObservable.notifyObservers(marks.data)
        } else {
            userSkillObservable.notifyObservers()
        }
        return@Mapper marks
    }

    /**
     * The annotation binds each param class to its endpoint path, URL builder and request method;
     * every endpoint here has post = false.
     */
    @Api(url = "App/api/user/skill_card/get_official", builder = InkeURLBuilder::class, post = false)
    private class SkillConfigParam(var id: Int = 0) : ParamEntity()

    @Api(url = "App/api/user/skill_card/get_info", builder = InkeURLBuilder::class, post = false)
    private class UserSkillParam(var tid: Int) : ParamEntity()

    @Api(url = "App/api/user/skill_card/chosen_partners", builder = InkeURLBuilder::class, post = false)
    private class RoomRecommendSkillParam(var live_id: String) : ParamEntity()

    /**
     * Public, unlike the other param classes, because callers construct it for applySkill. The
     * defaults give an empty explanation, no tags, no images, an empty voice and a voice_time of
     * 0.
     */
    @Api(url = "App/api/user/skill_card/apply", builder = InkeURLBuilder::class, post = false)
    class ApplySkillParam(var id: Int = 0,
                          var explain: String = "",
                          var tag_ids: Array<Int> = arrayOf(),
                          var images: Array<String> = arrayOf(),
                          var voice: String = "",
                          var voice_time: Int = 0) : ParamEntity()

    /**
     * id selects the skill card to pin to the top.
     */
    @Api(url = "App/api/user/skill_card/top", builder = InkeURLBuilder::class, post = false)
    private class SkillCardOrderTopParam(var id: Int) : ParamEntity()
}
