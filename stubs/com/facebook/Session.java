/*
 * Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. There is no sign-in
 * server: opening starts a login screen for result, and the result handed to onActivityResult
 * opens the session or fails the login.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    /** The action of the login screen's intent. */
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** The request code of the login that openActiveSession starts. */
    public static final int LOGIN_REQUEST_CODE = 40001;

    private static Session activeSession = null;

    private SessionState state = SessionState.CREATED;
    private String accessToken = null;
    private int loginRequestCode = 0;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private final Activity activity;
        private StatusCallback callback = null;
        private int requestCode = LOGIN_REQUEST_CODE;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** The stand-in grants every permission, so the list is not kept. */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        if (allowLoginUI)
            session.openForPublish(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public void openForPublish(OpenRequest openRequest) {
        if (openRequest.callback != null)
            callbacks.add(openRequest.callback);
        loginRequestCode = openRequest.requestCode;
        setState(SessionState.OPENING, null);
        openRequest.activity.startActivityForResult(new Intent(ACTION_LOGIN), loginRequestCode);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (state != SessionState.OPENING || requestCode != loginRequestCode)
            return false;
        if (resultCode == Activity.RESULT_OK) {
            // The token is a random UUID, not one issued by a sign-in server.
            accessToken = UUID.randomUUID().toString();
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookOperationCanceledException("the login was cancelled"));
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        setState(SessionState.CLOSED, null);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return accessToken;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
            callback.call(this, newState, exception);
    }
}
