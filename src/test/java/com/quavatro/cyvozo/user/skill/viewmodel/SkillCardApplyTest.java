/*
 * Drives SkillEditViewModel's combined apply with a small temporary voice file. The local API
 * answers the voice upload with a url. The test waits for the apply result to be posted, then
 * checks that the apply request carried that url.
 */
package com.quavatro.cyvozo.user.skill.viewmodel;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DefaultViewController;
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** Applying for a skill card uploads the recorded voice, then sends App/api/user/skill_card/apply with its url, and the page hears of the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SkillCardApplyTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void voiceIsUploadedThenCardApplied() throws Exception {
        // Only /upload/voice has a scripted answer, and its url field is what the apply request is
        // expected to forward.
        LocalApi.start(server, Collections.singletonMap("/upload/voice", "{\"dm_error\":0,\"url\":\"voice/card.m4a\"}"), 8);
        File voice = File.createTempFile("skill", ".m4a");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // Four bytes give the upload some content; the test checks nothing about the audio
            // itself.
            out.write(new byte[]{1, 2, 3, 4});
        }
        SkillEditViewModel viewModel = new SkillEditViewModel(new DefaultViewController());
        UserSkillRepository.ApplySkillParam param = new UserSkillRepository.ApplySkillParam();
        param.setId(3);
        param.setVoice(voice.getAbsolutePath());
        param.setVoice_time(5);

        viewModel.applySkillCardAndVoice(param);
        // Waits until the view model posts an apply result.
        LocalApi.waitFor(() -> viewModel.getMApplySkill().getValue() != null);
        String apply = asked("/api/user/skill_card/apply");
        // Accepts the url either form-encoded, with the slash as %2F, or raw.
        assertTrue(apply, apply.contains("voice=voice%2Fcard.m4a") || apply.contains("voice=voice/card.m4a"));
    }
}
