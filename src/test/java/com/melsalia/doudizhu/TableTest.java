package com.melsalia.doudizhu;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;

/**
 * Starts the app and opens the offline game under test from the menu. A test whose name ends in
 * OnItsOwnTimer lets the table's own timer play the computer players; the others stop that timer
 * and tick OnTimer themselves.
 */
abstract class TableTest {
	final boolean classic;
	DoudizhuActivity activity;
	GameEngine engine;
	CardTableView view;
	@Rule
	public TestName test = new TestName();

	TableTest(boolean classic) {
		this.classic = classic;
	}

	@Before
	public void open() {
		activity = Screens.start();
		engine = activity.gameEngine;
		Tables.choose(activity, classic);
		view = test.getMethodName().endsWith("OnItsOwnTimer") ? Tables.loaded(activity, classic) : Tables.ticked(activity, classic);
	}

	@After
	public void close() {
		Screens.close(activity);
	}
}
