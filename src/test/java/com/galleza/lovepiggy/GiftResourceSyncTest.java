/*
 * Loads the gift resource list from a MockWebServer whose dispatcher serves the list, the zip
 * packages by path, and the domain config for any other path. The list is taken synchronously, but
 * the packages are fetched and unpacked afterwards, so each test polls the disk for up to 250
 * rounds of 20 ms, about 5 s, before asserting. Unpacked files are looked up under the svga or
 * spine folder, in a directory named by Md5Util.md5 of the package address. The second test puts a
 * spine entry with no extra ahead of one that has a package.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvozo.gift.resource.GiftResourceListModel;
import com.galleza.common.network.domain.DomainConfig;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.LocalDomains;
import com.galleza.common.network.domain.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Syncing the gift resources asks App/api/resource/gift and fetches each needed SVGA and spine
 * package, unpacked into the svga (spine) folder under the md5 of its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GiftResourceSyncTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        DomainManager.getInstance().stopRefreshDomain();
        server.shutdown();
        System.clearProperty(DomainConfig.LOCAL_IPS_PROPERTY);
        // Nulls the DomainManager singleton so the next test builds one against its own server.
        ReflectionHelpers.setStaticField(DomainManager.class, "instance", null);
    }

    @Test
    public void neededSvgaPackageIsUnpacked() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        // The package address also names its folder: md5 of this full url, port included, so the
        // expected paths are built from the same string.
        final String zipUrl = "http://" + local + "/res/g5.zip";
        final String spineUrl = "http://" + local + "/res/s8.zip";
        Map<String, byte[]> packages = new HashMap<>();
        packages.put("/res/g5.zip", zipOf("g5.svga", "svga-bytes"));
        packages.put("/res/s8.zip", zipOf("s8.json", "spine"));
        // Version 3 list with one spine entry, id 8, and one svga entry, id 5, each marked
        // necessary and pointing at the served zips.
        serve(local, "{\"dm_error\":0,\"error_msg\":\"\",\"version\":3,\"spine_resource\":[{\"id\":8,\"necessary\":1,\"extra\":{\"zip_url\":\"" + spineUrl + "\"}}],\"threed_resource\":[],\"svga_resource\":["
                + "{\"id\":5,\"necessary\":1,\"extra\":{\"type\":6,\"zip_url\":\"" + zipUrl + "\"}}]}", packages);

        // Only the list is awaited; the downloads finish on their own afterwards, hence the
        // polling below.
        GiftResourceListModel list = GiftResourceManager.getInstance().loadGiftResourceList(0).toBlocking().first();

        assertEquals(3, list.version);
        // Svga packages unpack under getSvgaDir() in the md5-named directory, keeping the entry
        // name g5.svga.
        File unpacked = new File(GiftResourceDownloadManager.getSvgaDir() + File.separator + Md5Util.md5(zipUrl), "g5.svga");
        // Spine packages unpack under the spine folder in the same kind of md5-named directory.
        File spine = new File(SpineResourceDownloadManager.Companion.getInstance().getSpineFolder(), Md5Util.md5(spineUrl) + "/s8.json");
        // Stops early once both files exist; otherwise gives up after 250 rounds of 20 ms.
        for (int i = 0; i < 250 && !(unpacked.isFile() && spine.isFile()); i++) {
            Thread.sleep(20);
        }
        assertTrue(unpacked.isFile());
        assertTrue(spine.isFile());
    }

    /** A spine resource that has no package yet does not keep the needed one after it from being fetched. */
    @Test
    public void spineResourceWithoutPackageDoesNotStopTheNextOne() throws Exception {
        server.start();
        final String local = "127.0.0.1:" + server.getPort();
        final String spineUrl = "http://" + local + "/res/s9.zip";
        // Entry 7 has no extra and so no zip_url; entry 9 after it points at the served package.
        serve(local, "{\"dm_error\":0,\"error_msg\":\"\",\"version\":4,\"spine_resource\":[{\"id\":7,\"necessary\":1},"
                + "{\"id\":9,\"necessary\":1,\"extra\":{\"zip_url\":\"" + spineUrl + "\"}}],\"threed_resource\":[],\"svga_resource\":[]}",
                Collections.singletonMap("/res/s9.zip", zipOf("s9.json", "spine")));

        // Version 4 comes back even though entry 7 has nothing to fetch.
        assertEquals(4, GiftResourceManager.getInstance().loadGiftResourceList(0).toBlocking().first().version);
        File spine = new File(SpineResourceDownloadManager.Companion.getInstance().getSpineFolder(), Md5Util.md5(spineUrl) + "/s9.json");
        for (int i = 0; i < 250 && !spine.isFile(); i++) {
            Thread.sleep(20);
        }
        assertTrue(spine.isFile());
    }

    /** Serves the gift resource list and the packages (by path) from the started server, and prepares the domains on it. */
    private void serve(final String local, final String resources, final Map<String, byte[]> packages) throws Exception {
        // Paths are checked in order: the resource list, then the known packages; anything else,
        // the domain config request included, gets the config naming this server as the App host.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/resource/gift")) {
                    return new MockResponse().setBody(resources);
                }
                if (packages.containsKey(path)) {
                    // The zip bytes are sent unchanged through an okio Buffer.
                    return new MockResponse().setBody(new Buffer().write(packages.get(path)));
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"App\":\"http://" + local + "\"}}");
            }
        });
        // Set before prepare so the domain lookup is pointed at this server.
        System.setProperty(DomainConfig.LOCAL_IPS_PROPERTY, local);
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setApplication(app);
        LocalDomains.prepare(app, server);
    }

    /**
     * Builds an in-memory zip with one entry holding the UTF-8 content; the stream is closed
     * before toByteArray so the zip's closing records are written.
     */
    private static byte[] zipOf(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content.getBytes("UTF-8"));
            out.closeEntry();
        }
        return bytes.toByteArray();
    }
}
