/*
 * libddzjni: the online game's natives. The ddz-prefixed and the unprefixed natives are the same
 * functions and share one connection. Server: DDZ_SERVER=host:port, else gameserver.example:8001.
 *
 * Every packet is a 2-byte big-endian length, then that many bytes; byte 0 is its type.
 * To the server: 'L' name\0 pwd\0 channel game (login; game 1 = classic bids from ddzloginsvr,
 *  0 = grab-landlord calling from loginsvr), 'R' name\0 pwd\0 e-mail\0 (register), 'Q' (quick
 *  register), and sendmsg's 129 chars as bytes: 104 keep-alive, 102 ('f') leave the table and room,
 *  7 balance, 8 video coins ([3] items), 'p' enter room [1], 's' sit at table [1], '~' daily prize,
 *  'a' bid / call / grab [1] (classic 0..3, grab 1 yes 0 no), 'c' play [1] n [2..] card codes (0 = pass),
 *  'n' next game, 't' change table.
 * From the server: recvmsg takes one packet; getmsgbuf gives [0] the count (1), then its first 129
 *  bytes as chars. Numbers are big-endian; the library also keeps:
 *  'f' login: [1..4] coins, [107] login days, [108..114] the seven prizes / 100, [115] 1 = prize unclaimed
 *  '}' [1..4] id, [5] sex     '~' prize claimed, 'm' balance: [1..4] coins
 *  'q' rooms, 'o' online: [1] n, [2..3] total online, per room 2 bytes online and its name\0
 *  'w' login refused, 'd' message, 'g' seat refused, 'r' register answer: [1] code, [2..] text\0
 *  'p' room: [1] 0 ok, [2] room, [3] 1 joined    9 table: [1] table, [2] my seat, three names\0
 *  14, 15 tasks: [1..6] three 16-bit values     'k' quick register: [1] 1 ok, [2..21] account,
 *  [22..33] password (space padded)
 *  2 the table changed: NET_LEN 16-bit values, what netgetgameinfo gives: the offline getgameinfo
 *   layout of cards.h (seat 0 = this player, so the views draw both games alike), then [166..171] the
 *   coins won or lost in the last finished game and [172..177] the coins held, per seat as low and
 *   high 16 bits, [178..195] the grab game's calls (getgameqianginfo's layout)
 *  7 a game starts, 12 back to a game in progress, 10 game over: [1..4] coins, [5..8] coins won or lost,
 *  13 spring: [4] 1, [5] its kind (cards.h [8]), [6] 1    5 talk: [1] seat 1..3, [2] what is said
 *  'u' not enough coins to sit
 * netcheckplaycard checks a selection against that table with the offline rules (checkplaycard's codes).
 */
#include <netdb.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include "cards.h"

#define NET_LEN 196

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int fd = -1, channel, coins, myid, mysex, nrooms, online[11], task[3], nrec, inlen;
static char rooms[10][64], names[3][64], msg[256];
static unsigned char in[8192];
static jchar rec[129], table[NET_LEN];

static void drop(void)
{
	if (fd >= 0)
		shutdown(fd, SHUT_RDWR), close(fd);
	fd = -1;
	inlen = 0;
}

static int conn(void)
{
	char host[256] = "gameserver.example", *port = "8001", *set = getenv("DDZ_SERVER"), *c;
	struct addrinfo hints = {0}, *ai, *a;
	int s = -1;
	if (set && (c = strrchr(strncpy(host, set, sizeof host - 1), ':')))
		*c = 0, port = c + 1;
	hints.ai_socktype = SOCK_STREAM;
	if (!getaddrinfo(host, port, &hints, &ai)) {
		for (a = ai; a && s < 0; a = a->ai_next)
			if ((s = socket(a->ai_family, SOCK_STREAM, 0)) >= 0 && connect(s, a->ai_addr, a->ai_addrlen))
				close(s), s = -1;
		freeaddrinfo(ai);
	}
	pthread_mutex_lock(&lock);
	drop();
	fd = s;
	pthread_mutex_unlock(&lock);
	return s >= 0;
}

static int put(const unsigned char *b, int n)
{
	unsigned char p[600];
	int r;
	p[0] = n >> 8, p[1] = n;
	memcpy(p + 2, b, n);
	pthread_mutex_lock(&lock);
	r = fd >= 0 && send(fd, p, n + 2, MSG_NOSIGNAL) == n + 2;
	pthread_mutex_unlock(&lock);
	return r;
}

