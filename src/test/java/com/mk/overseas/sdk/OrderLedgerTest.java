/*
 * Checks the purchase-token ledger. The first addAccountOrder for a token reads back "0", a second
 * record of the same token reads "1", and a token never recorded also reads "0". The token
 * contains a quote, which must be stored and matched like any other character.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrderLedgerTest extends JobTestBase {

    @Test
    public void secondRecordOfAPurchaseTokenMarksItConsumed() {
        startGame(true);
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        String purchaseToken = "purchase'token-1"; // a quote: values go in as parameters
        sdk.addAccountOrder("order-token-1", purchaseToken, "GPA.1234-5678");
        assertEquals("0", sdk.queryAccountOrderInfo(purchaseToken));
        sdk.addAccountOrder("order-token-1", purchaseToken, "GPA.1234-5678");
        assertEquals("1", sdk.queryAccountOrderInfo(purchaseToken));
        assertEquals("0", sdk.queryAccountOrderInfo("unknown-token"));
    }
}
