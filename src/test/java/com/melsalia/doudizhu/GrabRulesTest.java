package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calling, grabbing and doubling in the grab-landlord game, through cdddzjni. */
@RunWith(RobolectricTestRunner.class)
public class GrabRulesTest {
	GameEngine engine;
	GameView view;

	@Before
	public void start() {
		DoudizhuActivity activity = Screens.start();
		engine = activity.gameEngine;
		view = (GameView) Tables.open(activity, false);
	}

	@Test
	public void whenNobodyCallsTheCardsAreDealtAgain() {
		int k = 0;
		do {
			assertTrue(k++ < 300);
			view.kaishiyouxi();
			Tables.humanTurn(view, 1);
			Tables.press(view, 4);
			while (view.info[0] == 1)
				view.OnTimer();
		} while (view.info[0] != 6);
		assertEquals(3, view.info[2]);
		assertTrue(view.info[11] == 1 && view.info[12] == 1 && view.info[13] == 1);
		assertEquals(0, engine.pushqiang(1));
		view.OnTimer();
		assertEquals(1, view.info[0]);
		assertEquals(6, view.info[153]);
	}

	@Test
	public void theCallerKeepsTheLandUnlessGrabbedAndNotGrabbedBack() {
		boolean kept = false, lost = false;
		for (int k = 0; k < 300 && !(kept && lost); k++) {
			view.kaishiyouxi();
			Tables.humanTurn(view, 1);
			Tables.press(view, 3);
			assertEquals(0, view.grab[2]);
			while (view.info[0] == 2 && view.info[1] != 0)
				view.OnTimer();
			int grabs = view.grab[4], last = view.grab[3];
			if (view.info[0] == 2) {
				assertEquals(1, view.grab[17]);
				Tables.press(view, 2);
				lost = true;
				assertEquals(last, view.info[2]);
				assertEquals(20, view.info[14 + last]);
			} else {
				kept = true;
				assertEquals(0, grabs);
				assertEquals(0, view.info[2]);
			}
			assertEquals(1 << grabs, view.info[3]);
		}
		assertTrue(kept && lost);
	}

	@Test
	public void eachGrabAndDoubleDoublesTheStake() {
		Tables.grabLand(view);
		assertEquals(0, engine.pushqiang(1));
		while (view.info[0] == 3)
			if (view.info[1] == 0)
				Tables.press(view, 13);
			else
				view.OnTimer();
		assertEquals(0, engine.pushdaopai(1));
		assertTrue(view.grab[5] >= 1);
		assertEquals(1 << (view.grab[4] + view.grab[5]), view.info[3]);
		assertTrue(view.status().contains("加倍 " + (int) view.grab[5]));
	}
}
