/*
 * Tests the long-connection facade against a plain loopback ServerSocket that speaks the frame
 * format through readFrame and writeFrame. One test covers a login followed by a pushed message;
 * the other covers a dropped connection followed by a new login and a room rejoin. serve and
 * sentHas are public helpers: serve runs a fake server that answers logins and records frames, and
 * sentHas searches those records.
 */
package com.wellara.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.ConnectionManager;
import com.galleza.lovepiggy.GlobalContext;
import com.galleza.lovepiggy.MsgObserver;
import com.galleza.lovepiggy.NetworkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Long connection: the facade connects to the server of the address setting and logs in; after the
 * login response, a message that the server pushes reaches the observer registered through the
 * facade; when the server drops the connection, the client connects again, logs in anew and
 * joins its room again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongConnectionTest {

    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        // The singleton may have no client yet, so shutdown runs only when one exists.
        if (ConnectionManager.getInstance().getClient() != null) {
            ConnectionManager.getInstance().getClient().shutdown();
        }
        System.clearProperty(NetworkConfig.ADDRESS_PROPERTY);
        server.close();
    }

    /** Reads one frame: the 18-byte fixed part, body, and the extra section when flagged (both put into text). */
    public static int[] readFrame(DataInputStream in, StringBuilder text) throws Exception {
        // The fixed part is the header (1 byte), version (2), flags (1), command (2), the 12
        // skipped bytes and the body length (2), which adds up to 18.
        int header = in.readUnsignedByte();
        in.readUnsignedShort(); // version
        in.readUnsignedByte(); // flags
        int command = in.readUnsignedShort();
        in.readFully(new byte[2 + 4 + 4 + 2]); // type, checksum, tag, resCode
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        text.append(new String(body, StandardCharsets.UTF_8));
        // Bit 0x80 of the header marks an extra section, read as a second length-prefixed block
        // whose text is appended right after the body's.
        if ((header & 0x80) != 0) {
            byte[] extra = new byte[in.readUnsignedShort()];
            in.readFully(extra);
            text.append(new String(extra, StandardCharsets.UTF_8));
        }
        return new int[]{command};
    }

    public static void writeFrame(DataOutputStream out, int command, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.writeByte(0x01); // no extra section
        out.writeShort(1);
        out.writeByte(0);
        out.writeShort(command);
        // Twelve zero bytes fill the type, checksum, tag and resCode fields that readFrame skips.
        out.write(new byte[2 + 4 + 4 + 2]);
        // The length is a 2-byte prefix. For the login reply {"gid":"g1"} it is 12, making a
        // 30-byte frame.
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
    }

    @Test
    public void loginThenReceivePushedMessage() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication(); // the app hands itself over at start
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(NetworkConfig.ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        AtomicReference<Integer> firstCommand = new AtomicReference<>();
        // The fake server reads the client's first frame, answers the login, pushes one message
        // and keeps the socket open for 2 s. Any error is swallowed, so a failure here shows up
        // only as the latch timing out.
        Thread serverThread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                firstCommand.set(readFrame(in, new StringBuilder())[0]);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                writeFrame(out, 2, "{\"gid\":\"g1\"}"); // login response
                // ev s.m and tp chat in the pushed entry match the keys the observer is registered
                // under below.
                writeFrame(out, 12,
                        "{\"bus_buf\":[{\"b\":{\"ev\":\"s.m\"},\"tp\":\"chat\",\"liveid\":\"r1\",\"text\":\"hi\"}]}");
                Thread.sleep(2000);
            } catch (Exception ignored) {
            }
        });
        serverThread.start();

        CountDownLatch received = new CountDownLatch(1);
        AtomicReference<JSONObject> message = new AtomicReference<>();
        MsgObserver observer = json -> {
            message.set(json);
            received.countDown();
        };
        InKeConnFacade facade = InKeConnFacade.getInstance();
        // Registered before connect, so the push cannot arrive with no observer in place.
        facade.registerMsgObserver("s.m", "chat", observer);
        try {
            facade.Builder()
                    .setAppInfo(AppInfo.fromId(7))
                    .setParamProvider(JSONObject::new)
                    .connect(RuntimeEnvironment.getApplication());

            assertTrue(received.await(10, TimeUnit.SECONDS));
        } finally {
            // Unregistered in finally because the facade is a singleton that outlives this test.
            facade.unRegisterMsgObserver(observer);
        }
        assertEquals(2, (int) firstCommand.get()); // Commands.LOGIN
        assertEquals("hi", message.get().getString("text"));
        assertTrue(facade.getLauncher().getConn().isConnected());
    }

    @Test
    public void reconnectsAndLogsInAgainAfterDrop() throws Exception {
        GlobalContext.application = RuntimeEnvironment.getApplication();
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(NetworkConfig.ADDRESS_PROPERTY, "127.0.0.1:" + server.getLocalPort());
        // accept fails after 10 s instead of hanging if the client never reconnects.
        server.setSoTimeout(10000);
        // The room is entered before connect so a relogin has a room to rejoin, and leaveRoom in
        // finally undoes it.
        ConnMessageRegistry.enterRoom("r9");
        InKeConnFacade.getInstance().Builder().setAppInfo(AppInfo.fromId(7)).setParamProvider(JSONObject::new)
                .connect(RuntimeEnvironment.getApplication());

        // The first connection gets its login read and is then closed with no reply.
        try (Socket first = server.accept()) {
            assertEquals(2, readFrame(new DataInputStream(first.getInputStream()), new StringBuilder())[0]);
        } // the server drops the connection
        try (Socket second = server.accept()) {
            second.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(second.getInputStream());
            assertEquals(2, readFrame(in, new StringBuilder())[0]);
            // Only after this login reply is the client expected to send its next frame.
            writeFrame(new DataOutputStream(second.getOutputStream()), 2, "{\"gid\":\"g2\"}");
            assertEquals(10, readFrame(in, new StringBuilder())[0]); // the room is joined again
        } finally {
            ConnMessageRegistry.leaveRoom("r9");
        }
    }

    /**
     * The app's local long-connection server, on a free loopback port set as the app's address, and the app's facade
     * connected to it: it answers each connection's login, adds every frame the app sends to sent and hands each
     * connection's output to outs.
     */
    public static ServerSocket serve(List<String> sent, Consumer<DataOutputStream> outs) throws Exception {
        // Backlog 5 leaves room for reconnects. The accept loop and each per-connection reader run
        // as daemon threads and end when their socket throws, for example after the caller closes
        // the returned server.
        ServerSocket conn = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty(NetworkConfig.ADDRESS_PROPERTY, "127.0.0.1:" + conn.getLocalPort());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = conn.accept();
                    Thread read = new Thread(() -> {
                        try (Socket s = socket) {
                            DataInputStream in = new DataInputStream(s.getInputStream());
                            DataOutputStream out = new DataOutputStream(s.getOutputStream());
                            // The caller gets each connection's output before any frame is read,
                            // so it can push frames of its own.
                            outs.accept(out);
                            while (true) {
                                StringBuilder text = new StringBuilder();
                                if (readFrame(in, text)[0] == 2) {
                                    // Locking out keeps this reply from interleaving with a caller
                                    // that also locks out while writing.
                                    synchronized (out) {
                                        writeFrame(out, 2, "{\"gid\":\"g1\"}");
                                    }
                                }
                                // Every frame, login included, is added after any reply, from
                                // reader threads, while the caller may be reading sent.
                                sent.add(text.toString());
                            }
                        } catch (Exception ignored) {
                        }
                    });
                    read.setDaemon(true);
                    read.start();
                }
            } catch (Exception ignored) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        InKeConnFacade.getInstance().Builder().setAppInfo(AppInfo.fromId(7)).setParamProvider(JSONObject::new)
                .connect(RuntimeEnvironment.getApplication());
        // Returns only once the facade reports connected, so callers start with a live connection.
        LocalApi.waitFor(() -> InKeConnFacade.getInstance().getLauncher().getConn().isConnected());
        return conn;
    }

    /** Whether one frame in sent holds all the parts. */
    public static boolean sentHas(List<String> sent, String... parts) {
        for (String frame : sent) {
            // A frame counts only if it contains every part. With no parts any frame matches, and
            // an empty sent gives false. For example, frames "a b" and "c" with parts a and c give
            // false, since no single frame holds both.
            boolean all = true;
            for (String part : parts) {
                all &= frame.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
