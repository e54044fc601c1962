// Stand-in for the i-mobile SDK: a started spot readies an ad at once, and showAd opens it as a plain
// Dialog. No ad service is reached.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one record per spot id in a static map: registerSpot notes whether all three ids were
 * given, start posts a main-thread step that reports ready or a PARAM failure unless stop clears
 * fetching first, and showAd opens a Dialog for a readied spot; activityDestory dismisses it and
 * forgets every spot.
 */
public class ImobileSdkAd {
  private static final String TAG = "ImobileSdkAd";

  private static final Map<String, Spot> spots = new HashMap<String, Spot>();
  private static Dialog shown;

  private static class Spot {
    boolean complete;
    ImobileSdkAdListener listener = new ImobileSdkAdListener() {};
    boolean fetching;
    boolean ready;
  }

  public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId) {
    Log.d(TAG, "registerSpot " + publisherId + " " + mediaId + " " + spotId);
    Spot spot = new Spot();
    spot.complete = !isEmpty(publisherId) && !isEmpty(mediaId) && !isEmpty(spotId);
    spots.put(spotId, spot);
  }

  public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
    Log.d(TAG, "setImobileSdkAdListener " + spotId);
    Spot spot = spots.get(spotId);
    if (spot != null) {
      spot.listener = listener;
    }
  }

  public static void start(String spotId) {
    Log.d(TAG, "start " + spotId);
    final Spot spot = spots.get(spotId);
    if (spot == null) {
      return;
    }
    spot.fetching = true;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!spot.fetching) {
        return; // stopped meanwhile
      }
      spot.fetching = false;
      if (spot.complete) {
        spot.ready = true;
        spot.listener.onAdReadyCompleted();
      } else {
        spot.listener.onFailed(FailNotificationReason.PARAM);
      }
    });
  }

  public static void stop(String spotId) {
    Log.d(TAG, "stop " + spotId);
    Spot spot = spots.get(spotId);
    if (spot != null) {
      spot.fetching = false;
    }
  }

  public static void showAd(Activity activity, String spotId) {
    final Spot spot = spots.get(spotId);
    boolean ready = spot != null && spot.ready;
    Log.d(TAG, "showAd " + spotId + (ready ? "" : ": nothing readied"));
    if (!ready) {
      return;
    }
    TextView content = new TextView(activity);
    content.setText("Ad");
    content.setTextColor(Color.WHITE);
    content.setBackgroundColor(0xFF00695C);
    content.setGravity(Gravity.CENTER);
    content.setOnClickListener(view -> spot.listener.onAdCliclkCompleted());
    shown = new Dialog(activity);
    shown.setContentView(content);
    shown.setOnDismissListener(dialog -> spot.listener.onAdCloseCompleted());
    shown.show();
    new Handler(Looper.getMainLooper()).post(spot.listener::onAdShowCompleted);
  }

  public static void activityDestory() {
    Log.d(TAG, "activityDestory");
    if (shown != null) {
      shown.dismiss();
      shown = null;
    }
    spots.clear();
  }

  private static boolean isEmpty(String text) {
    return text == null || text.isEmpty();
  }
}
