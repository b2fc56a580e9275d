/*
 * Drives a send-confession dialog. Each public request method starts a call on ConfessRepository
 * and registers the subscription with the RetryHelper, and the subscriber's onNext either pushes
 * the response into the dialog or shows a toast. loadConfessionEnter fills the config list,
 * balance and exchange switch, and calls getLuckyPoint when exchange is enabled; convertHoe calls
 * loadConfessionEnter after a successful conversion. The repository, helper and dialog are shared
 * state: destroy cancels and drops the repository, clears the subscriptions and drops the dialog.
 * After that, request methods skip their calls and late results never reach the view. Request
 * errors are only logged.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

public class SendConfessPresenter {
    /**
     * Becomes null after destroy, so every result handler checks it before touching the view.
     */
    private SendConfessDialog dialog;
    /**
     * Collects the subscription of every request so destroy can clear them together; each request
     * method recreates it if it is null.
     */
    RetryHelper retryHelper = new RetryHelper();
    /**
     * Set to null by destroy, after which every request method does nothing beyond an optional log
     * line.
     */
    private ConfessRepository repository;

    public SendConfessPresenter(SendConfessDialog sendConfessDialog) {
        this.dialog = sendConfessDialog;
        this.repository = new ConfessRepository();
    }

    public void loadConfessionEnter() {
        // Recreated lazily so the add below always has a helper to register with; the same guard
        // opens every request method.
        if (this.retryHelper == null) {
            this.retryHelper = new RetryHelper();
        }
        IKLog.i("SendConfessPresenter", "开始请求发布告白数据", new Object[0]);
        ConfessRepository repo = this.repository;
        if (repo != null) {
            // The subscription goes into the helper rather than being dropped, so destroy can
            // clear it along with the others.
            this.retryHelper.add(repo.getConfessionEnter().subscribe(new ResponseSubscriber() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getConfessionEnterEntity onCompleted  ");
                }

                @Override
                public void onError(Throwable e) {
                    // The throwable is neither logged nor shown, so a failed request leaves the
                    // dialog unchanged and gives the user no feedback.
                    IKLog.e("SendConfessPresenter getConfessionEnterEntity error  ");
                }

                @Override
                public void onNext(Object o) {
                    handleEnterResult((ApiResponse) o);
                }

                public void handleEnterResult(ApiResponse<ConfessionEnterModel> response) {
                    Log.i("SendConfessPresenter", "SendConfessPresenter getConfessionEnterEntity，数据请求到了");
                    // If the response, model, data or dialog is missing, the result is ignored
                    // without a toast, unlike the other handlers, which toast on a null response.
                    if (response != null && response.getModel() != null && response.getModel().data != null && SendConfessPresenter.this.dialog != null) {
                        ConfessionEnterModel.ConfessionConfigData confessionConfigData = response.getModel().data;
                        SendConfessPresenter.this.dialog.setConfigList(confessionConfigData.config);
                        SendConfessPresenter.this.dialog.setAccountValue(confessionConfigData.gold);
                        SendConfessPresenter.this.dialog.setExchangeVisible(confessionConfigData.is_luck_exchange_enable);
                        // Lucky points are fetched only when exchange is enabled; otherwise the
                        // dialog's lucky info keeps whatever it showed before.
                        if (confessionConfigData.is_luck_exchange_enable) {
                            SendConfessPresenter.this.getLuckyPoint();
                        }
                    }
                }
            }));
        }
    }

    /**
     * Publishes a confession with the given type, receiver uid, count and text. On success the
     * dialog shows the new balance and saves the confession.
     */
    public void publishConfession(int type, int receiver, int count, String content) {
        if (this.retryHelper == null) {
            this.retryHelper = new RetryHelper();
        }
        IKLog.i("SendConfessPresenter", "发布告白,type:" + type + ",recever:" + receiver + ",count:" + count + ",content：" + content, new Object[0]);
        ConfessRepository repo = this.repository;
        if (repo != null) {
            this.retryHelper.add(repo.publishConfession(type, receiver, count, content).subscribe(new ResponseSubscriber() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter publishConfession onCompleted  ");
                }

                @Override
                public void onError(Throwable e) {
                    IKLog.e("SendConfessPresenter publishConfession error  ");
                }

                @Override
                public void onNext(Object o) {
                    handlePublishResult((ApiResponse) o);
                }

                public void handlePublishResult(ApiResponse<ConfessionPublishModel> response) {
                    String message;
                    // A null response or a destroyed dialog is reported with the generic server
                    // error toast, and nothing else happens.
                    if (response == null || SendConfessPresenter.this.dialog == null) {
                        IKLog.i("SendConfessPresenter", "SendConfessPresenter publishConfession，结果到了,但:modelRspInkeDefault为null 或者 view 为null", new Object[0]);
                        ToastHelper.show("服务器错误");
                        return;
                    }
                    IKLog.i("SendConfessPresenter", "SendConfessPresenter publishConfession，结果到了,code:" + response.getCode() + "," + response.getMessage(), new Object[0]);
                    // A success without a model, or with a model whose data is null, ends
                    // silently, with no toast and no balance update.
                    if (response.isSuccess() && response.getModel() != null) {
                        ConfessionPublishModel confessionPublishModel = response.getModel();
                        if (confessionPublishModel.data != null) {
                            // The model's error_msg is shown here even though this is the success
                            // path.
                            ToastHelper.show(confessionPublishModel.error_msg);
                            Log.i("SendConfessPresenter", "accountNum:" + confessionPublishModel.data.point);
                            // The returned point replaces the account value that
                            // loadConfessionEnter set from the gold field.
                            SendConfessPresenter.this.dialog.setAccountValue(String.valueOf(confessionPublishModel.data.point));
                            SendConfessPresenter.this.dialog.saveConfession();
                            return;
                        }
                        return;
                    }
                    // On failure the server message wins if it is non-empty. For example, code 513
                    // with an empty message shows the generic text and then triggers
                    // onChargeClick.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        message = response.getMessage();
                    } else {
                        message = "服务器错误";
                    }
                    ToastHelper.show(message);
                    // Only code 513 gets an action beyond the toast; every other failure code
                    // stops after showing the message.
                    if (response.getCode() == 513) {
                        SendConfessPresenter.this.dialog.onChargeClick();
                    }
                }
            }));
        }
    }

    /**
     * Looks up uid. If a user comes back, the dialog shows that user's nick, the uid and the
     * portrait as the confession target.
     */
    public void checkUserUid(final int uid) {
        if (this.retryHelper == null) {
            this.retryHelper = new RetryHelper();
        }
        IKLog.i("SendConfessPresenter", "检测用户uid", new Object[0]);
        ConfessRepository repo = this.repository;
        if (repo != null) {
            // uid is final so the subscriber can hand the same value to setTargetUser, since the
            // response is not read for it.
            this.retryHelper.add(repo.getUserInfo(uid).subscribe(new ResponseSubscriber() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getUserInfo onCompleted  ");
                }

                @Override
                public void onError(Throwable e) {
                    IKLog.e("SendConfessPresenter getUserInfo error  ");
                }

                @Override
                public void onNext(Object o) {
                    handleUserResult((ApiResponse) o);
                }

                public void handleUserResult(ApiResponse<UserResultModel> response) {
                    IKLog.i("SendConfessPresenter", "SendConfessPresenter getUserInfo，结果到了", new Object[0]);
                    // A null response or a destroyed dialog falls through to the lookup-failure
                    // toast at the end.
                    if (response != null && SendConfessPresenter.this.dialog != null) {
                        // code 1003: the user does not exist
                        if (response.getCode() != 1003) {
                            // There is no isSuccess check, so any code other than 1003 reaches
                            // this point, and a missing model or user then ends silently.
                            UserResultModel userResultModel = response.getModel();
                            if (userResultModel != null && userResultModel.user != null) {
                                SendConfessDialog sendConfessDialog = SendConfessPresenter.this.dialog;
                                UserModel userModel = userResultModel.user;
                                sendConfessDialog.setTargetUser(userModel.nick, uid, userModel.getPortrait());
                                return;
                            }
                            return;
                        }
                        ToastHelper.show("用户不存在，请重新输入");
                        return;
                    }
                    ToastHelper.show("查询用户失败");
                }
            }));
        }
    }

    /**
     * Loads the current lucky points and the getMaxHoe value into the dialog. It is called
     * directly and also from loadConfessionEnter when exchange is enabled.
     */
    public void getLuckyPoint() {
        if (this.retryHelper == null) {
            this.retryHelper = new RetryHelper();
        }
        ConfessRepository repo = this.repository;
        if (repo != null) {
            this.retryHelper.add(repo.getLuckyPoint().subscribe(new ResponseSubscriber() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter getLuckyPoint onCompleted  ");
                }

                @Override
                public void onError(Throwable e) {
                    IKLog.e("SendConfessPresenter getLuckyPoint error  ");
                }

                @Override
                public void onNext(Object o) {
                    handleLuckyPoint((ApiResponse) o);
                }

                public void handleLuckyPoint(ApiResponse<MyLuckyPointModel> response) {
                    String message;
                    if (response != null && SendConfessPresenter.this.dialog != null) {
                        // The same success and failure split as publishConfession, but without the
                        // 513 case: a missing model or data ends silently, and a failure shows the
                        // message or the generic text.
                        if (response.isSuccess() && response.getModel() != null) {
                            MyLuckyPointModel luckyPointModel = response.getModel();
                            if (luckyPointModel.getData() != null) {
                                SendConfessPresenter.this.dialog.setLuckyInfo(luckyPointModel.getData().getPoint(), luckyPointModel.getData().getMaxHoe());
                                return;
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            message = response.getMessage();
                        } else {
                            message = "服务器错误";
                        }
                        ToastHelper.show(message);
                        return;
                    }
                    ToastHelper.show("服务器错误");
                }
            }));
        }
    }

    /**
     * The conversion returns the same lucky point model as getLuckyPoint, so success updates the
     * same lucky display and then reloads the entry data.
     */
    public void convertHoe() {
        if (this.retryHelper == null) {
            this.retryHelper = new RetryHelper();
        }
        ConfessRepository repo = this.repository;
        if (repo != null) {
            this.retryHelper.add(repo.convertHoe().subscribe(new ResponseSubscriber() {
                @Override
                public void onCompleted() {
                    IKLog.i("SendConfessPresenter convertHoe onCompleted  ");
                }

                @Override
                public void onError(Throwable e) {
                    IKLog.e("SendConfessPresenter convertHoe error  ");
                }

                @Override
                public void onNext(Object o) {
                    handleConvertResult((ApiResponse) o);
                }

                public void handleConvertResult(ApiResponse<MyLuckyPointModel> response) {
                    String message;
                    if (response != null && SendConfessPresenter.this.dialog != null) {
                        if (response.isSuccess() && response.getModel() != null) {
                            MyLuckyPointModel luckyPointModel = response.getModel();
                            if (luckyPointModel.getData() != null) {
                                // Order is toast, then refresh the shown points, then reload the
                                // balance, which the conversion changed.
                                ToastHelper.show(luckyPointModel.error_msg);
                                SendConfessPresenter.this.dialog.setLuckyInfo(luckyPointModel.getData().getPoint(), luckyPointModel.getData().getMaxHoe());
                                // When exchange is still enabled, loadConfessionEnter calls
                                // getLuckyPoint again, so one conversion can lead to a second
                                // setLuckyInfo call.
                                SendConfessPresenter.this.loadConfessionEnter();
                                return;
                            }
                            return;
                        }
                        // The failure handling matches getLuckyPoint: the non-empty server
                        // message, otherwise the generic error text.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            message = response.getMessage();
                        } else {
                            message = "服务器错误";
                        }
                        ToastHelper.show(message);
                        return;
                    }
                    ToastHelper.show("服务器错误");
                }
            }));
        }
    }

    /**
     * Teardown order is repository, then subscriptions, then dialog. A second call finds the
     * repository null and skips the cancel.
     */
    public void destroy() {
        ConfessRepository repo = this.repository;
        if (repo != null) {
            repo.cancel();
            // With the repository null, every later request method skips its call even though the
            // helper would be recreated.
            this.repository = null;
        }
        RetryHelper retryHelper = this.retryHelper;
        // clear runs only when the helper reports subscriptions. The helper itself is kept, so
        // request methods made after destroy would reuse it.
        if (retryHelper != null && retryHelper.hasSubscriptions()) {
            this.retryHelper.clear();
        }
        // Once the dialog is null, a result that still arrives is either ignored or ends in a
        // toast instead of touching the view.
        this.dialog = null;
    }
}