/* connects and sends the type, the strings (each cut to 100 bytes) and for a login the channel and game */
static int hello(JNIEnv *env, int type, jstring *s, int ns, int game)
{
	unsigned char b[320];
	int n = 1, i, len;
	const char *u;
	b[0] = type;
	for (i = 0; i < ns; i++) {
		u = (*env)->GetStringUTFChars(env, s[i], 0);
		len = strlen(u) < 100 ? strlen(u) : 100;
		memcpy(b + n, u, len);
		b[n += len] = 0;
		n++;
		(*env)->ReleaseStringUTFChars(env, s[i], u);
	}
	if (type == 'L')
		b[n++] = channel, b[n++] = game;
	return conn() && put(b, n);
}

static int whole(void)
{
	return inlen >= 2 && inlen >= 2 + (in[0] << 8 | in[1]);
}

/* blocks until a whole packet is buffered; 0 when the connection is gone */
static int fill(void)
{
	int f = fd, n = 1;
	while (!whole() && (n = recv(f, in + inlen, sizeof in - inlen, 0)) > 0)
		inlen += n;
	if (n > 0)
		return n;
	pthread_mutex_lock(&lock);
	if (fd == f)
		drop();
	pthread_mutex_unlock(&lock);
	return 0;
}

static const unsigned char *str(char *d, int size, const unsigned char *p, const unsigned char *end)
{
	int i = 0;
	for (; p < end && *p; p++)
		if (i < size - 1)
			d[i++] = *p;
	d[i] = 0;
	return p + 1;
}

static int int4(const jchar *r)
{
	return (unsigned)r[0] << 24 | r[1] << 16 | r[2] << 8 | r[3];
}

/* takes the first buffered packet into r and keeps what the library holds from it */
static void take(jchar *r)
{
	int len = in[0] << 8 | in[1], i;
	const unsigned char *b = in + 2, *end = b + len, *p = b + 4;
	for (i = 0; i < 129; i++)
		r[i] = i < len ? b[i] : 0;
	if (r[0] == 'f' || r[0] == '~' || r[0] == 'm' || r[0] == 10)
		coins = int4(r + 1);
	else if (r[0] == '}')
		myid = int4(r + 1), mysex = r[5];
	else if (r[0] == 'w' || r[0] == 'd' || r[0] == 'g' || r[0] == 'r')
		str(msg, sizeof msg, b + 2, end);
	else if (r[0] == 'q' || r[0] == 'o') {
		online[0] = r[2] << 8 | r[3];
		for (i = 0; i < r[1] && i < 10 && p + 2 <= end; i++) {
			online[i + 1] = p[0] << 8 | p[1];
			p = str(rooms[i], 64, p + 2, end);
		}
		nrooms = i;
	} else if (r[0] == 9)
		for (i = 0, p = b + 3; i < 3; i++)
			p = str(names[i], 64, p, end);
	else if (r[0] == 14 || r[0] == 15)
		for (i = 0; i < 3; i++)
			task[i] = r[1 + 2 * i] << 8 | r[2 + 2 * i];
	else if (r[0] == 2)
		for (i = 0; i < NET_LEN; i++)
			table[i] = 3 + 2 * i <= len ? b[1 + 2 * i] << 8 | b[2 + 2 * i] : 0;
	inlen -= 2 + len;
	memmove(in, in + 2 + len, inlen);
}

/* 1 with the answer of type t in r; 0 for another packet; -1 when the connection is gone */
static int answer(int t, jchar *r)
{
	if (!fill())
		return -1;
	pthread_mutex_lock(&lock);
	take(r);
	pthread_mutex_unlock(&lock);
	return r[0] == t;
}

/* blocks until a packet comes and takes it alone, so the table read while it is handled is its own;
   0 when the connection is gone */
static int receive(void)
{
	if (!fill())
		return 0;
	pthread_mutex_lock(&lock);
	if ((nrec = whole()))
		take(rec);
	pthread_mutex_unlock(&lock);
	return nrec;
}

static int msgbuf(JNIEnv *env, jcharArray a)
{
	int len = a ? (*env)->GetArrayLength(env, a) : 0;
	jchar n;
	pthread_mutex_lock(&lock);
	n = nrec;
	if (len)
		(*env)->SetCharArrayRegion(env, a, 0, 1, &n);
	if (nrec && len >= 130)
		(*env)->SetCharArrayRegion(env, a, 1, 129, rec);
	pthread_mutex_unlock(&lock);
	return nrec;
}

static int sendchars(JNIEnv *env, jcharArray a)
{
	jchar c[129] = {0};
	unsigned char b[129];
	int i, n = (*env)->GetArrayLength(env, a);
	n = n < 129 ? n : 129;
	(*env)->GetCharArrayRegion(env, a, 0, n, c);
	for (i = 0; i < n; i++)
		b[i] = c[i];
	return put(b, n);
}

