/*
 * Unity-facing helpers for media: refreshing the gallery for a saved file, sharing a video or
 * image through the system chooser, and playing audio through AudioService. Permission calls
 * forward to UsePermissionResult and gallery picking forwards to UseActivityResult, and their
 * answers return to Unity as messages. PlayAudio and StopAudioKillThread share the stopThread and
 * KillService flags with a timer thread that stops the service when its time runs out. A new
 * PlayAudio call first cancels the previous timer and joins it.
 */
package com.cyvero.androidtool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class MediaManager {
    private static MediaManager _MediaManager = null;

    public static MediaManager getInstance()
    {
        if(_MediaManager == null)
            _MediaManager = new MediaManager();

        return _MediaManager;
    }

    //생성자를 private로 선언해 싱글톤 구조를 만족시킨다.
    private MediaManager(){	}

    public void RefreshPhotoGallary(Activity activity,String path,String obj,String func){
        // 갤러리 갱신!
        activity.sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        UnityPlayer.UnitySendMessage(obj,func,  "success");
    }

    public void ShareVideo(Activity activity,String path,String msg){
        Intent share = new Intent(Intent.ACTION_SEND);
        File videoFile = new File(path);
        // The video goes out as a plain file URI, whereas ShareImage below builds its URI through
        // FileProvider.
        Uri uri = Uri.fromFile(videoFile);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share,"공유하기"));
    }

    public void ShareImage(String path,String msg){
        Activity activity = UnityPlayer.currentActivity;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        File file = new File(path);
        // The authority is the package name plus ".fileprovider", so the app must declare a
        // provider with exactly that authority for the file to resolve.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", file);

        shareIntent.putExtra(Intent.EXTRA_TEXT,msg);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        activity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void OpenGallary(String CallbackObject, String CallbackMethod)
    {
        UseActivityResult.getInstance().OpenGallary(CallbackObject, CallbackMethod);
    }

    public void CheckPermission(String CallbackObject_RequestPermission,String CallbackMethod_RequestPermission)
    {
        // Sends "1" for granted and "0" otherwise. The answers from GetPermission use "2" for
        // granted instead.
        boolean Granted = UsePermissionResult.getInstance().CheckPermission();
        if(Granted)
            UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "1");
        else
            UnityPlayer.UnitySendMessage(CallbackObject_RequestPermission, CallbackMethod_RequestPermission, "0");
    }

    public void GetPermission(String CallbackObject_RequestPermission,String CallbackMethod_RequestPermission,int _permissionFlag)
    {
        UsePermissionResult.getInstance().GetPermission(_permissionFlag,CallbackObject_RequestPermission,CallbackMethod_RequestPermission);
    }

    /**
     * Both start true, so no timer counts as running before the first PlayAudio with a positive
     * time.
     */
    private volatile boolean stopThread = true;
    private volatile boolean KillService = true;
    private Thread thread;
    /**
     * Starts AudioService with the path and seconds. When _sec > 0, a timer thread stops the
     * service after about _sec seconds; for example, 5 gives five 1-second sleeps. A timer from an
     * earlier call is cancelled first, so it can't stop this playback.
     */
    public void PlayAudio(String path,int _sec){
        // StopAudioKillThread makes the old timer leave its loop and skip StopAudio. interrupt
        // cuts its sleep short, and join waits until that thread has finished before a new one can
        // start.
        if(thread != null){
            StopAudioKillThread();
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity.getApplicationContext(), AudioService.class);
        intent.putExtra("filePath", path);
        intent.putExtra("seconds", _sec);
        activity.startService(intent);

        // For _sec of 0 or less, no timer is started here; the seconds value is still passed to
        // the service.
        if(_sec>0){
            stopThread = false;
            // Reset to true because a previous StopAudioKillThread call left it false.
            KillService = true;

            thread = new Thread(new Runnable(){
                public void run() {
                    // stopThread is checked before each one-second sleep, so a stop request ends
                    // the wait within about a second.
                    for(int i = 0;i<_sec && !stopThread;i++)
                    {
                        try {
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Skipped when StopAudioKillThread has cleared KillService before this check.
                    if(KillService)
                    {
                        Log.d("BGAudioTest", "서비스 자동 종료");
                        StopAudio();
                    }

                }
            });
            thread.start();
        }
    }
    /**
     * Called from the timer thread as well as from Unity. It stops AudioService through an intent
     * that names the class.
     */
    public void StopAudio(){
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity.getApplicationContext(), AudioService.class);
        activity.stopService(intent);
    }
    /**
     * Only signals the timer. It does not stop the service, so playback keeps going until
     * StopAudio runs.
     */
    public void StopAudioKillThread(){
        KillService = false;
        stopThread = true;
    }
}
