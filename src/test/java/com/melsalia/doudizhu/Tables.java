package com.melsalia.doudizhu;

import static com.melsalia.doudizhu.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.melsalia.sounds.DdzSound;
import com.melsalia.sounds.DdzSoundPool;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the offline tables as a person would: through the menu and the choose screen, tapping
 * buttons and cards. The computer players act on the table's own timer (waitTurn waits for it),
 * or, once a test has stopped that timer (ticked), when the test calls the view's OnTimer, as the
 * timer does. The state is read from view.info (getgameinfo, see cards.h).
 */
final class Tables {
	static final int PLAY = 4, OVER = 5;

	/** Menu, single-player button, then the classic or the grab-landlord game, loaded. */
	static CardTableView open(DoudizhuActivity activity, boolean classic) {
		choose(activity, classic);
		return loaded(activity, classic);
	}

	/** Menu, single-player button, then the game's button on the choose screen. */
	static void choose(DoudizhuActivity activity, boolean classic) {
		MenuView menu = activity.menuView;
		Screens.waitFor(() -> !menu.showSplash);
		tap(menu, menu.menuButtons.GetButton(0));
		ChooseGameView choose = (ChooseGameView) activity.chooseFrame.getChildAt(0);
		Screens.waitFor(() -> !choose.initializing);
		tap(choose, choose.buttons.GetButton(classic ? 0 : 1));
	}

	/** The game's table once loaded (a resumed game when the resume question was answered yes). */
	static CardTableView loaded(DoudizhuActivity activity, boolean classic) {
		GameEngine engine = activity.gameEngine;
		Screens.waitFor(() -> classic ? engine.gameView != null && !engine.gameView.loading
				: engine.cardGame != null && !engine.cardGame.loadingBitmaps);
		return classic ? engine.gameView : engine.cardGame;
	}

	/** The game's table once loaded, its own timer stopped as soon as it runs: the test ticks OnTimer itself. */
	static CardTableView ticked(DoudizhuActivity activity, boolean classic) {
		GameEngine engine = activity.gameEngine;
		Screens.waitFor(() -> (classic ? engine.gameView : engine.cardGame) != null);
		CardTableView view = classic ? engine.gameView : engine.cardGame;
		Screens.waitFor(() -> view.timer != null);
		CountDownLatch stopped = new CountDownLatch(1);
		view.timer.schedule(new TimerTask() { // on the timer's own thread: after any tick under way
			@Override
			public void run() {
				view.timer.cancel();
				stopped.countDown();
			}
		}, 0);
		try {
			assertTrue(stopped.await(5, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return loaded(activity, classic);
	}

	/** With the table's own timer playing: waits until the human is to act, or the game is over; returns the phase. */
	static int waitTurn(CardTableView view) {
		Screens.waitFor(() -> {
			synchronized (view) {
				return view.info[0] == OVER || view.info[1] == 0 && view.info[0] > 0 && view.info[0] < OVER;
			}
		});
		return view.info[0];
	}

	static boolean atMenu(DoudizhuActivity activity) {
		return Screens.content(activity) == activity.menuView;
	}

	static void press(CardTableView view, int i) {
		assertTrue("button " + i, view.buttons.GetButton(i).Visibled);
		tap(view, view.buttons.GetButton(i));
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Screens.waitFor(() -> true);
	}

	static void yes() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static int cardX(CardTableView view, int i) {
		return view.handLeft() + view.step(view.info[30]) * i + 4;
	}

	static void tapCard(CardTableView view, int i) {
		Screens.tap(view, cardX(view, i), 470);
	}

	/** Slides over the hand's cards from..to, raising them. */
	static void select(CardTableView view, int from, int to) {
		Screens.touch(view, MotionEvent.ACTION_DOWN, cardX(view, from), 470);
		Screens.touch(view, MotionEvent.ACTION_UP, cardX(view, to), 470);
	}

	static int raised(CardTableView view) {
		int n = 0;
		for (boolean r : view.raised)
			n += r ? 1 : 0;
		return n;
	}

	/** Lets the computer players act until the human is to act in phase; deals again when that turn never comes. */
	static void humanTurn(CardTableView view, int phase) {
		for (int k = 0; view.info[0] != phase || view.info[1] != 0; k++) {
			assertTrue(k < 2000);
			if (view.info[0] < phase || view.info[0] == 6)
				view.OnTimer();
			else
				view.kaishiyouxi();
		}
	}

	/** Grab game: the human calls; when a computer grabs, the human grabs back; then it is to double. */
	static void grabLand(CardTableView view) {
		humanTurn(view, 1);
		press(view, 3);
		while (view.info[0] == 2 && view.info[1] != 0)
			view.OnTimer();
		if (view.info[0] == 2)
			press(view, 1);
		assertEquals(0, view.info[2]);
		assertEquals(3, view.info[0]);
	}

	/** The human plays the hint, or passes when nothing beats; the computers answer, to the game's end. */
	static void playToEnd(CardTableView view) {
		for (int k = 0; view.info[0] != OVER; k++) {
			assertTrue(k < 2000);
			assertEquals(PLAY, view.info[0]);
			if (view.info[1] != 0)
				view.OnTimer();
			else {
				press(view, 7);
				press(view, raised(view) > 0 ? 5 : 6);
			}
		}
	}

	static int rank(int card) {
		return card < 52 ? card / 4 : card - 39;
	}

	/** The human leads its lowest single (not of rank keep) until a computer player beats it, then is to answer. */
	static void beaten(CardTableView view, int keep) {
		for (int k = 0; view.info[9] == 3 || view.info[9] == 0 || view.info[1] != 0; k++) {
			assertTrue(k < 200);
			assertEquals(PLAY, view.info[0]);
			if (view.info[1] != 0)
				view.OnTimer();
			else {
				int i = view.info[30] - 1;
				while (rank(view.info[31 + i]) == keep)
					i--;
				tapCard(view, i);
				press(view, 5);
			}
		}
	}

	/** What the app's sound pool played. */
	static ShadowSoundPool sounds() {
		try {
			Field field = DdzSoundPool.class.getDeclaredField("soundPool");
			field.setAccessible(true);
			return shadowOf((SoundPool) field.get(MelsaliaApplication.getInstance().soundPool));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean played(int sound) {
		Object id = DdzSound.soundMap.containsKey(sound) ? DdzSound.soundMap.get(sound)
				: DdzSound.womanSoundMap.containsKey(sound) ? DdzSound.womanSoundMap.get(sound) : DdzSound.manSoundMap.get(sound);
		return sounds().wasResourcePlayed((Integer) id);
	}

	/** Whether the screen shows bitmap b at x, y (its centre pixel). */
	static boolean shows(Bitmap screen, Bitmap b, int x, int y) {
		return screen.getPixel(x + b.getWidth() / 2, y + b.getHeight() / 2) == b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static boolean shows(Bitmap screen, BitButton b) {
		return shows(screen, b.bitButton, b.left, b.top);
	}
}
