/*
 * Stand-in for the online game server (the real one is not part of this project). It keeps
 * accounts, rooms and tables in memory and speaks the packet format that src/main/jni/net.c
 * documents. A player who sits plays at that table with two of its computer players (TableGame):
 * the classic game after the ddz-prefixed login, the grab-landlord game after the other one.
 * Start: java -cp target/classes com.melsalia.server.GameServer <port>
 */
package com.melsalia.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer implements Runnable {
	static final String[] ROOMS = {"新手场", "初级场", "高级场"};
	static final int[] ROOM_COINS = {0, 1000, 10000}; // coins needed to sit down
	static final int[] ROOM_BASE = {10, 50, 200}; // coins per point of a game's stake
	static final int[] PRIZES = {1000, 1200, 1500, 1800, 2200, 2500, 3000}; // by consecutive login day
	static final int TABLES = 4, NEW_COINS = 2000;

	final ServerSocket server = new ServerSocket();
	final Map<String, Account> accounts = new HashMap<>();
	final List<Session> sessions = new ArrayList<>();
	final TableGame[][] games = new TableGame[ROOMS.length][TABLES];
	final Random random = new Random();
	int nextId = 10001;

	static class Account {
		String name, pwd, email;
		int id, sex, coins = NEW_COINS, days;
		LocalDate last, claimed;
		TableGame game; // the table this player sits at, or whose game in progress waits for the player
	}

	public static void main(String[] args) throws IOException {
		new GameServer(Integer.parseInt(args[0])).run();
	}

	public GameServer(int port) throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
	}

	public void run() {
		try {
			while (true) {
				Session s = new Session(server.accept());
				synchronized (this) {
					sessions.add(s);
				}
				new Thread(s).start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	public synchronized void close() throws IOException {
		server.close();
		for (Session s : sessions)
			s.socket.close();
	}

	public synchronized Account register(String name, String pwd, String email) {
		if (accounts.containsKey(name))
			return null;
		Account a = new Account();
		a.name = name;
		a.pwd = pwd;
		a.email = email;
		a.id = nextId++;
		accounts.put(name, a);
		return a;
	}

	/** 54 cards in the order they are dealt: 17 to each seat, the last 3 to the bottom. */
	protected List<Integer> deck() {
		List<Integer> d = new ArrayList<>();
		for (int c = 0; c < 54; c++)
			d.add(c);
		Collections.shuffle(d, random);
		return d;
	}

	/** A packet body under construction: the type, then fields and strings. */
	static class Out extends ByteArrayOutputStream {
		Out(int type) {
			write(type);
		}

		Out b(int v) {
			write(v);
			return this;
		}

		Out i2(int v) {
			return b(v >> 8).b(v);
		}

		Out i4(int v) {
			return i2(v >> 16).i2(v);
		}

		Out s(String t) {
			writeBytes(t.getBytes(StandardCharsets.UTF_8));
			return b(0);
		}

		/** t, then spaces up to the length n */
		Out pad(String t, int n) {
			writeBytes(t.getBytes(StandardCharsets.UTF_8));
			while (count < n)
				write(' ');
			return this;
		}

		Out at(int pos) {
			while (count < pos)
				write(0);
			return this;
		}
	}

	static Out text(int type, int code, String text) {
		return new Out(type).b(code).s(text);
	}

	class Session implements Runnable {
		final Socket socket;
		final DataOutputStream out;
		Account account;
		int room = -1, channel;
		boolean classic;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = new DataOutputStream(socket.getOutputStream());
		}

		void send(Out o) throws IOException {
			out.writeShort(o.size());
			o.writeTo(out);
			out.flush();
		}

		public void run() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				while (true) {
					byte[] b = new byte[in.readUnsignedShort()];
					in.readFully(b);
					if (b.length > 0)
						handle(this, b);
				}
			} catch (IOException e) {
				gone(this);
			}
		}
	}

	static String[] strings(byte[] b, int n) {
		String[] r = new String[n];
		for (int i = 0, from = 1, to = 1; i < n; i++, from = ++to) {
			while (to < b.length && b[to] != 0)
				to++;
			r[i] = new String(b, from, Math.min(to, b.length) - from, StandardCharsets.UTF_8);
		}
		return r;
	}

	synchronized void handle(Session s, byte[] b) throws IOException {
		int type = b[0] & 255;
		Account a = s.account;
		TableGame g = a == null ? null : a.game;
		if (type == 'L')
			login(s, strings(b, 2), b[b.length - 2], b[b.length - 1] == 1);
		else if (type == 'R') {
			String[] f = strings(b, 3);
			boolean ok = register(f[0], f[1], f[2]) != null;
			s.send(text('r', ok ? 1 : 0, ok ? "恭喜，您已经成功注册星光游戏会员！" : "该用户名已经被注册，请换一个。"));
		} else if (type == 'Q') {
			String name;
			do
				name = "u" + (10000 + random.nextInt(90000));
			while (accounts.containsKey(name));
			String pwd = String.format("%06d", random.nextInt(1000000));
			register(name, pwd, "");
			s.send(new Out('k').b(1).pad(name, 22).pad(pwd, 34));
		} else if (a == null)
			return; // what follows needs a login; a keep-alive (104) needs no answer
		else if (type == 7 || type == 8) {
			if (type == 8) // a reward video: 100 coins for each item it asked for
				a.coins += 100 * b[3];
			s.send(new Out('m').i4(a.coins));
		} else if (type == '~') {
			if (LocalDate.now().equals(a.claimed)) {
				s.send(text('d', 0, "今天的登录奖励已经领取过了。"));
				return;
			}
			a.claimed = LocalDate.now();
			a.coins += PRIZES[Math.min(a.days, 7) - 1];
			s.send(new Out('~').i4(a.coins));
		} else if (type == 'p') {
			stand(s);
			s.room = b[1] >= 0 && b[1] < ROOMS.length ? b[1] : -1;
			s.send(new Out('p').b(s.room < 0 ? 1 : 0).b(b[1]).b(s.room < 0 ? 0 : 1));
			online();
		} else if (type == 's' && s.room >= 0)
			sit(s, b[1]);
		else if (type == 102) { // 'f' too: a game in progress waits for the player's return
			stand(s);
			s.room = -1;
			online();
		} else if (g == null || g.session != s)
			return; // what follows is for the player at a table
		else if (type == 'a' && g.answer(0, b[1]) || type == 'c' && g.play(0, cards(b)))
			g.go();
		else if (type == 'n' && g.phase == TableGame.OVER && !poor(s))
			g.start();
		else if (type == 't' && g.phase == TableGame.OVER) { // the next free table, else this one again
			int k = 1;
			while (k < TABLES && games[s.room][(g.table + k) % TABLES] != null)
				k++;
			drop(g);
			sit(s, (g.table + k) % TABLES);
		}
	}

	/** 'c' [1] n [2..] card codes */
	static List<Integer> cards(byte[] b) {
		List<Integer> c = new ArrayList<>();
		for (int i = 0; i < b[1] && i + 2 < b.length; i++)
			c.add(b[i + 2] & 255);
		return c;
	}

	void login(Session s, String[] f, int channel, boolean classic) throws IOException {
		Account a = accounts.get(f[0]);
		boolean known = a != null && a.pwd.equals(f[1]), in = false;
		for (Session o : sessions)
			in |= known && o.account == a;
		if (!known || in) {
			s.send(text('w', in ? 1 : 0, in ? "已经登录的账号。" : "用户名或者密码错误。"));
			s.socket.close();
			return;
		}
		LocalDate today = LocalDate.now();
		if (!today.equals(a.last))
			a.days = today.minusDays(1).equals(a.last) ? a.days + 1 : 1;
		a.last = today;
		s.account = a;
		s.channel = channel;
		s.classic = classic;
		Out o = new Out('f').i4(a.coins).at(107).b(a.days);
		for (int p : PRIZES)
			o.b(p / 100);
		s.send(o.b(today.equals(a.claimed) ? 0 : 1));
		s.send(new Out('}').i4(a.id).b(a.sex));
		s.send(rooms('q'));
		online();
	}

	Out rooms(int type) {
		int[] in = new int[ROOMS.length + 1];
		for (Session s : sessions)
			if (s.account != null) {
				in[0]++;
				if (s.room >= 0)
					in[s.room + 1]++;
			}
		Out o = new Out(type).b(ROOMS.length).i2(in[0]);
		for (int r = 0; r < ROOMS.length; r++)
			o.i2(in[r + 1]).s(ROOMS[r]);
		return o;
	}

	/** Tells everyone logged in the online counts. */
	void online() throws IOException {
		for (Session s : sessions)
			if (s.account != null)
				s.send(rooms('o'));
	}

	/** Sends 'u' when the player has too few coins for the room. */
	boolean poor(Session s) throws IOException {
		if (s.account.coins >= ROOM_COINS[s.room])
			return false;
		s.send(new Out('u'));
		return true;
	}

	void sit(Session s, int t) throws IOException {
		TableGame g = games[s.room][t], mine = s.account.game;
		if (mine != null && mine == g && g.session == null) { // back to the game in progress
			g.session = s;
			names(g);
			s.send(new Out(12));
			g.send();
		} else if (mine != null)
			s.send(text('g', 5, "你已经在游戏中"));
		else if (poor(s))
			return;
		else if (g != null)
			s.send(text('g', 0, "这一桌已经坐满了，请选择其他桌。"));
		else {
			games[s.room][t] = s.account.game = g = new TableGame(this, s, t);
			names(g);
			g.start();
		}
	}

	/** 9: the table, the player's seat (0) and the names, the computer players' after the table */
	void names(TableGame g) throws IOException {
		g.send(new Out(9).b(g.table).b(0).s(g.account.name).s("电脑" + (g.table + 1) + "-1").s("电脑" + (g.table + 1) + "-2"));
	}

	/** The player gets up: a game in progress waits for the player's return, a finished one ends. */
	void stand(Session s) {
		TableGame g = s.account == null ? null : s.account.game;
		if (g != null && g.session == s) {
			g.session = null;
			if (g.phase == TableGame.OVER)
				drop(g);
		}
	}

	void drop(TableGame g) {
		games[g.room][g.table] = null;
		g.account.game = null;
	}

	synchronized void gone(Session s) {
		try {
			sessions.remove(s);
			stand(s);
			online();
		} catch (IOException e) {
			// the others are gone too
		}
	}
}
