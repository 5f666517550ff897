package com.cyvero.androidtool;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

/**
 * View-less fragment that opens the gallery picker when created, sends the chosen image's file
 * path to Unity, or "" when nothing was chosen, then removes itself.
 */
public class GetGallaryFragment extends Fragment {
    private final int REQ_CODE_GETGALLARY = 2;
    private String CallbackObject_Gallary;
    private String CallbackMethod_Gallary;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Not in onStart: the activity starts again before the picker's result arrives.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_CODE_GETGALLARY);
    }
    /**
     * Must be called before the fragment is added.
     */
    public void SetCallback(String obj,String method)
    {
        CallbackObject_Gallary = obj;
        CallbackMethod_Gallary = method;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case REQ_CODE_GETGALLARY :
                String path = "";
                if(resultCode == Activity.RESULT_OK && data != null)
                {
                    // The MediaStore DATA column holds the image's file path.
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if(cursor != null)
                    {
                        if(cursor.moveToFirst())
                            path = cursor.getString(0);
                        cursor.close();
                    }
                }
                UnityPlayer.UnitySendMessage(CallbackObject_Gallary, CallbackMethod_Gallary, path);

                getFragmentManager().beginTransaction().remove(this).commit();
                break;
        }
    }
}
