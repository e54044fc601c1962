// Stand-in for the Google Mobile Ads SDK's interstitial: show() opens a loaded ad as a plain Dialog.
// No ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
  private static final String TAG = "InterstitialAd";

  private final Context context;
  private String adUnitId;
  private AdListener listener = new AdListener() {};
  private boolean loaded;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    Log.d(TAG, "setAdUnitId " + adUnitId);
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    Log.d(TAG, "setAdListener");
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    Log.d(TAG, "loadAd " + adUnitId + " " + request);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.isEmpty()) {
        listener.onAdFailedToLoad(AdView.ERROR_CODE_INVALID_REQUEST);
      } else {
        // Any non-empty ad unit id loads here, whereas the real SDK can report a failure such as
        // no fill.
        loaded = true;
        listener.onAdLoaded();
      }
    });
  }

  public void show() {
    Log.d(TAG, "show " + adUnitId + (loaded ? "" : ": nothing loaded"));
    if (loaded) {
      loaded = false;
      AdView.open(context, listener);
    }
  }
}
