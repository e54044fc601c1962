/*
 * Manages Google Mobile Ads banner views for a Unity game, keyed by ad unit id in a table owned by
 * a lazily created singleton. createBannerView must run first. It records the activity that the
 * other entry points need. On the UI thread it builds the view, wraps it in a layout laid over the
 * content with the given gravity, and stores it. requestBannerAd, showBannerView, hideBannerView
 * and destroyBannerView look the view up by the same id on the UI thread. When the activity or the
 * view is absent they log or do nothing. Ad events go to the Unity object set through
 * setCallbackHandlerName.
 */
package com.google.unity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main banner ad plugin class that is called in Java code.
 */
public class LGFGooglePlayBannerAdPlugin {
  public static final String VERSION = "1.0";

  private static LGFGooglePlayBannerAdPlugin _instance = null;

  private Activity activity;
  
  private String callbackHandlerName;
  
  /**
   * Keyed by the publisherId passed to every entry point. A second createBannerView with an
   * existing id changes nothing, and destroyBannerView removes the entry so the id can be created
   * again.
   */
  private Hashtable<String, AdView> views = new Hashtable<String, AdView>();

  private LGFGooglePlayBannerAdPlugin() {}
  
  public static LGFGooglePlayBannerAdPlugin instance()
  {
    // Lazy creation has no locking; the first caller on any thread creates the instance.
    if (_instance == null)
    {
      _instance = new LGFGooglePlayBannerAdPlugin();
    }
    
    return _instance;
  }

  private static final String LOGTAG = "LGFGooglePlayBannerAdPlugin";

