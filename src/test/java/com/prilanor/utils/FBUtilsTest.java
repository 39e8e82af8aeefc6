package com.prilanor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.facebook.Request;
import com.facebook.Session;
import com.prilanor.HiGuessWord.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FBUtilsTest {
    private AppActivity activity;

    @Before
    public void startLoggedOut() {
        // The active session and the recorded posts are static, so without clearing them a login
        // or a post would carry from one test into the next.
        Session.setActiveSession(null);
        Request.posted.clear();
        activity = Robolectric.setupActivity(AppActivity.class);
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /** Starts the login with Lua handle 1 and hands the login screen's result to the activity. */
    private int logIn(int resultCode) {
        FBUtils.fbSessionLogin(1);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The result travels through AppActivity.onActivityResult to FBUtils, which opens or fails
        // the session. The request code is returned so that tests can tell which path started the
        // login.
        shadowOf(activity).receiveResult(login.intent, resultCode, null);
        return login.requestCode;
    }

    /** Asserts that handle answered once, with code and detail, and was released, and forgets it. */
    private static void assertAnswered(int handle, String code, String detail) throws Exception {
        // Exactly two calls are expected: the answer "function <handle> <json>" and then "release
        // <handle>". Stripping the prefix from the first leaves the JSON with code and detail.
        assertEquals(2, Cocos2dxLuaJavaBridge.calls.size());
        JSONObject answer = new JSONObject(Cocos2dxLuaJavaBridge.calls.get(0).replace("function " + handle + " ", ""));
        assertEquals(code, answer.getString("code"));
        assertEquals(detail, answer.getString("detail"));
        assertEquals("release " + handle, Cocos2dxLuaJavaBridge.calls.get(1));
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    @Test
    public void initSessionKeepsTheActiveSessionThatIsLogInReads() {
        FBUtils.fbInitSession();
        Session session = Session.getActiveSession();
        FBUtils.fbInitSession();

        assertSame(session, Session.getActiveSession());
        assertFalse(FBUtils.fbIsLogIn());
    }

    @Test
    public void loginFinishesThroughTheActivityResultAndThenAnswersAtOnce() throws Exception {
        // The first login runs with FBUtils' own publish request code. Once the session is open, a
        // second login answers at once and starts no login screen.
        assertEquals(FBUtils.REQUEST_CODE_PUBLISH_PERMISSIONS, logIn(Activity.RESULT_OK));
        assertAnswered(1, "0", "FBSessionStateOpen");
        assertTrue(FBUtils.fbIsLogIn());

        FBUtils.fbSessionLogin(2);
        assertAnswered(2, "0", "FBSessionStateOpen");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledLoginAnswersMinusTwoAndTheNextLoginOpensANewSession() throws Exception {
        logIn(Activity.RESULT_CANCELED);
        assertAnswered(1, "-2", "FBSessionStateClosedLoginFailed");
        assertFalse(FBUtils.fbIsLogIn());

        assertEquals(Session.LOGIN_REQUEST_CODE, logIn(Activity.RESULT_OK));
        assertAnswered(1, "0", "FBSessionStateOpen");
    }

    @Test
    public void logoutClosesTheSessionWithoutAnsweringLua() throws Exception {
        logIn(Activity.RESULT_OK);
        Cocos2dxLuaJavaBridge.calls.clear();

        // Logging out takes no Lua handle, so nothing is answered; the test only checks that the
        // session closes and the bridge stays silent.
        FBUtils.fbSessionLogout();

        assertFalse(FBUtils.fbIsLogIn());
        assertEquals(Arrays.asList(), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void sendRequestAnswersWithTheDialogResult() throws Exception {
        logIn(Activity.RESULT_OK);
        Cocos2dxLuaJavaBridge.calls.clear();
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("title", "Hi");

        FBUtils.fbSendRequest(args, 3);
        assertAnswered(3, "-2", "send request error: the request has no message");

        args.put("message", "Guess my word");
        FBUtils.fbSendRequest(args, 4);
        assertAnswered(4, "0", "send request onSuccess.");
    }

    @Test
    public void sendFeedPostsTheFieldsOrAnswersTheError() throws Exception {
        logIn(Activity.RESULT_OK);
        Cocos2dxLuaJavaBridge.calls.clear();
        HashMap<String, Object> params = new HashMap<String, Object>();

        FBUtils.fbSendFeed(params, 5);
        assertAnswered(5, "-1", "feed error: nothing to post");

        params.put("name", "HiGuessWord");
        params.put("link", 42);
        FBUtils.fbSendFeed(params, 6);
        assertAnswered(6, "0", "posting feed suc.");
        Bundle post = Request.posted.get(0);
        assertEquals("HiGuessWord", post.getString("name"));
        assertEquals("42", post.getString("link"));
    }

    @Test
    public void shareImgUploadsThePictureThroughTheCard() throws Exception {
        logIn(Activity.RESULT_OK);
        Cocos2dxLuaJavaBridge.calls.clear();
        // A mounted card is needed for the copy to HiGuessWord/share.png. The upload then carries
        // the picture's bytes under "picture".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G'};
        File photo = new File(activity.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), picture);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("picture", photo.getAbsolutePath());

        FBUtils.fbShareImg(params, 7);

        assertAnswered(7, "0", "share suc.");
        assertArrayEquals(picture, Request.posted.get(0).getByteArray("picture"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HiGuessWord/share.png").exists());
    }

    @Test
    public void sendsWhileLoggedOutAnswerMinusNinetyNine() throws Exception {
        FBUtils.fbSendRequest(new HashMap<String, String>(), 8);
        assertAnswered(8, "-99", "should login fb first!");
        FBUtils.fbSendFeed(new HashMap<String, Object>(), 9);
        assertAnswered(9, "-99", "should login fb first!");
        FBUtils.fbShareImg(new HashMap<String, String>(), 10);
        assertAnswered(10, "-99", "should login fb first!");
        assertTrue(Request.posted.isEmpty());
    }
}
