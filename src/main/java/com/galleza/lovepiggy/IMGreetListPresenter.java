/*
 * Drives the greeting-contact list screen. It fills the view from the greet contacts held by
 * IMChatStatisticsManager and reloads it when the manager reports a GREET change. Click and unread
 * actions go through the contact repository and ContactStore. Every subscription it starts is
 * added to one RetryHelper, and the listener added in the constructor is removed only in
 * onDestroy, so onDestroy must be called to stop callbacks from reaching the view.
 */
package com.galleza.lovepiggy;

import rx.Subscription;

import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.imchat.view.IMGreetListView;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IMGreetListPresenter {
  private IMGreetListView view;
  private ContactContract.Repository contactRepo;
  private RetryHelper subscriptions;
  /**
   * Runs for each change report from the manager; setData is called once per GREET entry, so a
   * list that holds GREET twice reloads the view twice.
   */
  private ValueAction<List<IMChatStatisticsManager.ChatContactType>> contactTypeCallback = new ValueAction() {
    public void onContactTypes(List<IMChatStatisticsManager.ChatContactType> chatContactTypes) {
      IKLog.d("IMGreetListPresenter", "call: chatContactTypes:" + chatContactTypes.size(), new Object[0]);
      Iterator iterator = chatContactTypes.iterator();

      while(iterator.hasNext()) {
        IMChatStatisticsManager.ChatContactType type = (IMChatStatisticsManager.ChatContactType)iterator.next();
        if (type == IMChatStatisticsManager.ChatContactType.GREET) {
          IMGreetListPresenter.this.view.setData(IMChatStatisticsManager.getInstance().getGreetContacts());
        }
      }

    }

    @Override
    public void call(Object value) {
      this.onContactTypes((List)value);
    }
  };

  public IMGreetListPresenter(IMGreetListView view) {
    this.view = view;
    this.contactRepo = new ContactRepositoryImpl();
    this.subscriptions = new RetryHelper();
    IMChatStatisticsManager.getInstance().addListener(this.contactTypeCallback);
  }

  public void loadContacts() {
    List<IChatContact> chatContacts = IMChatStatisticsManager.getInstance().getGreetContacts();
    // An empty list leaves the view's current data in place, but onListShown is reported every
    // time.
    if (!ListUtils.isEmpty(chatContacts) && this.view != null) {
      this.view.setData(chatContacts);
    }

    GreetListMonitor.getInstance().onListShown();
  }

  /**
   * Lets callers add subscriptions that onDestroy will cancel.
   */
  public void subscribe(Subscription cs) {
    this.subscriptions.add(cs);
  }

  public void refresh() {
    this.loadContacts();
  }

  /**
   * After this, contact-type reports no longer reach this presenter, and work still pending in
   * tracked subscriptions is unsubscribed.
   */
  public void onDestroy() {
    IMChatStatisticsManager.getInstance().removeListener(this.contactTypeCallback);
    this.subscriptions.unsubscribe();
    this.subscriptions.clear();
  }

  public void onContactClick(final IChatContact contact) {
    if (contact != null) {
      // The result is observed on the main thread; the contact is removed from ContactStore before
      // the view is told it was deleted.
      Subscription cs = this.contactRepo.handleGreetContact(contact.getPeer_id()).observeOn(UiSchedulers.mainThread()).subscribe(new ValueAction() {
        public void onResult(ResponseType<BaseModel> response) {
          ContactStore.getInstance().removeContact(contact.getPeer_id());
          IMGreetListPresenter.this.view.onContactDeleted(contact);
        }

        @Override
        public void call(Object value) {
          this.onResult((ResponseType)value);
        }
      });
      this.subscriptions.add(cs);
    }

  }

  /**
   * Counts are zeroed and saved locally before the server request is made, so the row updates
   * without waiting for the server.
   */
  public void clearUnread(IChatContact contact, final int position) {
    ArrayList<IChatContact> chatContacts = new ArrayList();
    chatContacts.add(contact);
    this.resetUnread(chatContacts, position);
    Subscription cs = this.contactRepo.clearUnread(contact.getPeer_id(), 1).subscribe(new DefaultSubscriber("clearContactUnRead 2 param"));
    this.subscriptions.add(cs);
  }

  public void markAllRead(List<IChatContact> chatContacts) {
    // Position -1 is passed through resetUnread to view.refreshItem.
    this.resetUnread(chatContacts, -1);
    Subscription cs = this.contactRepo.clearAllUnread(1).subscribe(new ValueAction() {
      public void showAllReadToast(ResponseType<BaseModel> response) {
        ToastUtil.show(ResourceUtil.getString(com.quavatro.cyvozo.R.string.str_set_all_read));
      }

      @Override
      public void call(Object value) {
        this.showAllReadToast((ResponseType)value);
      }
    });
    this.subscriptions.add(cs);
  }

  /**
   * Mutates the given contacts in place, setting both unread counts to 0, then saves them through
   * ContactStore and calls view.refreshItem(position) when the update emits.
   */
  public void resetUnread(List<IChatContact> chatContacts, final int position) {
    Iterator iterator = chatContacts.iterator();

    while(iterator.hasNext()) {
      IChatContact iChatContact = (IChatContact)iterator.next();
      iChatContact.setUnread_count(0);
      iChatContact.setUnread_gift_count(0);
    }

    Subscription cs = ContactStore.getInstance().updateContacts(chatContacts).subscribe(new ValueAction() {
      @Override
      public void call(Object value) {
        IMGreetListPresenter.this.view.refreshItem(position);
      }
    });
    this.subscriptions.add(cs);
  }
}