  /**
   * Creates a Google Play banner ad view.
   */
  public static void createBannerView(final Activity activity,
      final String publisherId, final String adSizeString, final int gravity) {
	  
	Log.d(LOGTAG, "called createBannerView in Java code");
	
	final LGFGooglePlayBannerAdPlugin plugin = instance();
	// Set before posting, so later calls pass their activity null check at once. Their UI-thread
	// work is queued after this creation when they are posted from the same thread.
	plugin.activity = activity;
		
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
    	  
    	AdView adView = plugin.views.get(publisherId);
    	if (adView == null)
    	{
			// An unknown size string aborts without storing a view, so later calls for that id log
			// that the AdView is null.
			AdSize adSize = adSizeFromSize(adSizeString);
			if (adSize == null) {
			  Log.e(LOGTAG, "AdSize is null. Did you use an AdSize constant?");
			  return;
			}
	
			AdView newAdView = new AdView(activity);
			newAdView.setAdUnitId(publisherId);
			newAdView.setAdSize(adSize);
			newAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The handler name is read at event time, so setCallbackHandlerName may come
					// before or after creation.
					if (instance().callbackHandlerName != null) {
						UnityPlayer.UnitySendMessage(instance().callbackHandlerName, "OnReceiveAd", "");
					}
				}
				
				@Override
				public void onAdFailedToLoad(int error) {
					if (instance().callbackHandlerName != null) {
						UnityPlayer.UnitySendMessage(instance().callbackHandlerName, "OnFailedToReceiveAd", Integer.toString(error));
					}
				}
	
				@Override
				public void onAdOpened() {
					if (instance().callbackHandlerName != null) {
						UnityPlayer.UnitySendMessage(instance().callbackHandlerName, "OnPresentScreen", "");
					}
				}
	
				@Override
				public void onAdClosed() {
					if (instance().callbackHandlerName != null) {
						UnityPlayer.UnitySendMessage(instance().callbackHandlerName, "OnDismissScreen", "");
					}
				}
	
				@Override
				public void onAdLeftApplication() {
					if (instance().callbackHandlerName != null) {
						UnityPlayer.UnitySendMessage(instance().callbackHandlerName, "OnLeaveApplication", "");
					}
				}
			});
	
			// The wrapper spans the full width at the banner's height. Its gravity places it over
			// the content, for example Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (81) pins it
			// bottom-centre.
			LinearLayout wrapper = new LinearLayout(activity);
			FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			wrapperParams.gravity = gravity;
			activity.addContentView(wrapper,wrapperParams);
	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
	
			wrapper.addView(newAdView, params);
			
			// The view is stored only after it is attached, which destroyBannerView's parent walk
			// relies on.
			plugin.views.put(publisherId, newAdView);	
    	}
      }
    });
  }

  /**
   * Destroys a Google Play banner ad view.
   */
  public static void destroyBannerView(final String publisherId) {
	// If createBannerView never ran, the activity is null and nothing happens.
	Activity activity = instance().activity;
    if (activity != null) {
	  final LGFGooglePlayBannerAdPlugin plugin = instance();
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        	AdView adView = plugin.views.get(publisherId);
    		if (adView != null) {
			    adView.destroy();
			    // The layout from createBannerView makes the ad view's parent the wrapper, whose
			    // parent is the content container. Removing the wrapper detaches both.
			    View wrapper = (View) adView.getParent();
			    ((ViewGroup) wrapper.getParent()).removeView(wrapper);
			    plugin.views.remove(publisherId);
    		}
        }
      });
    }
  }
  
  /**
   * Sets the callback handler name.
   */
  public static void setCallbackHandlerName(String callbackHandlerName) {
    // No UI work is involved, so this is set directly on the caller's thread.
    LGFGooglePlayBannerAdPlugin plugin = instance();
	plugin.callbackHandlerName = callbackHandlerName;
  }

  /**
   * Requests an ad for a banner ad view.
   */
  public static void requestBannerAd(final String publisherId,
      final boolean isTesting, final String extrasJson) {

	final LGFGooglePlayBannerAdPlugin plugin = instance();
    if (plugin.activity == null) {
      Log.e(LOGTAG, "Activity is null. Call createBannerView before requestBannerAd.");
      return;
    }
    plugin.activity.runOnUiThread(new Runnable(){
      @Override
      public void run() {
    	  
    	AdView adView = plugin.views.get(publisherId);
        if (adView == null) {
          Log.e(LOGTAG, "AdView is null. Aborting requestBannerAd.");
          return;
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Testing registers the emulator plus one fixed device hash.
        if (isTesting) {
		  requestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
          requestBuilder.addTestDevice("5B18A434873629766853EE78D64C9E6A");
        }
        Bundle bundle = new Bundle();
        // Each JSON value is stored as a string, for example {"a":1} becomes bundle key a with
        // value "1". Malformed JSON cancels the whole request, so no ad is loaded.
        if (extrasJson != null) {
          try {
            JSONObject jsonExtras = new JSONObject(extrasJson);
            Iterator<String> jsIter = jsonExtras.keys();
            while (jsIter.hasNext()) {
              String key = jsIter.next();
              String value = jsonExtras.getString(key);
              bundle.putString(key, value);

            }
          } catch (JSONException e) {
            Log.e(LOGTAG, "Extras are malformed. Ignoring ad request.");
            return;
          }
        }
        // Written after the caller's extras, so it overrides any "unity" key they supplied.
        bundle.putString("unity", "1");
        AdMobExtras extras = new AdMobExtras(bundle);
        requestBuilder.addNetworkExtras(extras);
        adView.loadAd(requestBuilder.build());
      }
    });
  }

  /**
   * Shows a Google Play banner ad view.
   */
  public static void showBannerView(final String publisherId) {
    final LGFGooglePlayBannerAdPlugin plugin = instance();
	if (plugin.activity == null) {
      Log.e(LOGTAG, "Activity is null. Call createBannerView before showBannerView.");
      return;
    }
    plugin.activity.runOnUiThread(new Runnable(){
      @Override
      public void run() {
    	  
    	AdView adView = plugin.views.get(publisherId);
        if (adView == null) {
          Log.e(LOGTAG, "AdView is null. Aborting showBannerView.");
          return;
        }
        // Only visibility changes; the view stays in the table and in the layout.
        adView.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Hides a Google Play banner ad view.
   */
  public static void hideBannerView(final String publisherId) {
	Log.d(LOGTAG, "called hideBannerView in Java code");
	  
    final LGFGooglePlayBannerAdPlugin plugin = instance();
	if (plugin.activity == null) {
      Log.e(LOGTAG, "Activity is null. Call createBannerView before hideBannerView.");
      return;
    }
    plugin.activity.runOnUiThread(new Runnable(){
      @Override
      public void run() {
    	  
    	AdView adView = plugin.views.get(publisherId);
        if (adView == null) {
          Log.e(LOGTAG, "AdView is null. Aborting hideBannerView.");
          return;
        }
        // GONE frees the banner's space, but the wrapper stays in place until destroyBannerView.
        adView.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Maps Unity size names to AdSize, for example "IAB_MRECT" gives MEDIUM_RECTANGLE. Any other
   * value, null included, logs a warning and returns null.
   */
  private static AdSize adSizeFromSize(String size) {
    AdSize result = null;
    if ("BANNER".equals(size)) {
      result = AdSize.BANNER;
    } else if ("IAB_MRECT".equals(size)) {
      result = AdSize.MEDIUM_RECTANGLE;
    } else if ("IAB_BANNER".equals(size)) {
      result = AdSize.FULL_BANNER;
    } else if ("IAB_LEADERBOARD".equals(size)) {
      result = AdSize.LEADERBOARD;
    } else if ("SMART_BANNER".equals(size)) {
      result = AdSize.SMART_BANNER;
    } else {
      Log.w(LOGTAG, String.format("Unexpected ad size string: %s", size));
    }
    return result;
  }
}
