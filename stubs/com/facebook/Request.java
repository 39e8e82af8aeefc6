/*
 * Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. There is no Graph
 * server: a post that it would take is kept in posted, and anything else is answered with an
 * error that says why.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class Request {
    /** The posts taken, in the order they came. */
    public static final List<Bundle> posted = new ArrayList<Bundle>();

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    void run() {
        String problem = problem();
        Response response;
        if (problem != null) {
            response = new Response(null, new FacebookRequestError(problem));
        } else {
            posted.add(parameters);
            response = new Response(new GraphObject(), null);
        }
        if (callback != null)
            callback.onCompleted(response);
    }

    private String problem() {
        if (session == null || !session.isOpened())
            return "the session is not open";
        if ("me/feed".equals(graphPath))
            return parameters.isEmpty() ? "nothing to post" : null;
        if ("me/photos".equals(graphPath)) {
            byte[] picture = parameters.getByteArray("picture");
            return picture == null || picture.length == 0 ? "no picture to upload" : null;
        }
        return "unknown graph path: " + graphPath;
    }
}
