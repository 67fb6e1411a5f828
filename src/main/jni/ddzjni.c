/* libddzjni: classic game (bid 1..3) natives, offline part; API in cards.h */
#include "cards.h"

#define KIND (CARDS_MAGIC + 1)
#define SAVE "ddzsave.dat"

static Game g;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int bid(int s, int v)
{
	if (g.phase != PH_BID || s != g.turn || v < 0 || v > 3 || (v && v <= g.high))
		return 0;
	g.ask[s] = v + 1;
	if (v)
		g.high = g.mult = v, g.cand = s;
	cards_act(&g, s, ACT_BID, v);
	g.turn = (s + 1) % 3;
	if (v == 3 || g.turn == g.first) {
		if (!g.high)
			g.phase = PH_REDEAL;
		else {
			cards_landlord(&g, g.cand);
			cards_start(&g);
		}
	}
	return 1;
}

static int timer(void)
{
	int v = cards_timer(&g);
	if (v >= 0)
		return v;
	v = cards_strength(&g, g.turn);
	v = v >= 13 ? 3 : v >= 11 ? 2 : v >= 9;
	return bid(g.turn, v > g.high ? v : 0);
}

JNI(ddznewgame, (JNIEnv *env, jobject thiz, jcharArray a), cards_jnew(env, thiz, &g, a, KIND, SAVE))
JNI(ddzgetgameinfo, (JNIEnv *env, jobject thiz, jcharArray a), cards_jinfo(env, a, &g))
JNI(ddzpushaskscore, (JNIEnv *env, jobject thiz, jint v), bid(0, v))
JNI(ddzcheckplaycard, (JNIEnv *env, jobject thiz, jcharArray a, jint len), cards_jcheck(env, &g, a, len, 0))
JNI(ddznewplay, (JNIEnv *env, jobject thiz, jcharArray a), cards_jcheck(env, &g, a, 21, 1))
JNI(ddzhintgivecard, (JNIEnv *env, jobject thiz, jcharArray a), cards_jhint(env, &g, a))
JNI(ddzontimer, (JNIEnv *env, jobject thiz), timer())
JNI(ddzsavegame, (JNIEnv *env, jobject thiz, jcharArray a), cards_jsave(env, thiz, &g, a, SAVE))
JNI(ddzloadgame, (JNIEnv *env, jobject thiz), cards_jload(env, thiz, &g, KIND, SAVE))
JNI(ddzsetgetgood, (JNIEnv *env, jobject thiz, jint level), g.good = level > 0)
JNI(ddzgetgamepalyerscore, (JNIEnv *env, jobject thiz, jintArray a), cards_jscore(env, &g, a))
