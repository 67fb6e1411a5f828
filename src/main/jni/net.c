/*
 * libddzjni: the online game's natives. The ddz-prefixed and the unprefixed natives are the same
 * functions and share one connection. Server: DDZ_SERVER=host:port, else gameserver.example:8001.
 *
 * Every packet is a 2-byte big-endian length, then that many bytes; byte 0 is its type.
 * To the server: 'L' name\0 pwd\0 channel (login), 'R' name\0 pwd\0 e-mail\0 (register), 'Q' (quick
 *  register), and sendmsg's 129 chars as bytes: 104 keep-alive, 102 leave the table and room,
 *  7 balance, 8 video coins ([3] items), 'p' enter room [1], 's' sit at table [1], '~' daily prize.
 * From the server: getmsgbuf gives [0] the count, then per packet its first 129 bytes as chars.
 *  Numbers are big-endian; the library also keeps:
 *  'f' login: [1..4] coins, [107] login days, [108..114] the seven prizes / 100, [115] 1 = prize unclaimed
 *  '}' [1..4] id, [5] sex     '~' prize claimed, 'm' balance: [1..4] coins
 *  'q' rooms, 'o' online: [1] n, [2..3] total online, per room 2 bytes online and its name\0
 *  'w' login refused, 'd' message, 'g' seat refused, 'r' register answer: [1] code, [2..] text\0
 *  'p' room: [1] 0 ok, [2] room, [3] 1 joined    9 table: [1] table, [2] my seat, three names\0
 *  14, 15 tasks: [1..6] three 16-bit values     'k' quick register: [1] 1 ok, [2..21] account,
 *  [22..33] password (space padded)
 */
#include <netdb.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include "cards.h"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int fd = -1, channel, coins, myid, mysex, nrooms, online[11], task[3], nrec, inlen;
static char rooms[10][64], names[3][64], msg[256];
static unsigned char in[8192];
static jchar rec[64][129];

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

/* connects and sends the type, the strings (each cut to 100 bytes) and for a login the channel */
static int hello(JNIEnv *env, int type, jstring *s, int ns)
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
		b[n++] = channel;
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
	if (r[0] == 'f' || r[0] == '~' || r[0] == 'm')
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

static int decode(void)
{
	pthread_mutex_lock(&lock);
	for (nrec = 0; nrec < 64 && whole(); nrec++)
		take(rec[nrec]);
	pthread_mutex_unlock(&lock);
	return nrec;
}

static int msgbuf(JNIEnv *env, jcharArray a)
{
	int len = a ? (*env)->GetArrayLength(env, a) : 0, i;
	jchar n;
	pthread_mutex_lock(&lock);
	n = nrec;
	if (len)
		(*env)->SetCharArrayRegion(env, a, 0, 1, &n);
	for (i = 0; i < nrec && 1 + (i + 1) * 129 <= len; i++)
		(*env)->SetCharArrayRegion(env, a, 1 + i * 129, 129, rec[i]);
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

static int regreply(JNIEnv *env, jcharArray a)
{
	jchar r[129];
	int k = answer('r', r);
	if (k < 0)
		strcpy(msg, "连接到服务器失败，可能是网络故障或者服务器维护"), r[1] = 0;
	cards_put(env, a, r + 1, k ? 1 : 0);
	return k != 0;
}

static int quickreply(JNIEnv *env, jcharArray a)
{
	jchar r[129];
	int k = answer('k', r);
	if (k > 0)
		cards_put(env, a, r + 1, 33);
	return k;
}

#define ONE(type, p, name, params, expr) \
	JNIEXPORT type JNICALL Java_com_melsalia_doudizhu_GameEngine_##p##name params { (void)env; (void)thiz; return expr; }
#define NET(type, name, params, expr) ONE(type, , name, params, expr) ONE(type, ddz, name, params, expr)
#define E JNIEnv *env, jobject thiz

NET(jint, setchannel, (E, jint c), channel = c)
NET(jint, loginsvr, (E, jstring name, jstring pwd), hello(env, 'L', (jstring[]){name, pwd}, 2))
ONE(jint, , reginfo, (E, jstring name, jstring pwd, jstring mail, jchar c), hello(env, 'R', (jstring[]){name, pwd, mail}, 3))
NET(jint, quickreg, (E, jcharArray a), hello(env, 'Q', 0, 0))
NET(jint, recvmsg, (E, jcharArray a), fill())
NET(jint, netgetgameinfo, (E, jcharArray a), decode())
NET(jint, getmsgbuf, (E, jcharArray a), msgbuf(env, a))
NET(jint, recvreginfomsg, (E, jcharArray a), regreply(env, a))
NET(jint, recvregmsg, (E, jcharArray a), quickreply(env, a))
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
