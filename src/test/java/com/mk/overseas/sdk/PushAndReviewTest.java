/*
 * Checks Firebase push. The token reaches the listener after login, and the messaging service
 * forwards each notification's title and body, or an empty object for a data-only message, along
 * with new tokens. The review tests show openGoogleComment fails before login and succeeds after
 * it.
 */
package com.mk.overseas.sdk;

import static org.junit.Assert.assertEquals;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.service.MKPushMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class PushAndReviewTest extends JobTestBase {

    @Test
    public void tokenAfterLoginMessagesAndNewTokensReachTheGame() throws Exception {
        startGame(true);
        Recorder r = new Recorder();
        host.user.getFirebasePushData(r);
        host.user.login();
        host.settle();
        // The expected token is read back from the Firebase double, so the test does not depend on
        // its value.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(Collections.singletonList("token " + token), r.got);

        MKPushMessagingService service = Robolectric.setupService(MKPushMessagingService.class);
        service.onMessageReceived(new RemoteMessage("m1", "Title", "Body"));
        service.onNewToken("t");
        // After the login token, one message and one new token make three lines. Index 1 is the
        // message, whose JSON must hold only the title and body keys.
        assertEquals(r.got.toString(), 3, r.got.size());
        JSONObject msg = new JSONObject(r.got.get(1).substring("push ".length()));
        assertEquals(2, msg.length());
        assertEquals("Title", msg.getString("firebasePushTitle"));
        assertEquals("Body", msg.getString("firebasePushMsg"));
        assertEquals("token t", r.got.get(2));

        // This fourth line must be an empty JSON object.
        service.onMessageReceived(new RemoteMessage("m2")); // data-only: no notification part
        assertEquals("push {}", r.got.get(3));
    }

    @Test
    public void reviewBeforeLoginFails() {
        startGame(true);
        Recorder r = new Recorder();
        host.user.openGoogleComment(r);
        host.settle();
        assertEquals(Collections.singletonList("comment fail"), r.got);
    }

    @Test
    public void reviewAfterLoginSucceeds() {
        loggedInGuest();
        Recorder r = new Recorder();
        host.user.openGoogleComment(r);
        host.settle();
        assertEquals(Collections.singletonList("comment success"), r.got);
    }
}
