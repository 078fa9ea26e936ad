/*
 * Stand-in for the Unity Ads SDK's banner (see com.unity3d.ads.UnityAds): a plain grey view of the
 * banner's size, which reports itself loaded when load() is called.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.LTGRAY);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Loads instantly and never fails, unlike Unity's, which fetches an ad.
     */
    public void load() {
        if (listener != null) {
            listener.onBannerLoaded(this);
        }
    }
}
