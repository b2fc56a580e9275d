/*
 * Runs a one-connection TCP server on the loopback address and points the long connection at it
 * through a system property. The first test answers a 0x4005 request with an ack frame that echoes
 * the request's msg-id, then waits for the session's success callback. The second test reads
 * frames until one's extra JSON contains c.dcf and checks that frame's command. readFrame and
 * writeFrame handle the frame layout on the server side. tearDown shuts the client, clears the
 * property and closes the server, so the tests share no connection.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.facade.InKeConnFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Room request with ack: a RequestSession goes out over the long connection with its msg-id, and
 * the server's ack carrying that msg-id reaches the session's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestAckTest {

    /**
     * Created anew by each test and closed in tearDown.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        // The client exists only after a connect, and the null check covers a test that stopped
        // before one.
        if (ConnectionManager.getInstance().getClient() != null) {
            ConnectionManager.getInstance().getClient().shutdown();
        }
        System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
        server.close();
    }

    /** Reads one frame; returns its command and puts its extra section (JSON) into extra. */
    private static int readFrame(DataInputStream in, StringBuilder extra) throws Exception {
        // Frame layout as read here: 1 header byte, 3 skipped bytes, a 2-byte command, 12 skipped
        // bytes, then a 2-byte length followed by that many body bytes. Only when the header's top
        // bit (0x80) is set does a 2-byte length and that many bytes of extra JSON follow. All
        // multi-byte values are big-endian, as DataInputStream reads them.
        int header = in.readUnsignedByte();
        in.readFully(new byte[2 + 1]);
        int command = in.readUnsignedShort();
        in.readFully(new byte[2 + 4 + 4 + 2]);
        // The body is read and dropped, because only the command and the extra section are needed.
        in.readFully(new byte[in.readUnsignedShort()]);
        if ((header & 0x80) != 0) {
            byte[] bytes = new byte[in.readUnsignedShort()];
            in.readFully(bytes);
            extra.append(new String(bytes, StandardCharsets.UTF_8));
        }
        return command;
    }

    /**
     * Writes the same layout with header 0x01, whose top bit is clear, so no extra section follows
     * and the JSON goes in the body; the two fields after the header are 1 and 0, and the 12
     * middle bytes are zero.
     */
    private static void writeFrame(DataOutputStream out, int command, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.writeByte(0x01);
        out.writeShort(1);
        out.writeByte(0);
        out.writeShort(command);
        out.write(new byte[2 + 4 + 4 + 2]);
        // writeShort keeps only the low 16 bits, so bodies must stay under 65536 bytes for the
        // length to match.
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
    }

    @Test
    public void ackReachesCallback() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication(); // the app hands itself over at start
        // Port 0 takes any free port and backlog 1 is enough for the single client; the chosen
        // port goes into the address property.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(NetworkConfig.ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        AtomicReference<String> sentExtra = new AtomicReference<>();
        Thread serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                StringBuilder extra = new StringBuilder();
                // Skips every frame whose command is not 0x4005, clearing extra each time so only
                // that frame's extra is kept.
                while (readFrame(in, extra) != 0x4005) {
                    extra.setLength(0);
                }
                sentExtra.set(extra.toString());
                // The ack echoes the msg-id the request carried inside bus_buf and goes out under
                // the same command, 0x4005.
                String msgId = new JSONObject(extra.toString()).getJSONObject("bus_buf").getString("msg-id");
                writeFrame(out, 0x4005, "{\"msg-id\":\"" + msgId + "\",\"ok\":1}");
                // Keeps the socket open 2 s after answering, since leaving the try block closes it
                // before the client may have read the ack.
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        });
        serverThread.start();
        // The server thread is started first so that accept is already waiting when the client
        // connects.
        connect();

        CountDownLatch acked = new CountDownLatch(1);
        AtomicReference<JSONObject> response = new AtomicReference<>();
        RequestSession.create(UInt16.valueOf(0x4005), new JSONObject().put("liveid", "r1"))
                .setCallback(new SendCallback() {
                    @Override
                    public void onFail(int code, Throwable cause) {
                    }

                    @Override
                    public void onSuccess(JSONObject ack) {
                        response.set(ack);
                        acked.countDown();
                    }
                })
                .send();

        // Waits up to 10 s for onSuccess; onFail does nothing, so a failure shows up here as a
        // timeout.
        assertTrue(acked.await(10, TimeUnit.SECONDS));
        // The liveid set on the request travels inside bus_buf of the frame's extra JSON.
        assertEquals("r1", new JSONObject(sentExtra.get()).getJSONObject("bus_buf").getString("liveid"));
        assertEquals(1, response.get().getInt("ok"));
    }

    /** Lifting a user's chat ban in a room goes out under the chat-ban command, as the room black list sends it. */
    @Test
    public void allowChatGoesOutUnderTheChatBanCommand() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(NetworkConfig.ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        AtomicReference<Integer> command = new AtomicReference<>();
        CountDownLatch sent = new CountDownLatch(1);
        Thread serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                StringBuilder extra = new StringBuilder();
                // Reads frames until one's extra holds c.dcf; command then holds that frame's
                // command.
                while (!extra.toString().contains("c.dcf")) {
                    extra.setLength(0);
                    command.set(readFrame(in, extra));
                }
                sent.countDown();
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        });
        serverThread.start();
        connect();
        try {
            // The room is entered before allowChat is called, and leaveRoom runs in finally so
            // room state does not leak into later tests even when the wait fails.
            LiveCommandSender.enterRoom("room-32", 0, "test", 0);
            RoomCommandShortcuts.allowChat(55);
            assertTrue(sent.await(10, TimeUnit.SECONDS));
        } finally {
            LiveCommandSender.leaveRoom();
        }

        // The command is FORBID_CHAT even though the call lifts the ban.
        assertEquals(Commands.FORBID_CHAT.toInt(), command.get().intValue());
    }

    /**
     * Builds the facade with app id 7 and an empty param provider, then polls up to 100 × 50 ms (5
     * s) for the connection; it returns either way, and later waits catch a failed connect.
     */
    private static void connect() throws InterruptedException {
        InKeConnFacade.getInstance().Builder()
                .setAppInfo(AppInfo.fromId(7))
                .setParamProvider(JSONObject::new)
                .connect(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !InKeConnFacade.getInstance().getLauncher().getConn().isConnected(); i++) {
            Thread.sleep(50);
        }
    }
}
