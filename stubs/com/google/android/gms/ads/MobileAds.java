// Stand-in for the AdMob SDK (not served): initialization does nothing but log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize: placeholder ads");
    }
}
