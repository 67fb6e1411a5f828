package com.melsalia.doudizhu;

import org.junit.Before;

/** Starts the app and opens the offline game under test from the menu. */
abstract class TableTest {
	final boolean classic;
	DoudizhuActivity activity;
	GameEngine engine;
	CardTableView view;

	TableTest(boolean classic) {
		this.classic = classic;
	}

	@Before
	public void open() {
		activity = Screens.start();
		engine = activity.gameEngine;
		view = Tables.open(activity, classic);
	}
}
