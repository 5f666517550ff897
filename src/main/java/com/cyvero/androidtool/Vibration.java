/*
 * Vibrates the device for a given number of milliseconds, through one shared instance that caches
 * the Vibrator service obtained from the first Activity passed in.
 */
package com.cyvero.androidtool;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class Vibration {
    private static Vibration _Vibration = null;

    private Vibrator vibrator;
    public static Vibration getInstance()
    {
        if(_Vibration == null)
            _Vibration = new Vibration();

        return _Vibration;
    }

    //생성자를 private로 선언해 싱글톤 구조를 만족시킨다.
    private Vibration(){	}

    public void Vibrate(Activity activity,long time){
        // Fetched only once; later calls reuse it whichever activity they pass.
        if(vibrator == null)
            vibrator =  (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);// 진동을 위한 객체 선언
        vibrator.vibrate(time);
    }
}
