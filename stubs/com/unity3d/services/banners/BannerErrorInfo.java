// Stand-in for the Unity Ads banner error (an ad service that can't be had here).
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
