/*
 * Gives Unity one static interstitial bridge built on Google Mobile Ads.
 * initialiseInterstitialView must run first: it creates the single instance, and
 * showInterstitialAd does nothing until then. Each showInterstitialAd call moves to the UI thread,
 * creates the InterstitialAd and its listener once, and issues a new load. The ad is shown from
 * onAdLoaded, so a show request means load-then-show. Every ad event is relayed to the Unity
 * object named by callbackHandlerName.
 */
package com.google.unity;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMobInterstitial {

  private Activity activity;
  private InterstitialAd interstitial;
  private String callbackHandlerName;
  private String publisherId;
  
  static AdMobInterstitial instance = null;
  
  public static void initialiseInterstitialView(Activity activity, String callbackHandlerName, String publisherId)
  {
	  // After the first call, later calls with a different activity, handler or unit id are
	  // ignored.
	  if(instance == null)
	  {
		  instance = new AdMobInterstitial(activity, callbackHandlerName, publisherId);
	  }
  }
  
  public static void showInterstitialAd()
  {
	  if(instance != null)
	  {
		  // Ad creation and loading happen on the activity's UI thread.
		  instance.activity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				  instance.showNewInterstitialAd();
			  }
		  });
	  }
  }
  
  AdMobInterstitial(Activity activity, String callbackHandlerName, String publisherId) {
	  this.activity = activity;
	  this.callbackHandlerName = callbackHandlerName;
	  this.publisherId = publisherId;
  }
  
  void showNewInterstitialAd()
  {
	  // The ad and its listener are built once and reused by every later call.
	  if (interstitial == null) 
	  {
	      interstitial = new InterstitialAd(activity);
	      interstitial.setAdUnitId(publisherId);
	      interstitial.setAdListener(new AdListener() {
	          public void onAdLoaded() {
	            // With a null handler name the ad still loads but is never shown.
	            if (callbackHandlerName != null) {
	              interstitial.show();
	              UnityPlayer.UnitySendMessage(callbackHandlerName, "OnShowInterstitialAd", "");
	            }          	         
	          }
	          public void onAdFailedToLoad(int error) {
	            if (callbackHandlerName != null) {
	              UnityPlayer.UnitySendMessage(callbackHandlerName, "OnFailedToReceiveInterstitialAd", Integer.toString(error));
	            }
	          }
	          public void onAdOpened() {
	            if (callbackHandlerName != null) {
	              UnityPlayer.UnitySendMessage(callbackHandlerName, "OnPresentInterstitialAd", "");
	            }
	          }
	          public void onAdClosed() {
	            if (callbackHandlerName != null) {
	              UnityPlayer.UnitySendMessage(callbackHandlerName, "OnDismissInterstitialAd", "");
	            }
	          }
	          public void onAdLeftApplication() {
	            if (callbackHandlerName != null) {
	              UnityPlayer.UnitySendMessage(callbackHandlerName, "OnLeaveApplicationInterstitial", "");
	            }
	          }
	      });
	  }

	  // Each call issues a fresh load. The ad appears once onAdLoaded fires for it.
	  AdRequest adRequest = new AdRequest.Builder().build();
	  interstitial.loadAd(adRequest);
  }
}
