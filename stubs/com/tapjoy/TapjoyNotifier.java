/* Stand-in for the Tapjoy SDK, not the SDK itself: only what ADHelper calls. */
package com.tapjoy;

public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
