/*
 * Declares what a client may ask of the audio link service, for its own sending stream and for the
 * receiving streams of the seats, plus a Stub base class that the service extends. A client turns
 * the service's binder into this interface with Stub.asInterface. That method only finds an object
 * that the Stub constructor registered locally under DESCRIPTOR.
 */
package com.galleza.lovepiggy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

/**
 * What a client of AudioLinkService asks of its mic push (sender) and seat pulls (receiver).
 */
public interface IAudioLinkService extends IInterface {

    boolean startSend(String liveId, String pushUrl, int slot);

    boolean isMuted();

    void setMuted(boolean muted);

    void setSendMode(int value);

    void setSendLevel(int value);

    void setSendVolume(int value);

    void setSendQuality(int value);

    void setSendTag(String value);

    void setSendUrl(String value);

    void setSendExtra(String value);

    void pauseSend();

    void resumeSend();

    void stopSend();

    void registerCallback(AudioLinkCallback callback);

    void updateReceiverStream(List<AudioLinkInfo> list, LiveModel model);

    void updateClubAudioLinkDisSlt(List<AudioLinkInfo> list, long version);

    void setLinkMode(boolean linkMode);

    void setPlayVolume(float volume);

    void switchUrl(boolean isSender);

    /**
     * The service runs in the app's own process, so a client gets the stub itself.
     */
    abstract class Stub extends Binder implements IAudioLinkService {
        private static final String DESCRIPTOR = "com.quavatro.cyvozo.business.audio.club.service.IAudioLinkService";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder
            // returns it; without this, asInterface would give null.
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudioLinkService asInterface(IBinder obj) {
            // A null binder, or one with no local interface under DESCRIPTOR (such as a binder
            // from another process), yields null and not a proxy, so callers must check the
            // result.
            IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAudioLinkService ? (IAudioLinkService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
