/*
 * Keeps the latest split of chat contacts into normal contacts, greet contacts and a single system
 * contact, and tells registered listeners when the split is refreshed. putContactList drops
 * pending work, flags any running pass to stop, and posts processContactList to a private
 * HandlerThread. That pass sorts contacts by contact_type and fills the last message of each
 * normal, greet or pinned contact from ChatDbManager, then posts pushViewData to the main thread.
 * A newer putContactList or clear sets interrupted, which a running pass checks as it goes,
 * returning without a push.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.galleza.lovepiggy.ChatDbManager;
import rx.functions.Action1;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.MessageFormatter;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatStatisticsManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile IMChatStatisticsManager instance;

    public static IMChatStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (IMChatStatisticsManager.class) {
                if (instance == null) {
                    instance = new IMChatStatisticsManager();
                }
            }
        }
        return instance;
    }

    public enum ChatContactType {
        GENERAL, GREET, SYSTEM
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Handler workerHandler;
    private List<IChatContact> contacts = Collections.synchronizedList(new ArrayList<IChatContact>());
    private List<IChatContact> greetContacts = Collections.synchronizedList(new ArrayList<IChatContact>());
    private IChatContact specialContact;

    private List<Action1<List<ChatContactType>>> listeners;

    /**
     * Set by putContactList and clear, and reset at the start of each pass. A true value makes the
     * running pass return at its next check.
     */
    private volatile boolean interrupted = false;

    /**
     * Only clear resets this, so after the first pass the early push in processContactList is
     * skipped until clear is called.
     */
    private boolean pushScheduled = false;

    private IMChatStatisticsManager() {
        listeners = new ArrayList<>();
        // A single worker thread runs passes one at a time, so a new pass starts only after any
        // running pass returns.
        HandlerThread thread = new HandlerThread("query_contact");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }


    public void addListener(Action1<List<ChatContactType>> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Action1<List<ChatContactType>> listener) {
        listeners.remove(listener);
    }

    /**
     * Every call sends all three types, whatever changed. Listeners run on the calling thread,
     * which is the main thread when the call is posted from a pass.
     */
    public void pushViewData() {
        synchronized (this) {
            IKLog.i("IMChatStatisticsManager", "chat/pushViewData() called");
            List<ChatContactType> list = new ArrayList<>();
            list.add(ChatContactType.GENERAL);
            list.add(ChatContactType.GREET);
            list.add(ChatContactType.SYSTEM);
            for (Action1<List<ChatContactType>> listener : listeners) {
                listener.call(list);
            }
        }
    }

    public void putContactList(List<IChatContact> data) {
        IKLog.i("IMChatStatisticsManager", "chat/start putContactList");
        //删除所有等待执行的任务
        workerHandler.removeCallbacksAndMessages(null);
        //标志位设为true，中断正在进行的处理
        interrupted = true;
        //开始处理
        workerHandler.post(() -> processContacts(data));
    }

    private void processContacts(List data) {
        // The copy is taken when the task runs on the worker thread, and the pass iterates the
        // copy rather than the caller's list.
        processContactList(new ArrayList<>(data));
    }

    private void processContactList(List<IChatContact> data) {
        IKLog.i("IMChatStatisticsManager", "chat/processContactList() called with: size = [" + data.size() + "]");
        contacts.clear();
        greetContacts.clear();
        specialContact = null;
        IChatContact top = null;
        //重置标志位，处理过程中如果被中断则停止
        interrupted = false;
        //需要补充最后一条消息的联系人
        ArrayList<IChatContact> allList = new ArrayList<>();

        for (IChatContact contact : data) {
            if (contact == null) continue;
            if (interrupted) return;
            //固定置顶的联系人
            if (contact.getPeer_id() == 100214) {
                allList.add(contact);
                // The pinned contact is kept out of contacts during the pass and inserted at index
                // 0 only after last messages are filled.
                top = contact;
                continue;
            }
            switch (contact.getContact_type()) {
                //系统消息
                case 100:
                    // Only one system contact is kept, so a later contact_type 100 entry replaces
                    // an earlier one. It is not added to allList, so its last message is not
                    // refreshed here.
                    specialContact = contact;
                    break;
                //普通会话
                case 0:
                    contacts.add(contact);
                    allList.add(contact);
                    break;
                //打招呼
                case 1:
                    greetContacts.add(contact);
                    allList.add(contact);
                    break;
                // Contacts of any other type are dropped from every list.
                default:
                    break;
            }
        }

        if (interrupted) return;

        // The early push lets listeners show the sorted lists before the slower message lookups
        // finish.
        if (!pushScheduled) {
            mainHandler.post(this::pushViewData);
            pushScheduled = true;
        }

        // An empty allList ends the pass here, after a final push so listeners see the empty
        // lists.
        if (ListUtils.isEmpty(allList)) {
            mainHandler.post(this::pushViewData);
            return;
        }

        for (IChatContact chatContact : allList) {
            if (interrupted) return;
            List<ChatMessage> msg_list = ChatDbManager.getLatestMessages(1, chatContact.getPeer_id());
            if (ListUtils.isEmpty(msg_list)) {
                continue;
            }
            ChatMessage message = msg_list.get(0);
            // Example: a contact with version 5 and last_msgid 42 whose local latest message has
            // version 3 is skipped and keeps its existing text. With last_msgid 0, the local
            // message is used even when the versions differ.
            if (message.getVersion_id() != chatContact.getVersion_id() && chatContact.getLast_msgid() > 0) {
                continue;
            }
            chatContact.setLast_msg(MessageFormatter.format(message));
        }

        if (top != null) {
            contacts.add(0, top);
        }

        mainHandler.post(this::pushViewData);
    }

    public List<IChatContact> getContacts() {
        return new ArrayList<>(contacts);
    }

    /**
     * An index at or past size is ignored. The check and the remove run under the list's own lock,
     * so they are atomic with other list calls. A negative index throws IndexOutOfBoundsException.
     */
    public void removeContact(int index) {
        synchronized (contacts) {
            if (index < contacts.size()) {
                contacts.remove(index);
            }
        }
    }

    public void removeGreetContact(int index) {
        if (index < greetContacts.size()) {
            greetContacts.remove(index);
        }
    }

    public List<IChatContact> getGreetContacts() {
        return new ArrayList<>(greetContacts);
    }

    public IChatContact getSpecialContact() {
        return specialContact;
    }

    /**
     * Drops queued passes and flags a running one to stop at its next check. Resetting
     * pushScheduled makes the next pass post its early push again.
     */
    public void clear() {
        workerHandler.removeCallbacksAndMessages(null);
        contacts.clear();
        greetContacts.clear();
        specialContact = null;
        pushScheduled = false;
        interrupted = true;
    }
}
