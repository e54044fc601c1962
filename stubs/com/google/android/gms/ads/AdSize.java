// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's size in dp; FULL_WIDTH fills its parent.
package com.google.android.gms.ads;

public final class AdSize {
  public static final int FULL_WIDTH = -1;
  public static final AdSize BANNER = new AdSize(320, 50);
  public static final AdSize FULL_BANNER = new AdSize(468, 60);
  public static final AdSize LEADERBOARD = new AdSize(728, 90);
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
  public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

  final int width;
  final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return (width == FULL_WIDTH ? "FULL_WIDTH" : width) + "x" + height;
  }
}
