/*
 * Connects an ImobileSdkAd ad spot to the Google mediation custom-event interstitial interface.
 * requestInterstitialAd takes three ids from the JSON server parameter, registers the spot, hooks
 * a listener that maps spot events onto the mediation listener's callbacks, and starts the fetch.
 * The fields activity and spotid set during that request are what showInterstitial and destroy
 * later use, so those two depend on a prior request whose parsing succeeded.
 */
import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NBiMobileMediation implements CustomEventInterstitial  {

	Activity activity;
	String spotid;
	
	@Override
	public void requestInterstitialAd(final CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		
		if(mediationAdRequest.isTesting() == true){
		}
		
		String publisherid = "";
		String mediaid = "";
		
		// Any JSON error, including a missing key, is reported as a failed load, and nothing is
		// registered.
		try {
			JSONObject prop = new JSONObject(serverParameter);
			publisherid = prop.getString("publisherid");
			mediaid = prop.getString("mediaid");
			spotid = prop.getString("spotid");
		} catch (JSONException e) {
			listener.onFailedToReceiveAd();
			return;
		}
		
		// Assigned only once parsing has succeeded. showInterstitial uses it.
		this.activity = activity;
	    // ad spot登録
	    ImobileSdkAd.registerSpot(activity,publisherid,mediaid,spotid);

	    // コールバックの設定
	    ImobileSdkAd.setImobileSdkAdListener(spotid, new ImobileSdkAdListener() {

			@Override
			public void onAdReadyCompleted() {				
				// The spot is stopped on either result before mediation is told.
				ImobileSdkAd.stop(spotid);
				listener.onReceivedAd();
			}

			@Override
			public void onFailed(FailNotificationReason reason) {
				ImobileSdkAd.stop(spotid);
				listener.onFailedToReceiveAd();
			}

			@Override
			public void onAdShowCompleted() {
				listener.onPresentScreen();
			}
			
			@Override
			public void onAdCliclkCompleted() {
				listener.onLeaveApplication();
			}
			
			@Override
			public void onAdCloseCompleted() {
				listener.onDismissScreen();
			}
		});

	    
	    // 広告取得開始
	    ImobileSdkAd.start(spotid);
	}

	@Override
	public void showInterstitial() {		
		ImobileSdkAd.showAd(activity, spotid);
	}

	@Override
	public void destroy() {
		ImobileSdkAd.stop(spotid);
		ImobileSdkAd.activityDestory();
	}
}
