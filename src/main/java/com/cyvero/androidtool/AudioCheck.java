/*
 * Reports the device ringer mode to Unity. CheckAudioState reads the mode from AudioManager, maps
 * it to a number and sends it as a string to the named GameObject method, using one shared
 * instance that getInstance creates lazily.
 */
package com.cyvero.androidtool;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayer;

public class AudioCheck {
    private static AudioCheck _AudioCheck = null;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AudioCheck getInstance()
    {
        if(_AudioCheck == null)
            _AudioCheck = new AudioCheck();

        return _AudioCheck;
    }

    //생성자를 private로 선언해 싱글톤 구조를 만족시킨다.
    private AudioCheck(){	}

    public void CheckAudioState(Activity activity, String GameObject, String Method)
    {
        // Starts at 0, so a ringer mode that matches none of the cases is reported the same as
        // normal: normal gives "0", silent "1" and vibrate "2".
        int State = 0;
        AudioManager audio = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        switch(audio.getRingerMode()){
            case AudioManager.RINGER_MODE_NORMAL:	//일반
                State = 0;
                break;

            case AudioManager.RINGER_MODE_VIBRATE:	//진동
                State = 2;
                break;

            case AudioManager.RINGER_MODE_SILENT:	//무음
                State = 1;
                break;
        }
        //메시지 리턴
        UnityPlayer.UnitySendMessage(GameObject, Method, String.valueOf(State));
    }
}
