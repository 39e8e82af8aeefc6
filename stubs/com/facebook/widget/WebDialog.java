/*
 * Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. There is no web
 * page: show() answers the listener at once from the dialog's parameters.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
    private final Bundle parameters;
    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener = null;

        /**
         * The session is ignored here, whereas the SDK's builder takes the app id and access token
         * from it.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }

    private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.parameters = parameters;
        this.listener = listener;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                answer(null, new FacebookOperationCanceledException("the dialog was cancelled"));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (parameters.getString("message") == null) {
            answer(null, new FacebookException("the request has no message"));
        } else {
            Bundle values = new Bundle();
            values.putString("request", UUID.randomUUID().toString());
            answer(values, null);
        }
        dismiss();
    }

    private void answer(Bundle values, FacebookException error) {
        if (listener != null)
            listener.onComplete(values, error);
    }
}
