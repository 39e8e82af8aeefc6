/* Stand-in for the Facebook SDK, not the SDK itself: only what FBUtils calls. */
package com.facebook.model;

/** The answer of a request that was taken; FBUtils only checks that there is one. */
public class GraphObject {
}
