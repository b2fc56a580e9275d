/*
 * Pulls the chat contact list from the network and writes contact user ids back through
 * ChatMessageManager. sync() throttles callers: a call within 1 s of the last start only pushes
 * statistics view data, and a call while a request under 30 s old is in flight sets hasNewRequest,
 * which onSyncComplete or onSyncError replays. fetchContacts hands requestContacts to
 * loadContactList, and each accepted response's next_version_id becomes the cursor for the next
 * request. A SessionChangeEvent that asks for a reset zeroes the cursor, counter, flags and
 * timestamp and clears the retry helper.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import com.quavatro.cyvozo.business.imchat.entity.IMChatContactAidEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactResult;
import com.ralmevia.chatdata.entity.IChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContactSyncManager {

    private static ChatContactSyncManager instance = new ChatContactSyncManager();
    private long nextVersionId = 0;
    private int contactCycles = 0;

    private boolean hasNewRequest = false;//标记是否有新的请求在等待
    private boolean isRequesting = false;//标记是否当前正在请求中

    private RetryHelper retryHelper = new RetryHelper();
    private volatile long lastSyncTime = 0;

    public static ChatContactSyncManager getInstance() {
        return instance;
    }

    /**
     * The isRegistered check keeps the singleton from registering twice, which is how
     * onEventMainThread receives session events.
     */
    private ChatContactSyncManager() {
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
    }

    public void onEventMainThread(SessionChangeEvent event) {
        if (event != null && event.shouldReset()) {
            nextVersionId = 0;
            contactCycles = 0;

            if(retryHelper.isRunning()){
                retryHelper.clear();
            }

            lastSyncTime = 0;
            isRequesting = false;
            hasNewRequest = false;

            IMChatStatisticsManager.getInstance().clear();
        }
    }

    public void sync() {
        synchronized (this) {
            IKLog.i("IMChatDataManager", "call: startSyncImChatContacts:isRequesting = " + isRequesting + ", hasNewRequest = " + hasNewRequest);
            // Without a database session nothing is requested and no flag changes.
            if (ChatDatabaseHolder.getSession() == null) return;
            // Example: lastSyncTime 10000 and now 10400 gives 400 < 1000, so only statistics are
            // pushed and hasNewRequest is not set, so this call is not replayed.
            if (System.currentTimeMillis() - lastSyncTime < 1000L) {
                IMChatStatisticsManager.getInstance().pushViewData();
                return;
            }
            // A request running 30 s or longer is treated as stale: for example, now minus
            // lastSyncTime of 31000 falls through and a new request starts despite isRequesting.
            if (isRequesting && System.currentTimeMillis() - lastSyncTime < 30 * 1000L) {
                hasNewRequest = true;
                return;
            }
            isRequesting = true;

            if(retryHelper.isRunning()){
                retryHelper.clear();
            }
            hasNewRequest = false;
            // The timestamp is taken before subscribing, so both throttles measure from the start
            // of the request, not its end.
            lastSyncTime = System.currentTimeMillis();

            // Items are ignored; only the terminal callbacks matter, because they reset
            // isRequesting and decide on a replay.
            Subscription subscription = fetchContacts().toObservable().subscribe(
                    dontShowConfirmEventType -> {  },
                    this::onSyncError,
                    this::onSyncComplete);
            retryHelper.add(subscription);
        }
    }

    /**
     * Runs from the stream callback, under sync's lock. If the replayed sync lands within 1 s
     * of the last start it is throttled, and hasNewRequest stays true until a later sync clears
     * it.
     */
    private void onSyncError(Throwable e) {
        synchronized (this) {
            IKLog.i("IMChatDataManager", "startSyncImChatContacts() error:isRequesting = " + isRequesting + ", hasNewRequest = " + hasNewRequest);
            isRequesting = false;
            if (hasNewRequest) sync();
        }
    }

    private void onSyncComplete() {
        synchronized (this) {
            IKLog.i("IMChatDataManager", "startSyncImChatContacts() complete:isRequesting = " + isRequesting + ", hasNewRequest = " + hasNewRequest);
            // Matches onSyncError, so success and failure both release isRequesting and replay a
            // waiting call in the same way.
            isRequesting = false;
            if (hasNewRequest) sync();
        }
    }

    private Chain<?> fetchContacts() {
        synchronized (this) {
            IKLog.i("IMChatDataManager", "startSyncImChatContacts() called" + ":contact_cycles = " + contactCycles + ", next_version_id = " + nextVersionId);
            // Resetting here makes the 20-response cap in handleResult apply to each sync
            // separately.
            contactCycles = 0;//contactCycles 初始化
            return ((ChatMessageManager<IChatMessage, IChatContact>) ChatMessageManager.getInstance()).loadContactList(this::requestContacts, chats -> IMChatStatisticsManager.getInstance().putContactList(chats));
        }
    }

    public Chain requestContacts(ContactsResult param) {
        return fetchWithClient(param);
    }

    private Chain fetchWithClient(ContactsResult param) {
        // The cursor is taken from param only while it is still zero (fresh start or after a
        // reset); once set, the stored cursor takes precedence over param.
        if (nextVersionId == 0 && null != param && param.versionId != 0) {
            nextVersionId = param.versionId;
        }
        IKLog.i("IMChatDataManager", "call() called with: param = [" + nextVersionId + ", " + contactCycles + "]");
        Chain<ResponseType<IMChatContactResult>> requestSub = new Chain<>(IMChatNetManager.getContacts(getNextVersionId(), System.currentTimeMillis()));
        return requestSub.map(this::handleResult);
    }

    private List handleResult(ResponseType<IMChatContactResult> rsp) {
        IKLog.i("IMChatDataManager", "result rsp = [" + rsp + "], contact_cycles = " + contactCycles);
        int loopCount = 20;
        // contactCycles counts every response, failed ones included, since the increment comes
        // before the success check; from the 21st response of a sync on, an empty list comes back
        // and the cursor stays put.
        if (contactCycles < loopCount) {
            contactCycles++;
            if (rsp.success
                    && rsp.getResult() != null && ((IMChatContactResult) rsp.getResult()).chats != null) {
                IKLog.i("IMChatDataManager", "result list = [" + ((IMChatContactResult) rsp.getResult()).chats.size() + " from net]");
                List<IMChatContactAidEntity> netList = ((IMChatContactResult) rsp.getResult()).chats;
                // Advancing the cursor here means the next requestContacts call asks for the page
                // after this one.
                nextVersionId = ((IMChatContactResult) rsp.getResult()).next_version_id;
                List<IMChatContactEntity> entityList = new ArrayList<>();
                if (netList != null) {
                    for (int i = 0; i < netList.size(); i++) {
                        IMChatContactEntity entity = new IMChatContactEntity();
                        entity.setValue(netList.get(i));
                        entityList.add(entity);
                    }
                }
                // Contacts are saved before the list is returned, so the user ids are written even
                // if the caller discards the list.
                saveContacts(entityList);
                return entityList;
            }
        }
        return new ArrayList<>();
    }


    private void saveContacts(List<IMChatContactEntity> list) {
        // Only entries whose contact_type is 0 are kept, keyed by peer id; for a repeated peer id
        // the later entry wins, so peers 7 then 7 again with users a and b yield one update of 7
        // to b.
        Map<Integer, String> map = new HashMap<>();
        for (IMChatContactEntity entity : list) {
            String userId = entity.getContact_user();
            int peerId = entity.getPeer_id();
            if (0 == entity.getContact_type()) {
                map.put(peerId, userId);
            }
        }
        ChatMessageManager mcAd = ChatMessageManager.getInstance();
        for (Map.Entry<Integer, String> entry : map.entrySet())
            mcAd.updateContactUser(entry.getKey(), entry.getValue());
    }

    public long getNextVersionId() {
        return nextVersionId;
    }
}
