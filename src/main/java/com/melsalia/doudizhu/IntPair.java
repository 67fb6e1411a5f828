/*
 * Mutable pair of ints, x and y, with no behavior.
 */
package com.melsalia.doudizhu;

/**
 * 整数Pair
 *
 */
final class IntPair {
	int x;
	int y;
}
