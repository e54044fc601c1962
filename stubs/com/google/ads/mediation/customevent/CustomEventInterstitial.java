// Stand-in for AdMob's older mediation API: the interstitial custom event that AdMob's mediation drives.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
  void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
      String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra);

  void showInterstitial();

  void destroy();
}
