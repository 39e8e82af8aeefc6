/*
 * Wraps the Facebook SDK's session, app-request dialog and Graph API posting, and reports each
 * result to a Lua function id. setActivity must run first, since the stored activity hosts
 * sessions and dialogs and is the target for UI-thread and GL-thread work. Login keeps its Lua id
 * in logInCall_, which the shared statusCallback answers as the session state changes.
 * fbSendRequest, fbSendFeed and fbShareImg all keep their ids in the single sendCall_, which their
 * completion listeners read. Every report goes through callLuaFunc as a code/detail JSON object,
 * and login results reach the session only through onActivityResultCall.
 */
package com.prilanor.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class FBUtils {
    static final String LOG_TAG = "FBUtils";
    /**
     * Each send, feed or share call overwrites this, and the completion listeners read the value
     * current when they fire, not the one from the call that started them.
     */
    static int sendCall_ = 0;
    /**
     * Set by setActivity; callLuaFunc skips reporting while it is null.
     */
    static Cocos2dxActivity act;
    
    public class FBErrorCode
    {
        public static final int SEND_IN_PROGRESS=20001;
        public static final int MISSING_PERMISSION=20002;
        
        public static final int NETWORK_ERROR = -30001;
        public static final int JSON_ERROR = -30002;
        public static final int REQUEST_ERROR = -30003;
    }

    
    /**
     * These request codes tag the activity results that the hosting activity passes to
     * onActivityResultCall; REQUEST_CODE_PUBLISH_PERMISSIONS is set on the publish login request.
     */
    public static final int REQUEST_CODE_LOGIN            = 30001;
    public static final int REQUEST_CODE_PUBLISH_PERMISSIONS = 30002;
    
    /**
     * Lua function id for login; statusCallback reports OPENED, CLOSED and CLOSED_LOGIN_FAILED
     * transitions to it.
     */
    private static int logInCall_ = 0;
    
    /**
     * Sets the activity used for sessions, dialogs and Lua callbacks.
     */
    public static void setActivity(Cocos2dxActivity activity) {
        // Must run before any other method here, because sessions, dialogs, thread hops and Lua
        // callbacks all use this activity.
        act = activity;
    }
    
    public static void fbInitSession()
    {
        // Creates and installs a session bound to the activity only when none exists, without
        // opening it.
        Session session = Session.getActiveSession();
        if (session == null)
        {
            session = new Session(act);
            Session.setActiveSession(session);
        }
    }
    
    public static boolean fbIsLogIn()
    {
        // Having no active session counts as logged out.
        Session session = Session.getActiveSession();
        if (session != null)
            return session.isOpened();
        
        return false;
    }
    
    public static void fbSessionLogout()
    {
        Session session = Session.getActiveSession();
        if (session != null) {
            // Detaching statusCallback first keeps the close below from reaching it and sending a
            // CLOSED report to the login function.
            session.removeCallback(statusCallback);
            session.closeAndClearTokenInformation();
            // Clearing the active session makes the next login create a new one through
            // fbInitSession.
            Session.setActiveSession(null);
        }
    }
    
    public static void fbSessionLogin(int luaCallFunc)
    {
        // Stored before either branch so statusCallback can answer the same Lua function later.
        logInCall_ = luaCallFunc;
        if (fbIsLogIn())
        {
            PSUtils.PSLog(LOG_TAG, "you have logged in..");
            // When already open, this reports success at once with the same code and detail that
            // statusCallback sends on OPENED, and does no session work.
            callLuaFunc(logInCall_, "0", "FBSessionStateOpen");
            return;
        } 
        else
        {
            
            PSUtils.PSLog(LOG_TAG, "fbSessionLogin..");
            
            // Opening a session can show login UI, so it runs on the UI thread.
            act.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Guarantees an active session, so the read on the next line is not null.
                    fbInitSession();
                    Session session = Session.getActiveSession();
                    
                    // A session that is neither opened nor closed, such as one just made by
                    // fbInitSession, is opened for publishing with the publish_actions permission.
                    // Otherwise openActiveSession handles it, with login UI allowed.
                    if (!session.isOpened() && !session.isClosed()) 
                    {
                        List<String> permissions = new ArrayList<String>();
                        permissions.add("publish_actions");
                        
                        session.openForPublish(new Session.OpenRequest(act).setCallback(statusCallback).setRequestCode(REQUEST_CODE_PUBLISH_PERMISSIONS).setPermissions(permissions));
                    }
                    else 
                    {
                        Session.openActiveSession(act, true, statusCallback);
                    }
                }
            });
        }
    }
    
    public static void fbSendRequest(final HashMap<String, String> args, int luaCall)
    {
        sendCall_ = luaCall;
        if (!fbIsLogIn())
        {
            PSUtils.PSLog(LOG_TAG, "should login fb first!");
            // When not logged in, this reports code -99 at once and shows no dialog.
            callLuaFunc(sendCall_, "-99", "should login fb first!");
        }
        else 
        {
            
            act.runOnUiThread(new Runnable() 
            {
                public void run()
                {
                    Bundle params = new Bundle();
    
                    if (args.containsKey("title"))
                        params.putString("title", String.valueOf(args.get("title")));
                    
                    if (args.containsKey("message"))
                        params.putString("message", String.valueOf(args.get("message")));
                    
                    if (args.containsKey("to"))
                        params.putString("to", String.valueOf(args.get("to")));
                    
                    // Only the key's presence matters; whatever it maps to, the dialog receives
                    // "1".
                    if (args.containsKey("frictionless"))
                        params.putString("frictionless", "1");
                    
                    // suggestions is passed only when no "to" recipient is given, so "to" wins
                    // when both are present.
                    if (!args.containsKey("to") && args.containsKey("suggestions"))
                        params.putString("suggestions", String.valueOf(args.get("suggestions")));
                    
                    WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(act, Session.getActiveSession(), params))
                            .setOnCompleteListener(new WebDialog.OnCompleteListener() 
                            {
                                // Results map to codes as follows: a cancel exception gives -1 and
                                // any other error -2. A returned request id gives 0, and a
                                // completed dialog without one gives -3 with detail "canceled".
                                public void onComplete(Bundle values, FacebookException error) 
                                {
                                    if (error != null) 
                                    {
                                        if (error instanceof FacebookOperationCanceledException) 
                                        {
                                            PSUtils.PSLog(LOG_TAG, "send request canceled.");
                                            callLuaFunc(sendCall_, "-1", "canceled");
                                        } 
                                        else 
                                        {
                                            PSUtils.PSLog(LOG_TAG, "send request error: " + error.getMessage());
                                            callLuaFunc(sendCall_, "-2", "send request error: " + error.getMessage());
                                        }
                                    } 
                                    else
                                    {
                                        final String requestId = values.getString("request");
                                        if (requestId != null) 
                                        {
                                            PSUtils.PSLog(LOG_TAG, "send request onSuccess.");
                                            callLuaFunc(sendCall_, "0", "send request onSuccess.");
                                        } 
                                        else 
                                        {
                                            PSUtils.PSLog(LOG_TAG, "send request canceled.");
                                            callLuaFunc(sendCall_, "-3", "canceled");
                                        }
                                    }
                                }
                            }).build();
                    requestsDialog.show();
                }
            });
        }
    }

	public static void fbSendFeed(final HashMap<String, Object> params, int luaCall) 
    {
	    // Set before the login check, so even the -99 report goes to this call's Lua function.
	    sendCall_ = luaCall;
	    
	    if (!fbIsLogIn())
	    {
            PSUtils.PSLog(LOG_TAG, "should login fb first!");
            callLuaFunc(sendCall_, "-99", "should login fb first!");  
	        return ; 
	    }
	    
		final Session session = Session.getActiveSession();
		
		// Reached only after fbIsLogIn returned true; if the session is null here anyway, the
		// method returns without any Lua report.
		if (session == null)
			return;

		Bundle postParams = new Bundle();
		
	    // Only these five keys are copied. Each value becomes text through String.valueOf, so an
	    // object is posted in its toString form and a null value as "null".
	    if (params.containsKey("name"))
	        postParams.putString("name", String.valueOf(params.get("name")));
	    if (params.containsKey("caption"))
	    	postParams.putString("caption", String.valueOf(params.get("caption")));
	    if (params.containsKey("description"))
	    	postParams.putString("description", String.valueOf(params.get("description")));
	    if (params.containsKey("link"))
	    	postParams.putString("link", String.valueOf(params.get("link")));
	    if (params.containsKey("picture"))
	    	postParams.putString("picture", String.valueOf(params.get("picture")));


        // Runs when the Graph request completes: a Graph error gives -1 with its message, a
        // missing graph object gives -2, and anything else gives 0.
        Request.Callback callback= new Request.Callback() {
            public void onCompleted(Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    PSUtils.PSLog(LOG_TAG, "feed error: " + error.getErrorMessage());
                    callLuaFunc(sendCall_, "-1", "feed error: " + error.getErrorMessage());
                } else {
                    GraphObject graphObject = response.getGraphObject();
                    if (graphObject != null) {
                        PSUtils.PSLog(LOG_TAG, "posting feed suc.");
                        callLuaFunc(sendCall_, "0", "posting feed suc.");
                    } else {
                        PSUtils.PSLog(LOG_TAG, "feed error: missing response graph data");
                        callLuaFunc(sendCall_, "-2", "feed error: missing response graph data");
                    }
                }
            }
        };

		// Posts the bundle fields to the current user's feed endpoint.
		Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

		final RequestAsyncTask task = new RequestAsyncTask(request);

		// The request is built on the caller's thread but its task is started from the UI thread.
		act.runOnUiThread(new Runnable() {
			public void run() {
				task.execute();
			}
		});
	}

	public static void fbShareImg(final HashMap<String, String> params, int luaCall) 
	{	   
        sendCall_ = luaCall;
        
        if (!fbIsLogIn())
        {
            PSUtils.PSLog(LOG_TAG, "should login fb first!");
            callLuaFunc(sendCall_, "-99", "should login fb first!");
            return ;
        }
        
        final Session session = Session.getActiveSession();
        
        if (session == null)
            return;
        
        Bundle postParams = new Bundle();

        // picture holds a local file path; the file's bytes, not the path, are uploaded.
        if (params.containsKey("picture"))
        {
        	String imgName = String.valueOf(params.get("picture"));
        	String sharePath = imgName;
        	// Copy the picture to the SD card when one is available
        	if(PSFileManager.getInternalSDCardPath() != "")
        	{
        		// With a non-empty SD card path, the image is first copied to a fixed file and
        		// read from there. For example, "/mnt/sdcard" gives
        		// "/mnt/sdcard/HiGuessWord/share.png".
        		sharePath = PSFileManager.getInternalSDCardPath() + "/HiGuessWord/share.png";
        		PSFileManager.copyFile(imgName, sharePath);
        	}

            // With no SD card path, the bytes are read from the original path.
            byte[] data = PSUtils.getByteArrayFromFile(sharePath);
            postParams.putByteArray("picture", data);
        }
        
        if (params.containsKey("message"))
        	postParams.putString("message", String.valueOf(params.get("message")));
        if (params.containsKey("description"))
            postParams.putString("description", String.valueOf(params.get("description")));
       
        // Uses the same -1/-2/0 mapping as the feed callback, with share messages.
        Request.Callback callback= new Request.Callback() {
            public void onCompleted(Response response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    PSUtils.PSLog(LOG_TAG, "share error: " + error.getErrorMessage());
                    callLuaFunc(sendCall_, "-1", "share error: " + error.getErrorMessage());
                } else {
                    GraphObject graphObject = response.getGraphObject();
                    if (graphObject != null) {
                        PSUtils.PSLog(LOG_TAG, "share suc.");
                        callLuaFunc(sendCall_, "0", "share suc.");
                    } else {
                        PSUtils.PSLog(LOG_TAG, "share error: missing response graph data");
                        callLuaFunc(sendCall_, "-2", "share error: missing response graph data");                                    
                    }
                }
            }
        };
        
        // Posts the bundle, including the image bytes, to the current user's photos endpoint.
        Request request = new Request(session, "me/photos", postParams, HttpMethod.POST , callback);

        final RequestAsyncTask task = new RequestAsyncTask(request);

        act.runOnUiThread(new Runnable() {
            public void run() {
                task.execute();
            }
        });
	}
       
	/**
	 * A single shared instance, so fbSessionLogout removes exactly the callback that login
	 * attached.
	 */
	private static Session.StatusCallback statusCallback = new SessionStatusCallback();

    private static class SessionStatusCallback implements Session.StatusCallback 
    {
		/**
		 * Reports session transitions to logInCall_: OPENED gives 0, CLOSED -1 and
		 * CLOSED_LOGIN_FAILED -2. Other states, such as opening, send nothing, so the Lua function
		 * is neither called nor released until one of these three arrives.
		 */
		public void call(Session session, SessionState state, Exception exception) 
		{
			String token = null;

			if (state.isOpened())
				token = session.getAccessToken();

			// The token is logged only as "***", so the log shows whether a token exists but not
			// its value.
			PSUtils.PSLog(LOG_TAG, "SessionStatu:["+state.toString()+"], token:["+(token != null ? "***" : null)+"]");
			
            // The branch is chosen from session.getState(), not from the state argument.
            if (session.getState().equals(SessionState.OPENED)) 
            {
                PSUtils.PSLog(LOG_TAG, "FBSessionStateOpen.");
                callLuaFunc(logInCall_, "0", "FBSessionStateOpen");
            }
            else if (session.getState().equals(SessionState.CLOSED)) 
            {
                PSUtils.PSLog(LOG_TAG, "FBSessionStateClosed.");
                callLuaFunc(logInCall_, "-1", "FBSessionStateClosed");
            } 
            else if (session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) 
            {
                PSUtils.PSLog(LOG_TAG, "FBSessionStateClosedLoginFailed.");
                callLuaFunc(logInCall_, "-2", "FBSessionStateClosedLoginFailed");
            }
            
			// Any exception is also shown to the user as a short toast, after the Lua report.
			if (exception != null)
				Toast.makeText(act, exception.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	public static void onActivityResultCall(Activity activity, int requestCode, int resultCode, Intent data) 
	{
		// Forwards the result so a pending login or publish-permission request can finish and fire
		// statusCallback; an active session must exist.
		Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}	
	
    static void callLuaFunc(final int funcId, final String code, final String detail)
    {        
        // An id of 0 means no Lua function was passed, so nothing is sent.
        if (funcId == 0) return ;
        if (act == null) return ;

        // The report is posted to the Cocos2d-x GL thread, where the Lua bridge call runs, instead
        // of running on the caller's thread.
        act.runOnGLThread(new Runnable() 
        {
            public void run()
            {
            	Map<String, String> map = new HashMap<String, String>();
            	map.put("code", code);
            	map.put("detail", detail);
            	
            	// For code "0" and detail "share suc.", Lua receives an object with those two
            	// string fields.
            	JSONObject jObject = new JSONObject(map);
                
            	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, jObject.toString());
                // Each id is released after this single call, so every Lua function passed in is
                // answered at most once.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(funcId);
            }
        });
    }
}
