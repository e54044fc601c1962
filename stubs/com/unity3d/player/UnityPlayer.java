// Stand-in for Unity's player, which can't run here: it logs each message that would reach a C# object.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
  public static void UnitySendMessage(String handler, String method, String text) {
    Log.d("Unity", handler + "." + method + "(" + text + ")");
  }
}
