/*
 * Starts the activity and checks the menu once its splash is over. The tests cover screen size,
 * drawn buttons, loaded sounds, what each menu button opens, the back-key exit dialog and the
 * volume keys. Every test waits for showSplash to clear before tapping. Between screens, myHandler
 * message 1 brings the menu back so the next button can be tried.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melsalia.sounds.DdzSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	DoudizhuActivity activity;

	@Before
	public void start() {
		activity = Screens.start();
	}

	/**
	 * Blocks until the splash is over, so buttons are tapped only on the drawn menu.
	 */
	MenuView menu() {
		MenuView menu = activity.menuView;
		Screens.waitFor(() -> !menu.showSplash);
		return menu;
	}

	View content() {
		return Screens.content(activity);
	}

	void tapButton(MenuView menu, int i) {
		Screens.tap(menu, menu.menuButtons.GetButton(i));
	}

	@Test
	public void startHandsOverFromTheSplashToTheDrawnMenuWithSoundsLoaded() {
		MelsaliaApplication app = MelsaliaApplication.getInstance();
		assertEquals(800, app.screenWidth);
		assertEquals(480, app.screenHeight);
		assertNotNull(app.splashBitmap);
		MenuView menu = menu();
		assertTrue(content() == menu);
		Bitmap screen = Screens.draw(menu::onDraw);
		// The centre pixel of each of the five buttons must match the button's own bitmap, which
		// proves the button was drawn at its left and top.
		for (int i = 0; i < 5; i++) {
			BitButton button = menu.menuButtons.GetButton(i);
			int x = button.GetWidth() / 2, y = button.GetHeight() / 2;
			assertEquals(button.bitButton.getPixel(x, y), screen.getPixel(button.left + x, button.top + y));
		}
		// Playing through the app's pool must reach the shadowed sound backend as R.raw.win, which
		// shows the sounds were loaded.
		app.soundPool.play(DdzSound.WINSOUND);
		assertTrue(Tables.sounds().wasResourcePlayed(R.raw.win));
	}

	@Test
	public void menuButtonsActOnRelease() {
		tapButton(menu(), 0);
		assertTrue(content() instanceof android.widget.FrameLayout);
		assertTrue(((ViewGroup) content()).getChildAt(0) instanceof ChooseGameView);
		// Message 1 returns to the menu before the next button is tried.
		activity.myHandler.sendEmptyMessage(1);
		tapButton(menu(), 2);
		assertTrue(content() instanceof LoginViewGroup);
		activity.myHandler.sendEmptyMessage(1);
		tapButton(menu(), 1);
		assertTrue(content() instanceof HelpView);
		activity.myHandler.sendEmptyMessage(1);

		MenuView menu = menu();
		tapButton(menu, 3);
		// Button 3 starts an ACTION_VIEW intent whose data contains gamelist, instead of changing
		// the content view.
		Intent games = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, games.getAction());
		assertTrue(games.getDataString().contains("gamelist"));

		tapButton(menu, 4);
		assertTrue(menu.menuButtons.GetButton(5).Visibled && menu.menuButtons.GetButton(6).Visibled);
		// A tap at (2, 2), outside both buttons, closes the two buttons that button 4 opened.
		Screens.tap(menu, 2, 2);
		assertFalse(menu.menuButtons.GetButton(5).Visibled || menu.menuButtons.GetButton(6).Visibled);

		tapButton(menu, 4);
		// Cleared first, so the assertion below proves that button 5 sets it.
		JoyWx.bCanclead = false;
		tapButton(menu, 5);
		assertFalse(menu.menuButtons.GetButton(5).Visibled);
		assertTrue(JoyWx.bCanclead);
		assertFalse(JoyWx.bShareSuc);
	}

	@Test
	public void backKeyAsksBeforeLeavingAndVolumeKeysStepTheMusic() {
		// Back asks before finishing: the negative button keeps the activity, and the positive
		// button finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.waitFor(() -> !dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(activity::isFinishing);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Each volume key moves the music stream by a seventh of its maximum. With a maximum of 15
		// the step is 2, so 5 goes to 7, and two presses down give 3.
		int step = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 7;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(5 + step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5 - step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
