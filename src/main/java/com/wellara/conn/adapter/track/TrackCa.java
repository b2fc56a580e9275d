/*
 * Turns connection and push-acknowledgement callbacks into quality tracking records, each sent
 * through Trackers under the "quality" category with an event name such as "link_ca_connect".
 * Connection records are filled from the current server address, a success or failure stat, a cost
 * in milliseconds, a cause string and the device's connectivity flag, as far as each event
 * supplies them. Many records also carry network scores read from the NetworkMonitor singleton.
 * Connect success, handshake, login (including their timeouts) and heartbeat results first add an
 * RTT sample to that monitor, so the scores read right after already include it. Two pieces of
 * state are kept: the last caught exception, which the next channel break consumes, and a static
 * hash of the last reported connect-failure cause, which suppresses immediate repeats.
 */
package com.wellara.conn.adapter.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.BackupEvent;
import com.galleza.lovepiggy.CommandCodes;
import com.galleza.lovepiggy.ConnectAddress;
import com.galleza.lovepiggy.ConnectListener;
import com.galleza.lovepiggy.ConnectionInfo;
import com.galleza.lovepiggy.HandshakeEvent;
import com.galleza.lovepiggy.HeartbeatEvent;
import com.galleza.lovepiggy.LocationInfo;
import com.galleza.lovepiggy.LoginEvent;
import com.galleza.lovepiggy.NetStats;
import com.galleza.lovepiggy.NetworkMonitor;
import com.galleza.lovepiggy.Optional;
import com.galleza.lovepiggy.Packet;
import com.galleza.lovepiggy.PacketDecoder;
import com.galleza.lovepiggy.PacketParser;
import com.galleza.lovepiggy.PushAckManager;
import com.galleza.lovepiggy.RttSample;
import com.galleza.lovepiggy.SubscribeEvent;
import com.galleza.lovepiggy.TimeoutEvent;
import com.wellara.conn.adapter.track.entity.TrackLinkCaBackup;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnBreak;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnRtt;
import com.wellara.conn.adapter.track.entity.TrackLinkCaConnect;
import com.wellara.conn.adapter.track.entity.TrackLinkCaHandshake;
import com.wellara.conn.adapter.track.entity.TrackLinkCaLogin;
import com.wellara.conn.adapter.track.entity.TrackLinkCaParseFail;
import com.wellara.conn.adapter.track.entity.TrackLinkCaSubscribe;
import com.wellara.conn.adapter.track.entity.TrackLinkCaUnsubscribe;
import com.wellara.conn.adapter.track.entity.TrackPushLinkAck;
import com.wellara.conn.adapter.track.entity.TrackPushLinkArrive;
import com.wellara.conn.adapter.track.entity.TrackPushLinkSyn;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.facade.InKeConnFacade;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.List;

/**
 * Description : 连接性能相关
 */
public class TrackCa implements ConnectListener {
    /**
     * Value of the stat field for a successful step, while FAILURE marks failed and timed-out
     * steps; both are sent as strings, not numbers.
     */
    public static final String SUCCESS = "0";
    public static final String FAILURE = "1";
    /**
     * Shared, publicly writable location that only the sampled heartbeat RTT report in this class
     * reads; while it is null, that report leaves its country, province and city fields unset.
     */
    public static LocationInfo mLocationInfo;

    public TrackCa() {
        // Registers one listener on the PushAckManager singleton for the push arrive, SYN and ACK
        // stages, so constructing the tracker starts push reporting; each callback sends the uid
        // and its task ids joined by commas, e.g. ids [a, b] become "a,b".
        PushAckManager.getInstance().setOnPushAckStatusChangedListener(new PushAckManager.PushAckStatusChangedListener() {
            @Override
            public void onPushArrive(long uid, List<String> taskIdList) {
                TrackPushLinkArrive linkArrive = new TrackPushLinkArrive();
                linkArrive.uid = String.valueOf(uid);
                linkArrive.taskid = TextUtils.join(",", taskIdList);
                // Push records carry only the uid, task ids and, for SYN, stat and cause; they
                // have no address, connectivity flag or network scores.
                Trackers.getInstance().sendTrackData(linkArrive, "push_link_arrive", "quality", false);
            }

            @Override
            public void onSendSynResult(long uid, List<String> taskIdList, int stat, Throwable cause) {
                TrackPushLinkSyn linkSyn = new TrackPushLinkSyn();
                linkSyn.uid = String.valueOf(uid);
                linkSyn.taskid = TextUtils.join(",", taskIdList);
                // stat is passed through as the manager reports it, and cause goes through
                // getCause, so a null throwable becomes "unknown".
                linkSyn.stat = String.valueOf(stat);
                linkSyn.cause = getCause(cause);
                Trackers.getInstance().sendTrackData(linkSyn, "push_link_syn", "quality", false);
            }

            @Override
            public void onRevAckResult(long uid, List<String> taskIdList) {
                TrackPushLinkAck linkAck = new TrackPushLinkAck();
                linkAck.uid = String.valueOf(uid);
                linkAck.taskid = TextUtils.join(",", taskIdList);
                Trackers.getInstance().sendTrackData(linkAck, "push_link_ack", "quality", false);
            }
        });
    }

