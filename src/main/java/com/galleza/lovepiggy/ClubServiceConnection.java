/*
 * Client side of a Binder link to a remote club audio service. When the service connects, the
 * binder is wrapped as a ClubService and this object registers itself as that service's
 * ClubCallback. Service events (link, int, ready) are then forwarded to an optional
 * ConnectionCallback. Every ClubService method is proxied to the remote object. If no service is
 * bound, the proxy reports onServiceNotAvailable, which sends onRemoteDead to the callback, and
 * returns without calling. RemoteExceptions are logged and swallowed. The callback should be set
 * before binding so that it receives onConnected.
 */
package com.galleza.lovepiggy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.CallSuper;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

public abstract class ClubServiceConnection extends ClubCallback.Stub implements ServiceConnection,
        ClubService {
    /**
     * Remote proxy set in onServiceConnected and cleared in onServiceDisconnected. While it is
     * null, every proxy method short-circuits to onServiceNotAvailable.
     */
    protected ClubService service;

    /**
     * Single listener, dropped after a disconnect. It must be set again after a reconnect to keep
     * receiving events.
     */
    private ConnectionCallback connectionCallback;

    /**
     * Merges the service's event listeners with the connection lifecycle events so that one object
     * can observe both.
     */
    public interface ConnectionCallback extends ClubListeners.IntListener, ClubListeners.VoidListener,
            ClubListeners.LinkListener {
        void onRemoteDead();

        void onConnected();

        void onDisconnected();
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    @Override
    public void onLinkChanged(AudioLinkInfo linkInfo, int result) {
        // The field is copied to a local so that the null check and the call use the same
        // reference. This holds even if the callback is replaced or cleared in between. The other
        // forwarders do the same.
        ConnectionCallback callback = connectionCallback;
        if (null != callback) {
            callback.onLinkChanged(linkInfo, result);
        }
    }

    @Override
    public void onIntChanged(int command) {
        ConnectionCallback callback = this.connectionCallback;
        if (null != callback) {
            callback.onIntChanged(command);
        }
    }

    @Override
    public void onReady() {
        ConnectionCallback callback = this.connectionCallback;
        if (null != callback) {
            callback.onReady();
        }
    }

    @CallSuper
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IKLog.d("ClubManager.onServiceConnected()");
        this.service = ClubService.Stub.asInterface(service);
        // Must follow the assignment above. registerCallback reads this.service, and while it is
        // still null it would report onServiceNotAvailable instead of registering.
        registerCallback(this);

        ConnectionCallback callback = this.connectionCallback;
        if (null != callback) {
            callback.onConnected();
        }
    }

    @CallSuper
    @Override
    public void onServiceDisconnected(ComponentName name) {
        IKLog.d("ClubManager.onServiceDisconnected()");
        // Unregisters while service is still set. After the next line, the same call would take
        // the null branch and fire onRemoteDead instead.
        registerCallback(null);
        this.service = null;

        ConnectionCallback callback = this.connectionCallback;
        if (null != callback) {
            callback.onDisconnected();
        }
        // Cleared only after notifying, so onDisconnected is the last event the old callback sees.
        // Later calls with no service reach no callback until setConnectionCallback is called
        // again.
        this.connectionCallback = null;
    }

    @CallSuper
    protected void onServiceNotAvailable() {
        IKLog.d("ClubManager.onServiceNotAvailable()");

        ConnectionCallback callback = this.connectionCallback;
        if (null != callback) {
            callback.onRemoteDead();
        }
    }

    @Override
    public void registerCallback(ClubCallback callback) {
        // Pattern used by every proxy below: take one local copy of service, return early if it is
        // null, make the remote call, and log any RemoteException. A failed remote call therefore
        // goes unnoticed by the caller.
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.registerCallback(callback);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void startForeground() {
        IKLog.d("ClubManager.startForeground()");
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.startForeground();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void stopForeground() {
        IKLog.d("ClubManager.stopForeground()");
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.stopForeground();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }

    }

    @Override
    public void setMicList(List<AudioLinkInfo> list, long time) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setMicList(list, time);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void updateLinks(List<AudioLinkInfo> list, LiveModel model) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.updateLinks(list, model);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setMuted(boolean muted) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setMuted(muted);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setSpeakerphone(boolean enable) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setSpeakerphone(enable);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    /**
     * Returns false both when no service is bound and when the remote call throws. A false result
     * cannot tell a rejected command apart from an unreachable service.
     */
    @Override
    public boolean sendCommand(String action, String extras, int result) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return false;
        }
        try {
            return service.sendCommand(action, extras, result);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isActive() {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return false;
        }
        try {
            return service.isActive();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
            return false;
        }
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setMicEnabled(enabled);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setVolume(float volume) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setVolume(volume);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setMode(int mode) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setMode(mode);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setRole(int role) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setRole(role);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setSeatCount(int seatCount) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setSeatCount(seatCount);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setStreamType(int streamType) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setStreamType(streamType);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setTopic(String topic) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setTopic(topic);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setRoomId(String roomId) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setRoomId(roomId);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void setUserId(String userId) {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.setUserId(userId);
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void leaveChannel() {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.leaveChannel();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    /**
     * Only the remote service's reset runs. The local service and callback fields are left as they
     * are.
     */
    @Override
    public void reset() {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.reset();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void joinChannel() {
        ClubService service = this.service;
        if (service == null) {
            onServiceNotAvailable();
            return;
        }
        try {
            service.joinChannel();
        } catch (RemoteException e) {
            IKLog.d(e.getMessage());
        }
    }

    /**
     * Returns the Stub's own binder, which is the object registered in onServiceConnected for the
     * service to call back into.
     */
    @Override
    public IBinder asBinder() {
        return super.asBinder();
    }
}
