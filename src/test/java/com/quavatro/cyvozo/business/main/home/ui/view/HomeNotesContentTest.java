/*
 * Checks that HomeNotesView takes notes right after its tags are set, before its pager has laid
 * out a page, without throwing. The view is placed in a bare activity and given one tag. It is
 * then bound a one-note list and has the same note added. After the main looper runs its pending
 * tasks, the view must still be attached.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel.HomeNotesItemData;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel.HomeNotesTagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The hall's notes block takes the notes that come right after its tags, before its pager has laid out a page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeNotesContentTest {

    @Test
    public void notesRightAfterTheTagsDoNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built in code and set as the content, so it is attached before any data
        // arrives.
        HomeNotesView notesView = new HomeNotesView(activity);
        activity.setContentView(notesView);
        ArrayList<HomeNotesTagModel> tags = new ArrayList<>();
        tags.add(new HomeNotesTagModel(6561, "late talk"));
        notesView.setTagList(tags);

        HomeNotesItemData note = new HomeNotesItemData();
        note.content = "who sings tonight";
        // Bind and then add run in this order, both before any idle, while no page has been laid
        // out yet.
        notesView.bindContentData(Collections.singletonList(note));
        notesView.addContentData(note);
        // Runs the tasks the calls above posted; an exception from any of them is thrown here and
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notesView.isAttachedToWindow());
    }
}
