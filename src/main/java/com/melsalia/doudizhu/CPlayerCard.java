package com.melsalia.doudizhu;

/**
 * A seat's cards on the table in the grab-landlord game: Pass when it passed this round.
 */
public class CPlayerCard {
	public boolean Pass;
}
