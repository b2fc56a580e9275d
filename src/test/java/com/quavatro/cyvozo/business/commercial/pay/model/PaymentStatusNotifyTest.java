/*
 * Checks that notifyPaymentStatus sends its report to the Pay host that domain discovery hands
 * out, and that the returned holder carries the server's refusal rather than the local "success"
 * status. One MockWebServer plays both parts. One queued body maps Pay to the server's own
 * address, and the other is the statusNotify reply. The test reads the recorded request and
 * decrypts its order parameter with the matching private key from test resources. tearDown resets
 * the domain singleton, the server and the local-IPs property so the next test starts fresh.
 */
package com.quavatro.cyvozo.business.commercial.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ResponseHolder;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A finished payment is reported to the Pay host (statusNotify), its order RSA-encrypted with the
 * build's key (asset rsa_paysuc_public_key.pem); whether it counts is the server's answer: a
 * refusal stays a failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PaymentStatusNotifyTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Domain refresh is stopped before the server shuts down. The singleton is then nulled by
        // reflection so the next DomainManager.getInstance() builds a new instance that reads the
        // next test's property.
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void statusGoesToPayHostAndServerDecides() throws Exception {
        server.start();
        String local = "127.0.0.1:" + server.getPort();
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"Pay\":\"http://" + local + "\"}}"));
        // dm_error 1201 is the refusal that must come back unchanged as the holder's error code.
        server.enqueue(new MockResponse().setBody("{\"dm_error\":1201,\"error_msg\":\"unpaid\"}"));

        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        LocalDomains.prepare(RuntimeEnvironment.getApplication(), server);

        // toBlocking().single() waits for the one emitted holder. The arguments are the order id,
        // the status and the result code.
        ResponseHolder<BaseModel> response = PayCtrl.notifyPaymentStatus("order-1", "success", "9000")
                .toBlocking().single();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        HttpUrl url = request.getRequestUrl();
        assertEquals("/api/payment/statusNotify", url.encodedPath());
        // The status "success" goes out with a status_ prefix, while the result 9000 goes out as
        // given.
        assertEquals("status_success", url.queryParameter("status"));
        assertEquals("9000", url.queryParameter("result"));
        // Strips the BEGIN/END armour lines and all whitespace, leaving only the Base64 body of
        // the PKCS#8 key for decoding.
        String pem = new String(Files.readAllBytes(Paths.get(getClass().getResource("/rsa_paysuc_private_key_pkcs8.pem").toURI())), StandardCharsets.UTF_8)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem))));
        // The MIME decoder tolerates line breaks in the Base64 parameter. PKCS#1 padding must
        // match the encrypting side or doFinal throws.
        assertEquals("order-1", new String(cipher.doFinal(Base64.getMimeDecoder().decode(url.queryParameter("order"))), StandardCharsets.UTF_8));
        // The client reported success, yet the holder fails because the server answered with
        // dm_error 1201.
        assertFalse(response.isSuccess());
        assertEquals(1201, response.getErrorCode());
    }
}
