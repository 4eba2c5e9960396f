package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.PayParams;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTest extends JobTestBase {

    private void pay() {
        PayParams p = new PayParams();
        p.setOrderID("game-order-1");
        p.setProductId("Gem_Pack_1"); // the plug-in lower-cases it
        p.setServerId("3");
        p.setRoleName("hero");
        p.setProductDesc("100 gems");
        p.setExtension("ext-1");
        p.setSkuType("inapp");
        MKU8OverseasSDK.getInstance().pay(p);
    }

    /** The store reports a paid purchase of productId for the server order the SDK stored; returns the new lines. */
    private List<String> deliverPaid(String productId) throws Exception {
        // Lines recorded before delivery are skipped, so the return holds only what this purchase
        // caused.
        int from = host.lines.size();
        JSONObject json = new JSONObject().put("orderId", "GPA.1234-5678").put("packageName", app().getPackageName())
                .put("productId", productId).put("purchaseTime", 1700000000000L).put("purchaseState", 1)
                .put("purchaseToken", "purchase-token-1")
                .put("obfuscatedAccountId", MKSharedPreferencesUtil.getParam(app(), "pay_channel_order_id", ""));
        // Response code 0 is the billing library's OK code, so the purchase list is handled as a
        // successful update.
        MKOverseasSDK.getInstance().getGooglePay().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase(json.toString(), "c2lnbmF0dXJl")));
        host.settle();
        return new ArrayList<>(host.lines.subList(from, host.lines.size()));
    }

    @Test
    public void unpaidAnswerFailsWithExtensionAndPaidPurchaseIsVerified() throws Exception {
        loggedInGuest();
        pay();
        host.settle();
        assertSaw("u8 onResult 11 ext-1");
        // The order was placed for Gem_Pack_1, and gem_pack_1 must verify. Delivery yields exactly
        // one code 10 line.
        assertEquals(Collections.singletonList("u8 onResult 10 ext-1"), deliverPaid("gem_pack_1"));
    }

    @Test
    public void purchaseOfAnotherProductIsRefusedByVerification() throws Exception {
        loggedInGuest();
        pay();
        host.settle();
        // The mismatching product gives code 11 instead of 10, and no other line.
        assertEquals(Collections.singletonList("u8 onResult 11 ext-1"), deliverPaid("gem_pack_2"));
    }

    @Test
    public void secondPayAtOnceIsDropped() {
        loggedInGuest();
        pay();
        pay();
        host.settle();
        List<String> results = new ArrayList<>();
        // Both pays carry ext-1, so lines ending in it collect every result of either call; only
        // one code 11 may appear.
        for (String line : host.lines) if (line.endsWith(" ext-1")) results.add(line);
        assertEquals(Collections.singletonList("u8 onResult 11 ext-1"), results);
    }
}
