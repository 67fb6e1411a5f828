/*
 * Drives the offline grab-landlord table through TableTest's view and engine. It presses numbered
 * buttons and steps OnTimer by hand, so the computer seats act in the test's own thread. Bounded
 * loops redeal until a random deal gives the case under test. The assertions then read the shared
 * info array (phase in info[0], whose turn in info[1], landlord seat in info[2]) and the grab
 * counters. The stake doubles on each call, grab and double, so a call then two grabs gives 1 << 2
 * = 4.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.melsalia.sounds.DdzSound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The grab-landlord game offline, as a new user plays it from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GrabGameTest extends TableTest {
	/**
	 * The table view cast to GameView, whose grab array the tests read; it is set again before
	 * each test.
	 */
	GameView game;

	public GrabGameTest() {
		super(false);
	}

	@Before
	public void grab() {
		game = (GameView) view;
	}

	/**
	 * Joins two 16-bit chars into one int, with info[3] as the low half and info[4] as the high
	 * half. The << binds before |, and a char never sign-extends, so info[3]=4 with info[4]=0
	 * gives 4, and info[4]=1 adds 65536.
	 */
	int stake() {
		return view.info[3] | view.info[4] << 16;
	}

	@Test
	public void choosingTheGrabGameDeals17CardsAndOffersTheCall() {
		assertEquals(17, view.info[30]);
		Tables.humanTurn(view, 1);
		Bitmap screen = Screens.draw(view::onDraw);
		for (int i = 1; i < 5; i++)
			assertEquals(i > 2, view.buttons.GetButton(i).Visibled);
		assertTrue(Tables.shows(screen, view.buttons.GetButton(3)) && Tables.shows(screen, view.buttons.GetButton(4)));
		Tables.press(view, 10);
		assertEquals(0, engine.kdpCount);
		assertFalse(view.buttons.GetButton(10).Visibled);
	}

	@Test
	public void grabbedByAComputerTheHumanGrabsBackAtFourTimesTheStake() throws Exception {
		// Redeals up to 300 times until exactly one computer seat grabs after the human's call.
		// The inner loop runs the timers while the grab phase waits on any seat but 0.
		for (int k = 0; k < 300 && game.grab[4] != 1; k++) {
			view.kaishiyouxi();
			Tables.humanTurn(view, 1);
			Tables.press(view, 3);
			while (view.info[0] == 2 && view.info[1] != 0)
				view.OnTimer();
		}
		int grabber = game.grab[3];
		assertEquals("抢地主", view.label(grabber));
		// Set so that grabbing back plays the woman's grab sound checked below.
		engine.mysex = 1;
		Tables.press(view, 1);
		assertTrue(Tables.played(DdzSound.WOMANQIANG));
		assertEquals(0, view.info[2]);
		assertEquals(20, view.info[30]);
		// The call, the grab and the grab back double the stake twice: 1 << 2 = 4.
		assertEquals(4, stake());
		assertTrue(view.status().contains("倍数 4"));
		assertTrue(view.buttons.GetButton(13).Visibled && view.buttons.GetButton(14).Visibled);
	}

	@Test
	public void afterDoublingALegalPlayIsAnsweredAndAnIllegalOneRefusedOnItsOwnTimer() {
		// Redeals until the human is first to call, failing after 50 tries.
		for (int k = 0; Tables.waitTurn(view) != 1; k++) {
			assertTrue(k < 50);
			view.kaishiyouxi(); // a computer player called before the human's turn
		}
		Tables.press(view, 3);
		if (Tables.waitTurn(view) == 2)
			Tables.press(view, 1); // grabbed by a computer player: grabs back
		assertEquals(3, Tables.waitTurn(view));
		Tables.press(view, 13);
		assertEquals(Tables.PLAY, Tables.waitTurn(view));
		Tables.tapCard(view, 19);
		Tables.press(view, 5);
		// Times the computer seats' answers, which must bring the turn back within five seconds.
		long played = System.currentTimeMillis();
		assertEquals(Tables.PLAY, Tables.waitTurn(view));
		assertTrue(System.currentTimeMillis() - played < 5000);
		assertEquals(19, view.info[30]);
		assertTrue(view.info[22] > 0 && view.info[23] > 0);
		// Cards 0 and 18 together are refused, so the toast shows and the hand keeps its 19 cards.
		Tables.tapCard(view, 0);
		Tables.tapCard(view, 18);
		Tables.press(view, 5);
		assertEquals("不符合出牌规则", ShadowToast.getTextOfLatestToast());
		assertEquals(19, view.info[30]);
	}

	@Test
	public void aWholeGameChangesTheScoresByTheStake() {
		Tables.grabLand(view);
		Tables.press(view, 14);
		while (view.info[0] == 3)
			view.OnTimer();
		Tables.playToEnd(view);
		// The landlord wins or loses twice the stake, and each other seat gets half that with the
		// opposite sign: a stake of 4 gives ±8 for seat 0 and ∓4 for seats 1 and 2.
		assertEquals(Math.abs(view.score[0]), 2 * stake());
		assertEquals(-view.score[0], 2 * view.score[1]);
		assertEquals(view.score[1], view.score[2]);
		Bitmap panel = view.score[0] > 0 ? view.win : view.lose;
		// The win or lose panel is centred on the 800-pixel-wide screen at y 60.
		assertTrue(Tables.shows(Screens.draw(view::onDraw), panel, (800 - panel.getWidth()) / 2, 60));
	}

	@Test
	public void aSavedGameIsResumedOrDealtAgainFromTheChooseScreen() {
		Tables.grabLand(view);
		// Snapshot of the first 156 chars of info, which must come back unchanged when the saved
		// game is resumed.
		char[] state = Arrays.copyOf(view.info, 156);
		Tables.press(view, 8);
		Tables.yes();
		assertTrue(Tables.atMenu(activity));
		Tables.choose(activity, false);
		Tables.yes();
		view = Tables.ticked(activity, false);
		assertArrayEquals(state, Arrays.copyOf(view.info, 156));
		// Leaving again and answering no to the resume offer deals a fresh game: phase 1 with 17
		// cards.
		Tables.press(view, 8);
		Tables.yes();
		Tables.choose(activity, false);
		Tables.answer(DialogInterface.BUTTON_NEGATIVE);
		view = Tables.ticked(activity, false);
		assertEquals(1, view.info[0]);
		assertEquals(17, view.info[30]);
	}

	// Calling, grabbing and doubling through cdddzjni.

	@Test
	public void whenNobodyCallsTheCardsAreDealtAgain() {
		// Redeals up to 300 times until a deal where the human passes and the other seats pass
		// too, ending in phase 6.
		int k = 0;
		do {
			assertTrue(k++ < 300);
			view.kaishiyouxi();
			Tables.humanTurn(view, 1);
			Tables.press(view, 4);
			while (view.info[0] == 1)
				view.OnTimer();
		} while (view.info[0] != 6);
		// Seat 3, past the seats 0 to 2, is the landlord value when nobody called, and all three
		// seats' flags read 1.
		assertEquals(3, view.info[2]);
		assertTrue(view.info[11] == 1 && view.info[12] == 1 && view.info[13] == 1);
		// With nobody called, pushqiang(1) returns 0, and one more tick goes back to phase 1 for a
		// new deal.
		assertEquals(0, engine.pushqiang(1));
		view.OnTimer();
		assertEquals(1, view.info[0]);
		assertEquals(6, view.info[153]);
	}

	@Test
	public void theCallerKeepsTheLandUnlessGrabbedAndNotGrabbedBack() {
		// Keeps dealing until both outcomes have been seen, for at most 300 deals.
		boolean kept = false, lost = false;
		for (int k = 0; k < 300 && !(kept && lost); k++) {
			view.kaishiyouxi();
			Tables.humanTurn(view, 1);
			Tables.press(view, 3);
			assertEquals(0, game.grab[2]);
			while (view.info[0] == 2 && view.info[1] != 0)
				view.OnTimer();
			int grabs = game.grab[4], last = game.grab[3];
			// Still being in phase 2 after the timers means the turn came back to the human to
			// grab back. Button 2 declines, so the last grabber takes the land with 20 cards.
			if (view.info[0] == 2) {
				assertEquals(1, game.grab[17]);
				Tables.press(view, 2);
				lost = true;
				assertEquals(last, view.info[2]);
				assertEquals(20, view.info[14 + last]);
			} else {
				kept = true;
				assertEquals(0, grabs);
				assertEquals(0, view.info[2]);
			}
			// Each grab doubles the base stake: one grab gives 1 << 1 = 2.
			assertEquals(1 << grabs, view.info[3]);
		}
		assertTrue(kept && lost);
	}

	@Test
	public void eachGrabAndDoubleDoublesTheStake() {
		Tables.grabLand(view);
		assertEquals(0, engine.pushqiang(1));
		// Presses button 13 to double whenever it is the human's turn, and lets the timers run the
		// computer seats' choices.
		while (view.info[0] == 3)
			if (view.info[1] == 0)
				Tables.press(view, 13);
			else
				view.OnTimer();
		assertEquals(0, engine.pushdaopai(1));
		assertTrue(game.grab[5] >= 1);
		// Grabs and doubles add as powers of two: 2 grabs and 1 double give 1 << 3 = 8.
		assertEquals(1 << (game.grab[4] + game.grab[5]), view.info[3]);
		assertTrue(view.status().contains("加倍 " + (int) game.grab[5]));
	}
}
