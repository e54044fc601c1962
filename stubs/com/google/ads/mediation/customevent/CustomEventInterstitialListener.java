// Stand-in for AdMob's older mediation API: what a custom interstitial event tells AdMob's mediation.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
  void onReceivedAd();

  void onFailedToReceiveAd();

  void onPresentScreen();

  void onDismissScreen();

  void onLeaveApplication();
}
