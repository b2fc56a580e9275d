/*
 * Drives the nobility page's "go charge" button into the charge card sheet, with LocalApi
 * answering each path from a map. Both of the sheet's loads, the cards and the balance, must land
 * before the confirm tap. The tap sends payment/create with the first card and the weixin manner.
 * No payment app can answer here, so the test checks that the processing dialog closes while the
 * sheet stays open and the balance stays unchanged.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.dialog;

import static com.galleza.common.network.domain.LocalApi.asked;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.getListMenuView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.user.nobility.NobleChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The nobility page's "go charge" opens the charge card sheet: it loads the nobility cards and the balance, and a WeChat charge (no WeChat here) stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChargeCardDialogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void goChargeLoadsCardsAndChargeStaysUnpaid() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/gift_wall_charge_page/show", "{\"dm_error\":0,\"payments\":[{\"id\":31,\"num\":600,\"pay_money\":6},{\"id\":32,\"num\":3000,\"pay_money\":30}]}");
        answers.put("/api/statistic/info", "{\"dm_error\":0,\"account\":{\"gold\":5,\"vip_silver\":12.5}}");
        answers.put("/payment/create", "{\"dm_error\":0,\"order\":\"o-1\",\"partnerid\":\"p\",\"prepayid\":\"w-1\"}");
        LocalApi.start(server, answers, 9);
        Application app = RuntimeEnvironment.getApplication();
        // AppCompat widgets fail to inflate without an AppCompat theme, so one is set before any
        // page or dialog is built.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        new getListMenuView().onAppAttach(app); // registers the recharge service, as the app's start does
        NobleChargeActivity page = Robolectric.buildActivity(NobleChargeActivity.class,
                new Intent(app, NobleChargeActivity.class).putExtra("VIP_LEVEL", 2)).setup().get();

        page.findViewById(R.id.tvGotoCharge).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChargeCardDialog);
        ChargeCardDialog sheet = (ChargeCardDialog) ShadowDialog.getLatestDialog();
        RecyclerView cards = sheet.findViewById(R.id.rv_paycard);
        TextView balance = sheet.findViewById(R.id.txt_charge_card_balance);
        // Waits until the adapter holds both cards from the show answer and the balance view shows
        // the vip_silver value 12.5, not the gold value 5.
        LocalApi.waitFor(() -> cards.getAdapter().getItemCount() == 2 && "12.5".contentEquals(balance.getText()));
        // The card request must carry bill_type=1. The message argument prints the full recorded
        // request when it does not.
        assertTrue(asked("/gift_wall_charge_page/show"), asked("/gift_wall_charge_page/show").contains("bill_type=1"));

        LocalApi.tap(sheet.findViewById(R.id.charge_confirm));
        LocalApi.waitFor(() -> asked("/payment/create") != null);
        // charge_id=31 is the first card in the show answer, which confirm uses without any card
        // being tapped.
        assertTrue(asked("/payment/create"), asked("/payment/create").contains("charge_id=31") && asked("/payment/create").contains("manner=weixin"));
        // The processing dialog closes once the order has gone to WeChat.
        LocalApi.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && !ShadowDialog.getLatestDialog().isShowing());
        // With no payment confirmation ever arriving, the sheet stays open and the balance keeps
        // its loaded 12.5.
        assertTrue(sheet.isShowing());
        assertTrue("12.5".contentEquals(balance.getText()));
    }
}
