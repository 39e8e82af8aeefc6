/* Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. */
package com.facebook;

public enum HttpMethod {
    POST
}
