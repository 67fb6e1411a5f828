/*
 * An empty sound class with a package-private no-argument constructor.
 */
package com.melsalia.doudizhu;

public class GameSound {
	GameSound()
	{
	}
}
