/*
 * Stand-in for the Tapjoy SDK, not the SDK itself: only what ADHelper calls. There is no ad
 * server; the points balance and the daily reward live in memory, and a "view" is opened and
 * closed at once, telling the view notifier each step.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Calendar;
import java.util.Hashtable;

public class TapjoyConnect {
    public static final String CURRENCY_NAME = "TapPoints";

    public static final int VIEW_TYPE_OFFER_WALL = 1;
    public static final int VIEW_TYPE_FULL_SCREEN_AD = 2;
    public static final int VIEW_TYPE_DAILY_REWARD_AD = 3;

    /** The error code of a daily reward requested again on the same day. */
    public static final int ERROR_DAILY_REWARD_ALREADY_SHOWN = 1;

    private static TapjoyConnect instance = null;

    private int points = 0;
    private int dailyRewardDay = -1;
    private TapjoyEarnedPointsNotifier earnedPointsNotifier = null;
    private TapjoyViewNotifier viewNotifier = null;

    /**
     * The context, app id, secret key and flags are ignored, whereas the SDK uses them to connect.
     * Each call replaces the instance, so the balance, the daily-reward day and both notifiers
     * start over.
     */
    public static void requestTapjoyConnect(Context context, String appID, String secretKey,
            Hashtable<String, String> flags) {
        instance = new TapjoyConnect();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        earnedPointsNotifier = notifier;
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY_NAME, points);
    }

    public void awardTapPoints(int amount, TapjoyAwardPointsNotifier notifier) {
        if (amount < 1) {
            notifier.getAwardPointsResponseFailed("amount must be at least 1: " + amount);
            return;
        }
        points += amount;
        notifier.getAwardPointsResponse(CURRENCY_NAME, points);
        if (earnedPointsNotifier != null)
            earnedPointsNotifier.earnedTapPoints(points);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount < 1) {
            notifier.getSpendPointsResponseFailed("amount must be at least 1: " + amount);
        } else if (amount > points) {
            notifier.getSpendPointsResponseFailed("balance " + points + " is below " + amount);
        } else {
            points -= amount;
            notifier.getSpendPointsResponse(CURRENCY_NAME, points);
        }
    }

    public void showOffers() {
        showView(VIEW_TYPE_OFFER_WALL);
    }

    /**
     * Always succeeds at once, with no ad to load, unlike the SDK, which can report a failure.
     */
    public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
        notifier.getFullScreenAdResponse();
    }

    public void showFullScreenAd() {
        showView(VIEW_TYPE_FULL_SCREEN_AD);
    }

    public void getDailyRewardAd(TapjoyDailyRewardAdNotifier notifier) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        if (today == dailyRewardDay) {
            notifier.getDailyRewardAdResponseFailed(ERROR_DAILY_REWARD_ALREADY_SHOWN);
            return;
        }
        dailyRewardDay = today;
        notifier.getDailyRewardAdResponse();
    }

    public void showDailyRewardAd() {
        showView(VIEW_TYPE_DAILY_REWARD_AD);
    }

    private void showView(int viewType) {
        if (viewNotifier == null)
            return;
        viewNotifier.viewWillOpen(viewType);
        viewNotifier.viewDidOpen(viewType);
        viewNotifier.viewWillClose(viewType);
        viewNotifier.viewDidClose(viewType);
    }
}
