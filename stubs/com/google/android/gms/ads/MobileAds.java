// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads is not
// served in a version with this API; no ad server is reachable here).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        // Nothing to set up: no ad server is reachable, so every ad request goes unfilled.
    }
}
