package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classic game's rules through ddzjni, on a good deal (rocket, two 2s, a bomb) the human leads. */
@RunWith(RobolectricTestRunner.class)
public class DdzRulesTest {
	GameEngine engine;
	CardTableView view;
	int bomb;

	@Before
	public void start() {
		DoudizhuActivity activity = Screens.start();
		engine = activity.gameEngine;
		view = Tables.open(activity, true);
	}

	/** Deals good cards until the human may bid, then bids 3; bomb = the bomb's rank. */
	void goodLead() {
		do {
			engine.ddzsetgetgood(1);
			view.kaishiyouxi();
			while (view.info[0] == 1 && view.info[1] != 0)
				view.OnTimer();
		} while (view.info[0] != 1);
		Tables.press(view, 3);
		for (bomb = 0; bomb < 12 && !has(4 * bomb, 4 * bomb + 1, 4 * bomb + 2, 4 * bomb + 3); bomb++)
			;
		assertTrue(has(53, 52, 51, 50) && bomb < 12);
	}

	boolean has(int... cards) {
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
		while (has(missing))
			missing++;
		assertEquals(1, check(53, 52));
		assertEquals(1, check(b, b + 1, b + 2, b + 3));
		assertEquals(1, check(51, 50));
		assertEquals(1, check(b, b + 1, b + 2, 53));
		assertEquals(0, check(53, 51));
		assertEquals(0, check(51, 50, 53));
		assertEquals(0, check(missing));
		assertEquals(1, engine.ddznewplay(new char[] {(char) b, (char) (b + 1), (char) (b + 2), 53}));
		view.GetGameStatus();
		assertEquals(4, view.info[24]);
	}

	@Test
	public void bombsRocketsAndLengthsDecideWhatBeatsTheTable() {
		goodLead();
		Tables.beaten(view, bomb);
		int type = view.info[10], top = Tables.rank(view.info[51 + 20 * view.info[9]]), low = view.info[31 + view.info[30] - 1];
		assertEquals(1, check(53, 52));
		assertEquals(type != 13 || bomb > top ? 1 : -1, check(4 * bomb, 4 * bomb + 1, 4 * bomb + 2, 4 * bomb + 3));
		assertEquals(type == 2 && top < 12 ? 1 : -1, check(51, 50));
		if (type == 1)
			assertEquals(Tables.rank(low) > top ? 1 : -1, check(low));
	}

	@Test
	public void biddingEndsWithTheHighestBidderOrADealAgain() {
		boolean landlord = false, redeal = false;
		for (int k = 0; k < 300 && !(landlord && redeal); k++) {
			view.kaishiyouxi();
			if (view.info[1] != 0)
				assertEquals(0, engine.ddzpushaskscore(1));
			Tables.humanTurn(view, 1);
			assertEquals(0, engine.ddzpushaskscore(4));
			if (view.info[5] > 0)
				assertEquals(0, engine.ddzpushaskscore(view.info[5]));
			Tables.press(view, 4);
			while (view.info[0] == 1)
				view.OnTimer();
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
