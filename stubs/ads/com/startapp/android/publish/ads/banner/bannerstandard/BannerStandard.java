// Stand-in for the StartApp SDK's banner, which can't be had here: a plain grey banner-high view
// that receives no ad; showBanner and hideBanner change its visibility.
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

public class BannerStandard extends View {
    public BannerStandard(Context context) {
        super(context);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFBDBDBD);
    }

    public void setBannerListener(BannerListener bannerListener) {
        // No ad ever arrives, so the listener is never called.
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