    private static String getConnStat() {
        // Returns "1" when the system reports an active, connected network and "0" otherwise,
        // including when there is no active network at all; the context is fetched on every call,
        // so the value reflects the moment the record is built.
        ConnectivityManager cm = (ConnectivityManager) InKeConnFacade.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() ? "1" : "0";
    }

    @NonNull
    private static ConnectAddress getConnectedAddress() {
        // Address of the current connection from the launcher, or a placeholder with an empty host
        // and port 0 when no connection info is present, so callers read host and port without a
        // null check.
        return Optional.ofNullable(InKeConnFacade.getInstance().getLauncher().getConnectionInfo())
                .map(ConnectionInfo::getAddress)
                .orElseGet(() -> new ConnectAddress("", 0));
    }

    public static String getCause(Throwable cause) {
        // Formats the exception as its fully qualified class name, a dash, then its message; an
        // IOException with message "reset" gives "java.io.IOException-reset", and a null message
        // is concatenated as "null".
        return cause == null ? "unknown" : cause.getClass().getName() + "-" + cause.getMessage();
    }

    public static String getCause(UInt16 cause) {
        // Renders the 16-bit code as lowercase hex without padding; a value of 255 gives "0xff".
        return "0x" + Integer.toHexString(cause.getValue());
    }

    public static String str(long value) {
        return String.valueOf(value);
    }

    public static String str(int value) {
        return String.valueOf(value);
    }

    @Override
    public void onConnectSuccess(ConnectAddress address, long costMillis) {
        TrackLinkCaConnect linkCaConnect = new TrackLinkCaConnect();
        linkCaConnect.stat = SUCCESS;
        linkCaConnect.host = address.host;
        linkCaConnect.port = str(address.port);
        linkCaConnect.cost = str(costMillis);
        linkCaConnect.cause = "";
        linkCaConnect.conn_state = getConnStat();

        // The connect time is added as an RTT sample before the stats are read, so the scores in
        // this record already count this connect.
        NetworkMonitor.getInstance().addRttSample(new RttSample(costMillis));
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        linkCaConnect.net_status = netStats.getNetStatus();
        linkCaConnect.net_score = String.valueOf(netStats.netScore);
        linkCaConnect.stability_score = String.valueOf(netStats.stabilityScore);
        linkCaConnect.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());

