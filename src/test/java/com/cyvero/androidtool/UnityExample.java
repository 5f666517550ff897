package com.cyvero.androidtool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: plays a Unity game's part under Robolectric, calling the plug-in as a Unity script
 * does. Each message the game would receive is printed by the UnityPlayer stand-in.
 * Run it with: mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        AudioCheck.getInstance().CheckAudioState(activity, "Game", "OnRingerMode");

        NativeMessageBox.getInstance().ShowYesNo(activity, "Save the game?", "Yes", "No", "Game", "OnAnswer");
        // The player presses Yes.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MediaManager.getInstance().CheckPermission("Game", "OnStoragePermission");

        // The phone's Bluetooth is on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CheckBluetooth.getInstance().BluetoothInit();
        System.out.println("ConnectCheck() returned " + CheckBluetooth.getInstance().ConnectCheck());
    }
}
