// Stand-in for Unity's com.unity3d.player.UnityPlayer, the host program that loads this plug-in.
// It is not Unity's code: it holds only the members the plug-in calls, prints each message that
// the game would receive and keeps it in messages for the example and the tests. It compiles with
// the plug-in and is left out of the packaged jar.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String received = gameObject + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + received);
        messages.add(received);
    }
}
