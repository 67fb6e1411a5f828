/*
 * Stand-in for the online game server (the real one is not part of this project). It keeps
 * accounts, rooms and tables in memory and speaks the packet format that src/main/jni/net.c
 * documents. Start: java -cp target/classes com.melsalia.server.GameServer <port>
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer implements Runnable {
	static final String[] ROOMS = {"新手场", "初级场", "高级场"};
	static final int[] ROOM_COINS = {0, 1000, 10000}; // coins needed to sit down
	static final int[] PRIZES = {1000, 1200, 1500, 1800, 2200, 2500, 3000}; // by consecutive login day
	static final int TABLES = 4, NEW_COINS = 2000;

	final ServerSocket server = new ServerSocket();
	final Map<String, Account> accounts = new HashMap<>();
	final List<Session> sessions = new ArrayList<>();
	// seats[room][table][seat]; the table game (a later issue) keeps its state per table
	final Session[][][] seats = new Session[ROOMS.length][TABLES][3];
	final Random random = new Random();
	int nextId = 10001;

	static class Account {
		String name, pwd, email;
		int id, sex, coins = NEW_COINS, days;
		LocalDate last, claimed;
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
		int room = -1, table = -1, channel;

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
		if (type == 'L')
			login(s, strings(b, 2), b[b.length - 1]);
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
		else if (type == 102) {
			stand(s);
			s.room = -1;
			online();
		}
	}

	void login(Session s, String[] f, int channel) throws IOException {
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

	void sit(Session s, int t) throws IOException {
		Session[] table = seats[s.room][t];
		int free = 0;
		while (free < 3 && table[free] != null)
			free++;
		if (s.table >= 0)
			s.send(text('g', 5, "你已经在游戏中"));
		else if (s.account.coins < ROOM_COINS[s.room])
			s.send(new Out('u'));
		else if (free == 3)
			s.send(text('g', 0, "这一桌已经坐满了，请选择其他桌。"));
		else {
			table[free] = s;
			s.table = t;
			players(table);
		}
	}

	/** Sends each player at the table the table, its seat and the three names. */
	void players(Session[] table) throws IOException {
		for (int seat = 0; seat < 3; seat++)
			if (table[seat] != null) {
				Out o = new Out(9).b(table[seat].table).b(seat);
				for (Session p : table)
					o.s(p == null ? "" : p.account.name);
				table[seat].send(o);
			}
	}

	void stand(Session s) throws IOException {
		if (s.table < 0)
			return;
		Session[] table = seats[s.room][s.table];
		for (int i = 0; i < 3; i++)
			if (table[i] == s)
				table[i] = null;
		s.table = -1;
		players(table);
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
