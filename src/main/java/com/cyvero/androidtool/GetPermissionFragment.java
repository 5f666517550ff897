/*
 * A fragment with no view that asks for WRITE_EXTERNAL_STORAGE and reports the answer to Unity.
 * UsePermissionResult creates it, calls AddManager with the fragment manager and callback target,
 * and then adds it. onStart fires the request. onRequestPermissionsResult sends "2" for granted or
 * "1" otherwise, then removes the fragment through the stored manager. AddManager therefore has to
 * be called before the fragment is added.
 */
package com.cyvero.androidtool;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GetPermissionFragment extends Fragment {
    private final int REQ_CODE_GETPERMISSION = 1;
    private FragmentManager fragmentManager = null;
    private String CallbackObject_RequestPermission;
    private String CallbackMethod_RequestPermission;
    public GetPermissionFragment()
    {
        // These stay empty strings until AddManager supplies the callback target.
        CallbackObject_RequestPermission = "";
        CallbackMethod_RequestPermission = "";
    }
    @Override
    public void onStart()
    {
        super.onStart();

        String[] reqPermission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Runs each time the fragment starts, so the request goes out as soon as the fragment is
        // attached.
        requestPermissions(reqPermission, REQ_CODE_GETPERMISSION);
    }
    public void AddManager(FragmentManager fManager,String obj,String method)
    {
        Log.i("Permission!", "AddManager");
        fragmentManager = fManager;
        CallbackObject_RequestPermission = obj;
        CallbackMethod_RequestPermission = method;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            case REQ_CODE_GETPERMISSION :
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                Log.i("Permission!", "onRequestPermissionsResult");
                // Only the first result is checked, because only one permission is requested. An
                // empty results array counts as denied.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.i("Permission!", "Agree");
                    UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "2");
                }
                else
                {
                    Log.i("Permission!", "Denie");
                    UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "1");
                }

                // The fragment removes itself after one answer, using the manager stored by
                // AddManager.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();

                break;
        }
    }

}
