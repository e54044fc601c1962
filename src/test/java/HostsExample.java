/*
 * Drives the Unity banner plugin, the Unity interstitial host and one i-mobile custom event in
 * turn on one Robolectric activity. Every Android log line is echoed to standard output, so the
 * calls the SDK classes under stubs take and the events the hosts hear can be read in order.
 * Nothing is asserted, so a run succeeds unless a call throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.unity.AdMobInterstitial;
import com.google.unity.LGFGooglePlayBannerAdPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the plugin's hosts, Unity's scripts and AdMob's mediation, on an Activity under
 * Robolectric, and prints each call the stand-ins take and each event the hosts hear. It asserts nothing.
 * Run it with: mvn -q test -Dtest=HostsExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostsExample {
  /**
   * Each call is followed by draining the main looper, because the SDK classes post load results
   * and opened events to it; without this they would run after the next call and print out of
   * order.
   */
  private static void step(Runnable call) {
    call.run();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void run() throws Exception {
    // Routes Log output to the console, including the Unity tag that UnitySendMessage writes; this
    // is the run's only output.
    ShadowLog.stream = System.out;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // Unity's scripts
    String banner = "ca-app-pub-banner";
    // Set first: the plugin addresses its Unity messages to this handler name, and with none Unity
    // hears nothing.
    step(() -> LGFGooglePlayBannerAdPlugin.setCallbackHandlerName("AdsHandler"));
    step(() -> LGFGooglePlayBannerAdPlugin.createBannerView(activity, banner, "BANNER", Gravity.BOTTOM));
    // Test mode makes the request come from the emulator test device, so the banner shows "Test
    // Ad".
    step(() -> LGFGooglePlayBannerAdPlugin.requestBannerAd(banner, true, "{\"color_bg\": \"AAAAFF\"}"));
    step(() -> LGFGooglePlayBannerAdPlugin.hideBannerView(banner));
    step(() -> LGFGooglePlayBannerAdPlugin.showBannerView(banner));
    step(() -> LGFGooglePlayBannerAdPlugin.destroyBannerView(banner));
    step(() -> AdMobInterstitial.initialiseInterstitialView(activity, "InterstitialHandler", "ca-app-pub-interstitial"));
    step(() -> AdMobInterstitial.showInterstitialAd());

    // AdMob's mediation
    final CustomEventInterstitial event =
        (CustomEventInterstitial) Class.forName("NBiMobileAdmobMediation").getDeclaredConstructor().newInstance();
    final CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
      public void onReceivedAd() { Log.d("AdMob", "onReceivedAd"); }
      public void onFailedToReceiveAd() { Log.d("AdMob", "onFailedToReceiveAd"); }
      public void onPresentScreen() { Log.d("AdMob", "onPresentScreen"); }
      public void onDismissScreen() { Log.d("AdMob", "onDismissScreen"); }
      public void onLeaveApplication() { Log.d("AdMob", "onLeaveApplication"); }
    };
    // Carries the three keys the custom event reads; a missing key makes it fail before any ad is
    // requested.
    String serverParameter = "{\"publisherid\": \"publisher-1\", \"mediaid\": \"media-1\", \"spotid\": \"spot-1\"}";
    step(() -> event.requestInterstitialAd(listener, activity, "i-mobile", serverParameter, new MediationAdRequest(true), null));
    step(() -> event.showInterstitial());
    step(() -> event.destroy());
  }
}
