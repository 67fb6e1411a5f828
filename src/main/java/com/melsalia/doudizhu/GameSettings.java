/*
 * Plain holder of five package-visible, mutable settings with their defaults.
 */
package com.melsalia.doudizhu;

final class GameSettings {
	int maxLevel = 5;
	float scale = 1.0f;
	int offsetX = 0;
	int offsetY = 0;
	boolean enabled = false;
}
