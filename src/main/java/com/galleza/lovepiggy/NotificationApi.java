package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The stored interaction notifications (FeedNotifyDao) as observables: the newest rows, marking a
 * row read and deleting a row. Each call does its database work when subscribed.
 */
public final class NotificationApi {
    /** How many rows the notification list shows at most. */
    private static final int LIST_SIZE = 100;
    private static final NotificationApi INSTANCE = new NotificationApi();

    private final NotifyDao dao = new FeedNotifyDao();

    private NotificationApi() {
    }

    public static NotificationApi getInstance() {
        return INSTANCE;
    }

    public Observable<List<DynamicNotifyDaoModel>> getNotifyList() {
        return Observable.fromCallable(new Callable<List<DynamicNotifyDaoModel>>() {
            @Override
            public List<DynamicNotifyDaoModel> call() {
                return dao.queryNotifies(LIST_SIZE);
            }
        });
    }

    /** Stores the row's read count, which the caller has set. */
    public Observable<Object> markRead(final DynamicNotifyDaoModel model) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                dao.updateReadCount(model.getId(), model.getRead_count());
                return model;
            }
        });
    }

    public Observable<Object> deleteNotify(final String id) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                dao.deleteNotify(id);
                return id;
            }
        });
    }
}
