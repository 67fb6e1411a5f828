package com.melsalia.doudizhu;

/**
 * A run of consecutive points in a player's hand analysis (OwnerPlayer's SingleLine, PairLine,
 * ThreeLine).
 */
public class CardLine {
}
