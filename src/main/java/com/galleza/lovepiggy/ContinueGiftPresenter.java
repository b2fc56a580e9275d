/*
 * Buffers incoming gift sessions per display channel and hands them one at a time to views taken
 * from a weakly held container. The channel string given to the constructor decides which queues
 * exist. Multi-loop uses a map of per-receiver queues that createLoopQueue must fill before add
 * accepts gifts. Single-loop uses one queue. The default channel splits gifts into high and normal
 * queues, each with a temp queue. showNext drains through pollMessage, which loads the gift
 * resource asynchronously and then calls showGift. When the live owner is the session user, a
 * timer reports the pending count every 20 seconds. onStop and onDestroy cancel that timer and
 * clear everything.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.continuegift.ContinueGiftView;
import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftQueueBlock;
import com.quavatro.cyvozo.tracker.Trackers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ContinueGiftPresenter implements GiftPresenterLifecycle{

	/**
	 * NORMAL and HIGH are never constructor channels; they only serve as pollMessage tags that
	 * getDisplay maps to the normal or high view.
	 */
	private static String NORMAL_CHANNEL = "GIFT_NORMAL_CHANNEL";//普通礼物显示通道名
	public static String LOOP_SINGLE_CHANNEL = "GIFT_LOOP_SINGLE";
	private static String HIGH_CHANNEL = "GIFT_HIGH_CHANNEL";//高级礼物显示通道名
	public static String DEFAULT_CHANNEL = "GIFT_DEFAULT_CHANNEL";//默认通道
	public static String LOOP_MULTI_CHANNEL = "GIFT_LOOP_MULTI";

	/**
	 * offerTo drops a gift only when size is already above this, so a queue can reach 301 entries
	 * (300 passes the check, then grows to 301).
	 */
	private static final int maxCount = 300;

	private String liveId;
	private UserModel liveUser;
	private ConcurrentLinkedQueue<GiftSession> normalQueue;
	private ConcurrentLinkedQueue<GiftSession> normalTempQueue;
	private ConcurrentLinkedQueue<GiftSession> highQueue;
	private ConcurrentLinkedQueue<GiftSession> highTempQueue;
	private ConcurrentLinkedQueue<GiftSession> loopSingleQueue;
	/**
	 * Raw map from receiver id (boxed from createLoopQueue's int) to that receiver's queue; stays
	 * null unless the channel is LOOP_MULTI_CHANNEL.
	 */
	private HashMap loopMultiMap = null;//按接收用户id分别保存队列
	/**
	 * The weak reference does not keep the container reachable, so every lookup checks get() and
	 * skips work once it has been cleared.
	 */
	private WeakReference<ContinueGiftViewContainer> containerRef;
	private Timer timer;
	private String channel;

	public ContinueGiftPresenter(String channel, ContinueGiftViewContainer giftViewContainer, UserModel liveUser, String liveId){
		this.channel = channel;
		this.liveUser = liveUser;
		this.liveId = liveId;
		containerRef = new WeakReference<>(giftViewContainer);
		initQueues(channel);
		startTracking();
	}

	/**
	 * Only the queues of the given channel are allocated; all others stay null, which is why most
	 * methods null-check them; a null channel allocates nothing.
	 */
	private void initQueues(String channel){
		if(channel == null){
			return;
		}
		if(channel.equals(LOOP_MULTI_CHANNEL)){
			this.loopMultiMap = new HashMap();
		}else if(channel.equals(LOOP_SINGLE_CHANNEL)){
			loopSingleQueue = new ConcurrentLinkedQueue<>();
		}else if(channel.equals(DEFAULT_CHANNEL)){
			highQueue = new ConcurrentLinkedQueue<>();
			highTempQueue = new ConcurrentLinkedQueue<>();
			normalQueue = new ConcurrentLinkedQueue<>();
			normalTempQueue = new ConcurrentLinkedQueue<>();

		}
	}

	/**
	 * 将礼物model加入待显示队列
	 */
	public void add(GiftSession m){
		// Routing uses the channel fixed at construction, not one chosen per call.
		enqueue(m, channel);
	}

	/**
	 * 检查队列并显示队列中的下一个礼物
	 */
	public void showNext(String channel){
		// Uses the passed channel rather than the stored one; any value other than the two loop
		// names takes the high/normal path.
		processChannel(channel);
	}

	/**
	 * Stops the tracking timer, empties every queue, then tells the view for the stored channel to
	 * drop its own queue and dismiss; DEFAULT_CHANNEL resolves to the normal view.
	 */
	private void reset(){
		releaseTimer();
		clearQueues();
		ContinueGiftContract display = getDisplay(channel);
		if(display != null){
			display.clearQueue();
			display.onDismiss();
		}
	}

    /**
     * 当前通道的队列均为空时返回true
     */
    public boolean isEmpty(){
	    // The temp queues are not consulted, so a default channel holding only rebalanced gifts
	    // still reports empty.
	    if(channel.equals(LOOP_MULTI_CHANNEL)){
			if(loopMultiMap == null){
				return true;
			}
		    for (Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>> entry : (Set<Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>>>) loopMultiMap.entrySet()) {
			    ConcurrentLinkedQueue<GiftSession> queue = entry.getValue();
			    if (queue != null && !queue.isEmpty()) {
				    return false;
			    }
		    }
	    }else if(channel.equals(LOOP_SINGLE_CHANNEL)){
		    if(loopSingleQueue != null && !loopSingleQueue.isEmpty()){
			    return false;
		    }
	    }else if(channel.equals(DEFAULT_CHANNEL)){
		    if(highQueue != null && !highQueue.isEmpty()){
			    return false;
		    }
		    if(normalQueue != null && !normalQueue.isEmpty()){
			    return false;
		    }
	    }
	    return true;
    }

	/**
	 * 清除指定发礼用户在普通与高级队列中的连送消息
	 */
	public void removeFromQueues(final int userId) {
		// ConcurrentLinkedQueue iterators are weakly consistent, so removing through the queue
		// while iterating does not throw; temp queues are left untouched.
		if((normalQueue == null || normalQueue.isEmpty()) && (highQueue == null || highQueue.isEmpty())) {
			return;
		}
		Iterator<GiftSession> it = normalQueue.iterator();
		while (it.hasNext()) {
			GiftSession m = it.next();
			if (m.fromUser != null && m.fromUser.id == userId) {
				normalQueue.remove(m);
			}
		}
		if(highQueue == null || highQueue.isEmpty()) {
			return;
		}
		Iterator<GiftSession> it2 = highQueue.iterator();
		while (it2.hasNext()) {
			GiftSession m2 = it2.next();
			if (m2.fromUser != null && m2.fromUser.id == userId) {
				highQueue.remove(m2);
			}
		}
    }

	/**
	 * HashMap.put replaces any existing queue for the same receiver, which discards its pending
	 * gifts; this does nothing unless the channel is multi-loop.
	 */
	public void createLoopQueue(int receiverId){
		if(loopMultiMap != null){
			ConcurrentLinkedQueue q = new ConcurrentLinkedQueue();
			loopMultiMap.put(receiverId, q);
		}
    }

	public void removeLoopQueue(int receiverId){
		if(loopMultiMap != null){
			// The queue is cleared before the map entry is dropped.
			clearQueue((ConcurrentLinkedQueue<GiftSession>) loopMultiMap.get(receiverId));
			loopMultiMap.remove(receiverId);
		}

	}


    private void clearQueues(){
	    clearQueue(normalTempQueue);
	    clearQueue(normalQueue);
	    clearQueue(loopSingleQueue);
	    clearQueue(highQueue);
	    clearQueue(highTempQueue);
	    if(loopMultiMap != null){
		    // Receiver entries are emptied but kept, so later gifts for those receivers are still
		    // accepted.
		    for (Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>> entry : (Set<Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>>>) loopMultiMap.entrySet()) {
			    clearQueue(entry.getValue());
		    }
	    }
    }

	private void clearQueue(ConcurrentLinkedQueue<GiftSession> q){
		if(q != null){
			q.clear();
		}
	}

	private void enqueue(GiftSession m, String channel){
		if(channel == null){
			return;
		}
		// A multi-loop gift is dropped when it has no receiver or when no queue was created for
		// that receiver id.
		if(channel.equals(LOOP_MULTI_CHANNEL)){
			if(m.toUser == null){
				return;
			}
			ConcurrentLinkedQueue loopMultiQueue = (ConcurrentLinkedQueue)loopMultiMap.get(m.toUser.id);
			if(loopMultiQueue == null){
				return;
			}
			offerTo(loopMultiQueue, m);
		}else if(channel.equals(LOOP_SINGLE_CHANNEL)){
			offerTo(loopSingleQueue, m);

		}else if(channel.equals(DEFAULT_CHANNEL)){
			// Example: channel 1 goes to the high queue; 0 or any negative value goes to the
			// normal queue.
			if(m.channel > 0){
				offerTo(highQueue, m);
			}else{
				offerTo(normalQueue, m);
			}
		}

	}



	private void offerTo(ConcurrentLinkedQueue<GiftSession> q, GiftSession m){
		if(q.size() > maxCount){//超过队列限制，则抛弃这条连送礼物
			return;
		}
		q.offer(m);
	}

	private void processChannel(String channel){
		// Multi-loop polls every receiver queue in one pass, so several receivers' views can start
		// at once.
		if(channel.equals(LOOP_MULTI_CHANNEL)){
			if(loopMultiMap != null){
				for (Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>> entry : (Set<Map.Entry<Integer, ConcurrentLinkedQueue<GiftSession>>>) loopMultiMap.entrySet()) {
					pollMessage(entry.getValue(), LOOP_MULTI_CHANNEL);
				}

			}
		}else if(channel.equals(LOOP_SINGLE_CHANNEL)){
			pollMessage(loopSingleQueue, LOOP_SINGLE_CHANNEL);
		}else{
			// The high temp queue, fed by rebalance, is served before the main high queue.
			if(!highTempQueue.isEmpty()){
				//优先高级礼物队列
				pollMessage(highTempQueue, HIGH_CHANNEL);
			}else if(!highQueue.isEmpty()){
				//次级队列
				pollMessage(highQueue, HIGH_CHANNEL);
			}
			//普通队列
			if(null != containerRef && containerRef.get() != null){
				ContinueGiftView highView = containerRef.get().getHighGiftChannel();//高级礼物
				ContinueGiftView normalView = containerRef.get().getGiftChannel();//普通礼物
				//平衡同双通道
				rebalance(highQueue, highTempQueue, highView, normalQueue, normalTempQueue, normalView);
				if(!normalTempQueue.isEmpty()){
					pollMessage(normalTempQueue, NORMAL_CHANNEL);
				}else{
					pollMessage(normalQueue, NORMAL_CHANNEL);
				}
				// The mirror step: idle normal queues may take one high gift while the high view
				// is showing.
				rebalance(normalQueue, normalTempQueue, normalView, highQueue, highTempQueue, highView);

				IKLog.i("GiftSession_ContinueGiftPresenter", "giftMsgQueue:" + normalQueue.size() + ";giftMsgTempQueue:" + normalTempQueue.size()
						+ ";highGiftMsgQueue:" + highQueue.size() + ";highGiftMsgTempQueue:" + highTempQueue.size());
			}
		}

	}

	/**
	 * Unknown tags fall back to the normal gift view; null once the container is gone.
	 */
	private ContinueGiftContract getDisplay(String channel) {
		if(null != containerRef && containerRef.get() != null){
			if(channel.equals(LOOP_MULTI_CHANNEL)){
				return containerRef.get().getMultiLiveGiftView();
			}else if(channel.equals(LOOP_SINGLE_CHANNEL)){
				return containerRef.get().getSingleGiftChannel();
			}else if(channel.equals(NORMAL_CHANNEL)){
				return containerRef.get().getGiftChannel();
			}else if(channel.equals(HIGH_CHANNEL)){
				return containerRef.get().getHighGiftChannel();//高级礼物
			}
			return containerRef.get().getGiftChannel();
		}
		return null;
	}

	private void pollMessage(final ConcurrentLinkedQueue<GiftSession> q, final String tag) {

		if(q == null || q.isEmpty() || q.peek() == null){
			return;
		}
		IKLog.i("GiftSession_ContinueGiftPresenter", "pollMessage  tag = " + tag);

		final ContinueGiftContract display = getDisplay(tag);
		if(display == null){
			return;
		}
		// Checking the head before polling keeps the gift queued while the view shows a different
		// sender/receiver pair; the same pair passes so a combo continues.
		if (display.isShowing() && !display.isSameUserPair(q.peek().fromUser, q.peek().toUser)){
			return;
		}

		// The message leaves the queue here, before its resource loads; only onNext shows it, so
		// if the load never delivers onNext the gift is neither shown nor re-queued.
		final GiftSession message = q.poll();
		if(message == null){
			return;
		}
		IKLog.i("GiftSession_ContinueGiftPresenter", "pollMessage  tag = " + tag +" 1");
		GiftResourceManager.getInstance().loadGiftResource(message.resId).subscribe(new DefaultSubscriber<GiftResourceModel>("ContinueGiftPresenter") {
			@Override
			public void onNext(GiftResourceModel resource) {
				onResourceLoaded(resource);
			}

			public void onResourceLoaded(GiftResourceModel resource) {

				// A fresh GiftModel is built from the session fields; seq becomes the combo count
				// passed to showGift.
				GiftModel giftModel = new GiftModel();
				giftModel.id = message.giftId;
				giftModel.name = message.giftName;
				giftModel.bundle = message.bundle;
				giftModel.channel = message.channel;
				giftModel.bundle_effect_id = message.bundleEffectId;
				giftModel.ec = message.ec;
				IKLog.i("GiftSession_ContinueGiftPresenter", "pollMessage  showGift:giftName = " + giftModel.name);
				showGift(giftModel, resource, message.fromUser, message.toUser, message.seq, tag);
			}

		});
	}

	/**
	 * 显示礼物到控件
	 */
	public void showGift(GiftModel giftModel, GiftResourceModel gift, UserModel fromUser, UserModel toUser, int count, String channel) {
		// Gifts without a sender or model are ignored.
		if (fromUser == null || giftModel == null)
			return;
		ContinueGiftContract display = getDisplay(channel);
		if (display == null) {
			return;
		}
		if (display.isSameUserPair(fromUser, toUser)) {// 若当前正在显示的礼物的送礼人是即将显示的发礼人 则进行连送
			// A zero seq is treated as a count of 1.
			if (count == 0) {
				count = 1;
			}
			IKLog.i("GiftSession_ContinueGiftPresenter","petergift onceMore = " + giftModel.name + " ec" + giftModel.ec + " fromUser:" + fromUser.nick + " toUser:" + toUser.nick);
			display.enqueue(giftModel, gift, count);
		} else {
			//获取动画模板类型
			int aid = gift != null ? gift.aid : 8;
			// Type 255 shows nothing, 8 shows once via showNow, 5 and 201 start a counted display,
			// and any other value is ignored.
			switch (aid) {
				case 255:
					IKLog.i("GiftSession_ContinueGiftPresenter", "showGift AID_PUBLIC_CHAT Do Not Need Show");
					break;
				case 8:
					IKLog.i("GiftSession_ContinueGiftPresenter", "showGift AID_COMMON giftView showForOnce");
					display.showNow(giftModel, gift, fromUser, toUser);
					break;
				case 5:
				case 201:
					if (count == 0) {
						count = 1;
					}
					IKLog.i("GiftSession_ContinueGiftPresenter","petergift start = " + giftModel.name + " ec" + giftModel.ec + " fromUser:" + fromUser.nick + " toUser:" + (toUser != null ? toUser.nick : null));
					display.show(giftModel, gift, fromUser, toUser, count);
					break;
				default:
					break;
			}
		}
	}

    /**
     * 对连送列表进行平衡
     */
    private synchronized void rebalance(ConcurrentLinkedQueue<GiftSession> primaryQueue,
	                                    ConcurrentLinkedQueue<GiftSession> tempQueue, ContinueGiftContract primaryView,
                                        ConcurrentLinkedQueue<GiftSession> backupQueue, ConcurrentLinkedQueue<GiftSession> tempBackupQueue,
									    ContinueGiftContract backupView) {

        if (primaryQueue == null || tempQueue == null) {
            return;
        }
        // Only acts when the primary side is fully idle and the backup view is busy; it moves at
        // most one gift per call.
        if (!tempQueue.isEmpty() || !primaryQueue.isEmpty()) {
            return;
        }
        if (backupQueue.isEmpty()) {
            return;
        }

	    if(backupView == null){
		    return;
	    }
	    if(!backupView.isShowing()){
		    return;
	    }
	    GiftSession msg = backupQueue.poll();
	    if(msg == null){
		    return;
	    }
	    // A gift with no sender moves to the primary temp queue without updating any current
	    // sender.
	    if(msg.fromUser == null){
		    tempQueue.offer(msg);
		    return;
	    }
	    // A gift continuing the backup view's current sender stays on the backup side.
	    if (backupView.isCurrentSender(msg.fromUser)) {
		    if(tempBackupQueue == null){
			    return;
		    }
		    backupView.setCurrentSenderId(msg.fromUser.id);
		    tempBackupQueue.offer(msg);
	    } else {
		    // The last backup gift, with no successor to pair with, moves to the idle primary
		    // view.
		    if (backupQueue.isEmpty()) {
			    tempQueue.offer(msg);
			    primaryView.setCurrentSenderId(msg.fromUser.id);
		    } else {
			    GiftSession nextGift = backupQueue.peek();
			    if (nextGift == null) {
				    tempQueue.offer(msg);
				    primaryView.setCurrentSenderId(msg.fromUser.id);
			    } else {
				    if(msg.fromUser == null || nextGift.fromUser == null){
					    tempQueue.offer(msg);
					    primaryView.setCurrentSenderId(msg.fromUser.id);
					    return;
				    }
				    // Example: backup [A, B], backup view showing C, tempBackup empty: A moves to
				    // the primary temp queue and primaryView's sender becomes A. With backup [A,
				    // A], A goes to tempBackup instead, so consecutive gifts from A stay together.
				    if (msg.fromUser.id != nextGift.fromUser.id) {
					    if(tempBackupQueue.isEmpty()){
						    tempQueue.offer(msg);
						    primaryView.setCurrentSenderId(msg.fromUser.id);
					    }else {
						    GiftSession tempTop = tempBackupQueue.peek();
						    // A sender already waiting at the head of tempBackup keeps later gifts
						    // on the backup side.
						    if(tempTop != null && tempTop.fromUser != null &&  tempTop.fromUser.id == msg.fromUser.id){
							    tempBackupQueue.offer(msg);
							    backupView.setCurrentSenderId(msg.fromUser.id);
						    }else{
							    tempQueue.offer(msg);
							    primaryView.setCurrentSenderId(msg.fromUser.id);
						    }
					    }

				    } else {
					    tempBackupQueue.offer(msg);
					    backupView.setCurrentSenderId(msg.fromUser.id);
				    }

			    }
		    }
	    }

    }

	/**
	 * Runs on the Timer thread and counts only the main normal and high queues, not the temp
	 * queues.
	 */
	class TrackQueueTask extends TimerTask {

		@Override
		public void run() {
			if(normalQueue == null || highQueue == null
					|| liveId == null || liveId.isEmpty() || getLiveUser() == null )return;
			int size = getPendingGiftsCount();
			// Nothing is sent while the count is zero; count and owner uid are sent as strings.
			if(size <= 0)return;
			TrackGiftQueueBlock block = new TrackGiftQueueBlock();
            block.live_id = liveId;
            block.live_uid = "" + getLiveUser().id;
            block.count = "" + size;
            Trackers.getInstance().sendTrackData(block);
		}

		private int getPendingGiftsCount(){
			int count = 0;
			count += normalQueue.size() + highQueue.size();
			return count;
		}
	}

	private UserModel getLiveUser() {
		return liveUser;
	}

	/**
	 * True only when the live user's id equals the uid returned by UserSession.
	 */
	private boolean isOwnerLoggedIn(){
		if(liveUser == null){
			return false;
		}
		return liveUser.id == UserSession.getInstance().getUid();
	}

	private void startTracking(){
		// The check on timer keeps a second Timer from being created.
		if(!isOwnerLoggedIn() || timer != null){
			return;
		}
		timer = new Timer();
		// First report after 20000 ms, then every 20000 ms.
		timer.schedule(new TrackQueueTask(), 20000L, 20000L);
	}

	private void releaseTimer() {
		if (timer != null) {
			timer.cancel();
			// Nulling the field lets the null check in startTracking pass again.
			timer = null;
		}
	}

	public String getChannel(){
		return channel;
	}


	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {
		// reset null-checks the timer and every queue, so calling it again after onStop is
		// harmless.
		reset();
	}

	@Override
	public void onDestroy() {
		reset();
	}
}
