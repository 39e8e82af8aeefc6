package com.prilanor.HiGuessWord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prilanor.utils.ADHelper;
import com.prilanor.utils.FBUtils;
import com.prilanor.utils.PSApplicationManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, kept out of the test suite: starts AppActivity under Robolectric as Android would,
 * then plays the Lua scripts' part for a few calls. The engine stand-in prints what reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void play() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);

        System.out.println("Instagram installed: " + PSApplicationManager.isAppExsit("com.instagram.android"));

        ADHelper.initADHelper("app-id", "secret-key", new HashMap<String, String>());
        ADHelper.awardTapPoints(10);

        FBUtils.fbSessionLogin(1);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);

        HashMap<String, Object> feed = new HashMap<String, Object>();
        feed.put("name", "I guessed the word!");
        FBUtils.fbSendFeed(feed, 2);
    }
}
