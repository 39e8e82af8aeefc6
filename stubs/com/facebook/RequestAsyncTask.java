/*
 * Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. execute() runs the
 * request at once and answers its callback on the calling thread, not in the background.
 */
package com.facebook;

public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public void execute() {
        request.run();
    }
}
