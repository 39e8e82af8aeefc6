package com.prilanor.utils;

import static org.junit.Assert.assertEquals;

import com.prilanor.HiGuessWord.AppActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {

    /**
     * Starting the activity first gives the helpers their activity before initADHelper runs.
     * Clearing the recorded calls last keeps the setup's output out of each test.
     */
    @Before
    public void connectFromTheStartedActivity() {
        Robolectric.setupActivity(AppActivity.class);
        ADHelper.initADHelper("app-id", "secret-key", new HashMap<String, String>());
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /** What reached the Lua global adNotificationHandler since the last call, as "name obj". */
    private static List<String> notices() {
        List<String> notices = new ArrayList<String>();
        for (String call : Cocos2dxLuaJavaBridge.calls)
            notices.add(call.replace("global adNotificationHandler ", ""));
        // Clearing here lets a test read its notices in stages, as the spend test does after its
        // award.
        Cocos2dxLuaJavaBridge.calls.clear();
        return notices;
    }

    /**
     * Points are sent as quoted strings, so notice(EARNED, "\"6\"") gives
     * {"name":"TJC_TAPPOINTS_EARNED_NOTIFICATION","obj":"6"}. The daily-reward error code is sent
     * unquoted, as a number.
     */
    private static String notice(String name, String obj) {
        return "{\"name\":\"" + name + "\",\"obj\":" + obj + "}";
    }

    private static final String EARNED = "TJC_TAPPOINTS_EARNED_NOTIFICATION";

    @Test
    public void getTapPointsAnswersTheBalance() {
        ADHelper.getTapPoints();

        assertEquals(Arrays.asList(notice(EARNED, "\"0\"")), notices());
    }

    @Test
    public void awardTapPointsIsHeardByTheAwardAndTheEarnedPointsNotifiers() {
        ADHelper.awardTapPoints(150);

        // Two notices arrive, one from the award's own response and one from the earned-points
        // notifier, and both carry the new total of 150.
        assertEquals(Arrays.asList(notice(EARNED, "\"150\""), notice(EARNED, "\"150\"")), notices());
    }

    @Test
    public void spendTapPointsAnswersTheNewTotalOrTheErrorAboveTheBalance() {
        ADHelper.awardTapPoints(10);
        notices();

        // 10 awarded minus 4 spent leaves 6. The next spend of 7 exceeds that balance and is
        // refused with the stub's message.
        ADHelper.spendTapPoints(4);
        assertEquals(Arrays.asList(notice(EARNED, "\"6\"")), notices());

        ADHelper.spendTapPoints(7);
        assertEquals(Arrays.asList(notice("TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR",
                "\"balance 6 is below 7\"")), notices());
    }

    @Test
    public void showOffersOpensAndClosesTheOfferWall() {
        ADHelper.showOffers();

        assertEquals(viewNotices("1"), notices());
    }

    @Test
    public void showFullScreenAdShowsTheLoadedAd() {
        ADHelper.showFullScreenAd();

        assertEquals(viewNotices("2"), notices());
    }

    @Test
    public void showDailyRewardAdShowsOncePerDayThenSendsTheErrorCode() {
        ADHelper.showDailyRewardAd();
        assertEquals(viewNotices("3"), notices());

        // The second request on the same day is refused with code 1,
        // ERROR_DAILY_REWARD_ALREADY_SHOWN, and no view notices.
        ADHelper.showDailyRewardAd();
        assertEquals(Arrays.asList(notice("TJC_DAILY_REWARD_RESPONSE_NOTIFICATION_ERROR", "1")), notices());
    }

    /**
     * A shown view yields four notices: will appear, did appear, will disappear and did disappear,
     * in that order. Each carries the view type as a string: 1 is the offer wall, 2 the
     * full-screen ad and 3 the daily reward.
     */
    private static List<String> viewNotices(String type) {
        String obj = "\"" + type + "\"";
        return Arrays.asList(notice("viewWillAppearWithType", obj), notice("viewDidAppearWithType", obj),
                notice("viewWillDisappearWithType", obj), notice("viewDidDisappearWithType", obj));
    }
}
