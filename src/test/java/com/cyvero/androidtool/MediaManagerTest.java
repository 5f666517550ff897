package com.cyvero.androidtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {
    private Activity activity;
    private Application application;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        application = activity.getApplication();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Look", share.getStringExtra(Intent.EXTRA_TEXT));
        return share;
    }

    @Test
    public void refreshPhotoGallaryBroadcastsTheFileThenSucceeds() {
        MediaManager.getInstance().RefreshPhotoGallary(activity, "/sdcard/DCIM/shot.png", "Game", "OnRefresh");
        Intent scan = shadowOf(application).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/DCIM/shot.png"), scan.getData());
        assertEquals(Arrays.asList("Game.OnRefresh: success"), UnityPlayer.messages);
    }

    @Test
    public void shareVideoSendsTheFileUri() {
        MediaManager.getInstance().ShareVideo(activity, "/sdcard/clip.mp4", "Look");
        Intent share = sharedIntent();
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/clip.mp4")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareImageSendsAFileProviderUri() {
        File image = new File(activity.getExternalFilesDir(null), "shot.png");
        MediaManager.getInstance().ShareImage(image.getPath(), "Look");
        Intent share = sharedIntent();
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cyvero.androidtool.fileprovider", uri.getAuthority());
    }

    @Test
    public void openGallarySendsThePickedImagePathOrEmptyOnCancel() {
        final String path = "/sdcard/DCIM/cat.jpg";
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(projection);
                row.newRow().add(MediaStore.Images.Media.DATA, path);
                return row;
            }
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        ShadowActivity shadow = shadowOf(activity);
        for (Intent result : new Intent[]{new Intent().setData(Uri.parse("content://media/external/images/media/7")), null}) {
            MediaManager.getInstance().OpenGallary("Game", "OnPicked");
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
            shadow.receiveResult(picker, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        }
        assertEquals(Arrays.asList("Game.OnPicked: " + path, "Game.OnPicked: "), UnityPlayer.messages);
    }

    @Test
    public void checkPermissionReportsWhetherStorageIsGranted() {
        MediaManager.getInstance().CheckPermission("Game", "OnCheck");
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaManager.getInstance().CheckPermission("Game", "OnCheck");
        assertEquals(Arrays.asList("Game.OnCheck: 0", "Game.OnCheck: 1"), UnityPlayer.messages);
    }

    private GetPermissionFragment requestPermission() {
        MediaManager.getInstance().GetPermission("Game", "OnPermission", 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        return (GetPermissionFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void getPermissionRequestsAndReportsGranted() {
        requestPermission().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Game.OnPermission: 2"), UnityPlayer.messages);
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void getPermissionReportsDeniedNoRationaleAndAlreadyGranted() {
        requestPermission().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        MediaManager.getInstance().GetPermission("Game", "OnPermission", 1);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaManager.getInstance().GetPermission("Game", "OnPermission", 1);
        assertEquals(Arrays.asList("Game.OnPermission: 1", "Game.OnPermission: 0", "Game.OnPermission: 2"), UnityPlayer.messages);
    }

    @Test
    public void playAudioPlaysUntilTheTimerStopsItUnlessTheTimerIsKilled() throws Exception {
        String path = "/sdcard/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaManager.getInstance().PlayAudio(path, 1);
        ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class, shadowOf(application).getNextStartedService()).create().startCommand(0, 1);
        AudioService service = controller.get();
        assertTrue(service.mediaPlayer.isPlaying());
        Intent stopped = null;
        for (int i = 0; i < 30 && stopped == null; i++) {
            Thread.sleep(100);
            stopped = shadowOf(application).getNextStoppedService();
        }
        assertNotNull(stopped);
        ShadowMediaPlayer player = shadowOf(service.mediaPlayer);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // A second call replaces the first call's timer.
        MediaManager.getInstance().PlayAudio(path, 1);
        MediaManager.getInstance().PlayAudio(path, 3);
        Thread.sleep(1500);
        assertNull(shadowOf(application).getNextStoppedService());

        MediaManager.getInstance().PlayAudio(path, 1);
        MediaManager.getInstance().StopAudioKillThread();
        Thread.sleep(1500);
        assertNull(shadowOf(application).getNextStoppedService());
    }
}
