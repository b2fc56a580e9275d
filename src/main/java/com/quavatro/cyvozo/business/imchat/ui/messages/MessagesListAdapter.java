/*
 * Feeds a RecyclerView a flat list of chat rows, where each row wraps either a message or a Date
 * that acts as a day header above that day's messages. Callers can add a new message at the
 * bottom, prepend an older batch, replace the whole list, or update and remove single messages.
 * Each of these edits the items list in place and then sends the matching notify call, and
 * removals run a pass that drops or corrects stale headers. View types, view creation and binding
 * are handed to MessageHolders. Each bind also gets per-row click and long-click listeners that
 * either forward to the registered listeners or toggle a selection count.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DateComparator;
import com.galleza.lovepiggy.DefaultDateComparator;
import com.galleza.lovepiggy.DefaultDateFormatter;
import com.galleza.lovepiggy.MessageCallbacks;
import com.galleza.lovepiggy.MessageHolderLayouts;
import com.galleza.lovepiggy.TextUtil;
import com.galleza.lovepiggy.UiMessage;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.business.imchat.ui.commons.ViewHolder;
import com.quavatro.cyvozo.business.imchat.ui.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * MESSAGE is the caller's message type; rows store it as plain Object data, so getMessages,
 * findMessageBySeqId and the click listeners cast it back unchecked.
 */
