/*
 * Checks and requests WRITE_EXTERNAL_STORAGE for Unity through one shared instance.
 * CheckPermission returns the current state directly. GetPermission runs on the UI thread. It
 * sends "2" at once if the permission is already held, and "0" when _permissionFlag is positive
 * and no rationale should be shown. In every other case it adds a GetPermissionFragment, which
 * asks the user and sends the answer later.
 */
package com.cyvero.androidtool;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class UsePermissionResult {
    private static UsePermissionResult _UsePermissionResult = null;

    public static UsePermissionResult getInstance()
    {
        if(_UsePermissionResult == null)
            _UsePermissionResult = new UsePermissionResult();

        return _UsePermissionResult;
    }

    /**
     * Returns false below API 23 whatever the permission state. From API 23 on, it returns true
     * unless the check reports denied.
     */
    public boolean CheckPermission()
    {
        boolean bGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED)
                bGranted = false;
        }
        else
            bGranted = false;

        return bGranted;
    }

    public void GetPermission(int _permissionFlag,String CallbackObject_RequestPermission,String CallbackMethod_RequestPermission)
    {
        // A flag of 1 turns the no-rationale case into an immediate "0"; a flag of 0 or less
        // always shows the prompt when the permission is missing.
        final boolean isRequirePermission = _permissionFlag > 0;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int permissionCheck = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED)
                {
                    //Check has previously request permission
                    boolean isShowGetPermission = ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if(!isShowGetPermission && isRequirePermission)
                        UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "0");
                    else
                    {
                        FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
                        final GetPermissionFragment request = new GetPermissionFragment();
                        request.AddManager(fragmentManager, CallbackObject_RequestPermission, CallbackMethod_RequestPermission);

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Container id 0 adds the fragment without attaching it to any view, and
                        // its onStart then makes the request.
                        fragmentTransaction.add(0, request);
                        fragmentTransaction.commit();
                    }
                }
                else
                    UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "2");
            }
        });
    }

}
