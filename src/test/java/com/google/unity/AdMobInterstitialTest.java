/*
 * Checks the Unity interstitial host against the InterstitialAd class under stubs, reading what
 * Unity heard from the log through unityHeard.
 */
package com.google.unity;

import static com.google.unity.LGFGooglePlayBannerAdPluginTest.dialogContent;
import static com.google.unity.LGFGooglePlayBannerAdPluginTest.idle;
import static com.google.unity.LGFGooglePlayBannerAdPluginTest.unityHeard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @After
  public void tearDown() {
    // The host lives in this static field; clearing it makes each test start from a fresh
    // initialise.
    AdMobInterstitial.instance = null;
  }

  @Test
  public void theLoadedAdIsShownAndItsEventsReachUnity() {
    AdMobInterstitial.initialiseInterstitialView(activity, "Full", "interstitial");
    // Called before the load's posted result has run; the test expects the ad to open once idle
    // runs it.
    AdMobInterstitial.showInterstitialAd();
    idle();
    Dialog ad = ShadowDialog.getLatestDialog();
    dialogContent(ad).performClick();
    ad.dismiss();
    idle();
    assertEquals(List.of("Full.OnShowInterstitialAd()", "Full.OnPresentInterstitialAd()",
        "Full.OnLeaveApplicationInterstitial()", "Full.OnDismissInterstitialAd()"), unityHeard());
  }

  @Test
  public void anEmptyAdUnitIdFailsAndShowsNothing() {
    // An empty ad unit id makes the load fail with error code 1, which reaches Unity as the
    // message text.
    AdMobInterstitial.initialiseInterstitialView(activity, "Full", "");
    AdMobInterstitial.showInterstitialAd();
    idle();
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(List.of("Full.OnFailedToReceiveInterstitialAd(1)"), unityHeard());
  }
}
