/*
 * Runs the same four scenarios against each of three interstitial custom events, each created from
 * its class name, once per name through the parameterized runner. The listener appends each
 * callback's name to heard, so each test compares the exact order of events. The i-mobile SDK
 * class keeps its spots and open dialog in static fields, which is why tearDown resets it after
 * every test.
 */
import static com.google.unity.LGFGooglePlayBannerAdPluginTest.dialogContent;
import static com.google.unity.LGFGooglePlayBannerAdPluginTest.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Each of the three custom events, loaded by its name and driven as AdMob's mediation does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NBiMobileMediationTest {
  /**
   * All three ids are non-empty, so the SDK's registerSpot marks the spot complete and start
   * readies it.
   */
  private static final String GOOD = "{\"publisherid\": \"publisher-1\", \"mediaid\": \"media-1\", \"spotid\": \"spot-1\"}";

  @Parameters(name = "{0}")
  public static List<Object[]> classNames() {
    return List.of(new Object[] {"NBiMobileMediation"}, new Object[] {"NBiMobileAdmobMediation"},
        new Object[] {"NBiMobileInterstitialAdmobMediation"});
  }

  private final CustomEventInterstitial event;
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> heard = new ArrayList<String>();
  private final CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
    public void onReceivedAd() { heard.add("onReceivedAd"); }
    public void onFailedToReceiveAd() { heard.add("onFailedToReceiveAd"); }
    public void onPresentScreen() { heard.add("onPresentScreen"); }
    public void onDismissScreen() { heard.add("onDismissScreen"); }
    public void onLeaveApplication() { heard.add("onLeaveApplication"); }
  };

  /**
   * Each class needs an accessible no-argument constructor; otherwise newInstance throws and the
   * run for that name fails.
   */
  public NBiMobileMediationTest(String className) throws Exception {
    event = (CustomEventInterstitial) Class.forName(className).getDeclaredConstructor().newInstance();
  }

  @After
  public void tearDown() {
    // Dismisses any open ad and clears every registered spot, so a spot-1 left ready in one test
    // cannot satisfy a show in the next.
    ImobileSdkAd.activityDestory();
  }

  private void request(String serverParameter) {
    event.requestInterstitialAd(listener, activity, "i-mobile", serverParameter, new MediationAdRequest(false), null);
  }

  @Test
  public void aGoodRequestIsReceivedShownTappedAndClosed() {
    request(GOOD);
    // Readiness is posted by start, so onReceivedAd arrives only here.
    idle();
    event.showInterstitial();
    idle();
    Dialog ad = ShadowDialog.getLatestDialog();
    dialogContent(ad).performClick();
    ad.dismiss();
    idle();
    assertEquals(List.of("onReceivedAd", "onPresentScreen", "onLeaveApplication", "onDismissScreen"), heard);
  }

  /**
   * No idle is needed: both failures are reported inside requestInterstitialAd, before the SDK is
   * reached.
   */
  @Test
  public void malformedJsonOrAMissingKeyFailsAtOnce() {
    request("{\"publisherid\": ");
    request("{\"publisherid\": \"publisher-1\", \"mediaid\": \"media-1\"}");
    assertEquals(List.of("onFailedToReceiveAd", "onFailedToReceiveAd"), heard);
  }

  @Test
  public void anEmptySpotIdFailsThroughTheSdk() {
    // The key exists, so the event gets past its own checks; the SDK then finds the spot
    // incomplete and reports onFailed from a posted task.
    request("{\"publisherid\": \"publisher-1\", \"mediaid\": \"media-1\", \"spotid\": \"\"}");
    assertEquals(List.of(), heard);
    idle();
    assertEquals(List.of("onFailedToReceiveAd"), heard);
  }

  @Test
  public void destroyReleasesTheSdkSoNothingIsShown() {
    request(GOOD);
    idle();
    event.destroy();
    event.showInterstitial();
    assertEquals(null, ShadowDialog.getLatestDialog());
  }
}
