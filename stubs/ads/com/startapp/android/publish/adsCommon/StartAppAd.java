// Stand-in for the StartApp SDK's StartAppAd, which can't be had here: it holds no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }
}
