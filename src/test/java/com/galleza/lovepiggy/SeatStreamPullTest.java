package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Seat streams: syncing the room's link list starts one player per linked user, whose voice power
 * is then reported on the timer; a newer link list without a user stops that user's player, and
 * lists older than one already applied stop none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeatStreamPullTest {

    private static AudioLinkInfo link(int uid, int slot, String cdn) {
        AudioLinkInfo info = new AudioLinkInfo();
        info.u = new UserModel();
        info.u.id = uid;
        info.slt = slot;
        info.dis_slt = slot + 1;
        info.pull_cdn = cdn;
        return info;
    }

    private static Set<Integer> reportedUsers(AudioLinkPlayerManager manager) throws InterruptedException {
        final Set<Integer> users = new TreeSet<>();
        manager.setListener((info, volume) -> users.add(info.u.id));
        for (int i = 0; i < 100 && users.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        return users;
    }

    @Test
    public void playersFollowTheLinkList() throws Exception {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().logout(); // a logged-in user's own link is not pulled; an earlier test may have logged one in
        AudioLinkPlayerManager manager = new AudioLinkPlayerManager();
        List<AudioLinkInfo> links = new ArrayList<>(Arrays.asList(
                link(5, 1, "rtmp://pull.local/live/5"),
                link(6, 2, "rtmp://pull.local/live/6")));
        manager.syncLinks(links, new LiveModel());
        assertEquals(new TreeSet<>(Arrays.asList(5, 6)), reportedUsers(manager));

        links.remove(1);
        manager.updateLinkInfos(links, 2);
        Set<Integer> after = reportedUsers(manager);
        assertTrue(String.valueOf(after), after.contains(5));
        assertEquals(1, after.size());
        manager.release();
    }

    @Test
    public void staleListsDoNotStopAPlayer() throws Exception {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().logout();
        AudioLinkPlayerManager manager = new AudioLinkPlayerManager();
        List<AudioLinkInfo> links = new ArrayList<>(Arrays.asList(
                link(7, 1, "rtmp://pull.local/live/7"),
                link(8, 2, "rtmp://pull.local/live/8")));
        manager.syncLinks(links, new LiveModel());
        manager.updateLinkInfos(links, 5);

        // two late lists, both older than version 5, still without user 8
        manager.updateLinkInfos(new ArrayList<>(links.subList(0, 1)), 3);
        manager.updateLinkInfos(new ArrayList<>(links.subList(0, 1)), 4);
        assertEquals(new TreeSet<>(Arrays.asList(7, 8)), reportedUsers(manager));
        manager.release();
    }
}
