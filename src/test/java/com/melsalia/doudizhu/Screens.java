package com.melsalia.doudizhu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Drives the app as a person would under Robolectric: starts it from the splash, waits for the
 * screens' loader threads, taps, and draws a SurfaceView onto a bitmap (Robolectric's
 * SurfaceHolder gives no canvas).
 */
final class Screens {
	/** Starts SplashActivity and lets it hand over to DoudizhuActivity, as on a device. */
	static DoudizhuActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(DoudizhuActivity.class, next).setup().get();
	}

	/** Takes the screen off the window, as leaving the app does: a table's timer stops with it. */
	static void close(Activity activity) {
		((ViewGroup) activity.findViewById(android.R.id.content)).removeAllViews();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a view's onDraw shows on the 800x480 screen. */
	static Bitmap draw(Consumer<Canvas> onDraw) {
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		onDraw.accept(new Canvas(bitmap));
		return bitmap;
	}

	static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The view an activity shows. */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Taps the middle of a button of a screen. */
	static void tap(View view, BitButton button) {
		tap(view, button.left + button.GetWidth() / 2, button.top + button.GetHeight() / 2);
	}

	/** Presses and releases at one point. */
	static void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
