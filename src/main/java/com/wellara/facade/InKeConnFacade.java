/*
 * Eager singleton facade over a long-lived connection library. Static init fills a Builder with
 * app info and a parameter provider, and connect passes it to install, which builds a
 * ConnectionConfig from ConfigStore values and hands it to ConnectionManager. refresh and
 * cleanCache change the shared server list, host list and config store that install's server
 * supplier reads. Outbound messages go through a lazily created MessageSender, inbound messages go
 * to observers registered with MsgManager, and topic subscriptions are kept in a concurrent map.
 * The context is set only in install, so getContext returns null until then.
 */
package com.wellara.facade;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.AckHandler;
import com.galleza.lovepiggy.Channel;
import com.galleza.lovepiggy.ChannelFactory;
import com.galleza.lovepiggy.ConnClient;
import com.galleza.lovepiggy.ChannelSpec;
import com.galleza.lovepiggy.ChainFactory;
import com.galleza.lovepiggy.ConfigStore;
import com.galleza.lovepiggy.ConnectionConfig;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.ConnectionStatsListener;
import com.galleza.lovepiggy.DefaultHandler;
import com.galleza.lovepiggy.HostManager;
import com.galleza.lovepiggy.Interceptor;
import com.galleza.lovepiggy.Launcher;
import com.galleza.lovepiggy.Logs;
import com.galleza.lovepiggy.MessageSender;
import com.galleza.lovepiggy.MsgManager;
import com.galleza.lovepiggy.MsgObserver;
import com.galleza.lovepiggy.Packet;
import com.galleza.lovepiggy.Provider;
import com.galleza.lovepiggy.ConnectionInfo;
import com.galleza.lovepiggy.ServerList;
import com.galleza.lovepiggy.Style;
import com.galleza.lovepiggy.Subscription;
import com.wellara.conn.core.rsa.InKeRsaManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * desc: 长连接门面
 */
public class InKeConnFacade {

    private static final String TAG = "InKeConnFacade";
    private static final InKeConnFacade INSTANCE = new InKeConnFacade();
    private MessageSender sender;
    private Application mContext;
    private Launcher connLauncher;
    /**
     * Round-robin counter for server selection; since it is incremented before use, the first pick
     * is index 1 modulo the list size.
     */
    private AtomicInteger sIndex = new AtomicInteger(0);
    /**
     * Keyed by topic, so a topic can have at most one live Subscription here.
     */
    private Map<String, Subscription> mSubscribers = new ConcurrentHashMap<>();

    private InKeConnFacade() {
    }

    public static InKeConnFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Each call returns a new Builder with default settings, bound to this facade.
     */
    public Builder Builder() {
        return new Builder(this);
    }

    /**
     * Plain value holder consumed by refresh; the time fields are in seconds, matching how install
     * multiplies ConfigStore values by 1000.
     */
    public static class ConnectionParams {
        public List<ConnectionInfo> serverList;
        public String[] serverHosts;
        public int maxRetries;
        public int readTimeoutSec;
        public int idleTimeoutSec;
        public int retryIntervalSec;
        public int writeTimeoutSec;
        public int heartbeatSec;
        public int connectTimeoutSec;

    }

    /**
     * Converts apkSession to AppInfo and connects right away, so the supplied provider replaces
     * the Builder's default provider, which throws.
     */
    public static void init(@NonNull Application application, long apkSession, @NonNull Provider<JSONObject> paramsSupplier) {
        InKeConnFacade.getInstance()
                .Builder()
                .setAppInfo(AppInfo.fromId(apkSession))
                .setParamProvider(paramsSupplier)
                .connect(application);
    }

    private void install(Application application, Builder builder) {
        mContext = application;
        AppInfo appInfo = builder.getAppInfo();
        // Without app info no ConnectionConfig can be built, so connect fails fast here.
        if (appInfo == null) {
            throw new IllegalStateException("apkSession is null~");
        }
        ConnectionConfig api = new ConnectionConfig(appInfo);
        api.channelFactory = builder.getChannelFactory();
        api.rsaManager = new InKeRsaManager(mContext);
        // 超时与重试配置
        api.connectTimeoutMs = ConfigStore.CONNECT_TIMEOUT.getValue() * 1000;
        api.maxRetries = ConfigStore.MAX_RETRIES.getValue();
        api.readTimeoutMs = ConfigStore.READ_TIMEOUT.getValue() * 1000;
        api.writeTimeoutMs = ConfigStore.WRITE_TIMEOUT.getValue() * 1000;
        api.heartbeatMs = ConfigStore.HEARTBEAT.getValue() * 1000;
        // Idle timeout is fixed at 120 seconds and does not come from ConfigStore, unlike the
        // other timeouts.
        api.idleTimeoutSec = 2 * 60;


        // 轮询选取服务节点
        api.serverSupplier = () -> {
            List<ConnectionInfo> servers = ServerList.getServers();
            return servers == null || servers.size() < 1 ?
                    null : servers.get(sIndex.incrementAndGet() % servers.size());
        };
        api.paramProvider = builder.getParamProvider();
        api.style = builder.getStyle();

        ConnectionManager.getInstance().init(mContext, api);
    }

