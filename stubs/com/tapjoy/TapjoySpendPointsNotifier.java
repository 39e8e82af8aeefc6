/* Stand-in for the Tapjoy SDK, not the SDK itself: only what ADHelper calls. */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
    void getSpendPointsResponse(String currencyName, int pointTotal);

    void getSpendPointsResponseFailed(String error);
}
