/*
 * Reads a bundled asset in full and leaves only its first half in the target folder, as an
 * interrupted copy would. The test then calls IKCVAssetsHelper.copyResources and checks that it
 * reports success and that the target now matches the asset byte for byte.
 */
package com.quavatro.meelivevideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Copying bundled assets to storage: a target file cut short by an interrupted earlier copy is
 * written again in full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetCopyTest {

    /**
     * Reads the asset stream in 1 KB chunks until end of stream and returns all the bytes.
     */
    private static byte[] asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void truncatedCopyIsWrittenAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = "rsa_public_key.pem";
        byte[] full = asset(context, name);
        File dir = new File(context.getFilesDir(), "asset-copy-test");
        dir.mkdirs();
        try (FileOutputStream partial = new FileOutputStream(new File(dir, name))) {
            // Integer division sets the cut: a 1001-byte asset leaves 500 bytes, so the file
            // exists but is shorter than the asset.
            partial.write(full, 0, full.length / 2);
        }

        assertTrue(IKCVAssetsHelper.copyResources(context, new String[]{name}, dir.getAbsolutePath()));
        assertArrayEquals(full, Files.readAllBytes(new File(dir, name).toPath()));
    }
}
