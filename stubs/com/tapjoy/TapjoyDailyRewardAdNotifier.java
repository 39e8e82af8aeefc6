/* Stand-in for the Tapjoy SDK, not the SDK itself: only what ADHelper calls. */
package com.tapjoy;

public interface TapjoyDailyRewardAdNotifier {
    void getDailyRewardAdResponse();

    void getDailyRewardAdResponseFailed(int error);
}
