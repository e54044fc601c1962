// Stand-in for the Google Mobile Ads SDK's banner view: a load shows a plain placeholder of the ad's
// size, and a tap on it opens the ad as a plain Dialog. No ad service is reached.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
  static final int ERROR_CODE_INVALID_REQUEST = 1;
  private static final String TAG = "AdView";

  private String adUnitId;
  private AdSize adSize;
  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    Log.d(TAG, "setAdUnitId " + adUnitId);
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    Log.d(TAG, "setAdSize " + adSize);
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdListener(AdListener listener) {
    Log.d(TAG, "setAdListener");
    this.listener = listener;
  }

  public void loadAd(final AdRequest request) {
    Log.d(TAG, "loadAd " + adUnitId + " " + request);
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener == null) {
        return; // destroyed meanwhile
      }
      if (adUnitId == null || adUnitId.isEmpty()) {
        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        return;
      }
      boolean test = request.isTestRequest();
      TextView placeholder = label(getContext(), test ? "Test Ad" : "Ad", test ? 0xFF2E7D32 : 0xFF1565C0);
      placeholder.setOnClickListener(view -> open(getContext(), listener));
      float density = getResources().getDisplayMetrics().density;
      removeAllViews();
      addView(placeholder, new LayoutParams(
          adSize.width == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
          (int) (adSize.height * density)));
      listener.onAdLoaded();
    });
  }

  public void destroy() {
    Log.d(TAG, "destroy " + adUnitId);
    listener = null;
    removeAllViews();
  }

  /** A solid block of colour with a word in white on it. */
  static TextView label(Context context, String text, int colour) {
    TextView view = new TextView(context);
    view.setText(text);
    view.setTextColor(Color.WHITE);
    view.setBackgroundColor(colour);
    view.setGravity(Gravity.CENTER);
    return view;
  }

  /**
   * Opens an ad as a Dialog, reported later as the real SDK does: a tap in it leaves the application,
   * dismissing it closes the ad.
   */
  static void open(Context context, final AdListener listener) {
    Dialog dialog = new Dialog(context);
    TextView content = label(context, "Ad", 0xFF6A1B9A);
    content.setOnClickListener(view -> listener.onAdLeftApplication());
    dialog.setContentView(content);
    dialog.setOnDismissListener(shown -> listener.onAdClosed());
    dialog.show();
    new Handler(Looper.getMainLooper()).post(listener::onAdOpened);
  }
}
