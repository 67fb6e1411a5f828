/*
 * Plays the offline classic game through the real view and engine. The tests press buttons and tap
 * cards with Tables helpers, run the computer players through OnTimer or waitTurn, and read the
 * results from the view's info array, where info[0] is the phase, info[30] the human's card count
 * and info[31] onward the human's cards. The later tests force a strong deal with goodLead and
 * then ask ddzcheckplaycard which selections are legal.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.melsalia.sounds.DdzSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The classic game offline, as a new user plays it from the menu. */
@RunWith(RobolectricTestRunner.class)
public class DdzGameTest extends TableTest {
	/**
	 * Rank of the lowest four-of-a-kind in the good deal; its cards are 4 * bomb to 4 * bomb + 3.
	 */
	int bomb;

	public DdzGameTest() {
		super(true);
	}

	/**
	 * Waits for the human's bid and bids 3, which ends bidding with the human as landlord.
	 */
	void landlord() {
		Tables.humanTurn(view, 1);
		Tables.press(view, 3);
	}

	@Test
	public void choosingTheClassicGameDeals17CardsAndAsksForBids() {
		assertTrue(view instanceof DdzGameView);
		assertEquals(17, view.info[30]);
		Tables.humanTurn(view, 1);
		Bitmap screen = Screens.draw(view::onDraw);
		for (int i = 1; i < 5; i++) {
			// Bid buttons 1 to 3 show only above the high bid in info[5], and button 4 always
			// shows: with info[5] = 1, buttons 2, 3 and 4 are visible.
			assertEquals(i == 4 || i > view.info[5], view.buttons.GetButton(i).Visibled);
			assertTrue(!view.buttons.GetButton(i).Visibled || Tables.shows(screen, view.buttons.GetButton(i)));
		}
		assertFalse(view.buttons.GetButton(5).Visibled);
	}

	@Test
	public void biddingThreeMakesTheHumanLandlordWithTheBottomCards() {
		landlord();
		assertEquals(Tables.PLAY, view.info[0]);
		assertEquals(0, view.info[2]);
		assertEquals(20, view.info[30]);
		assertEquals(1, view.info[17]);
		Bitmap screen = Screens.draw(view::onDraw);
		int cw = view.cards[0].getWidth();
		// The three bottom cards are centred at the top with 4 px gaps: the row is three card
		// widths plus 8, so the first card starts at (800 - 3cw - 8) / 2.
		assertTrue(Tables.shows(screen, view.cards[view.info[18]], (800 - 3 * cw - 8) / 2, 4));
		assertTrue(Tables.shows(screen, view.buttons.GetButton(5)));
	}

	@Test
	public void aLegalPlayIsAnsweredByBothComputerPlayersWithSoundUntilItIsOffOnItsOwnTimer() {
		// Deals again until the human gets a bid; after 50 tries the test fails.
		for (int k = 0; Tables.waitTurn(view) != 1; k++) {
			assertTrue(k < 50);
			view.kaishiyouxi(); // a computer player bid 3 before the human's turn
		}
		Tables.press(view, 3);
		assertEquals(Tables.PLAY, Tables.waitTurn(view));
		// info[50] is the twentieth card, the one tapped as index 19; its rank picks the voice
		// that must play.
		int card = view.info[50];
		Tables.tapCard(view, 19);
		assertEquals(1, Tables.raised(view));
		Tables.press(view, 5);
		long played = System.currentTimeMillis();
		synchronized (view) { // the computer players act on the timer's thread
			assertEquals(19, view.info[30]);
			assertEquals(2, view.info[21]);
			assertTrue(Tables.played(DdzSound.MAN1 + Tables.rank(card)));
		}
		// After button 11, button 12 shows, and the next round must return to the human within 5 s
		// with both computer seats holding cards and no pass voice recorded.
		Tables.press(view, 11);
		assertTrue(view.buttons.GetButton(12).Visibled);
		Tables.sounds().clearPlayed();
		assertEquals(Tables.PLAY, Tables.waitTurn(view));
		assertTrue(System.currentTimeMillis() - played < 5000);
		assertTrue(view.info[22] > 0 && view.info[23] > 0);
		assertFalse(Tables.played(DdzSound.WOMANBUYAO1) || Tables.played(DdzSound.MANBUYAO1));
		MelsaliaApplication.getInstance().soundPool.play(-1, 1); // a looped sound never loaded: skipped
	}

