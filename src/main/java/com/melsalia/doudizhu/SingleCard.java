package com.melsalia.doudizhu;

/**
 * A single card of a player's hand analysis (OwnerPlayer.Single).
 */
public class SingleCard {
}
