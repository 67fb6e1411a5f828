/* libcdddzjni: grab-landlord game natives, offline part; API in cards.h */
#include "cards.h"

#define KIND (CARDS_MAGIC + 2)
#define SAVE "cddsave.dat"

static Game g;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int qiang(int s, int y)
{
	int nx = (s + 1) % 3;
	if ((g.phase != PH_BID && g.phase != PH_GRAB) || s != g.turn)
		return 0;
	y = y != 0;
	cards_act(&g, s, g.phase == PH_BID ? ACT_BID : ACT_GRAB, y);
	if (g.phase == PH_BID) {
		g.ask[s] = y + 1;
		if (y)
			g.caller = g.cand = s, g.phase = PH_GRAB;
		else if (nx == g.first)
			g.phase = PH_REDEAL;
		g.turn = nx;
		return 1;
	}
	g.grab[s] = y + 1;
	if (y)
		g.grabs++, g.mult *= 2, g.cand = s;
	if (s == g.caller || (nx == g.caller && !g.grabs)) {
		cards_landlord(&g, g.cand);
		g.phase = PH_DOUBLE;
		g.turn = g.landlord;
	} else
		g.turn = nx;
	return 1;
}

static int dao(int s, int y)
{
	if (g.phase != PH_DOUBLE || s != g.turn)
		return 0;
	y = y != 0;
	g.dbl[s] = y + 1;
	if (y)
		g.doubles++, g.mult *= 2;
	cards_act(&g, s, ACT_DOUBLE, y);
	g.turn = (s + 1) % 3;
	if (g.turn == g.landlord)
		cards_start(&g);
	return 1;
}

static int timer(void)
{
	int v = cards_timer(&g);
	if (v >= 0)
		return v;
	v = cards_strength(&g, g.turn);
	if (g.phase == PH_DOUBLE)
		return dao(g.turn, v >= (g.turn == g.landlord ? 14 : 12));
	return qiang(g.turn, v >= (g.phase == PH_BID ? 9 : g.turn == g.caller ? 13 : 11));
}

static int qianginfo(JNIEnv *env, jcharArray a)
{
	jchar b[18];
	int i, st = cards_stake(&g);
	b[0] = g.phase, b[1] = g.turn, b[2] = g.caller, b[3] = g.cand, b[4] = g.grabs, b[5] = g.doubles;
	for (i = 0; i < 3; i++)
		b[6 + i] = g.ask[i], b[9 + i] = g.grab[i], b[12 + i] = g.dbl[i];
	b[15] = st & 0xFFFF, b[16] = st >> 16, b[17] = g.phase == PH_GRAB && g.turn == g.caller;
	cards_put(env, a, b, 18);
	return g.phase;
}

JNI(newgame, (JNIEnv *env, jobject thiz, jcharArray a), cards_jnew(env, thiz, &g, a, KIND, SAVE))
JNI(getgameinfo, (JNIEnv *env, jobject thiz, jcharArray a), cards_jinfo(env, a, &g))
JNI(getgameqianginfo, (JNIEnv *env, jobject thiz, jcharArray a), qianginfo(env, a))
JNI(pushqiang, (JNIEnv *env, jobject thiz, jint y), qiang(0, y))
JNI(pushdaopai, (JNIEnv *env, jobject thiz, jint y), dao(0, y))
JNI(checkplaycard, (JNIEnv *env, jobject thiz, jcharArray a, jint len), cards_jcheck(env, &g, a, len, 0))
JNI(newplay, (JNIEnv *env, jobject thiz, jcharArray a), cards_jcheck(env, &g, a, 21, 1))
JNI(hintgivecard, (JNIEnv *env, jobject thiz, jcharArray a), cards_jhint(env, &g, a))
JNI(ontimer, (JNIEnv *env, jobject thiz), timer())
JNI(savegame, (JNIEnv *env, jobject thiz, jcharArray a), cards_jsave(env, thiz, &g, a, SAVE))
JNI(loadgame, (JNIEnv *env, jobject thiz), cards_jload(env, thiz, &g, KIND, SAVE))
JNI(setgetgood, (JNIEnv *env, jobject thiz, jint level), g.good = level > 0)
JNI(getgamepalyerscore, (JNIEnv *env, jobject thiz, jintArray a), cards_jscore(env, &g, a))
