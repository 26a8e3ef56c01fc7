/*
 * Static helpers for Unity ads, plus shared constants and fields. Both ad methods do nothing
 * unless GeneralSDK.getInstance().shouldShowAds() returns true. showVideoAds shows a full-screen
 * ad and prefers the rewarded placement. showBannerAds loads a banner and only puts it into the
 * given layout once it has loaded. The counter and typeface fields are plain static state that
 * callers set and read.
 */
package com.lanmerex.keyboardthreed.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.generalflow.bridge.GeneralSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class Helper {
    public static final String AdjustToken="YOUR_ADJUST_TOKEN";
    public static final String EndPoint="endpoint.example";
    public static final String AdsGameId="YOUR_UNITY_GAME_ID";
    public static final String AdsInterstitialId="video";
    public static final String AdsRewardedId = "rewardedVideo";
    public static final String AdsBannerId = "banner";
    /**
     * Static counter that starts at 0 and is shared by every caller.
     */
    public static int AdsCounter;
    /**
     * Null until a caller assigns a Typeface.
     */
    public static Typeface txtface;
    /**
     * Font file name, intended for loading the typeface.
     */
    public static String FontStylsh = "Dosis-Bold.ttf";
    public static void showVideoAds(Activity activity){
        // Both the SDK flag and the general Unity readiness check must pass, or nothing is shown.
        if(GeneralSDK.getInstance().shouldShowAds() && UnityAds.isReady()) {
            // Shows the rewarded placement when it is ready and otherwise shows the interstitial
            // placement.
            if (UnityAds.isReady(Helper.AdsRewardedId)) {
                UnityAds.show(activity, Helper.AdsRewardedId);
            } else {
                UnityAds.show(activity, Helper.AdsInterstitialId);
            }
        }
    }

    public static void showBannerAds(final Activity activity, final LinearLayout frameLayout){
        if(GeneralSDK.getInstance().shouldShowAds()) {

            // The banner size is computed from the activity.
            final BannerView view = new BannerView(activity, AdsBannerId, UnityBannerSize.getDynamicSize(activity));
            view.setListener(new BannerView.IListener() {
                @Override
                public void onBannerLoaded(BannerView bannerView) {
                    // Runs only after a successful load. The container is made visible and cleared
                    // first, so the banner replaces any earlier children.
                    frameLayout.setVisibility(View.VISIBLE);
                    frameLayout.removeAllViews();
                    frameLayout.addView(view);
                }

                @Override
                public void onBannerClick(BannerView bannerView) {

                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                    // On failure the container is set to GONE, so it takes no layout space.
                    frameLayout.setVisibility(View.GONE);
                }

                @Override
                public void onBannerLeftApplication(BannerView bannerView) {

                }
            });
            // Loading is asynchronous, and the listener callbacks above fire later.
            view.load();
        }

    }
}
