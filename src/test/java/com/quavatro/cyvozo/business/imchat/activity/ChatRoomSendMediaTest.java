/*
 * Opens a private chat with peer 61 through ChatRoomSendTextTest.openChat. Media is then sent by
 * calling into the page: the voice button's listener and the chattingView field are read by
 * reflection and called directly. The microphone test instead sends real touch events to the
 * button's centre and checks the state of the shadow MediaRecorder. Each send test waits until a
 * send request has been recorded, then checks it for the uploaded url, or for the gift and peer
 * ids.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GiftSendInfo;
import com.galleza.lovepiggy.VoiceRecordListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.ui.messages.MessageInputView;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A finished voice recording on the chat page is uploaded to Upload/upload/voice, sent with its url, and shows its
 * length; a photo goes the same way through Upload/upload/image; a gift from the gift panel goes to App/api/message/send_gift.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatRoomSendMediaTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void recordedVoiceIsUploadedSentAndShown() throws Exception {
        // The url in the upload answer is the value later looked for in the send request.
        LocalApi.start(server, Collections.singletonMap("/upload/voice", "{\"dm_error\":0,\"url\":\"voice/v61.m4a\"}"), 8);
        IMChatRoomActivity page = ChatRoomSendTextTest.openChat(61);
        File voice = File.createTempFile("voice", ".m4a");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // The bytes are never asserted; the test only needs a file at this path.
            out.write(new byte[]{1, 2, 3, 4});
        }

        MessageInputView input = page.findViewById(R.id.chat_input);
        VoiceRecordListener listener = ReflectionHelpers.getField(input.getVoiceButton(), "voiceListener");
        // Calling the listener directly skips the press and hold; the length 3 is expected to show
        // as 3" in the message list.
        listener.onRecordFinish(voice.getAbsolutePath(), 3);
        // Idles the main looper for 600 ms so that delayed posts can run before polling for the
        // send.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        LocalApi.waitFor(() -> asked("/api/v2/message/send") != null);
        assertTrue(asked("/upload/voice") != null);
        assertTrue(asked("/api/v2/message/send"), asked("/api/v2/message/send").contains("voice/v61.m4a"));
        assertTrue(LocalApi.shows(page.findViewById(R.id.messagesList), "3\""));
    }

    /** A press on the voice button that the system takes away (a call comes in) leaves the microphone off. */
    @Test
    public void interruptedVoicePressReleasesTheMicrophone() throws Exception {
        LocalApi.start(server, Collections.<String, String>emptyMap(), 8);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IMChatRoomActivity page = ChatRoomSendTextTest.openChat(61);
        View button = page.findViewById(R.id.voiceButton);
        // Waits until the button has a height, asking for a relayout while it is 0, so that
        // touch() aims at a real centre.
        LocalApi.waitFor(() -> button.getHeight() > 0 || LocalApi.relayout(button.getRootView()));

        LocalApi.tap(button); // the first press only lets the system ask for the microphone
        touch(button, MotionEvent.ACTION_DOWN);
        // Two reflective steps: first the button's recorder field, then that object's own recorder
        // field, which holds the MediaRecorder under test.
        Object voice = ReflectionHelpers.getField(button, "recorder");
        MediaRecorder mic = ReflectionHelpers.getField(voice, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mic).getState());
        // ACTION_CANCEL is how a gesture taken away by the system arrives; after it, the shadow
        // recorder must be released, not merely stopped.
        touch(button, MotionEvent.ACTION_CANCEL);

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
    }

    /**
     * Sends one MotionEvent of the given action to the root view at the view's centre in window
     * coordinates, so it goes through normal hit-testing, then idles the main looper for 300 ms.
     */
    private static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void photoIsUploadedAndSentWithItsUrl() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/upload/image", "{\"dm_error\":0,\"url\":\"img/p61.png\"}"), 8);
        IMChatRoomActivity page = ChatRoomSendTextTest.openChat(61);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 ARGB_8888 bitmap compressed to PNG at quality 100 gives the upload a valid
            // image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        IMChattingView chat = ReflectionHelpers.getField(page, "chattingView");
        // sendPhoto is called directly on the reflected view, which skips the album picker.
        chat.sendPhoto(new PhotoInfo(photo.getAbsolutePath(), ""));
        LocalApi.waitFor(() -> asked("/api/v2/message/send") != null);
        assertTrue(asked("/upload/image") != null);
        assertTrue(asked("/api/v2/message/send"), asked("/api/v2/message/send").contains("img/p61.png"));
    }

    @Test
    public void giftFromPanelIsSentToPeer() throws Exception {
        LocalApi.start(server, Collections.<String, String>emptyMap(), 8);
        IMChatRoomActivity page = ChatRoomSendTextTest.openChat(61);

        GiftSendInfo gift = new GiftSendInfo();
        gift.giftId = 9;
        gift.giftName = "rose";
        gift.num = 1;
        IMChattingView chat = ReflectionHelpers.getField(page, "chattingView");
        chat.onGiftSent(gift);
        LocalApi.waitFor(() -> asked("/api/message/send_gift") != null);
        String sent = asked("/api/message/send_gift");
        // contains("id=61") would also match inside a longer key such as peer_id=61, so this pins
        // the number, not the exact key.
        assertTrue(sent, sent.contains("gift_id=9") && sent.contains("id=61"));
    }
}