        Trackers.getInstance().sendTrackData(linkCaConnect, "link_ca_connect", "quality", false);
    }

    @Override
    public void onUserEvent(Object event) {
        // Dispatches on the event's runtime type, and events of any other type are ignored; parse
        // failures from the decoder and from the parser produce the same kind of record.
        if (event instanceof HandshakeEvent) {
            trackHandshake((HandshakeEvent) event);
        } else if (event instanceof LoginEvent) {
            trackUaLogin((LoginEvent) event);
        } else if (event instanceof PacketDecoder.ParseFailEvent) {
            PacketDecoder.ParseFailEvent parseFailEvent = (PacketDecoder.ParseFailEvent) event;
            trackMsgParseFail(parseFailEvent.packet, parseFailEvent.error);
        } else if (event instanceof PacketParser.ParseErrorEvent) {
            PacketParser.ParseErrorEvent parseErrorEvent = (PacketParser.ParseErrorEvent) event;
            trackMsgParseFail(parseErrorEvent.packet, parseErrorEvent.error);
        } else if (event instanceof TimeoutEvent) {
            int kind = ((TimeoutEvent) event).kind;
            // Timeout kinds 0, 1 and 2 map to handshake, login and subscribe; any other kind is
            // dropped without a record.
            if (kind == 0) {
                trackHandshakeTimeout();
            } else if (kind == 1) {
                trackUaLoginTimeout();
            } else if (kind == 2) {
                trackSubscribeTimeout();
            }
        } else if (event instanceof SubscribeEvent) {
            trackSubscribe((SubscribeEvent) event);
        } else if (event instanceof HeartbeatEvent) {
            // Every heartbeat feeds the monitor, but only about one in a hundred is reported:
            // Math.random returns a value in [0, 1), so the test passes roughly 1% of the time.
            NetworkMonitor.getInstance().addRttSample(new RttSample(((HeartbeatEvent) event).rtt));
            if (Math.random() <= 0.01) {
                TrackLinkCaConnRtt connRtt = new TrackLinkCaConnRtt();
                HeartbeatEvent heartbeatEvent = (HeartbeatEvent) event;
                connRtt.rtt = String.valueOf(heartbeatEvent.rtt);
                if (mLocationInfo != null) {
                    connRtt.coutry = mLocationInfo.country;
                    connRtt.provience = mLocationInfo.province;
                    connRtt.city = mLocationInfo.city;
                }
                NetStats netStats = NetworkMonitor.getInstance().getNetStats();
                connRtt.net_status = netStats.getNetStatus();
                connRtt.net_score = String.valueOf(netStats.netScore);
                connRtt.stability_score = String.valueOf(netStats.stabilityScore);
                connRtt.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
                Trackers.getInstance().sendTrackData(connRtt, "link_ca_conn_rtt", "quality", false);
            }
        } else if (event instanceof BackupEvent) {
            BackupEvent backupEvent = (BackupEvent) event;
            TrackLinkCaBackup linkCaBackup = new TrackLinkCaBackup();
            linkCaBackup.cost = String.valueOf(backupEvent.cost);
            // A successful backup is always reported with code "200"; a failed one passes the
            // event's own code through.
            linkCaBackup.code = backupEvent.success ? "200" : backupEvent.code;
            linkCaBackup.conn_state = getConnStat();
            linkCaBackup.msg_count = String.valueOf(backupEvent.msgCount);
            Trackers.getInstance().sendTrackData(linkCaBackup, "link_ca_backup", "quality", false);
        }
    }

    /**
     * Subscribe timeouts report a fixed cost of 10 * 1000 = 10000 ms and the cause "timeout";
     * unlike the handshake and login timeouts, they add no RTT sample and carry no network scores.
     */
    private void trackSubscribeTimeout() {
        ConnectAddress address = getConnectedAddress();

        TrackLinkCaSubscribe trackLinkCaSubscribe = new TrackLinkCaSubscribe();
        trackLinkCaSubscribe.stat = FAILURE;
        trackLinkCaSubscribe.host = address.host;
        trackLinkCaSubscribe.port = str(address.port);
        trackLinkCaSubscribe.cost = str(10 * 1000);
        trackLinkCaSubscribe.cause = "timeout";
        trackLinkCaSubscribe.conn_state = getConnStat();

        Trackers.getInstance().sendTrackData(trackLinkCaSubscribe, "link_ca_subscribe", "quality", false);
    }

    private void trackSubscribe(SubscribeEvent event) {
        ConnectAddress address = getConnectedAddress();

        // Only the subscribe command is reported as a subscribe; a SubscribeEvent with any other
        // command value is reported as an unsubscribe.
        if (event.cmd == CommandCodes.SUBSCRIBE_CMD) {
            TrackLinkCaSubscribe trackLinkCaSubscribe = new TrackLinkCaSubscribe();
            trackLinkCaSubscribe.stat = event.success ? SUCCESS : FAILURE;
            trackLinkCaSubscribe.host = address.host;
            trackLinkCaSubscribe.port = str(address.port);
            trackLinkCaSubscribe.cost = str(event.cost);
            trackLinkCaSubscribe.cause = getCause(event.cause);
            trackLinkCaSubscribe.conn_state = getConnStat();

            Trackers.getInstance().sendTrackData(trackLinkCaSubscribe, "link_ca_subscribe", "quality", false);
        } else {
            TrackLinkCaUnsubscribe trackLinkCaUnsubscribe = new TrackLinkCaUnsubscribe();
            trackLinkCaUnsubscribe.stat = event.success ? SUCCESS : FAILURE;
            trackLinkCaUnsubscribe.host = address.host;
            trackLinkCaUnsubscribe.port = str(address.port);
            trackLinkCaUnsubscribe.cost = str(event.cost);
            trackLinkCaUnsubscribe.cause = getCause(event.cause);
            trackLinkCaUnsubscribe.conn_state = getConnStat();

            Trackers.getInstance().sendTrackData(trackLinkCaUnsubscribe, "link_ca_unsubscribe", "quality", false);
        }
    }

    private void trackHandshake(HandshakeEvent event) {
        TrackLinkCaHandshake trackLinkCaHandshake = new TrackLinkCaHandshake();
        trackLinkCaHandshake.stat = event.success ? SUCCESS : FAILURE;
        ConnectAddress address = getConnectedAddress();
        trackLinkCaHandshake.host = address.host;
        trackLinkCaHandshake.port = str(address.port);
        trackLinkCaHandshake.cost = str(event.cost);
        trackLinkCaHandshake.cause = getCause(event.cause);
        trackLinkCaHandshake.conn_state = getConnStat();

        // The handshake cost counts as an RTT sample whether the handshake succeeded or failed,
        // and it is added before the stats are read.
        NetworkMonitor.getInstance().addRttSample(new RttSample(event.cost));
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaHandshake.net_status = netStats.getNetStatus();
        trackLinkCaHandshake.net_score = String.valueOf(netStats.netScore);
        trackLinkCaHandshake.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaHandshake.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());

        Trackers.getInstance().sendTrackData(trackLinkCaHandshake, "link_ca_handshake", "quality", false);
    }

    /**
     * Timeout form of trackHandshake: the stat is failure, the cost is fixed at 10000 ms, and that
     * same 10000 is fed to the monitor as an RTT sample before the scores are read.
     */
    private void trackHandshakeTimeout() {
        TrackLinkCaHandshake trackLinkCaHandshake = new TrackLinkCaHandshake();
        trackLinkCaHandshake.stat = FAILURE;
        ConnectAddress address = getConnectedAddress();
        trackLinkCaHandshake.host = address.host;
        trackLinkCaHandshake.port = str(address.port);
        trackLinkCaHandshake.cost = str(10 * 1000);
        trackLinkCaHandshake.cause = "timeout";
        trackLinkCaHandshake.conn_state = getConnStat();

        NetworkMonitor.getInstance().addRttSample(new RttSample(10000));
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaHandshake.net_status = netStats.getNetStatus();
        trackLinkCaHandshake.net_score = String.valueOf(netStats.netScore);
        trackLinkCaHandshake.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaHandshake.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        Trackers.getInstance().sendTrackData(trackLinkCaHandshake, "link_ca_handshake", "quality", false);
    }

    private void trackUaLogin(LoginEvent event) {
        TrackLinkCaLogin trackLinkCaLogin = new TrackLinkCaLogin();
        trackLinkCaLogin.stat = event.success ? SUCCESS : FAILURE;
        ConnectAddress address = getConnectedAddress();
        trackLinkCaLogin.host = address.host;
        trackLinkCaLogin.port = str(address.port);
        trackLinkCaLogin.cost = str(event.cost);
        trackLinkCaLogin.cause = getCause(event.cause);
        trackLinkCaLogin.conn_state = getConnStat();

        // As with the handshake, the login cost becomes an RTT sample on both success and failure.
        NetworkMonitor.getInstance().addRttSample(new RttSample(event.cost));
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaLogin.net_status = netStats.getNetStatus();
        trackLinkCaLogin.net_score = String.valueOf(netStats.netScore);
        trackLinkCaLogin.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaLogin.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        Trackers.getInstance().sendTrackData(trackLinkCaLogin, "link_ca_login", "quality", false);
    }

    /**
     * Login counterpart of trackHandshakeTimeout, with the same fixed 10000 ms cost and RTT
     * sample.
     */
    private void trackUaLoginTimeout() {
        TrackLinkCaLogin trackLinkCaLogin = new TrackLinkCaLogin();
        trackLinkCaLogin.stat = FAILURE;
        ConnectAddress address = getConnectedAddress();
        trackLinkCaLogin.host = address.host;
        trackLinkCaLogin.port = str(address.port);
        trackLinkCaLogin.cost = str(10 * 1000);
        trackLinkCaLogin.cause = "timeout";
        trackLinkCaLogin.conn_state = getConnStat();

        NetworkMonitor.getInstance().addRttSample(new RttSample(10000));
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaLogin.net_status = netStats.getNetStatus();
        trackLinkCaLogin.net_score = String.valueOf(netStats.netScore);
        trackLinkCaLogin.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaLogin.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        Trackers.getInstance().sendTrackData(trackLinkCaLogin, "link_ca_login", "quality", false);
    }

    /**
     * Copies the packet's command, sequence, version and response code as decimal strings, plus
     * the body length; msg must be non-null because its fields are read directly. No RTT sample is
     * added, and only the current stats are read.
     */
    private void trackMsgParseFail(Packet msg, Throwable cause) {
        TrackLinkCaParseFail trackLinkCaParseFail = new TrackLinkCaParseFail();
        ConnectAddress address = getConnectedAddress();
        trackLinkCaParseFail.host = address.host;
        trackLinkCaParseFail.port = str(address.port);
        trackLinkCaParseFail.cmd = str(msg.command.getValue());
        trackLinkCaParseFail.seq = str(msg.seq.getValue());
        trackLinkCaParseFail.version = str(msg.version.getValue());
        trackLinkCaParseFail.rescode = str(msg.resCode.getValue());
        trackLinkCaParseFail.body_len = str(msg.body.length());
        trackLinkCaParseFail.cause = getCause(cause);
        trackLinkCaParseFail.conn_state = getConnStat();

        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaParseFail.net_status = netStats.getNetStatus();
        trackLinkCaParseFail.net_score = String.valueOf(netStats.netScore);
        trackLinkCaParseFail.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaParseFail.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        Trackers.getInstance().sendTrackData(trackLinkCaParseFail, "link_ca_parse_fail", "quality", false);
    }

    @Override
    public void onConnectFailed(Throwable exception, long costMillis) {
        // Invalid-address and no-network failures return before any record is built, so they are
        // never reported and never change the stored cause used by the duplicate check below.
        if (exception instanceof InkeConnException.InvalidConnAddressException) {
            return;
        }
        if (exception instanceof InkeConnException.NoNetWorkException) {
            return;
        }

        TrackLinkCaConnect trackLinkCaConnect = new TrackLinkCaConnect();
        trackLinkCaConnect.stat = FAILURE;
        // Host and port are sent empty rather than read from the launcher's connection info.
        trackLinkCaConnect.host = "";
        trackLinkCaConnect.port = "";
        trackLinkCaConnect.cost = str(costMillis);
        trackLinkCaConnect.cause = getCause(exception);
        trackLinkCaConnect.conn_state = getConnStat();

        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaConnect.net_status = netStats.getNetStatus();
        trackLinkCaConnect.net_score = String.valueOf(netStats.netScore);
        trackLinkCaConnect.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaConnect.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        // The record and its stats are built first, then dropped if its cause matches the last
        // reported failure; the check also stores the new cause, so it must run only once per
        // failure.
        if (shouldTrackConnectFailed(trackLinkCaConnect.cause)) {
            Trackers.getInstance().sendTrackData(trackLinkCaConnect, "link_ca_connect", "quality", false);
        }
    }

    /**
     * Written by onExceptionCaught and read when the channel goes inactive. It is cleared after
     * each break, so a break with no new exception reports null, and null is reported as
     * "unknown".
     */
    private volatile Throwable lastCause;

    @Override
    public void onExceptionCaught(Throwable cause) {
        // Only the most recent exception is kept; earlier ones since the last break are
        // overwritten.
        lastCause = cause;
    }

    @Override
    public void onChannelInActive() {
        ConnectAddress address = getConnectedAddress();
        TrackLinkCaConnBreak trackLinkCaConnBreak = new TrackLinkCaConnBreak();
        trackLinkCaConnBreak.host = address.host;
        trackLinkCaConnBreak.port = str(address.port);
        trackLinkCaConnBreak.conn = "ca";
        // The stored cause is read and then cleared, so each exception is attributed to at most
        // one break.
        trackLinkCaConnBreak.cause = getCause(lastCause);
        lastCause = null;
        trackLinkCaConnBreak.conn_state = getConnStat();
        NetStats netStats = NetworkMonitor.getInstance().getNetStats();
        trackLinkCaConnBreak.net_status = netStats.getNetStatus();
        trackLinkCaConnBreak.net_score = String.valueOf(netStats.netScore);
        trackLinkCaConnBreak.stability_score = String.valueOf(netStats.stabilityScore);
        trackLinkCaConnBreak.wait_score = String.valueOf(NetworkMonitor.getInstance().getWaitScore());
        Trackers.getInstance().sendTrackData(trackLinkCaConnBreak, "link_ca_conn_break", "quality", false);
    }

    /**
     * Hash of the cause string of the last reported connect failure; it is static, so every
     * TrackCa instance shares it, and it starts at 0.
     */
    private volatile static int lastCauseId;

    // Reports a connect failure only when its cause differs from the previous one
    static boolean shouldTrackConnectFailed(String cause) {
        // Compares hash codes rather than the strings themselves, and only an immediate repeat is
        // suppressed: causes A, A, B, A return true, false, true, true.
        int causeId = cause.hashCode();
        if (causeId == lastCauseId) {
            return false;
        } else {
            lastCauseId = causeId;
            return true;
        }
    }
}
