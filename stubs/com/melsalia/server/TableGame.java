/*
 * Part of the stand-in for the online game server (GameServer): one table's game. The player sits in
 * seat 0, the stand-in's computer players in seats 1 and 2; they play plainly: no bid, no call, no
 * grab, they lead their lowest single and otherwise pass. The classic game bids 1 to 3 points, the
 * grab-landlord game calls and grabs (no doubling). Card codes, phases and types as in cards.h.
 */
package com.melsalia.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TableGame {
	static final int BID = 1, GRAB = 2, PLAY = 4, OVER = 5, REDEAL = 6, BOMB = 13, ROCKET = 14;
	// per combination type: cards per chain rank, shortest chain, kicker size, kickers per chain rank
	static final int[] W = {0, 1, 2, 3, 3, 3, 1, 2, 3, 3, 3, 4, 4, 4, 0}, MINL = {0, 1, 1, 1, 1, 1, 5, 3, 2, 2, 2, 1, 1, 1, 0};
	static final int[] KS = {0, 0, 0, 0, 1, 2, 0, 0, 0, 1, 2, 1, 2, 0, 0}, KP = {0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 2, 2, 0, 0};

	final GameServer server;
	final GameServer.Account account;
	final int room, table;
	final boolean classic;
	GameServer.Session session; // null while the player is away
	final int[] coins = {0, GameServer.NEW_COINS, GameServer.NEW_COINS}, change = new int[3];
	List<Integer>[] hand, last;
	List<Integer> bottom;
	int[] ask, grab, lastact, lasttype, plays, beat; // beat: the play to beat as type, chain length, rank
	int phase, turn, landlord, first, high, caller, cand, grabs, bombs, winner, spring, tseat, seq, actor, kind, value;

	TableGame(GameServer server, GameServer.Session s, int table) {
		this.server = server;
		account = s.account;
		session = s;
		room = s.room;
		this.table = table;
		classic = s.classic;
	}

	static int rank(int c) {
		return c < 52 ? c / 4 : c - 39;
	}

	/** The reading of cards c that beats want (any reading when want is null): {type, chain length, top rank}, type 0 for none. */
	static int[] combo(List<Integer> c, int[] want) {
		int[] h = new int[15], found = {0, 0, 0};
		for (int x : c)
			h[rank(x)]++;
		if (c.size() == 2 && h[13] + h[14] == 2)
			found = new int[] {ROCKET, 1, 14};
		for (int i = 0; i < BOMB; i++) {
			int t = i == 0 ? BOMB : i, longest = MINL[t] > 1 ? 12 : 1;
			for (int len = MINL[t]; len <= longest; len++)
				for (int top = MINL[t] > 1 ? 11 : W[t] == 1 ? 14 : 12; len * (W[t] + KP[t] * KS[t]) == c.size() && top >= len - 1; top--) {
					int[] left = h.clone(), k = {t, len, top};
					boolean ok = true;
					for (int r = top - len + 1; r <= top; r++)
						ok &= (left[r] -= W[t]) >= 0;
					for (int r = 0; KS[t] == 2 && r < 15; r++)
						ok &= left[r] % 2 == 0;
					if (ok && found[0] == 0)
						found = k;
					if (ok && (want == null || beats(k, want)))
						return k;
				}
		}
		return found;
	}

	static boolean beats(int[] a, int[] b) {
		if (a[0] == ROCKET || b[0] == ROCKET)
			return a[0] == ROCKET && b[0] != ROCKET;
		if ((a[0] == BOMB) != (b[0] == BOMB))
			return a[0] == BOMB;
		return a[0] == b[0] && a[1] == b[1] && a[2] > b[2];
	}

	int stake() {
		return (classic ? Math.max(high, 1) : 1 << grabs) << bombs << (spring != 0 ? 1 : 0);
	}

	void act(int s, int kind, int value) {
		actor = s;
		this.kind = kind;
		this.value = value;
		seq++;
	}

	@SuppressWarnings("unchecked")
	void deal() {
		List<Integer> d = server.deck();
		hand = new List[3];
		last = new List[3];
		for (int i = 0; i < 3; i++) {
			hand[i] = new ArrayList<>(d.subList(17 * i, 17 * i + 17));
			hand[i].sort(Collections.reverseOrder());
			last[i] = new ArrayList<>();
		}
		bottom = d.subList(51, 54);
		ask = new int[3];
		grab = new int[3];
		lastact = new int[3];
		lasttype = new int[3];
		plays = new int[3];
		phase = BID;
		first = turn = server.random.nextInt(3);
		landlord = caller = cand = tseat = winner = 3;
		high = grabs = bombs = spring = 0;
		act(3, 6, 0);
	}

	void landlord(int s) {
		hand[s].addAll(bottom);
		hand[s].sort(Collections.reverseOrder());
		landlord = turn = s;
		phase = PLAY;
	}

	/** A bid (classic 0..3) or a call or grab (1 yes, 0 no) of seat s; false when it does not apply. */
	boolean answer(int s, int v) {
		int next = (s + 1) % 3;
		if (s != turn || phase != BID && phase != GRAB || v < 0 || v > (classic ? 3 : 1) || classic && v > 0 && v <= high)
			return false;
		act(s, phase, v);
		if (phase == GRAB) {
			grab[s] = v + 1;
			if (v > 0) {
				grabs++;
				cand = s;
			}
			if (s == caller || next == caller && grabs == 0)
				landlord(cand);
			else
				turn = next;
			return true;
		}
		ask[s] = v + 1;
		turn = next;
		if (v > 0) {
			high = v;
			cand = s;
		}
		if (!classic && v > 0) {
			caller = s;
			phase = GRAB;
		} else if (v == 3 || next == first) {
			if (cand < 3)
				landlord(cand);
			else
				phase = REDEAL;
		}
		return true;
	}

	/** Seat s plays cards c (empty: passes); false when the seat does not hold them or they do not beat the table. */
	boolean play(int s, List<Integer> c) {
		List<Integer> left = new ArrayList<>(hand[s]);
		int[] k = c.isEmpty() ? null : combo(c, tseat < 3 ? beat : null), n = new int[15];
		boolean ok = phase == PLAY && s == turn && (k == null ? tseat < 3 : k[0] > 0 && (tseat == 3 || beats(k, beat)));
		for (Integer x : c) {
			ok &= left.remove(x);
			n[rank(x)]++;
		}
		if (!ok)
			return false;
		if (k != null) {
			hand[s] = left;
			c.sort((a, b) -> n[rank(b)] * 64 + b - n[rank(a)] * 64 - a); // the main group first
			beat = k;
			tseat = s;
			plays[s]++;
			bombs += k[0] >= BOMB ? 1 : 0;
		}
		last[s] = c;
		lastact[s] = k == null ? 1 : 2;
		lasttype[s] = k == null ? 0 : k[0];
		act(s, k == null ? 5 : 4, lasttype[s]);
		if (left.isEmpty())
			finish(s);
		else {
			turn = (s + 1) % 3;
			tseat = turn == tseat ? 3 : tseat;
			lastact[turn] = lasttype[turn] = 0;
			last[turn] = new ArrayList<>();
		}
		return true;
	}

	void finish(int s) {
		int farmers = 0, st;
		phase = OVER;
		winner = s;
		for (int i = 0; i < 3; i++)
			farmers += i != landlord ? plays[i] : 0;
		spring = s == landlord ? (farmers == 0 ? 1 : 0) : plays[landlord] == 1 ? 2 : 0;
		st = stake() * GameServer.ROOM_BASE[room];
		for (int i = 0; i < 3; i++) {
			change[i] = (i == landlord ? 2 * st : -st) * (s == landlord ? 1 : -1);
			coins[i] += change[i];
		}
		account.coins += change[0];
	}

	/** A computer player's turn. */
	void bot() {
		List<Integer> h = hand[turn], c = new ArrayList<>();
		if (phase != PLAY)
			answer(turn, 0);
		else {
			if (tseat == 3)
				c.add(h.get(h.size() - 1));
			play(turn, c);
		}
	}

	void start() throws IOException {
		send(new GameServer.Out(7));
		deal();
		go();
	}

	/** Tells the change, then the computer players act (and deal again when nobody bid) until the player is to act or the game is over. */
	void go() throws IOException {
		send();
		while (phase != OVER && (phase == REDEAL || turn != 0)) {
			if (phase == REDEAL)
				deal();
			else
				bot();
			send();
		}
		if (phase != OVER)
			return;
		if (spring != 0)
			send(new GameServer.Out(13).at(4).b(1).b(spring).b(1));
		for (int s = 1; s < 3; s++) // the computer players talk: 1 on a win, 3 on a loss
			send(new GameServer.Out(5).b(s + 1).b((s == landlord) == (winner == landlord) ? 1 : 3));
		send(new GameServer.Out(10).i4(account.coins).i4(change[0]));
	}

	void send(GameServer.Out o) throws IOException {
		if (session != null)
			session.send(o);
	}

	/** The table as netgetgameinfo gives it (net.c): the getgameinfo layout of cards.h, the coins, the grab game's calls. */
	void send() throws IOException {
		int[] b = new int[196], g = new int[18];
		int st = stake();
		b[0] = g[0] = phase;
		b[1] = g[1] = turn;
		b[2] = landlord;
		b[3] = g[15] = st & 0xFFFF;
		b[4] = g[16] = st >>> 16;
		b[5] = classic ? high : grabs;
		b[6] = bombs;
		b[7] = winner;
		b[8] = spring;
		b[9] = tseat;
		b[10] = tseat < 3 ? beat[0] : 0;
		b[17] = landlord < 3 ? 1 : 0;
		b[30] = hand[0].size();
		for (int i = 0; i < 3; i++) {
			b[11 + i] = g[6 + i] = ask[i];
			g[9 + i] = grab[i];
			b[14 + i] = hand[i].size();
			b[18 + i] = landlord < 3 ? bottom.get(i) : 0;
			b[21 + i] = lastact[i];
			b[24 + i] = lasttype[i];
			b[27 + i] = last[i].size();
			for (int j = 0; j < last[i].size(); j++)
				b[51 + 20 * i + j] = last[i].get(j);
			for (int j = 0; j < hand[i].size() && (i == 0 || phase == OVER); j++)
				b[(i > 0 ? 91 + 20 * i : 31) + j] = hand[i].get(j);
			int held = i == 0 ? account.coins : coins[i];
			b[166 + 2 * i] = change[i] & 0xFFFF;
			b[167 + 2 * i] = change[i] >>> 16;
			b[172 + 2 * i] = held & 0xFFFF;
			b[173 + 2 * i] = held >>> 16;
		}
		b[151] = seq & 0xFFFF;
		b[152] = actor;
		b[153] = kind;
		b[154] = value;
		b[155] = first;
		g[2] = caller;
		g[3] = cand;
		g[4] = grabs;
		g[17] = phase == GRAB && turn == caller ? 1 : 0;
		System.arraycopy(g, 0, b, 178, 18);
		GameServer.Out o = new GameServer.Out(2);
		for (int v : b)
			o.i2(v);
		send(o);
	}
}