	@Test
	public void anIllegalSelectionIsRefusedWithAMessage() {
		landlord();
		// Cards 0 and 19 together are refused: the hand is unchanged and both cards stay raised.
		char[] hand = Arrays.copyOfRange(view.info, 31, 51);
		Tables.tapCard(view, 0);
		Tables.tapCard(view, 19);
		Tables.press(view, 5);
		assertEquals("不符合出牌规则", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(hand, Arrays.copyOfRange(view.info, 31, 51));
		assertEquals(2, Tables.raised(view));
	}

	@Test
	public void hintRaisesAPlayThatBeatsTheTable() {
		landlord();
		Tables.beaten(view, -1);
		Tables.press(view, 7);
		char[] play = new char[20];
		int n = 0;
		for (int i = 0; i < view.info[30]; i++)
			if (view.raised[i])
				play[n++] = view.info[31 + i];
		// Whatever hint raises must be legal to ddzcheckplaycard; when nothing is raised, the
		// no-beating-card toast must have shown.
		if (n == 0)
			assertEquals("没有大过上家的牌", ShadowToast.getTextOfLatestToast());
		else
			assertEquals(1, engine.ddzcheckplaycard(Arrays.copyOf(play, n), n));
	}

	@Test
	public void aWholeGameEndsWithTheResultAndTheScores() {
		landlord();
		int before = view.score[3];
		Tables.playToEnd(view);
		assertNotEquals(0, view.score[0]);
		// Scores sum to zero over the three seats; score[3] is the human's running total, moved by
		// this game's score[0].
		assertEquals(0, view.score[0] + view.score[1] + view.score[2]);
		assertEquals(before + view.score[0], view.score[3]);
		assertEquals(view.score[0], view.SPlayer.CurrScore);
		Bitmap screen = Screens.draw(view::onDraw);
		Bitmap panel = view.score[0] > 0 ? view.win : view.lose;
		assertTrue(Tables.shows(screen, panel, (800 - panel.getWidth()) / 2, 60));
		assertTrue(Tables.shows(screen, view.buttons.GetButton(0)));
		// Start on the result screen deals again and returns to bidding phase 1.
		Tables.press(view, 0);
		assertEquals(1, view.info[0]);
	}

	@Test
	public void aSavedGameIsResumedFromTheChooseScreen() {
		landlord();
		Tables.tapCard(view, 19);
		Tables.press(view, 5);
		view.OnTimer();
		// The first 156 chars of info and the seat names must survive a save through button 8 and
		// a reload, and again after a new deal saved through the back key.
		char[] state = Arrays.copyOf(view.info, 156);
		int[] names = engine.nIdx.clone();
		Tables.press(view, 8);
		Tables.yes();
		assertTrue(Tables.atMenu(activity));
		resume();
		assertArrayEquals(state, Arrays.copyOf(view.info, 156));
		assertArrayEquals(names, engine.nIdx);
		view.kaishiyouxi();
		state = Arrays.copyOf(view.info, 156);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Tables.yes();
		assertTrue(Tables.atMenu(activity));
		resume();
		assertArrayEquals(state, Arrays.copyOf(view.info, 156));
	}

	void resume() {
		Tables.choose(activity, true);
		Tables.yes();
		view = Tables.ticked(activity, true);
	}

	@Test
	public void theBottomCardsItemShowsThemUntilNoneRemainThenTheDailyGift() {
		Tables.humanTurn(view, 1);
		// A new user starts with one item; using it hides the button and shows the second bottom
		// card, one card width plus 4 px right of the first.
		assertEquals(1, engine.kdpCount);
		Tables.press(view, 9);
		assertEquals(0, engine.kdpCount);
		assertFalse(view.buttons.GetButton(9).Visibled);
		Bitmap screen = Screens.draw(view::onDraw);
		int cw = view.cards[0].getWidth();
		assertTrue(Tables.shows(screen, view.cards[view.info[19]], (800 - 3 * cw - 8) / 2 + cw + 4, 4));
		view.kaishiyouxi();
		Tables.humanTurn(view, 1);
		// With none left, pressing 9 grants three and shows a dialog, and the next press spends
		// one and saves the count.
		Tables.press(view, 9);
		assertEquals(3, engine.kdpCount);
		assertTrue(view.buttons.GetButton(9).Visibled);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Tables.press(view, 9);
		assertEquals(2, engine.kdpCount);
		assertEquals(2, activity.getSharedPreferences("doudizhu", 0).getInt("kdpCount", 0));
	}

	// The rules through ddzjni, on a good deal (rocket, two 2s, a bomb) the human leads.

	/** Deals good cards until the human may bid, then bids 3; bomb = the bomb's rank. */
	void goodLead() {
		do {
			// Asks for a good deal each time; the inner loop runs the computer bids until the
			// human's turn (info[1] == 0) or the end of bidding, and a deal that leaves bidding
			// first is dealt again.
			engine.ddzsetgetgood(1);
			view.kaishiyouxi();
			while (view.info[0] == 1 && view.info[1] != 0)
				view.OnTimer();
		} while (view.info[0] != 1);
		Tables.press(view, 3);
		// Finds the lowest rank below 12 with all four of its cards in hand; the assert then
		// requires such a bomb plus cards 53 to 50.
		for (bomb = 0; bomb < 12 && !has(4 * bomb, 4 * bomb + 1, 4 * bomb + 2, 4 * bomb + 3); bomb++)
			;
		assertTrue(has(53, 52, 51, 50) && bomb < 12);
	}

	boolean has(int... cards) {
		// Card codes are chars, so indexOf finds a card in the hand as a character.
		String hand = new String(view.info, 31, view.info[30]);
		for (int c : cards)
			if (hand.indexOf(c) < 0)
				return false;
		return true;
	}

	int check(int... cards) {
		char[] c = new char[cards.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (char) cards[i];
		return engine.ddzcheckplaycard(c, c.length);
	}

	@Test
	public void combinationsAreDetectedOnALead() {
		goodLead();
		int b = 4 * bomb, missing = 0;
		// missing is the lowest card code not in the hand.
		while (has(missing))
			missing++;
		assertEquals(1, check(53, 52));
		assertEquals(1, check(b, b + 1, b + 2, b + 3));
		assertEquals(1, check(51, 50));
		assertEquals(1, check(b, b + 1, b + 2, 53));
		// A mixed pair and three cards of no shape return 0, as does a card the human lacks.
		assertEquals(0, check(53, 51));
		assertEquals(0, check(51, 50, 53));
		assertEquals(0, check(missing));
		// Three of the bomb with card 53 are accepted as a play, and the status read afterwards
		// holds 4 in info[24].
		assertEquals(1, engine.ddznewplay(new char[] {(char) b, (char) (b + 1), (char) (b + 2), 53}));
		view.GetGameStatus();
		assertEquals(4, view.info[24]);
	}

	@Test
	public void bombsRocketsAndLengthsDecideWhatBeatsTheTable() {
		goodLead();
		Tables.beaten(view, bomb);
		// type is the table's play type, top the rank of the card at 51 + 20 * info[9] for the
		// seat in info[9], and low the human's last card.
		int type = view.info[10], top = Tables.rank(view.info[51 + 20 * view.info[9]]), low = view.info[31 + view.info[30] - 1];
		assertEquals(1, check(53, 52));
		// The rocket always beats; the bomb returns -1 only against a type-13 play of higher rank;
		// the two 2s beat only a type-2 play below rank 12.
		assertEquals(type != 13 || bomb > top ? 1 : -1, check(4 * bomb, 4 * bomb + 1, 4 * bomb + 2, 4 * bomb + 3));
		assertEquals(type == 2 && top < 12 ? 1 : -1, check(51, 50));
		if (type == 1)
			assertEquals(Tables.rank(low) > top ? 1 : -1, check(low));
	}

	@Test
	public void biddingEndsWithTheHighestBidderOrADealAgain() {
		boolean landlord = false, redeal = false;
		// Up to 300 deals, until both a landlord and a redeal have been seen.
		for (int k = 0; k < 300 && !(landlord && redeal); k++) {
			view.kaishiyouxi();
			// ddzpushaskscore returns 0 out of turn, for a bid of 4, and for a bid no higher than
			// info[5].
			if (view.info[1] != 0)
				assertEquals(0, engine.ddzpushaskscore(1));
			Tables.humanTurn(view, 1);
			assertEquals(0, engine.ddzpushaskscore(4));
			if (view.info[5] > 0)
				assertEquals(0, engine.ddzpushaskscore(view.info[5]));
			Tables.press(view, 4);
			while (view.info[0] == 1)
				view.OnTimer();
			// Phase 6 is the redeal after three passes: landlord seat 3, each seat's stored bid 1,
			// and one tick starts bidding again with 6 in info[153].
			if (view.info[0] == 6) {
				redeal = true;
				assertEquals(3, view.info[2]);
				assertTrue(view.info[11] == 1 && view.info[12] == 1 && view.info[13] == 1);
				view.OnTimer();
				assertEquals(1, view.info[0]);
				assertEquals(6, view.info[153]);
			} else {
				landlord = true;
				int l = view.info[2];
				// Stored bids are the bid plus one, so the landlord's entry is the high bid plus
				// one and no seat's is higher; the landlord holds 20 cards and info[3] equals the
				// high bid.
				assertEquals(view.info[5] + 1, view.info[11 + l]);
				for (int s = 0; s < 3; s++)
					assertTrue(view.info[11 + s] <= view.info[11 + l]);
				assertEquals(20, view.info[14 + l]);
				assertEquals(view.info[5], view.info[3]);
			}
		}
		assertTrue(landlord && redeal);
	}
}
