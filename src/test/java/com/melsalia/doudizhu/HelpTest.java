/*
 * Opens help from the menu and checks page drawing and paging by comparing pixels of the drawn
 * screen with the page's help bitmap. The test then returns to the menu with button 0.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/** Asserts the page is drawn over its help image, with its text in the first line's row. */
	void assertPage(HelpView help, int page) {
		// The pixel at (5, 240) must match the image, which shows the page is drawn underneath.
		// Row 98, from x 60 to 399, must differ from the image in over 20 pixels where the text is
		// drawn.
		Bitmap shown = Screens.draw(help::onDraw);
		Bitmap image = help.pageBitmaps[page];
		assertEquals(page, help.page);
		assertEquals(image.getPixel(5, 240), shown.getPixel(5, 240));
		int text = 0;
		for (int x = 60; x < 400; x++)
			text += shown.getPixel(x, 98) != image.getPixel(x, 98) ? 1 : 0;
		assertTrue(text > 20);
	}

	@Test
	public void helpShowsItsPagesOverTheHelpImagesAndGoesBackToTheMenu() {
		DoudizhuActivity activity = Screens.start();
		MenuView menu = activity.menuView;
		Screens.waitFor(() -> !menu.showSplash);
		Screens.tap(menu, menu.menuButtons.GetButton(1));
		HelpView help = (HelpView) Screens.content(activity);
		Screens.waitFor(() -> !help.loading);
		assertPage(help, 0);
		Screens.tap(help, help.buttons.GetButton(2));
		assertPage(help, 1);
		// Two taps of button 1 leave page 1 showing; page 0 appears only after ten OnTimer ticks.
		Screens.tap(help, help.buttons.GetButton(1));
		Screens.tap(help, help.buttons.GetButton(1));
		assertPage(help, 1);
		for (int i = 0; i < 10; i++)
			help.OnTimer();
		assertPage(help, 0);

		Screens.tap(help, help.buttons.GetButton(0));
		assertTrue(Screens.content(activity) instanceof MenuView);
	}
}
