package com.melsalia.doudizhu;

/**
 * What the WeChat callbacks share with the game: the engine to post to, and the state of the
 * last share or payment request.
 */
public class JoyWx {
	public static GameEngine gameEngine;
	/** Set once a response has been handled; a second one is then dropped. */
	public static boolean bLoadWx = false;
	public static boolean bShareSuc = false;
	public static boolean bCanclead = false;
}