    public void refresh(ConnectionParams adapter) {
        // A null argument is ignored; otherwise servers, hosts and all seven config values are
        // replaced together.
        if (adapter == null) {
            return;
        }
        ServerList.setServers(adapter.serverList);
        HostManager.setHosts(adapter.serverHosts);
        ConfigStore.update(adapter.maxRetries, adapter.readTimeoutSec, adapter.idleTimeoutSec,
                adapter.retryIntervalSec, adapter.writeTimeoutSec, adapter.heartbeatSec,
                adapter.connectTimeoutSec);

    }

    /**
     * Clears the same three stores that refresh fills, so the server supplier returns null until
     * new servers are set.
     */
    public void cleanCache() {
        ServerList.clear();
        HostManager.clear();
        ConfigStore.reset();
    }

    /**
     * Created on first use and then reused, so later callers share one Launcher and its channel.
     */
    public Launcher getLauncher() {
        if (connLauncher == null) {
            connLauncher = new Launcher();
        }
        return connLauncher;
    }

    /**
     * The sender is created on first send and reused for later packets.
     */
    public void send(Packet packet) {
        if (sender == null) {
            sender = new MessageSender();
        }
        sender.send(packet);
    }

    public void registerMsgObserver(@NonNull String cmd, @NonNull String msgType, @NonNull MsgObserver observer) {
        MsgManager.getInstance().register(cmd, msgType, observer);
    }

    public void unRegisterMsgObserver(@NonNull MsgObserver observer) {
        MsgManager.getInstance().unregister(observer);
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    /**
     * 订阅相关
     *
     * @param topic 订阅的主题
     * @return 是否订阅成功
     */
    public synchronized boolean subscribe(@NonNull String topic) {
        // The method is synchronized so the lookup and the put are not interleaved with another
        // subscribe; a repeated topic returns false and keeps the running subscription.
        Subscription subscription = mSubscribers.get(topic);
        if (subscription != null) {
            // 重复订阅
            return false;
        }
        subscription = new Subscription(topic);
        // Started before being stored, so a Subscription is in the map only after start has been
        // called.
        subscription.start();
        mSubscribers.put(topic, subscription);
        return true;
    }

    public boolean unSubscribe(@NonNull String topic) {
        // An atomic remove means only one caller gets the Subscription and stops it; unknown
        // topics return false.
        Subscription subscription = mSubscribers.remove(topic);
        if (subscription == null) {
            return false;
        }
        subscription.stop();
        return true;
    }

    public Map<String, Subscription> getSubscribers() {
        // Returns the live map rather than a copy, so callers see later changes and can alter it.
        return mSubscribers;
    }

    public void syncHistoryMsg(String requestMsg) {
        Channel message = getLauncher().getChannel();
        // When there is no channel or it is not connected, the request is dropped with no log and
        // no callback.
        if (message != null && message.isConnected()) {
            message.send(requestMsg, new Channel.Callback() {
                @Override
                public void onFailure(int code, @Nullable Throwable e) {
                    Logs.error(TAG, "syncHistoryMsg send failed", e);
                }

                @Override
                public void onSuccess() {
                    Logs.info(TAG, "syncHistoryMsg send success");
                }
            });
        }
    }

    public class Builder {
        final InKeConnFacade outer = InKeConnFacade.this;
        private AppInfo appInfo;
        private Style style = Style.DEFAULT;
        private boolean debug = false;
        /**
         * The default provider throws when it is asked for parameters, so a real provider must be
         * set before the connection requests them, as init does.
         */
        private Provider<JSONObject> paramProvider = new Provider<JSONObject>() {
            @Override
            public JSONObject get() {
                return createDefault();
            }

            public JSONObject createDefault() {
                throw new IllegalStateException("配置原子参数~，需要自行实现");
            }
        };
        /**
         * Handlers are added in a fixed order: ack or default handler, stats listener, chain
         * handler, then interceptors in insertion order. ackEnabled and interceptors are read only
         * when a channel is created, so later changes affect later channels.
         */
        private ChannelFactory channelFactory = new ChannelFactory() {
            @Override
            public Channel create(ChannelSpec spec) {
                Channel message = new ConnClient(spec);
                message.add(ackEnabled ? new AckHandler() : new DefaultHandler());
                message.add(new ConnectionStatsListener("Connection"));
                message.add(ChainFactory.getInstance().create(message));
                if (interceptors != null) {
                    for (Interceptor name : interceptors) {
                        message.add(name);
                    }
                }
                return message;
            }
        };
        private boolean ackEnabled = false;
        private List<Interceptor> interceptors = null;
        private InKeConnFacade facade;

        public Builder(InKeConnFacade facade) {
            this.facade = facade;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // The list is created lazily, and copy-on-write lets create iterate it while
            // interceptors are added.
            if (interceptors == null) {
                interceptors = new CopyOnWriteArrayList<>();
            }
            interceptors.add(interceptor);
            return this;
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Style getStyle() {
            return style;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Provider<JSONObject> getParamProvider() {
            return paramProvider;
        }

        public Builder setParamProvider(Provider<JSONObject> provider) {
            this.paramProvider = provider;
            return this;
        }

        public ChannelFactory getChannelFactory() {
            return channelFactory;
        }

        public void connect(@NonNull Application application) {
            // Installs into the facade passed to the constructor; this uses the builder's app
            // info, provider, style and channel factory as they are at this moment.
            facade.install(application, this);
        }

    }
}
