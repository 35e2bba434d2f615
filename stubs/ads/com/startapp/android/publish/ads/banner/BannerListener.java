// Stand-in for the StartApp SDK's BannerListener, which can't be had here.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
