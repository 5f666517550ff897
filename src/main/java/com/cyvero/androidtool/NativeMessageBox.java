/*
 * Shows native alert dialogs for Unity and reports the user's choice through UnitySendMessage to
 * the given object and method. Each method builds its dialog on the calling thread and posts only
 * create and show to the UI thread. ShowYes sends an empty message when its button or Back is
 * pressed. ShowYesNo sends "1" for yes and "0" for no. Neither dialog can be cancelled or closed
 * by a touch outside it.
 */
package com.cyvero.androidtool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

public class NativeMessageBox {
    private static NativeMessageBox _NativeMessageBox = null;

    public static NativeMessageBox getInstance()
    {
        if(_NativeMessageBox == null)
            _NativeMessageBox = new NativeMessageBox();

        return _NativeMessageBox;
    }

    //생성자를 private로 선언해 싱글톤 구조를 만족시킨다.
    private NativeMessageBox(){	}

    public void ShowYes(Activity activity,String _message,String _yesBtnMsg,String obj,String function){
        AlertDialog.Builder alert_builder =  new AlertDialog.Builder(activity);
        // setCancelable(false) stops Back from dismissing the dialog by itself, so the key
        // listener below reports the press and dismisses the dialog itself.
        alert_builder.setCancelable(false).setPositiveButton(_yesBtnMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UnityPlayer.UnitySendMessage(obj, function, "");
                dialog.dismiss();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back still delivers the caller's message, and returning true consumes the key.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    UnityPlayer.UnitySendMessage(obj, function, "");
                    dialogInterface.dismiss();
                    return true;
                }
                // Any other key returns false, so the dialog handles it as usual.
                return false;
            }
        });
        alert_builder.setMessage(_message);
        // Unity calls in on its own thread, and a dialog can only be created on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = alert_builder.create();

                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        });
    }

    public void ShowYesNo(Activity activity,String _message,String _yesBtnMsg,String _noBtnMsg,String obj,String function){
        Log.d("test", "call ShowYesNo!");
        AlertDialog.Builder alert_confirm =  new AlertDialog.Builder(activity);
        // No key listener is set here, so with setCancelable(false) Back neither closes this
        // dialog nor sends a message.
        alert_confirm.setMessage(_message).setCancelable(false).setPositiveButton(_yesBtnMsg, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No dismiss call is needed, because AlertDialog closes itself after a positive or
                // negative button click.
                UnityPlayer.UnitySendMessage(obj,function, "1");
            }}).setNegativeButton(_noBtnMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 'No'
                UnityPlayer.UnitySendMessage(obj,function, "0");
            }});
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alert = alert_confirm.create();

                alert.setCanceledOnTouchOutside(false);

                alert.show();
            }
        });
    }
}
