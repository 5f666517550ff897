package com.cyvero.androidtool;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the file at the "filePath" extra in the background. Starting it again replaces what it was
 * playing; MediaManager.StopAudio, or its timer, stops it.
 */
public class AudioService extends Service {
    private static final String TAG = "AudioService :: ";
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StopPlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(intent.getStringExtra("filePath"));
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        StopPlayer();
        super.onDestroy();
    }

    void StopPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
