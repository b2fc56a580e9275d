/*
 * Keeps one shared copy of a room's manager and super manager lists and changes them through HTTP
 * requests. Each add or delete call posts a request built from one of the nested parameter
 * classes; on success it shows a toast and reloads the matching list. The load methods replace the
 * cached list and then notify the listeners registered for that list type through addHolder. Tag
 * changes and the tag list go through RoomAdminRepository, and the tag list is sent to the
 * TagListeners. The admin, super admin and loading flags are plain fields that callers set, and
 * the isManager checks read only the last loaded lists.
 */
package com.quavatro.cyvozo.business.room.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.AdminStore;
import com.galleza.lovepiggy.ApiAnnotations;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.JsonModelParser;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.RequestHelper;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.ResponseParser;
import com.galleza.lovepiggy.RoomContext;
import com.galleza.lovepiggy.ToastUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.room.RoomAdminRepository;
import com.quavatro.cyvozo.business.room.entity.AdminDutyListModel;
import com.quavatro.cyvozo.business.room.entity.AdminListModel;
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel;
import com.quavatro.cyvozo.business.room.entity.RoomAdminModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AdminManagerImpl implements AdminStore {

    /**
     * The role and loading flags are only stored here; within this class nothing writes them
     * except their setters.
     */
    private boolean superAdmin = false;
    private boolean admin = false;
    private boolean loading = false;
    /**
     * loadManagers replaces this with the response's list object, so a reference a caller got
     * earlier from getManagers may no longer be the cached list.
     */
    private ArrayList<RoomAdminModel> managers = new ArrayList<>();
    /**
     * Set from limit_count of the last successful manager list load, and set to 0 when that value
     * is blank or no data came back.
     */
    private int limitCount = 0;
    private ArrayList<RoomAdminModel> superManagers = new ArrayList<>();
    /**
     * Listeners registered with type 1, called after each successful super manager list load.
     */
    private HashSet<Listener> superHolders = new HashSet<>();
    /**
     * Listeners registered with type 0, called after each successful manager list load.
     */
    private HashSet<Listener> holders = new HashSet<>();
    private HashSet<TagListener> tagListeners = new HashSet<>();

    /**
     * Callback for loadAdminTags; it runs only when the tag response succeeded and carried data,
     * though the list itself is marked nullable.
     */
    public interface TagListener{
        void onTagsLoaded(@Nullable List<ManagerTagModel> models);
    }

    /**
     * Always returns the same instance, which the nested Holder creates when that class is first
     * initialized; class initialization in the JVM makes that creation happen once, even across
     * threads.
     */
    public static AdminManagerImpl getInstance() {
        return Holder.get();
    }

    static final class Holder {
        private static final AdminManagerImpl INSTANCE = new AdminManagerImpl();

        static AdminManagerImpl get() {
            return INSTANCE;
        }
    }

    @Override
    public boolean isSuperAdmin() {
        return this.superAdmin;
    }

    @Override
    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    @Override
    public boolean isAdmin() {
        return admin;
    }

    @Override
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Returns the cached list itself rather than a copy, so callers see in-place clears but not
     * later replacements.
     */
    @Override
    public ArrayList<RoomAdminModel> getManagers() {
        return managers;
    }

    @Override
    public ArrayList<RoomAdminModel> getSuperManagers() {
        return superManagers;
    }

    /**
     * Drops the cached room managers of the room (loaded again by loadManagers).
     */
    public void removeAdmin(String liveId) {
        managers.clear();
    }

    /**
     * Drops the cached super managers of the room (loaded again by loadSuperManagers).
     */
    public void clearAdmin(String liveId) {
        superManagers.clear();
    }

    @Override
    public void addManager(Context context, final int id, final String liveId, int tag) {
        // The context must be an Activity because the "full" dialog needs one; any other context
        // makes this cast throw ClassCastException before a request is sent.
        final Activity activity = (Activity) context;
        RequestSetAdminParam requestSetAdminParam = new RequestSetAdminParam();
        requestSetAdminParam.id = String.valueOf(id);
        requestSetAdminParam.live_id = liveId;
        requestSetAdminParam.tag_id = tag;
        RequestHelper.post(requestSetAdminParam, new ResponseParser(BaseModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleAddSuccess((ResponseParser<BaseModel>) result);
            }

            @Override
            public void onFail(int code, String message) {
                // Only failure codes 1201, 1204 and 1202 get a response; any other failure code is
                // dropped with no message.
                if (1201 == code) {//1201 管理员已满
                    DialogUtils.showDialog(activity, "管理员已满", new InkeDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                        }
                    });

                } else if (1204 == code) {//1204 弹出message提示
                    ToastUtils.showToast(message);
                } else if (1202 == code) {//1202 弹出message提示，并刷新本地数据
                    ToastUtils.showToast(message);
                    loadManagers(liveId);
                }
            }

            private void handleAddSuccess(ResponseParser<BaseModel> result) {
                // Success requires both a successful parse and a dm_error of 0 in the body; a
                // non-zero dm_error returns quietly, with no toast and no reload.
                if (result != null && result.isSuccess()) {
                    BaseModel onlinemodel = result.getData();
                    if (onlinemodel.dm_error != 0) {
                        return;
                    }
                    ToastUtils.showToast(ResourceUtils.getString(R.string.inke_room_roomuser_setmanage_success));
                    // Nothing here adds the user to managers directly; the new manager appears in
                    // the cache only once this reload succeeds.
                    loadManagers(liveId);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<BaseModel>("add manager error."));
    }

    @Override
    public void addSuperManager(Context context, final int id, final String liveId) {
        // Same rule as addManager: the context must be an Activity for the "full" dialog, or the
        // cast throws.
        final Activity activity = (Activity) context;
        RequestSetSuperAdminParam requestSetAdminParam = new RequestSetSuperAdminParam();
        requestSetAdminParam.id = String.valueOf(id);
        requestSetAdminParam.live_id = liveId;
        RequestHelper.post(requestSetAdminParam, new ResponseParser(BaseModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleSuccess((ResponseParser<BaseModel>) result);
            }

            @Override
            public void onFail(int code, String message) {
                // Only 1211 and 1214 are handled; any other failure code leaves no visible trace.
                if (1211 == code) {//超级管理员已满
                    DialogUtils.showDialog(activity, ResourceUtils.getString(R.string.super_admin_is_full), new InkeDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                        }
                    });

                } else if (1214 == code) {
                    ToastUtils.showToast(message);
                }
            }

            private void handleSuccess(ResponseParser<BaseModel> result) {
                if (result != null && result.isSuccess()) {
                    BaseModel onlinemodel = result.getData();
                    if (onlinemodel.dm_error != 0) {
                        return;
                    }
                    ToastUtils.showToast(ResourceUtils.getString(R.string.inke_room_roomuser_setmanage_success));
                    // The reload refreshes superManagers and then calls the type 1 listeners.
                    loadSuperManagers(liveId);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<BaseModel>("add super manager error."));
    }

    @Override
    public void delAdmin(final int id, final String liveId) {

        // No context is needed here because failures show only toasts.
        RequestDelAdminParam requestDelAdminParam = new RequestDelAdminParam();
        requestDelAdminParam.id = String.valueOf(id);
        requestDelAdminParam.live_id = liveId;
        RequestHelper.post(requestDelAdminParam, new ResponseParser(BaseModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleDelSuccess((ResponseParser<BaseModel>) result);
            }

            @Override
            public void onFail(int code, String message) {
                if (code == 1203) { // 1203 弹出提示，并刷新本地数据
                    ToastUtils.showToast(message);
                    loadManagers(liveId);
                }
            }

            private void handleDelSuccess(ResponseParser<BaseModel> result) {
                // Unlike the add paths, dm_error is not checked here: any successful parse counts
                // as a deletion and triggers a reload.
                if (result != null && result.isSuccess()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.inke_room_roomuser_delmanage_success));
                    loadManagers(liveId);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<BaseModel>("delete manager error."));
    }

    @Override
    public void delSuperAdmin(int id, final String liveId) {

        RequestDelSuperAdminParam requestDelAdminParam = new RequestDelSuperAdminParam();
        requestDelAdminParam.id = String.valueOf(id);
        requestDelAdminParam.live_id = liveId;
        RequestHelper.post(requestDelAdminParam, new ResponseParser(BaseModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleSuccess((ResponseParser<BaseModel>) result);
            }

            // Failures leave both the cache and the screen unchanged.
            @Override
            public void onFail(int code, String message) {

            }

            private void handleSuccess(ResponseParser<BaseModel> result) {
                if (result != null && result.isSuccess()) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.inke_room_roomuser_delmanage_success));
                    // The reload refreshes superManagers and then calls the type 1 listeners.
                    loadSuperManagers(liveId);
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<BaseModel>("delete manager error."));
    }

    @Override
    public void loadManagers(String liveId) {

        // Every add, delete and tag change for managers ends here. The response replaces the cache
        // and then each type 0 listener's onChanged runs.
        RequestAdminListParam requestparam = new RequestAdminListParam();
        requestparam.live_id = liveId;
        RequestHelper.get(requestparam, new ResponseParser(AdminListModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleLoaded((ResponseParser<AdminListModel>) result);
            }

            @Override
            public void onFail(int code, String message) {

            }

            private void handleLoaded(ResponseParser<AdminListModel> result) {
                // A failed parse or request leaves the cache and limit as they were and calls no
                // listener.
                if (result != null && result.isSuccess()) {
                    AdminListModel model = result.getData();
                    if (model != null) {
                        // limit_count arrives as a string: blank gives 0 and "5" gives 5, while a
                        // non-numeric value makes parseInt throw NumberFormatException.
                        limitCount = TextUtils.isEmpty(model.limit_count) ? 0 : Integer.parseInt(model.limit_count);
                        // The cache now points at the response's list object instead of copying
                        // entries into the current list.
                        managers = model.manager;
                    } else {
                        limitCount = 0;
                        // With no data, the current list is emptied in place, so anyone holding an
                        // earlier getManagers reference also sees it empty.
                        managers.clear();
                    }

                    for (Listener l : holders) {
                        l.onChanged();
                    }
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<AdminListModel>("request manager error."));
    }

    public void loadSuperManagers(String liveId) {
        // Captured so the anonymous callback can write this instance's fields; it refers to the
        // same object as AdminManagerImpl.this.
        final AdminManagerImpl self = this;

        RequestSuperAdminListParam requestparam = new RequestSuperAdminListParam();
        requestparam.live_id = liveId;
        RequestHelper.get(requestparam, new ResponseParser(AdminListModel.class), new ResponseCallback<ResponseParser>() {
            @Override
            public void onSuccess(ResponseParser result) {
                handleLoaded((ResponseParser<AdminListModel>) result);
            }

            @Override
            public void onFail(int code, String message) {

            }

            private void handleLoaded(ResponseParser<AdminListModel> result) {
                if (result != null && result.isSuccess()) {
                    AdminListModel model = result.getData();
                    if (model != null) {
                        // Unlike loadManagers, no limit count is read for super managers, and the
                        // previous list object is simply swapped out.
                        self.superManagers = model.manager;
                    } else {
                        self.superManagers.clear();
                    }

                    for (Listener l : self.superHolders) {
                        l.onChanged();
                    }
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<AdminListModel>("request super manager error."));
    }

    @Override
    public boolean isManager(int id) {
        // Linear scan by user id over the last loaded list: null entries are skipped, and an empty
        // list answers false. The entries are read as UserModel, so RoomAdminModel must be a
        // subtype of it.
        if (!ListUtils.isEmpty(managers)) {
            for (UserModel user : managers) {
                if (user != null && user.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isSuperManager(int id) {
        // Same scan as isManager, but over superManagers, so the answer is only as fresh as the
        // last loadSuperManagers.
        if (!ListUtils.isEmpty(superManagers)) {
            for (UserModel user : superManagers) {
                if (user != null && user.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // Only stored; this class never reads the flag itself, so callers own its meaning and
        // timing.
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void updateAdminTag(int id, String liveId, int tagId) {
        // The repository's result goes to onAdminTagUpdated, while errors are only logged at debug
        // level and show nothing to the user.
        RoomAdminRepository.INSTANCE.alterAdminTag(id, liveId, tagId)
                .subscribe(it -> onAdminTagUpdated(liveId, it),
                        e -> IKLog.d("AdminManagerImpl.updateAdminTag", e.toString()));
    }

    private void onAdminTagUpdated(String liveId, ResponseParser data){
        // A successful change shows a toast and reloads the managers so the new tag shows up;
        // otherwise the server message is shown, or an empty text when no response came.
        if(data != null && data.success){
            ToastUtils.showToast("修改成功");
            loadManagers(liveId);
        }else{
            ToastUtils.showToast(data != null ? data.message : "");
        }
    }

    public void loadAdminTags() {
        // The request is tied to the current room through bindRoom, and its result is observed on
        // the Android main thread before the listeners run.
        RoomAdminRepository.INSTANCE.fetchAdminTags()
                .bindRoom(RoomContext.getCurrentRoomId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdminTagsLoaded,
                        e -> IKLog.d("AdminManagerImpl.getAdminTags", e.toString()));
    }

    private void onAdminTagsLoaded(JsonModelParser<AdminDutyListModel> data){
        // Listeners are called only for a successful response that has data; any other outcome
        // shows the message as a toast instead, and no listener hears about it.
        if(data != null && data.success && data.getData() != null){
            for(TagListener t : tagListeners){
                t.onTagsLoaded(data.getData().getTagList());
            }
        }else {
            ToastUtils.showToast(data != null ? data.message : "");
        }
    }

    // type: 0 管理员，1 超级管理员
    public void addHolder(int type, Listener l) {
        // Type values other than 0 and 1 are ignored. Since these are sets, adding the same
        // listener twice keeps one entry and calls it once per load.
        if ((type == 0)) {
            holders.add(l);
        } else if (type == 1) {
            superHolders.add(l);
        }
    }

    public void removeHolder(int type, Listener l) {
        // Must use the type given to addHolder, since removal from the other set does nothing. The
        // instance is shared and long-lived, so a listener left registered stays reachable.
        if (type == 0) {
            holders.remove(l);
        } else if (type == 1) {
            superHolders.remove(l);
        }
    }

    public void addTagListener(TagListener t) {
        // Listeners added here are called on every later successful loadAdminTags until removed.
        this.tagListeners.add(t);
    }

    public void removeTagListener(TagListener t) {
        this.tagListeners.remove(t);
    }

    /**
     * 设置管理员参数
     */
    @ApiAnnotations.Api(path = "App/api/user/manager/add", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestSetAdminParam extends ParamEntity {

        // 用户id
        public String id;

        // 所在直播间id
        public String live_id;

        // 职位
        public int tag_id;
    }

    /**
     * 设置超级管理员参数
     */
    @ApiAnnotations.Api(path = "App/api/user/super_manager/add", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestSetSuperAdminParam extends ParamEntity {

        // 用户id
        public String id;

        // 所在直播间id
        public String live_id;
    }

    /**
     * 删除管理员参数
     */
    @ApiAnnotations.Api(path = "App/api/user/manager/del", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestDelAdminParam extends ParamEntity {

        // 用户id
        public String id;

        // 所在直播间id
        public String live_id;
    }

    /**
     * 删除超级管理员参数
     */
    @ApiAnnotations.Api(path = "App/api/user/super_manager/del", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestDelSuperAdminParam extends ParamEntity {

        // 用户id
        public String id;

        // 所在直播间id
        public String live_id;
    }

    /**
     * 管理员列表参数
     */
    @ApiAnnotations.Api(path = "App/api/user/manager/list", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestAdminListParam extends ParamEntity {

        // 所在直播间id
        String live_id;
    }

    /**
     * 超级管理员列表参数
     */
    @ApiAnnotations.Api(path = "App/api/user/super_manager/list", urlBuilder = InkeDefaultURLBuilder.class)
    static class RequestSuperAdminListParam extends ParamEntity {

        // 所在直播间id
        String live_id;
    }
}
