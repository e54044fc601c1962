/*
 * Checks the Unity banner plugin against the AdView class under stubs, judging only by what it
 * leaves behind. Unity messages and AdView load lines are read back from Robolectric's log buffer,
 * and banners are found under the activity's content view. Each test gets a fresh activity and the
 * handler name Ads. The interstitial and mediation tests also use the idle, dialogContent and
 * unityHeard helpers.
 */
package com.google.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LGFGooglePlayBannerAdPluginTest {
  private Activity activity;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The plugin keeps the handler name between calls and one test sets it to null, so it is set
    // again before each test.
    LGFGooglePlayBannerAdPlugin.setCallbackHandlerName("Ads");
  }

  /** What Unity heard, as handler.method(text). */
  static List<String> unityHeard() {
    List<String> heard = new ArrayList<String>();
    // UnitySendMessage logs under Unity as handler.method(text), so a received ad shows as
    // Ads.OnReceiveAd().
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
      heard.add(item.msg);
    }
    return heard;
  }

  public static void idle() {
    // Runs the tasks posted to the main looper, where the SDK classes deliver load results and
    // opened events.
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static View dialogContent(Dialog dialog) {
    // setContentView places the given view as the first child of the dialog's content frame, which
    // is where the clickable ad label sits.
    return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** The loads the banners' stand-in took, each with its ad unit id and request. */
  private static List<String> loads() {
    List<String> loads = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
      // Only load lines count; each holds the ad unit id and the request's toString, so tests can
      // search it for test devices and extras.
      if (item.msg.startsWith("loadAd")) {
        loads.add(item.msg);
      }
    }
    return loads;
  }

  /** The banners over the activity's content, in the order they were added. */
  private List<AdView> banners() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    List<AdView> banners = new ArrayList<AdView>();
    for (int i = 0; i < content.getChildCount(); i++) {
      // The plugin wraps each AdView in a layout of its own, so the banner is the first child of
      // each content child; a child of any other kind makes the cast fail.
      banners.add((AdView) ((ViewGroup) content.getChildAt(i)).getChildAt(0));
    }
    return banners;
  }

  @Test
  public void bannerLoadsAndItsEventsReachUnity() {
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "events", "BANNER", Gravity.BOTTOM);
    LGFGooglePlayBannerAdPlugin.requestBannerAd("events", false, null);
    idle();
    AdView banner = banners().get(0);
    View wrapper = (View) banner.getParent();
    // The wrapper, not the AdView, carries the requested gravity and spans the full width.
    assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getLayoutParams().width);
    assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

    // Tapping the placeholder opens the ad; its opened event is posted, so idle must run before
    // OnPresentScreen is heard.
    banner.getChildAt(0).performClick();
    idle();
    Dialog ad = ShadowDialog.getLatestDialog();
    dialogContent(ad).performClick();
    ad.dismiss();
    idle();
    assertEquals(List.of("Ads.OnReceiveAd()", "Ads.OnPresentScreen()", "Ads.OnLeaveApplication()",
        "Ads.OnDismissScreen()"), unityHeard());
  }

  @Test
  public void sizeStringsMapToTheirAdSizeAndAnUnknownOneMakesNoView() {
    // HUGE is no known size, so only five banners exist and the list stops at SMART_BANNER;
    // IAB_BANNER maps to the 468x60 FULL_BANNER.
    String[] sizes = {"BANNER", "IAB_MRECT", "IAB_BANNER", "IAB_LEADERBOARD", "SMART_BANNER", "HUGE"};
    for (String size : sizes) {
      LGFGooglePlayBannerAdPlugin.createBannerView(activity, "size " + size, size, Gravity.TOP);
    }
    List<AdSize> made = new ArrayList<AdSize>();
    for (AdView banner : banners()) {
      made.add(banner.getAdSize());
    }
    assertEquals(List.of(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD,
        AdSize.SMART_BANNER), made);
  }

  @Test
  public void aSecondCreateIsIgnoredAndDestroyLetsAFreshOneBeMade() {
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "once", "BANNER", Gravity.TOP);
    // Same id again: the call is ignored, so the first banner keeps its BANNER size.
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "once", "IAB_MRECT", Gravity.BOTTOM);
    assertEquals(1, banners().size());
    assertEquals(AdSize.BANNER, banners().get(0).getAdSize());

    LGFGooglePlayBannerAdPlugin.destroyBannerView("once");
    // A request after destroy must make nothing reach Unity.
    LGFGooglePlayBannerAdPlugin.requestBannerAd("once", false, null);
    idle();
    assertTrue(unityHeard().isEmpty());
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "once", "IAB_MRECT", Gravity.BOTTOM);
    assertEquals(1, banners().size());
    assertEquals(AdSize.MEDIUM_RECTANGLE, banners().get(0).getAdSize());
  }

  @Test
  public void testModeAndExtrasReachTheRequestAndMalformedExtrasLoadNothing() {
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "extras", "BANNER", Gravity.TOP);
    // Malformed extras and an unknown id must each produce no load line at all.
    LGFGooglePlayBannerAdPlugin.requestBannerAd("extras", false, "{\"color\": ");
    LGFGooglePlayBannerAdPlugin.requestBannerAd("unknown", false, null);
    idle();
    assertTrue(loads().isEmpty());

    LGFGooglePlayBannerAdPlugin.requestBannerAd("extras", true,
        "{\"color\": \"blue\", \"unity\": \"0\", \"count\": 3, \"on\": true}");
    idle();
    String load = loads().get(0);
    assertTrue(load, load.contains("testDevices=[EMULATOR, 5B650D81B7E0C453737CA9057F1F0E83]"));
    // Numbers and booleans arrive as text, and the plugin sends unity=1 in place of the caller's
    // unity=0.
    assertTrue(load, load.contains("color=blue") && load.contains("count=3") && load.contains("on=true")
        && load.contains("unity=1") && !load.contains("unity=0"));
    // Test mode put EMULATOR among the test devices, which is what makes the AdView show Test Ad.
    assertEquals("Test Ad", ((TextView) banners().get(0).getChildAt(0)).getText().toString());
    assertEquals(List.of("Ads.OnReceiveAd()"), unityHeard());
  }

  @Test
  public void anEmptyAdUnitIdFailsWithInvalidRequest() {
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "", "BANNER", Gravity.TOP);
    LGFGooglePlayBannerAdPlugin.requestBannerAd("", false, null);
    idle();
    assertEquals(List.of("Ads.OnFailedToReceiveAd(1)"), unityHeard());
  }

  @Test
  public void hideAndShowSetTheVisibility() {
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "visibility", "BANNER", Gravity.TOP);
    // Hiding uses GONE, so the banner also gives up its space.
    LGFGooglePlayBannerAdPlugin.hideBannerView("visibility");
    assertEquals(View.GONE, banners().get(0).getVisibility());
    LGFGooglePlayBannerAdPlugin.showBannerView("visibility");
    assertEquals(View.VISIBLE, banners().get(0).getVisibility());
  }

  @Test
  public void withNoHandlerNameUnityHearsNothing() {
    LGFGooglePlayBannerAdPlugin.setCallbackHandlerName(null);
    LGFGooglePlayBannerAdPlugin.createBannerView(activity, "silent", "BANNER", Gravity.TOP);
    LGFGooglePlayBannerAdPlugin.requestBannerAd("silent", false, null);
    idle();
    // Without a handler name the load still goes out once; only the Unity messages are dropped.
    assertEquals(1, loads().size());
    assertTrue(unityHeard().isEmpty());
  }
}
