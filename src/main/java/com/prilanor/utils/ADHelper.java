/*
 * Bridges the Tapjoy ad SDK to Lua. The public methods start SDK requests. Each SDK callback
 * passes a name/obj pair to LuaJavaConvert.createSimpleMapJson and hands the result to
 * adNotificationHandler, which calls the Lua global of that name. init must run before
 * initADHelper, because the connect request uses the stored mContext. The other methods reach the
 * SDK through TapjoyConnect.getTapjoyConnectInstance(), so they follow initADHelper. Every method
 * is void, so results reach Lua only later, through these notifications.
 */
package com.prilanor.utils;

import android.content.Context;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDailyRewardAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ADHelper {
	/**
	 * Read only by initADHelper, which passes it to the connect request; it stays null until init
	 * runs.
	 */
	public static Context mContext = null;
	
	/**
	 * These strings are sent unchanged as the name value. Failures use the _ERROR variants, so the
	 * Lua handler can tell success from failure by name alone.
	 */
	private static String TJC_TAP_POINTS_RESPONSE_NOTIFICATION = "TJC_TAP_POINTS_RESPONSE_NOTIFICATION";
	private static String TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION = "TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION";
	private static String TJC_AWARD_TAP_POINTS_RESPONSE_NOTIFICATION = "TJC_AWARD_TAP_POINTS_RESPONSE_NOTIFICATION";
	
	private static String TJC_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR = "TJC_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR";
	private static String TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR = "TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR";
	private static String TJC_AWARD_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR = "TJC_AWARD_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR";
	
	private static String TJC_EVENT_TRACKING_RESPONSE_NOTIFICATION = "TJC_EVENT_TRACKING_RESPONSE_NOTIFICATION";
	
	private static String TJC_EVENT_TRACKING_RESPONSE_NOTIFICATION_ERROR = "TJC_EVENT_TRACKING_RESPONSE_NOTIFICATION_ERROR";
	
	private static String TJC_FULL_SCREEN_AD_RESPONSE_NOTIFICATION = "TJC_FULL_SCREEN_AD_RESPONSE_NOTIFICATION";
	private static String TJC_FULL_SCREEN_AD_RESPONSE_NOTIFICATION_ERROR = "TJC_FULL_SCREEN_AD_RESPONSE_NOTIFICATION_ERROR";
	
	private static String TJC_CROSS_PROMO_FULL_SCREEN_AD_RESPONSE_NOTIFICATION = "TJC_CROSS_PROMO_FULL_SCREEN_AD_RESPONSE_NOTIFICATION";
	private static String TJC_CROSS_PROMO_FULL_SCREEN_AD_RESPONSE_NOTIFICATION_ERROR = "TJC_CROSS_PROMO_FULL_SCREEN_AD_RESPONSE_NOTIFICATION_ERROR";
	
	private static String TJC_DAILY_REWARD_RESPONSE_NOTIFICATION = "TJC_DAILY_REWARD_RESPONSE_NOTIFICATION";
	private static String TJC_DAILY_REWARD_RESPONSE_NOTIFICATION_ERROR = "TJC_DAILY_REWARD_RESPONSE_NOTIFICATION_ERROR";
	
	/**
	 * Used for every successful balance update, whether earned, fetched, awarded or spent, so Lua
	 * receives one event name for a new total whatever its source.
	 */
	private static String TJC_TAPPOINTS_EARNED_NOTIFICATION = "TJC_TAPPOINTS_EARNED_NOTIFICATION";
	
	private static String TJC_VIEW_CLOSED_NOTIFICATION = "TJC_VIEW_CLOSED_NOTIFICATION";
	
	private static String TJC_OFFERS_RESPONSE_NOTIFICATION_ERROR = "TJC_OFFERS_RESPONSE_NOTIFICATION_ERROR";
	

	/**
	 * init
	 * Saves the context used when connecting to the AD-SDK.
	 * @param context Context which called ADHelper.
	 */
	static public void init(Context context) {
		// Storing the context here lets the static methods work without a Context argument.
		mContext = context;
	}

	/**
	 * adNotificationHandler
	 * Handler(receiver) of advertisement notification. cclua will collect information
	 * after notification received.
	 * @param jsonString Data of advertisement notification in JSON format
	 */
	static public void adNotificationHandler(String jsonString) {
		// Every notifier in this class ends here, and the Lua global receives the encoded string
		// as its only argument.
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("adNotificationHandler", jsonString);
	}

	/**
	 * initADHelper
	 * Initial data for ADHelper, also the initial of AD-SDK which has ADHelper called.
	 * @param appID ID of app.
	 * @param secretKey Secret-key of app.
	 * @param parameter	Flags passed to the AD-SDK connect request.
	 */
	static public void initADHelper(String appID, String secretKey, HashMap<String, String> parameter) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		// The connect call takes a Hashtable, so the flags are copied into one. Hashtable rejects
		// null keys and values, so a null map or a null entry throws NullPointerException here.
		params.putAll(parameter);

		// Connect comes first because the notifiers below are set on getTapjoyConnectInstance(),
		// which is used after this request.
		TapjoyConnect.requestTapjoyConnect(mContext, appID, secretKey,params);
		
		TapjoyEarnedPointsNotifier earnedPointsNotifier;
		earnedPointsNotifier = new TapjoyEarnedPointsNotifier() {
			@Override
			public void earnedTapPoints(int pointTotal) {
				// For a pointTotal of 150, this sends name TJC_TAPPOINTS_EARNED_NOTIFICATION with
				// obj "150"; the int is turned into a string so both values are strings.
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_TAPPOINTS_EARNED_NOTIFICATION, 
					"obj", String.valueOf(pointTotal)
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(earnedPointsNotifier);
		
		TapjoyViewNotifier viewNotifier;
		// Forwards four open/close stages of an SDK view to Lua, each under its own name, with the
		// SDK's view type as a decimal string in obj.
		viewNotifier = new TapjoyViewNotifier() {
			@Override
			public void viewDidClose(int type) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", "viewDidDisappearWithType", 
					"obj", String.valueOf(type)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void viewDidOpen(int type) {				
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", "viewDidAppearWithType", 
					"obj", String.valueOf(type)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void viewWillClose(int type) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", "viewWillDisappearWithType", 
					"obj", String.valueOf(type)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void viewWillOpen(int type) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", "viewWillAppearWithType", 
					"obj", String.valueOf(type)
				);
				adNotificationHandler(dataString);
			}
			
		};
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(viewNotifier);
	}

	/**
	 * getTapPoints
	 * Get TapPoint.
	 */
	static public void getTapPoints() {		
		// The balance arrives later in getUpdatePoints; the currency name is dropped and only the
		// total goes to Lua.
		TapjoyNotifier notifier;
		notifier = new TapjoyNotifier() {
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_TAPPOINTS_EARNED_NOTIFICATION, 
					"obj", String.valueOf(pointTotal)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void getUpdatePointsFailed(String error) {
				// The SDK's error text is passed on unchanged as obj.
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR, 
					"obj", error
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notifier);
	}

	/**
	 * awardTapPoints
	 * Award TapPoint.
	 * @param amount Amount TapPoint to award.
	 */
	static public void awardTapPoints(int amount) {		
		// On success Lua receives the pointTotal the SDK reports, not the amount passed in, under
		// the same event name as earned points.
		TapjoyAwardPointsNotifier notifier;
		notifier = new TapjoyAwardPointsNotifier() {
			@Override
			public void getAwardPointsResponse(String currencyName, int pointTotal) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_TAPPOINTS_EARNED_NOTIFICATION, 
					"obj", String.valueOf(pointTotal)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void getAwardPointsResponseFailed(String error) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_AWARD_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR, 
					"obj", error
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(amount,  notifier);
	}

	/**
	 * spendTapPoints
	 * Spend TapPoint.
	 * @param amount Amount TapPoint to spend.
	 */
	static public void spendTapPoints(int amount) {		
		// As with awarding, success sends the reported pointTotal under the earned-points name,
		// and only failure has its own spend-specific name.
		TapjoySpendPointsNotifier notifier;
		notifier = new TapjoySpendPointsNotifier() {
			@Override
			public void getSpendPointsResponse(String currencyName, int pointTotal) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_TAPPOINTS_EARNED_NOTIFICATION, 
					"obj", String.valueOf(pointTotal)
				);
				adNotificationHandler(dataString);
			}
			
			@Override
			public void getSpendPointsResponseFailed(String error) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_SPEND_TAP_POINTS_RESPONSE_NOTIFICATION_ERROR, 
					"obj", error
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance()
		.spendTapPoints(amount, notifier);
	}

	/**
	 * showOffers
	 * Show the offer wall.
	 */
	static public void showOffers() {		
		// No notifier is passed, so this call sends no Lua event of its own; any view open/close
		// events come through the view notifier set in initADHelper.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * showFullScreenAd
	 * Request a full screen ad and show it once it is loaded.
	 */
	static public void showFullScreenAd() {		
		// This works in two steps: getFullScreenAd only loads the ad, and getFullScreenAdResponse
		// shows it once loading succeeds. A load failure sends its int error code to Lua instead
		// of showing anything.
		TapjoyFullScreenAdNotifier notifier;
		notifier = new TapjoyFullScreenAdNotifier() {
			@Override
			public void getFullScreenAdResponse() {
			    			    
			    TapjoyConnect.getTapjoyConnectInstance()
			     .showFullScreenAd();	    
			}
			
			@Override
			public void getFullScreenAdResponseFailed(int error) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_FULL_SCREEN_AD_RESPONSE_NOTIFICATION_ERROR, 
					"obj", error
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance()
		 .getFullScreenAd(notifier);	 	
	}

	/**
	 * showDailyRewardAd
	 * Request a daily reward ad and show it once it is loaded.
	 */
	static public void showDailyRewardAd() {		
		// Works in the same load-then-show order as showFullScreenAd: showDailyRewardAd runs only
		// from the success callback, and a failure reports its error code under the daily reward
		// error name.
		TapjoyDailyRewardAdNotifier notifier;
		notifier = new TapjoyDailyRewardAdNotifier() {
			@Override
			public void getDailyRewardAdResponse() {
			    
			    TapjoyConnect.getTapjoyConnectInstance()
			        .showDailyRewardAd();    
			}
			
			@Override
			public void getDailyRewardAdResponseFailed(int error) {
				String dataString = LuaJavaConvert.createSimpleMapJson(
					"name", TJC_DAILY_REWARD_RESPONSE_NOTIFICATION_ERROR, 
					"obj", error
				);
				adNotificationHandler(dataString);
			}
		};
		TapjoyConnect.getTapjoyConnectInstance()
		    .getDailyRewardAd(notifier);     
	}
}
