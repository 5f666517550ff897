package com.cyvero.androidtool;

import android.app.FragmentManager;

import com.unity3d.player.UnityPlayer;

public class UseActivityResult {
    private static UseActivityResult _UseActivityResult = null;

    public static UseActivityResult getInstance()
    {
        if(_UseActivityResult == null)
            _UseActivityResult = new UseActivityResult();

        return _UseActivityResult;
    }

    /**
     * Opens the gallery picker. GetGallaryFragment sends the chosen image's file path, or "" when
     * nothing was chosen.
     */
    public void OpenGallary(String CallbackObject, String CallbackMethod)
    {
        // Unity calls in on its own thread, so the fragment transaction is posted to the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
                GetGallaryFragment request = new GetGallaryFragment();
                request.SetCallback(CallbackObject, CallbackMethod);
                // Container id 0 adds the fragment without a view.
                fragmentManager.beginTransaction().add(0, request).commit();
            }
        });
    }
}
