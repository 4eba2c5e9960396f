/*
 * Checks getGoogleProductList. The product list from settings, stored in preferences as SKuList,
 * comes back as one JSON array with in-app products first, then subscriptions, each carrying store
 * details such as price, title and type. Replacing SKuList with only two entries and no
 * subscription must still produce an answer.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductListTest extends JobTestBase {

    /** Asks for the list once; the single answer, parsed. */
    private JSONArray products() throws Exception {
        Recorder r = new Recorder();
        host.user.getGoogleProductList(r);
        host.settle();
        // Exactly one callback is required, and the message shows what arrived if not. The JSON
        // follows the "products " prefix that Recorder adds.
        assertEquals(r.got.toString(), 1, r.got.size());
        return new JSONArray(r.got.get(0).substring("products ".length()));
    }

    private static List<String> ids(JSONArray list) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) ids.add(list.getJSONObject(i).getString("product_id"));
        return ids;
    }

    @Test
    public void settingsProductsComeBackInappThenSubsWithStoreDetails() throws Exception {
        startGame(true);
        JSONArray list = products();
        assertEquals(Arrays.asList("gem_pack_1", "gem_pack_2", "vip_month"), ids(list));
        assertEquals("$0.99", list.getJSONObject(0).getString("price"));
        assertEquals("Gem Pack 2", list.getJSONObject(1).getString("title"));
        assertEquals("subs", list.getJSONObject(2).getString("type"));
        // price_amount_micros is compared as a string, so the store value must be serialised as
        // that exact text.
        assertEquals("9990000", list.getJSONObject(2).getString("price_amount_micros"));
    }

    @Test
    public void noSubsProductsStillAnswersWithInappOnes() throws Exception {
        startGame(true);
        // SKuList is overwritten after start, so this request is built from two product_type 1
        // entries and no vip_month.
        MKSharedPreferencesUtil.setParam(app(), "SKuList",
                "[{\"product_id\":\"gem_pack_1\",\"product_type\":1},{\"product_id\":\"gem_pack_2\",\"product_type\":1}]");
        assertEquals(Arrays.asList("gem_pack_1", "gem_pack_2"), ids(products()));
    }
}
