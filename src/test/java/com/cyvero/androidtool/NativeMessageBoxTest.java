package com.cyvero.androidtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeMessageBoxTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    private AlertDialog showYes() {
        NativeMessageBox.getInstance().ShowYes(activity, "Saved", "OK", "Game", "OnClose");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Saved", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        return dialog;
    }

    @Test
    public void showYesButtonSendsEmptyAndCloses() {
        AlertDialog dialog = showYes();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Game.OnClose: "), UnityPlayer.messages);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showYesBackSendsEmptyAndCloses() {
        AlertDialog dialog = showYes();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("Game.OnClose: "), UnityPlayer.messages);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showYesNoSendsOneForYesAndZeroForNo() {
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            NativeMessageBox.getInstance().ShowYesNo(activity, "Quit?", "Yes", "No", "Game", "OnAnswer");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("Game.OnAnswer: 1", "Game.OnAnswer: 0"), UnityPlayer.messages);
    }

    @Test
    public void bothDialogsShowWhenCalledFromTheGameThread() throws Exception {
        Thread game = new Thread(new Runnable() {
            public void run() {
                NativeMessageBox.getInstance().ShowYes(activity, "Saved", "OK", "Game", "OnClose");
                NativeMessageBox.getInstance().ShowYesNo(activity, "Quit?", "Yes", "No", "Game", "OnAnswer");
            }
        });
        game.start();
        game.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }
}