public class MessagesListAdapter<MESSAGE extends UiMessage>
  extends RecyclerView.Adapter
  implements RecyclerScrollMoreListener.OnScrollLoadMoreListener {

  private MessageHolderLayouts messageHolderLayouts;
  private DateFormatter.Formatter dateFormatter;
  private SparseArray<OnMessageViewClickListener> viewClickListeners;
  /**
   * Static, so one selection flag is shared by every instance of this adapter; it is set by a long
   * press when a SelectionListener is registered and cleared when the selected count drops back to
   * zero.
   */
  protected static boolean selectionMode;

  /**
   * Compared against each message's sender id when lookups by seq id are limited to messages this
   * user sent, and handed to MessageHolders to choose view types.
   */
  private String currentUserId;
  /**
   * Counts rows whose expanded flag is on while in selection mode; reported to the
   * SelectionListener after each change.
   */
  private int selectedCount;
  private DateComparator dateComparator;
  private MessageHolders holders;
  private MessageCallbacks callbacks;

  /**
   * The rows shown: each Item holds a UiMessage or a Date header; getItemCount and binding read
   * this list directly, so every edit must be followed by a notify call for the changed range.
   */
  private final List<Item> items;

  private RecyclerView.LayoutManager layoutManager;
  private OnLoadMoreListener loadMoreListener;

  private SelectionListener selectionListener;
  private OnMessageClickListener<MESSAGE> messageClickListener;
  private OnMessageViewClickListener<MESSAGE> messageViewClickListener;
  private OnMessageLongClickListener<MESSAGE> messageLongClickListener;
  private OnMessageViewLongClickListener<MESSAGE> messageViewLongClickListener;

  /**
   * Diff rules for rows: two rows are the same item when their data has the same class, so any two
   * headers, or any two messages of one class, match; contents match by UiMessage.isEquals for
   * messages and by Objects.equals otherwise.
   */
  private final AsyncListDiffer<Item> differ = new AsyncListDiffer<>(this,
    new DiffUtil.ItemCallback<Item>() {
      @Override
      public boolean areItemsTheSame(Item oldItem, Item newItem) {
        return sameItemClass(oldItem, newItem);
      }

      @Override
      public boolean areContentsTheSame(Item oldItem, Item newItem) {
        return sameContent(oldItem, newItem);
      }

      @SuppressWarnings("unchecked")
      public boolean sameItemClass(final Item oldItem, final Item newItem) {
        return oldItem.data.getClass().equals(newItem.data.getClass());
      }

      @SuppressWarnings("unchecked")
      public boolean sameContent(Item oldItem, Item newItem) {
        Object oldData = oldItem.data;
        Object newData = newItem.data;
        if (oldData instanceof UiMessage && newData instanceof UiMessage) {
          return ((UiMessage) oldData).isEquals((UiMessage) newData);
        } else {
          return Objects.equals(oldData, newData);
        }
      }
    });

  /**
   * Starts with an empty list and the default date formatter and comparator; senderId becomes
   * currentUserId, while the layout manager and holder layouts come later through the
   * package-private setters.
   */
  public MessagesListAdapter(String senderId, MessageHolders holders, MessageCallbacks callbacks) {
    this.dateFormatter = new DefaultDateFormatter();
    this.viewClickListeners = new SparseArray<>();
    this.dateComparator = new DefaultDateComparator();
    this.currentUserId = senderId;
    this.holders = holders;
    this.callbacks = callbacks;
    this.items = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createMessageViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    // Every holder here comes from createMessageViewHolder, which returns the commons ViewHolder,
    // so the cast holds for holders this adapter created.
    onBindViewHolder((ViewHolder) holder, position);
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    onViewRecycled((ViewHolder) holder);
  }

  /**
   * Forwards the recycle to the four holder kinds that have an onRecycled hook, after the base
   * call; the first matching instanceof branch wins, and any other holder gets only the base
   * behavior.
   */
  public void onViewRecycled(@NonNull ViewHolder holder) {
    super.onViewRecycled(holder);
    if (holder instanceof MessageHolders.BaseOutgoingMessageViewHolder){
      ((MessageHolders.BaseOutgoingMessageViewHolder)holder).onRecycled();
    }else if(holder instanceof MessageHolders.BaseIncomingMessageViewHolder){
      ((MessageHolders.BaseIncomingMessageViewHolder)holder).onRecycled();
    }else if(holder instanceof MessageHolders.BusinessCardMessageViewHolder){
      ((MessageHolders.BusinessCardMessageViewHolder)holder).onRecycled();
    }else if(holder instanceof MessageHolders.RelationshipViewHolder){
      ((MessageHolders.RelationshipViewHolder)holder).onRecycled();
    }
  }

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    onViewAttachedToWindow((ViewHolder) holder);
  }

  /**
   * Same dispatch as onViewRecycled, calling onAttached on the first matching holder kind.
   */
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    if (holder instanceof MessageHolders.BaseOutgoingMessageViewHolder){
      ((MessageHolders.BaseOutgoingMessageViewHolder)holder).onAttached();
    }else if(holder instanceof MessageHolders.BaseIncomingMessageViewHolder){
      ((MessageHolders.BaseIncomingMessageViewHolder)holder).onAttached();
    }else if(holder instanceof MessageHolders.BusinessCardMessageViewHolder){
      ((MessageHolders.BusinessCardMessageViewHolder)holder).onAttached();
    }else if(holder instanceof MessageHolders.RelationshipViewHolder){
      ((MessageHolders.RelationshipViewHolder)holder).onAttached();
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    onViewDetachedFromWindow((ViewHolder) holder);
  }

  /**
   * Same dispatch as onViewRecycled, calling onDetached on the first matching holder kind.
   */
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);

    if (holder instanceof MessageHolders.BaseOutgoingMessageViewHolder){
      ((MessageHolders.BaseOutgoingMessageViewHolder)holder).onDetached();
    }else if(holder instanceof MessageHolders.BaseIncomingMessageViewHolder){
      ((MessageHolders.BaseIncomingMessageViewHolder)holder).onDetached();
    }else if(holder instanceof MessageHolders.BusinessCardMessageViewHolder){
      ((MessageHolders.BusinessCardMessageViewHolder)holder).onDetached();
    }else if(holder instanceof MessageHolders.RelationshipViewHolder){
      ((MessageHolders.RelationshipViewHolder)holder).onDetached();
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * MessageHolders gets the row data together with currentUserId to choose the type.
   */
  @Override public int getItemViewType(int position) {
    return holders.getViewType(items.get(position).data, currentUserId);
  }

  /**
   * Called by the RecyclerScrollMoreListener this adapter implements; page and count go straight
   * to the OnLoadMoreListener, if one is set.
   */
  @Override
  public void onLoadMore(int page, int totalItemsCount) {
    if (loadMoreListener != null) {
      loadMoreListener.onLoadMore(page, totalItemsCount);
    }
  }

  /**
   * Jumps to the last row without animation; nothing happens before setLayoutManager.
   */
  public void scrollToBottom() {
    if (layoutManager != null) {
      layoutManager.scrollToPosition(items.size() - 1);
    }
  }

  /**
   * Appends one new message at the bottom, preceded by a day header unless the current last row is
   * a message of the same day.
   */
  public void addMessage(MESSAGE message, boolean scroll) {
    if(message == null) return;
    // Drops duplicates: a message equal by isEquals to one among the last 10 rows is ignored, with
    // no notify.
    if(containsInLast(10,message)){
      return;
    }
    // isSameDateAt is false when the last row is a header or the list is empty, so in those cases
    // a header is added too.
    boolean shouldAddData = !isSameDateAt(items.size() - 1, message.getMsgUiCreatedAt());
    Item dateItem = new Item<>(message.getMsgUiCreatedAt());
    if(shouldAddData){
      items.add(dateItem);
    }
    Item item = new Item<>(message);
    items.add(item);
    // Example: with 20 rows and a header needed there are 22 rows and an insert of 2 at index 20;
    // without a header, 21 rows and an insert of 1 at index 20.
    notifyItemRangeInserted(items.size() - (shouldAddData ? 2 : 1), shouldAddData ? 2 : 1);
    if (layoutManager != null && scroll) layoutManager.scrollToPosition(items.size() - 1);
  }

  /**
   * Prepends an older batch, given oldest first; reverse flips the caller's list in place. Headers
   * around the join are fixed first, the batch is then merged by message id, and one range insert
   * at 0 covers the growth counted from newCount.
   */
  public void addToStart(List<MESSAGE> messages, boolean reverse) {
    if (messages == null || messages.size() == 0) return;
    if (reverse) Collections.reverse(messages);

    if(!items.isEmpty()) {
      Object topItem = items.get(0).data;
      UiMessage lastMessage = messages.get(messages.size()-1);
      if (topItem instanceof Date) {
        Date date = (Date ) topItem;
        // 如果最后一条数据中最后一个数据与items的时间是同一天，则删除最后一条时间数据
        if (dateComparator.isSameDay(lastMessage.getMsgUiCreatedAt(), date)) {
          items.remove(0);
          // The removal is notified at once, so the count taken in newCount below starts from the
          // list without it.
          notifyItemRemoved(0);
        }
      }else if(topItem instanceof UiMessage){
        UiMessage topMessage = (UiMessage) topItem;
        if(!dateComparator.isSameDay(lastMessage.getMsgUiCreatedAt(), topMessage.getMsgUiCreatedAt())){
          Item item = new Item<>(topMessage.getMsgUiCreatedAt());
          // When the day changes between the batch and the first shown message, that message needs
          // its own header, carrying its day. It is notified here, before newCount is taken.
          items.add(0,item);
          notifyItemInserted(0);
        }
      }
    }

    // The batch gets headers only between its own day changes; if a leading header is needed, it
    // is added after the merge.
    List<Item> newItems = toItems(messages);

    // Size before the merge; every row added from here on is reported by the single range insert
    // below.
    int newCount = items.size();
    // Only the merge holds the list's monitor; the header edits before and after it do not.
    synchronized (items) {
      mergeItems(items, newItems);
    }

    // If the merge left a message on top, it gets a header for its own day.
    if(items.size() > 0
            && !(items.get(0).data instanceof Date)
            && items.get(0).data instanceof UiMessage) {
      UiMessage firstMessage = (UiMessage) items.get(0).data;
      items.add(0,new Item<>(firstMessage.getMsgUiCreatedAt()));
    }

    int size = items.size();
    if(size > newCount){
      notifyItemRangeInserted(0, size - newCount);
    }
  }

  // 合并消息，把新消息按照顺序插入到patch中
  private void mergeItems(List<Item> patch, List<Item> dest) {
    // item id >= patch id开始插入新消息
    long msgId = 0L;

    // msgId becomes the id of the newest message in the batch, found by scanning it from the end;
    // ids are parsed as long, so a non-numeric id throws NumberFormatException.
    for(int j = dest.size() -1; j >= 0; j--){
      Object data = dest.get(j).data;
      if(data instanceof UiMessage) {
        msgId = Long.parseLong(((UiMessage) data).getMsgUiId());
        break;
      }
    }

    int startPos = 0;
    // Scans the shown rows from the top, skipping headers: startPos ends at the last message whose
    // id is not above msgId and the scan stops at the first id above it. The method works on the
    // items field directly; its caller passes that same list as patch.
    for(int i = 0; i< items.size(); i++){
      Object data = items.get(i).data;
      if(data instanceof UiMessage) {
        long seqid = Long.parseLong(((UiMessage) data).getMsgUiId());
        if(seqid > msgId){
          break;
        }
        startPos = i;
      }
    }
    // Example: items [H, m7, m8] and batch [m5, m6, m7] give msgId 7 and startPos 1; the loop sets
    // row 1 to m7 and row 0 to m6, then the leftover front [m5] is prepended, giving [m5, m6, m7,
    // m8].
    if(startPos != 0){
      // This walks from startPos back to index 0, writing batch entries over the existing rows
      // from the batch's last entry back. It stops early when the batch runs out.
      for(int i = startPos; i>=0; i--) {
        int oldPos = (startPos - i);

        if(dest.size() > oldPos) {
          items.set(i, dest.get(dest.size() - 1 - oldPos));
        } else {
          break;
        }
      }

      // Only the batch entries not used for overwriting, the first size minus startPos minus 1 of
      // them, are prepended.
      if(dest.size() > startPos + 1){
        List<Item> subList = dest.subList(0, dest.size() - startPos - 1);
        items.addAll(0, subList);
      }
    }else {
      // startPos stayed 0, so nothing is overwritten and the whole batch goes on top.
      items.addAll(0, dest);
    }
  }

  /**
   * Replaces every row with list, rebuilt with headers by appendMessages, and redraws everything
   * with notifyDataSetChanged; a null list leaves the rows as they were, and reverse flips the
   * caller's list in place.
   */
  public void setMessages(List<MESSAGE> list, boolean reverse) {
    if(list == null) return;
    int oldSize = items.size();
    items.clear();
    if (reverse) Collections.reverse(list);
    appendMessages(list);
    int newSize = items.size();
    notifyDataSetChanged();
    if(newSize > 0) {
      // Called without a null check, so a non-empty list needs setLayoutManager to have been
      // called first.
      layoutManager.scrollToPosition(items.size() - 1);
    }
  }

  /**
   * Replaces the row of a message sent by the current user with this seq id; messages from others
   * with the same seq id are not matched, and an unknown seq id changes nothing.
   */
  public void updateMessage(long seqId, @Nullable MESSAGE newMessage){
    if(newMessage == null) return;
    int index = indexOfSeqId(seqId);
    if(index >= 0) {
      Item item = new Item<>(newMessage);
      items.set(index, item);
      notifyItemChanged(index);
    }
  }

  /**
   * Puts message in place of the row with the same message id; a message not in the list is
   * left out.
   */
  public void updateMessage(@Nullable MESSAGE message) {
    if (message == null || message.getMsgUiId() == null) return;
    int index = indexOfMessageId(message.getMsgUiId());
    if (index >= 0) {
      items.set(index, new Item<>(message));
      notifyItemChanged(index);
    }
  }

  /**
   * Prefers the message id; the local id is used only when the message id is empty and the local
   * id is positive, and otherwise nothing is removed.
   */
  public void removeMessage(MESSAGE message) {
    if(!TextUtil.isEmpty(message.getMsgUiId())){
      removeMessageById(message.getMsgUiId());
    } else if(message.getLocalIdId() > 0){
      removeMessageByLocalId(message.getLocalIdId());
    }
  }

  public void removeMessageById(String id) {
    int index = indexOfMessageId(id);
    if(index >= 0){
      items.remove(index);
      notifyItemRemoved(index);
      // After the removal, updateDateHeaders drops any header left with no message under it.
      updateDateHeaders();
    }
  }
  public void removeMessageByLocalId(long localId) {
    int index = indexOfLocalId(localId);
    if(index >= 0){
      items.remove(index);
      notifyItemRemoved(index);
      updateDateHeaders();
    }
  }

  /**
   * Matches any message with this seq id, whoever sent it, unlike updateMessage and
   * findMessageBySeqId, which match only the current user's messages.
   */
  public void removeMessageBySeqId(long seqId) {
    int index = -1;
    for(int i=0; i< items.size(); i++){
      Object data = items.get(i).data;
      if(data instanceof UiMessage && ((UiMessage) data).getMsgUiSeqId() == seqId){
        index = i;
        break;
      }
    }
    if(index >= 0){
      items.remove(index);
      notifyItemRemoved(index);
      updateDateHeaders();
    }
  }

  /**
   * Returns a new list of the message rows in display order, with headers skipped; the cast to
   * MESSAGE is unchecked.
   */
  public ArrayList<MESSAGE> getMessages() {
    ArrayList<MESSAGE> messages = new ArrayList<>();
    for (Item item : items) {
      Object data = item.data;
      if (data instanceof UiMessage) {
        messages.add((MESSAGE) data);
      }
    }
    return messages;
  }

  public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> listener) {
    this.messageClickListener = listener;
  }

  public void setOnMessageViewClickListener(OnMessageViewClickListener<MESSAGE> listener) {
    this.messageViewClickListener = listener;
  }

  /**
   * Listeners are keyed by view id and all of them are handed to MessageHolders on every bind;
   * SparseArray.append replaces an existing entry for the same id.
   */
  public void setViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
    this.viewClickListeners.append(viewId, listener);
  }

  public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> listener) {
    this.messageLongClickListener = listener;
  }

  public void setOnMessageViewLongClickListener(OnMessageViewLongClickListener<MESSAGE> listener) {
    this.messageViewLongClickListener = listener;
  }

  public void setLoadMoreListener(OnLoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  /**
   * Cleans headers after a removal: a header that is last or is followed by another header is
   * deleted. A header followed by a message takes that message's exact creation date when it
   * differs, compared with Date.equals rather than by day.
   */
  private void updateDateHeaders() {
    List<Integer> indicesToDelete = new ArrayList<>();
    List<Integer> indicesToChange = new ArrayList<>();
    for (int i = 0; i < items.size(); i++) {
      Item item = items.get(i);
      // Example: rows [H1, m1, H2] after the only message under H2 was removed: H2 is last and is
      // deleted, leaving [H1, m1].
      if (item.data instanceof Date) {
        if (i == items.size() - 1) {
          indicesToDelete.add(i);
        } else {
          if (items.get(i + 1).data instanceof Date) {
            indicesToDelete.add(i);
          } else if (items.get(i + 1).data instanceof UiMessage && !items.get(i).data.equals(((UiMessage) items.get(i + 1).data).getMsgUiCreatedAt())) {
            item.data = ((UiMessage) items.get(i + 1).data).getMsgUiCreatedAt();
            indicesToChange.add(i);
          }
        }
      }
    }

    // Changes are notified before any deletion, while their indices still match the list.
    for (Integer indexToChange : indicesToChange) {
      notifyItemChanged(indexToChange);
    }

    // Removal goes from the last index down, so each index still points at its header.
    Collections.reverse(indicesToDelete);
    for (Integer indexToDelete : indicesToDelete) {
      // intValue selects remove(int), by index; passing the Integer itself would call
      // remove(Object) and look for an equal element.
      items.remove(indexToDelete.intValue());
      notifyItemRemoved(indexToDelete);
    }
  }

  /**
   * Turns a batch into rows, inserting a header before each message whose day differs from the one
   * before it; no leading header is added. k always equals result's size, so add(k, …) appends.
   * Example: a and b on one day and c on the next give [a, b, H(c), c].
   */
  private List<Item> toItems(List<MESSAGE> list) {
    List<Item> result = new ArrayList<>();
    for (int i = 0, k = 0; i < list.size(); i++, k++) {
      UiMessage message = list.get(i);
      result.add(k, new Item<>(message));
      if (list.size() > i + 1) {
        UiMessage next = list.get(i + 1);
        if (!dateComparator.isSameDay(message.getMsgUiCreatedAt(), next.getMsgUiCreatedAt())) {
          result.add(k + 1, new Item<>(next.getMsgUiCreatedAt()));
          k++;
        }
      }
    }
    return result;
  }

  /**
   * Used by setMessages on a cleared list, so when messages is non-empty the first row is always a
   * header for the first message's day; later headers follow the same day-change rule as toItems.
   */
  private void appendMessages(List<MESSAGE> messages) {
    if(items.size() == 0 || !(items.get(0).data instanceof Date)) {
      if (messages.size() > 0) {
        UiMessage message = messages.get(0);
        items.add(0, new Item<>(message.getMsgUiCreatedAt()));
      }
    }
    for (int i = 0; i < messages.size(); i++) {
      UiMessage message = messages.get(i);
      items.add(new Item<>(message));
      if (messages.size() > i + 1) {
        UiMessage nextMessage = messages.get(i + 1);
        if (!dateComparator.isSameDay(message.getMsgUiCreatedAt(), nextMessage.getMsgUiCreatedAt())) {
          items.add(new Item<>(nextMessage.getMsgUiCreatedAt()));
        }
      }
    }
  }

  // 确定消息id在list中的位置
  private int indexOfMessageId(String msgId) {
    // Linear scan returning -1 when nothing matches; Objects.equals lets a null msgId match a
    // message whose id is null.
    for (int i = 0; i < items.size(); i++) {
      Object data = items.get(i).data;
      if (data instanceof UiMessage
              && Objects.equals(((UiMessage) data).getMsgUiId(), msgId)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * localId is boxed and compared with equals against each message's local id; -1 means not found.
   */
  private int indexOfLocalId(Long localId) {
    for (int i = 0; i < items.size(); i++) {
      Object data = items.get(i).data;
      if (data instanceof UiMessage
              && ((UiMessage) data).getLocalIdId().equals(localId)) {
        return i;
      }
    }
    return -1;
  }

  // 确定自己发送的消息seqId在list中的位置
  private int indexOfSeqId(long seqId) {
    for (int i = 0; i < items.size(); i++) {
      Object data = items.get(i).data;
      if (data instanceof UiMessage){
        // Only messages whose sender id equals currentUserId count, so another user's message with
        // the same seq id is skipped.
        boolean isMy = ((UiMessage)data).getMsgUiUser().getId().contentEquals(currentUserId);
        if(((UiMessage) data).getMsgUiSeqId() == seqId && isMy) {
          return i;
        }
      }
    }
    return -1;
  }

  // 按seqId查找自己发送的消息
  public MESSAGE findMessageBySeqId(long seqId) {
    // Same own-message rule as indexOfSeqId; returns null when no row matches.
    for (int i = 0; i < items.size(); i++) {
      Object data = items.get(i).data;
      if (data instanceof UiMessage){
        boolean isMy = ((UiMessage)data).getMsgUiUser().getId().contentEquals(currentUserId);
        if(((UiMessage) data).getMsgUiSeqId() == seqId && isMy) {
          return (MESSAGE) data;
        }
      }
    }
    return null;
  }


  /**
   * True only when the row at position is a message of the same day; an out-of-range position,
   * such as -1 on an empty list, or a header row gives false.
   */
  private boolean isSameDateAt(int position, Date dateToCompare) {
    if (position >= 0 && items.size() > position
            && items.get(position).data instanceof UiMessage) {
      Date date = ((UiMessage) items.get(position).data).getMsgUiCreatedAt();
      return dateComparator.isSameDay(dateToCompare, date);
    } else {
      return false;
    }
  }

  /**
   * Does not set selectionMode; the long-click listener sets it before triggering the click that
   * lands here.
   */
  private void incrementSelection() {
    selectedCount++;
    notifySelectionChanged();
  }

  private void decrementSelection() {
    selectedCount--;
    // Leaving the last selection ends selection mode, so the next click dispatches normally.
    selectionMode = selectedCount > 0;
    notifySelectionChanged();
  }

  private void notifySelectionChanged() {
    if (selectionListener != null) {
      selectionListener.onSelectionChanged(selectedCount);
    }
  }

  private void dispatchMessageClick(MESSAGE message) {
    if (messageClickListener != null) {
      messageClickListener.onMessageClick(message);
    }
  }

  private void dispatchMessageViewClick(View view, MESSAGE message) {
    if (messageViewClickListener != null) {
      messageViewClickListener.onMessageViewClick(view, message);
    }
  }

  private void dispatchMessageLongClick(MESSAGE message) {
    if (messageLongClickListener != null) {
      messageLongClickListener.onMessageLongClick(message);
    }
  }

  private void dispatchMessageViewLongClick(View view, MESSAGE message) {
    if (messageViewLongClickListener != null) {
      messageViewLongClickListener.onMessageViewLongClick(view, message);
    }
  }

  /**
   * A click either forwards to the click listeners or, in selection mode with a SelectionListener
   * set, toggles the row's expanded flag, used here as its selected state, and redraws that row.
   */
  private View.OnClickListener createClickListener(final Item item) {
    return new View.OnClickListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onClick(View view) {
        if (selectionListener == null || !selectionMode) {
          dispatchMessageClick((MESSAGE) item.data);
          dispatchMessageViewClick(view, (MESSAGE) item.data);
        } else {
          if ((item.expanded = !item.expanded)) {
            incrementSelection();
          } else {
            decrementSelection();
          }

          // The row is located again by message id because its position may have changed since it
          // was bound.
          notifyItemChanged(indexOfMessageId(((UiMessage) item.data).getMsgUiId()));
        }
      }
    };
  }

  /**
   * With a SelectionListener set, a long press enters selection mode and reuses the click path to
   * select the row. Example: the first long press sets selectionMode, performClick turns expanded
   * on and selectedCount becomes 1; clicking the row again turns it off, the count returns to 0
   * and selection mode ends.
   */
  private View.OnLongClickListener createLongClickListener(final Item item) {
    return new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        if (selectionListener == null) {
          dispatchMessageLongClick((MESSAGE) item.data);
          dispatchMessageViewLongClick(view, (MESSAGE) item.data);
        } else {
          selectionMode = true;
          view.performClick();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
      }
    };
  }

  /*package*/void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    // Read by scrollToBottom, addMessage and setMessages for scrolling to the last row.
    this.layoutManager = layoutManager;
  }

  /*package*/void setHolderLayouts(MessageHolderLayouts messageHolderLayouts) {
    // Handed to MessageHolders on every createViewHolder call.
    this.messageHolderLayouts = messageHolderLayouts;
  }

  public void setGifts(ArrayList<GiftModel> gifts) {
    // The gift list is kept by MessageHolders; every row is then rebound.
    this.holders.setGifts(gifts);
    this.notifyDataSetChanged();
  }

  public interface OnMessageClickListener<MESSAGE extends UiMessage> {
    void onMessageClick(MESSAGE message);
  }

  public interface OnMessageViewClickListener<MESSAGE extends UiMessage> {
    void onMessageViewClick(View view, MESSAGE message);
  }

  public interface OnMessageLongClickListener<MESSAGE extends UiMessage> {
    void onMessageLongClick(MESSAGE message);
  }

  public interface OnMessageViewLongClickListener<MESSAGE extends UiMessage> {
    void onMessageViewLongClick(View view, MESSAGE message);
  }

  public interface OnLoadMoreListener {
    void onLoadMore(int page, int totalItemsCount);
  }

  /**
   * Receives the selected count after each toggle; registering one turns a long press into
   * selection.
   */
  public interface SelectionListener {
    void onSelectionChanged(int count);
  }

  @SuppressWarnings("unchecked")
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    Item item = items.get(position);
    holders.bind(holder,
      item.data,
      item.expanded,
      callbacks,
      createClickListener(item),
      createLongClickListener(item),
      dateFormatter,
      viewClickListeners);
  }

  public ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
    // Creation is handed to MessageHolders together with the holder layouts currently set.
    return holders.createViewHolder(parent, viewType, messageHolderLayouts);
  }

  // 检查最近last条内是否已有相同的消息
  private boolean containsInLast(int last, @Nullable UiMessage data) {
    if(items == null || items.isEmpty() || data == null) {
      return false;
    }
    // Starts last rows from the end, clamped at 0; example: 25 rows and last 10 scan indices 15 to
    // 24, and only message rows are compared with isEquals.
    int s = items.size() - last;
    if(s < 0) {
      s = 0;
    }

    while (s >= 0 && s < items.size()) {
      Object d = items.get(s).data;
      if (d instanceof UiMessage) {
        if(((UiMessage)d).isEquals(data))  {
          return true;
        }
      }
      s++;
    }
    return false;
  }

  /**
   * A row: data is a UiMessage or a Date header, and expanded is the selection flag toggled by the
   * click listener; as an inner class, each Item holds a reference to its adapter.
   */
  class Item<DATA> {

    protected DATA data;
    protected boolean expanded;

    Item(DATA data) {
      this.data = data;
    }

    /**
     * Equality and hash follow data only; Objects is used from KitKat on, and older versions fall
     * back to data.equals and Arrays.hashCode, which give the same results for non-null data.
     */
    @Override public boolean equals(Object thatObject) {
      if (this == thatObject) return true;
      if (!(thatObject instanceof Item)) return false;
      Item that = (Item) thatObject;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return Objects.equals(this.data, that.data);
      } else {
        return this.data.equals(that.data);
      }
    }

    @Override public int hashCode() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        return Objects.hash(this.data);
      } else {
        return Arrays.hashCode(new Object[] { data });
      }
    }
  }
}
