/* Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. */
package com.facebook.model;

public class GraphObject {
    private final String id;

    public GraphObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
