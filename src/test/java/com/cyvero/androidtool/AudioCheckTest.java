package com.cyvero.androidtool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioCheckTest {
    @Test
    public void reportsEachRingerMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE};
        for (int mode : modes) {
            audio.setRingerMode(mode);
            AudioCheck.getInstance().CheckAudioState(activity, "Game", "OnRinger");
        }
        assertEquals(Arrays.asList("Game.OnRinger: 0", "Game.OnRinger: 1", "Game.OnRinger: 2"), UnityPlayer.messages);
    }
}
