/* Stand-in for the Tapjoy SDK, not the SDK itself: only what ADHelper calls. */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier {
    void getAwardPointsResponse(String currencyName, int pointTotal);

    void getAwardPointsResponseFailed(String error);
}
