/*
 * Checks recoverySub: with a logged-in guest the listener gets exactly one success, and without a
 * login exactly one failure.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;

public class RecoveryTest extends JobTestBase {

    @Test
    public void storeSubscriptionIsReportedAndSucceeds() {
        loggedInGuest();
        Recorder r = new Recorder();
        host.user.recoverySub("3", "abc", r);
        host.settle();
        assertEquals(Collections.singletonList("recovery success"), r.got);
    }

    @Test
    public void withoutLoginServerRefusesAndRecoveryFails() {
        startGame(true);
        Recorder r = new Recorder();
        host.user.recoverySub("3", "abc", r);
        host.settle();
        assertEquals(Collections.singletonList("recovery fail"), r.got);
    }
}
