package com.quavatro.cyvozo.business.commercial.firstcharge;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.business.commercial.pay.ui.dialog.ChargeCardDialog;
import com.quavatro.cyvozo.common.widget.ViewPagerNewTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** In a room, closing the gift wall opens the first-charge dialog; buying its second level opens the charge card sheet on that level's card, whose confirm asks for the order and stays unpaid (no WeChat here). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FirstChargeBuyTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** The room pauses the choreographer, so a shown dialog's first layout holds the main queue until the clock moves. */
    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    @Test
    public void buyGoesToPaymentAndStaysUnpaid() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/first_pay/reward", "{\"dm_error\":0,\"data\":{\"list\":[{\"price\":6,\"origin_price\":12,\"reward\":["
                + "{\"name\":\"rose\",\"num\":\"1\"},{\"name\":\"car\",\"num\":\"1\"},{\"name\":\"frame\",\"num\":\"1\"},{\"name\":\"badge\",\"num\":\"1\"},{\"name\":\"ring\",\"num\":\"1\"}]},"
                + "{\"price\":30,\"origin_price\":60}]}}");
        answers.put("/gift_wall_charge_page/show", "{\"dm_error\":0,\"payments\":[{\"id\":31,\"num\":600,\"pay_money\":6},{\"id\":32,\"num\":3000,\"pay_money\":30}],\"balance\":{\"gold\":5}}");
        answers.put("/payment/create", "{\"dm_error\":0,\"order\":\"o-1\",\"partnerid\":\"p\",\"prepayid\":\"w-1\"}");
        // The user may still buy the first charge: closing the gift wall offers it.
        answers.put("/first_pay/check", "{\"dm_error\":0,\"data\":{\"first_pay\":true}}");
        AudioRoomActivity room = RoomSeatsTest.openClubRoom(server, answers, "room-51", 5101, 77);

        LocalApi.tap(room.findViewById(R.id.oper_container).findViewById(R.id.img_like));
        LocalApi.waitFor(() -> idle() && room.findViewById(R.id.ivLimitBuy) != null && asked("/first_pay/check") != null);
        LocalApi.tap(room.findViewById(R.id.btn_back));
        LocalApi.waitFor(() -> idle() && ShadowDialog.getLatestDialog() instanceof FirstChargeDialog);
        FirstChargeDialog dialog = (FirstChargeDialog) ShadowDialog.getLatestDialog();
        ViewPager2 levels = dialog.findViewById(R.id.viewPager);
        LocalApi.waitFor(() -> idle() && levels.getAdapter().getItemCount() == 2);
        // The first level's five rewards: one on top, four in the two-column grid below it, all laid out.
        LocalApi.waitFor(() -> idle() && LocalApi.shows(dialog.getWindow().getDecorView(), "rose") && LocalApi.shows(dialog.getWindow().getDecorView(), "ring"));
        ViewPagerNewTabs tabs = dialog.findViewById(R.id.viewPagerTabs);
        // Nothing draws here, so the strip's scroll to its tab (started by each layout) ends only when asked once it is
        // over; while it runs, the strip takes a finger's down itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tabs.computeScroll();
        LocalApi.tap(tabs.getTabView(1));
        LocalApi.waitFor(() -> idle() && levels.getCurrentItem() == 1);
        LocalApi.tap(dialog.findViewById(R.id.btnCharge));
        LocalApi.waitFor(() -> idle() && ShadowDialog.getLatestDialog() instanceof ChargeCardDialog);

        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeCardDialog);
        ChargeCardDialog sheet = (ChargeCardDialog) ShadowDialog.getLatestDialog();
        RecyclerView cards = sheet.findViewById(R.id.rv_paycard);
        LocalApi.waitFor(() -> idle() && cards.getAdapter().getItemCount() == 2);
        // The 30 yuan level's card (3000 diamonds) is the one chosen.
        assertEquals(32, ((PaymentInfo) ReflectionHelpers.getField(sheet, "selectedPayment")).id);
        LocalApi.tap(sheet.findViewById(R.id.charge_confirm));
        LocalApi.waitFor(() -> idle() && asked("/payment/create") != null);
        assertTrue(asked("/payment/create"), asked("/payment/create").contains("charge_id=32"));
        // The processing dialog closes once the order has gone to WeChat; nothing is paid, so the sheet stays.
        LocalApi.waitFor(() -> idle() && ShadowDialog.getLatestDialog() != sheet && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sheet.isShowing());
    }
}
