/*
 * Runnable that calls the SplashActivity's jump method on whatever thread runs it.
 */
package com.melsalia.doudizhu;

/**
 * 跳轉
 *
 */
final class SplashJumpTask implements Runnable {
	final SplashActivity splashActivity;
	SplashJumpTask(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}
	@Override
	public final void run() {
		splashActivity.jump();
	}
}