static int ints(JNIEnv *env, jintArray a, const int *v, int n)
{
	int len = a ? (*env)->GetArrayLength(env, a) : 0;
	pthread_mutex_lock(&lock);
	if (len)
		(*env)->SetIntArrayRegion(env, a, 0, len < n ? len : n, v);
	pthread_mutex_unlock(&lock);
	return n;
}

static jstring text(JNIEnv *env, const char *s)
{
	jstring r;
	pthread_mutex_lock(&lock);
	r = (*env)->NewStringUTF(env, s);
	pthread_mutex_unlock(&lock);
	return r;
}

static int tableinfo(JNIEnv *env, jcharArray a)
{
	int phase;
	pthread_mutex_lock(&lock);
	cards_put(env, a, table, NET_LEN);
	phase = table[0];
	pthread_mutex_unlock(&lock);
	return phase;
}

/* the table as a Game holding this player's hand and the play to beat, checked as the offline game checks */
static int check(JNIEnv *env, jcharArray a, jint len)
{
	Game g = {0};
	unsigned char last[20];
	int i, s, n;
	pthread_mutex_lock(&lock);
	g.phase = table[0], g.turn = table[1], g.n[0] = table[30] <= 20 ? table[30] : 0;
	g.tseat = s = table[9] < 3 ? table[9] : 3;
	n = s < 3 && table[27 + s] <= 20 ? table[27 + s] : 0;
	for (i = 0; i < 20; i++)
		g.hand[0][i] = table[31 + i], last[i] = s < 3 ? table[51 + 20 * s + i] : 0;
	pthread_mutex_unlock(&lock);
	if (s < 3)
		cards_analyze(last, n, NULL, &g.table);
	return cards_jcheck(env, &g, a, len, 0);
}

/* a registration's answer of type t: its first n chars after the type go to a; answer()'s result */
static int regreply(JNIEnv *env, jcharArray a, int t, int n)
{
	jchar r[129];
	int k = answer(t, r);
	if (k > 0)
		cards_put(env, a, r + 1, n);
	return k;
}

#define ONE(type, p, name, params, expr) \
	JNIEXPORT type JNICALL Java_com_melsalia_doudizhu_GameEngine_##p##name params { (void)env; (void)thiz; return expr; }
#define NET(type, name, params, expr) ONE(type, , name, params, expr) ONE(type, ddz, name, params, expr)
#define E JNIEnv *env, jobject thiz

NET(jint, setchannel, (E, jint c), channel = c)
ONE(jint, , loginsvr, (E, jstring name, jstring pwd), hello(env, 'L', (jstring[]){name, pwd}, 2, 0))
ONE(jint, ddz, loginsvr, (E, jstring name, jstring pwd), hello(env, 'L', (jstring[]){name, pwd}, 2, 1))
ONE(jint, , reginfo, (E, jstring name, jstring pwd, jstring mail, jchar c), hello(env, 'R', (jstring[]){name, pwd, mail}, 3, 0))
NET(jint, quickreg, (E, jcharArray a), hello(env, 'Q', 0, 0, 0))
NET(jint, recvmsg, (E, jcharArray a), receive())
NET(jint, netgetgameinfo, (E, jcharArray a), tableinfo(env, a))
NET(jint, netcheckplaycard, (E, jcharArray a, jint len), check(env, a, len))
NET(jint, getmsgbuf, (E, jcharArray a), msgbuf(env, a))
NET(jint, recvreginfomsg, (E, jcharArray a), regreply(env, a, 'r', 1))
NET(jint, recvregmsg, (E, jcharArray a), regreply(env, a, 'k', 33))
NET(jint, sendmsg, (E, jcharArray a), sendchars(env, a))
NET(jint, getroominfo, (E, jcharArray a), (cards_put(env, a, (jchar[]){nrooms}, 1), nrooms))
NET(jint, getonline, (E, jintArray a), ints(env, a, online, nrooms + 1))
NET(jint, gettask, (E, jintArray a), ints(env, a, task, 3))
NET(jint, getmyid, (E), myid)
NET(jint, getmysex, (E), mysex)
NET(jint, getmyinfo, (E), coins)
NET(jstring, getroomname, (E, jint i), text(env, i >= 0 && i < nrooms ? rooms[i] : ""))
NET(jstring, getplayername, (E, jint i), text(env, i >= 0 && i < 3 ? names[i] : ""))
NET(jstring, getmessage, (E), text(env, msg))
NET(jint, disconnectsvr, (E), (pthread_mutex_lock(&lock), drop(), pthread_mutex_unlock(&lock), 1))
