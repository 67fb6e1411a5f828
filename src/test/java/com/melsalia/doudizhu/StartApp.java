package com.melsalia.doudizhu;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here (README: mvn test -Dtest=StartApp): the
 * splash hands over to DoudizhuActivity, and what the screen then shows is written to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		MenuView menu = Screens.start().menuView;
		Screens.waitFor(() -> !menu.showSplash);
		File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			Screens.draw(menu::onDraw).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);
	}
}
