/*
 * Plain holder for one card: Color, Point and a display symbol, all public fields that stay zero
 * until assigned.
 */
package com.melsalia.doudizhu;

final class Card {
	public int Color;
	public int Point;
	public char symbol;
}
