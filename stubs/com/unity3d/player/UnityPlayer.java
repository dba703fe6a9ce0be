/* Stand-in for the Unity engine's UnityPlayer: an empty view in place of the game; messages to the game are logged. */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + " " + method + " " + message);
    }
}
