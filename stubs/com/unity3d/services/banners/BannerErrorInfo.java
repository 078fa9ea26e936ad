/* Stand-in for the Unity Ads SDK's banner error (see BannerView); the stand-in never fails. */
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
