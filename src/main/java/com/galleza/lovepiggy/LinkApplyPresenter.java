/*
 * Drives an apply dialog for an audio room. It shows the dialog from a view provider, sets the
 * dialog's state from the host's mic status, and fills it with the apply list and the user list
 * fetched over the network. Link changes from the host and events posted on EventBus refresh or
 * restate the dialog while it shows. User actions go to the callback together with the host's room
 * and room id. The constructor registers with the host and EventBus, and detach undoes both and
 * dismisses the dialog.
 */
package com.galleza.lovepiggy;

import rx.Observable;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinkApplyPresenter implements LinkApplyContract.Presenter, AudioLinkObserver.Listener, DialogInterface.OnDismissListener {
	/**
	 * Current view, assigned only by showDialog; it is null before that and after detach, so the
	 * code checks for null before using it.
	 */
	private LinkApplyContract.View dialog;
	private ViewProvider<LinkApplyContract.View> dialogProvider;
	private final LinkActionCallback callback;
	/**
	 * Position given to showDialog, which linkUser uses as the apply mode for non-direct slots;
	 * onDismiss resets it to -1.
	 */
	private int mode = -1;
	private LinkApplyContract.Model helper;
	private LinkRoomHost host;

	private boolean forceApply = false;

	/**
	 * Blocks overlapping apply-list loads; onNext or onError clears it when the zipped request
	 * ends.
	 */
	private boolean requesting = false;

	public LinkApplyPresenter(ViewProvider<LinkApplyContract.View> dialogProvider, LinkActionCallback callback, LinkRoomHost host) {
		this.dialogProvider = dialogProvider;
		this.host = host;
		this.callback = callback;
		this.helper = new LinkApplyModelImpl();
		host.addLinkListener(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 解绑数据
	 */
	@Override
	public void detach() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (dialog != null) {
			dismissDialog();
			dialog = null;
		}
		host.removeLinkListener(this);
	}

	@Override
	public void setViewProvider(ViewProvider<LinkApplyContract.View> dialogProvider) {
		this.dialogProvider = dialogProvider;
		dismissDialog();
	}

	@Override
	public void requestApplyList(boolean b) {
		if (requesting) return;
		requesting = true;
		// zip waits for both the apply list and the users, so the dialog gets them in a single
		// update. If either source fails, onError clears the flag and the dialog keeps its
		// previous data.
		Observable.zip(AudioClubNetManager.requestLinkApplyList(host.getRoomId()), helper.loadUsers(host.getRoomId(), UserManager.getInstance().getUid()), new Func2<ApiResponse<LinkApplyListEntity>, List<UserModel>, Boolean>() {
			@Override
			public Boolean call(ApiResponse<LinkApplyListEntity> listEntityModel, List<UserModel> userModels) {
				List<LinkApplyUserEntity> applyList = new ArrayList<LinkApplyUserEntity>();
				// A null response, data or list leaves the empty list in place, so the dialog is
				// given empty data instead of being skipped.
				if (listEntityModel != null && listEntityModel.getData() != null && listEntityModel.getData().list != null) {
					applyList = listEntityModel.getData().list;
				}
				// 更新数据
				if (dialog != null && ((Dialog) dialog).isShowing()) {
					dialog.setApplyData(applyList == null ? Collections.<LinkApplyUserEntity>emptyList() : applyList, host.getLinkUsers(), userModels == null ? Collections.<UserModel>emptyList() : userModels, b);
				}
				return true;
			}
		}).subscribe(new DefaultSubscriber<Boolean>("req ask user error.") {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				requesting = false;
			}

			@Override
			public void onNext(Boolean aBoolean) {
				super.onNext(aBoolean);
				requesting = false;
			}
		});
	}

	@Override
	public void requestUsers() {
		helper.loadUsers(host.getRoomId(), UserManager.getInstance().getUid()).subscribe(new Action1<List<UserModel>>() {
					@Override
					public void call(List<UserModel> userModels) {
						// 更新数据
						if (dialog != null && ((Dialog) dialog).isShowing()) {
							dialog.setUsers(userModels);
						}
					}
				},
				RxUtils.errorAction());
	}

	@Override
	public void openSlot(int position) {
		callback.openSlot(host.getRoom(), host.getRoomId(), -1, position);
	}

	@Override
	public void linkUser(int position) {
		if (host.isOnMic(position)) {
			ToastUtils.show("用户已在麦上");
			return;
		}
		// Direct slots always apply with mode 1; other slots use the mode from the last
		// showDialog, which is -1 after a dismissal.
		if (MicSlotUtils.isDirectSlot(position)) {
			callback.applyLink(position, 1, host.getRoom());
		} else {
			callback.applyLink(position, mode, host.getRoom());
		}
	}

	@Override
	public void handleApply(int position, int type) {
		callback.handleApply(host.getRoomId(), position, type, 1);
	}

	@Override
	public void handleUserAction(int position, int type) {
		// position is compared with the current uid here, so it carries a user id: a match goes to
		// handleSelf, any other value to handleUser.
		if (position == UserManager.getInstance().getUid()) {
			callback.handleSelf(host.getRoom(), type);
		} else {
			callback.handleUser(position, host.getRoom(), type);
		}
	}

	/**
	 * 销毁弹窗
	 */
	@Override
	public Dialog dismissDialog() {
		if (dialog == null) return null;
		// Returns what DialogUtils.dismiss gives, or null when no dialog has been shown yet.
		return DialogUtils.dismiss((Dialog) dialog);
	}

	/**
	 * 显示弹窗
	 */
	@Override
	public Dialog showDialog(int position, boolean isScreen) {
		mode = position;
		// Each call takes a fresh view from the provider and makes it the current dialog.
		dialog = dialogProvider.get();
		Dialog shownDialog = (Dialog) dialog;
		shownDialog.setCanceledOnTouchOutside(true);
		shownDialog.setCancelable(true);
		// Registers this presenter as the dismiss listener so that onDismiss can reset mode.
		shownDialog.setOnDismissListener(this);
		dialog.bindPresenter(this, isScreen);
		//处理麦的状态
		int status = host.getMicStatus();
		if (status == 0) {
			dialog.showLinkedState();
		} else if (status == 1) {
			dialog.showUnlinkedState();
		} else if (status == 2) {
			dialog.showPendingState();
		}
		return DialogUtils.show(shownDialog);
	}

	@Override
	public void refreshApplyList() {
		if (dialog != null && ((Dialog) dialog).isShowing()) {
			requestApplyList(false);
		}
	}

	@Override
	public boolean isAnchor() {
		return host.isAnchor();
	}

	/**
	 * 判断界面是否显示
	 *
	 * @return 弹窗是否正在显示
	 */
	@Override
	public boolean isDialogShowing() {
		return dialog != null && ((Dialog) dialog).isShowing();
	}

	@Override
	public void onActionResult(LinkResultModel retModel) {
		// With forceApply a success shows linked and sets apply mode 0, and a failure shows the
		// force error; without it a success shows unlinked with mode 1.
		if (forceApply) {
			if (retModel != null && retModel.isSuccess()) {
				if (dialog != null) {
					dialog.showLinkedState();
				}
				host.setApplyMode(0);
			} else {
				if (dialog != null) {
					dialog.showForceFailed();
				}
			}
		} else {
			if (retModel != null && retModel.isSuccess()) {
				if (dialog != null) {
					dialog.showUnlinkedState();
				}
				host.setApplyMode(1);
			} else {
				if (dialog != null) {
					// A failed normal apply detaches the dialog's view instead of showing an error
					// state.
					dialog.onDetach();
				}
			}
		}
	}

	public void onEventMainThread(LinkResponseEvent event) {
		updateLinkStatus(event.linkStatus, event.resultCode);
	}

	public void updateLinkStatus(int linkStatus, int resultCode) {
		if (dialog == null) {
			return;
		}
		// resultCode 2, 0 and 1 pick pending, linked and unlinked. The pair (2, 0) shows linked
		// and then also closes the dialog.
		if (resultCode == 2) {
			dialog.showPendingState();
		} else if (resultCode == 0) {
			dialog.showLinkedState();
		} else if (resultCode == 1) {
			dialog.showUnlinkedState();
		}
		if (linkStatus == 2 && resultCode == 0) {
			dismissDialog();
		}
	}

	public void onEventMainThread(AudioManageEvent event) {
		updateManageStatus(event.linkStatus, event.resultCode);
	}

	public void updateManageStatus(int linkStatus, int resultCode) {
		if (dialog == null) {
			return;
		}
		if (((Dialog) dialog).isShowing()) {
			dialog.updateManageState(resultCode, linkStatus);
		}
	}

	/**
	 * 麦上变化
	 */
	@Override
	public void onLinkListChanged(List<AudioLinkInfo> list) {
		if (dialog == null) {
			return;
		}
		// A mic change reloads the apply list only while the dialog is visible, and
		// requestApplyList drops the reload if a load is already running.
		if (((Dialog) dialog).isShowing()) {
			requestApplyList(false);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// After this, linkUser passes -1 for non-direct slots until showDialog runs again.
		this.mode = -1;
	}
}
