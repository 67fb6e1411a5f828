#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stddef.h>
#include <time.h>
#include "cards.h"

#define RK(c) ((c) < 52 ? (c) / 4 : (c) - 39)
#define MAXM 400

/* per type: cards per chain rank, shortest chain, kicker size, kickers per chain rank */
static const int W[15] = {0, 1, 2, 3, 3, 3, 1, 2, 3, 3, 3, 4, 4, 4, 0};
static const int MINL[15] = {0, 1, 1, 1, 1, 1, 5, 3, 2, 2, 2, 1, 1, 1, 0};
static const int KS[15] = {0, 0, 0, 0, 1, 2, 0, 0, 0, 1, 2, 1, 2, 0, 0};
static const int KP[15] = {0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 1, 2, 2, 0, 0};

typedef struct { Combo c; int k[15], e, score; } Move;

static int maxrank(int t)
{
	return MINL[t] > 1 ? 11 : W[t] == 1 ? 14 : 12;
}

static unsigned rnd(Game *g)
{
	unsigned x = g->rng ? g->rng : ((unsigned)time(NULL) * 2654435761u) | 1;
	x ^= x << 13;
	x ^= x >> 17;
	x ^= x << 5;
	return g->rng = x;
}

static int desc(const void *a, const void *b)
{
	return *(const unsigned char *)b - *(const unsigned char *)a;
}

static void count(const unsigned char *c, int n, int h[15])
{
	memset(h, 0, 15 * sizeof *h);
	while (n-- > 0)
		h[RK(c[n])]++;
}

int cards_analyze(const unsigned char *c, int n, const Combo *want, Combo *out)
{
	int h[15], rem[15], i, t, L, r, x, ok;
	Combo k, first = {NONE, 0, 0, 0};
	count(c, n, h);
	if (n == 2 && h[13] && h[14])
		first = (Combo){ROCKET, 1, 14, 2};
	for (i = 0; i < BOMB; i++) {
		t = i ? i : BOMB;
		for (L = MINL[t]; L <= (MINL[t] > 1 ? 12 : 1); L++) {
			if (L * (W[t] + KP[t] * KS[t]) != n)
				continue;
			for (r = maxrank(t); r >= L - 1; r--) {
				memcpy(rem, h, sizeof h);
				for (ok = 1, x = r - L + 1; x <= r; x++)
					ok = ok && (rem[x] -= W[t]) >= 0;
				for (x = 0; KS[t] == 2 && x < 15; x++)
					ok = ok && !(rem[x] & 1);
				if (!ok)
					continue;
				k = (Combo){t, L, r, n};
				if (!first.type)
					first = k;
				if (!want || cards_beats(&k, want)) {
					*out = k;
					return t;
				}
			}
		}
	}
	*out = first;
	return first.type;
}

int cards_beats(const Combo *a, const Combo *b)
{
	if (a->type == ROCKET || b->type == ROCKET)
		return a->type == ROCKET && b->type != ROCKET;
	if ((a->type == BOMB) != (b->type == BOMB))
		return a->type == BOMB;
	return a->type == b->type && a->len == b->len && a->n == b->n && a->rank > b->rank;
}

/* estimated cost of playing out a hand: every group 2, a high single or pair 1, triples carry a low group */
static int est(const int h[15])
{
	int x, rk = h[13] && h[14], e = 2 * rk, tri = 0, lo = 0;
	for (x = 0; x < (rk ? 13 : 15); x++)
		if (h[x] == 4)
			e += 2;
		else if (h[x] == 3)
			tri++;
		else if (h[x] && x < 11)
			lo++;
		else if (h[x])
			e++;
	return e + 2 * tri + 2 * (lo > tri ? lo - tri : 0);
}

static int gen(const int h[15], int t, int L, int above, Move *m, int nm)
{
	int r, x, p, need;
	for (r = above >= L - 1 ? above + 1 : L - 1; r <= maxrank(t) && nm < MAXM; r++) {
		Move *v = m + nm;
		memset(v, 0, sizeof *v);
		for (x = r - L + 1; x <= r && h[x] >= W[t]; x++)
			v->k[x] = W[t];
		if (x <= r)
			continue;
		need = KP[t] * L;
		for (p = 0; p < 5 && need; p++)
			for (x = 0; x < 15 && need; x++)
				if (!v->k[x] && h[x] >= KS[t] && (h[x] == 4 || (x > 12 && h[13] && h[14]) ? 4 : h[x] - KS[t]) == p) {
					v->k[x] = KS[t];
					need--;
				}
		if (need)
			continue;
		v->c = (Combo){t, L, r, L * (W[t] + KP[t] * KS[t])};
		nm++;
	}
	return nm;
}

static int bymove(const void *a, const void *b)
{
	const Move *x = a, *y = b;
	if (x->score != y->score)
		return x->score - y->score;
	if (x->c.type != y->c.type)
		return x->c.type - y->c.type;
	return x->c.len != y->c.len ? x->c.len - y->c.len : x->c.rank - y->c.rank;
}

/* legal plays of seat s, best first; *now = cost of the current hand */
static int cand(const Game *g, int s, Move *m, int *now)
{
	const Combo *tb = g->tseat < 3 ? &g->table : NULL;
	int h[15], a[15], n = 0, i, x, t, L;
	count(g->hand[s], g->n[s], h);
	*now = est(h);
	if (!tb)
		for (t = SINGLE; t < ROCKET; t++)
			for (L = MINL[t]; L <= (MINL[t] > 1 ? 12 : 1); L++)
				n = gen(h, t, L, -1, m, n);
	else if (tb->type != ROCKET) {
		if (tb->type != BOMB)
			n = gen(h, tb->type, tb->len, tb->rank, m, n);
		n = gen(h, BOMB, 1, tb->type == BOMB ? tb->rank : -1, m, n);
	}
	if (h[13] && h[14] && (!tb || tb->type != ROCKET) && n < MAXM) {
		memset(m + n, 0, sizeof *m);
		m[n].k[13] = m[n].k[14] = 1;
		m[n++].c = (Combo){ROCKET, 1, 14, 2};
	}
	for (i = 0; i < n; i++) {
		for (x = 0; x < 15; x++)
			a[x] = h[x] - m[i].k[x];
		m[i].e = est(a);
		m[i].score = m[i].c.n == g->n[s] ? -1 : m[i].e * 64 + m[i].c.rank * 4 - m[i].c.n + (m[i].c.type >= FOUR2) * 4096;
	}
	qsort(m, n, sizeof *m, bymove);
	return n;
}

static int pick(const Game *g, int s, const Move *v, unsigned char *out)
{
	int k[15], i, n = 0;
	memcpy(k, v->k, sizeof k);
	for (i = 0; i < g->n[s]; i++)
		if (k[RK(g->hand[s][i])]-- > 0)
			out[n++] = g->hand[s][i];
	return n;
}

int cards_strength(const Game *g, int s)
{
	int h[15], x, v;
	count(g->hand[s], g->n[s], h);
	v = 3 * h[13] + 4 * h[14] + 2 * h[12] + h[11];
	for (x = 0; x < 13; x++)
		v += 3 * (h[x] == 4);
	return v + (30 - est(h)) / 4;
}

int cards_stake(const Game *g)
{
	return (g->mult << g->bombs) << (g->spring != 0);
}

void cards_act(Game *g, int s, int kind, int v)
{
	g->actor = s;
	g->actkind = kind;
	g->actval = v;
	g->seq++;
}

void cards_deal(Game *g)
{
	unsigned char d[54], w[8] = {53, 52, 51, 50}, t;
	int i, j;
	memset(&g->phase, 0, sizeof *g - offsetof(Game, phase));
	for (i = 0; i < 54; i++)
		d[i] = i;
	for (i = 53; i > 0; i--) {
		j = rnd(g) % (i + 1);
		t = d[i], d[i] = d[j], d[j] = t;
	}
	if (g->good) {
		for (t = rnd(g) % 12 * 4, i = 4; i < 8; i++)
			w[i] = t + i - 4;
		for (i = 0; i < 8; i++) {
			for (j = i; d[j] != w[i]; j++)
				;
			d[j] = d[i], d[i] = w[i];
		}
		g->good = 0;
	}
	for (i = 0; i < 3; i++) {
		memcpy(g->hand[i], d + 17 * i, 17);
		qsort(g->hand[i], g->n[i] = 17, 1, desc);
	}
	memcpy(g->bottom, d + 51, 3);
	g->phase = PH_BID;
	g->first = g->turn = rnd(g) % 3;
	g->landlord = g->cand = g->caller = g->tseat = g->winner = 3;
	g->mult = 1;
	cards_act(g, 3, ACT_DEAL, 0);
}

void cards_landlord(Game *g, int s)
{
	memcpy(g->hand[s] + 17, g->bottom, 3);
	qsort(g->hand[s], g->n[s] = 20, 1, desc);
	g->landlord = s;
}

void cards_start(Game *g)
{
	g->phase = PH_PLAY;
	g->turn = g->landlord;
}

static void finish(Game *g, int s)
{
	int i, f = 0, st;
	g->phase = PH_OVER;
	g->winner = s;
	for (i = 0; i < 3; i++)
		f += i != g->landlord ? g->plays[i] : 0;
	g->spring = s == g->landlord ? !f : g->plays[g->landlord] == 1 ? 2 : 0;
	st = cards_stake(g);
	for (i = 0; i < 3; i++)
		g->total[i] += g->delta[i] = (i == g->landlord ? 2 * st : -st) * (s == g->landlord ? 1 : -1);
	if (g->path[0])
		remove(g->path);
}

/* play (n > 0) or pass (n == 0) for seat s; apply 0 only checks. Return codes as checkplaycard / newplay. */
int cards_play(Game *g, int s, const unsigned char *c, int n, int apply)
{
	unsigned char left[20];
	int i, j, m = g->n[s], h[15];
	Combo k = {NONE, 0, 0, 0};
	if (g->phase != PH_PLAY || s != g->turn)
		return -2;
	if (n) {
		if (n > m)
			return 0;
		memcpy(left, g->hand[s], m);
		for (i = 0; i < n; i++) {
			for (j = 0; j < m - i && left[j] != c[i]; j++)
				;
			if (j == m - i)
				return 0;
			left[j] = left[m - i - 1];
		}
		if (!cards_analyze(c, n, g->tseat < 3 ? &g->table : NULL, &k))
			return 0;
		if (g->tseat < 3 && !cards_beats(&k, &g->table))
			return -1;
	} else if (g->tseat > 2)
		return -3;
	if (!apply)
		return 1;
	if (n) {
		qsort(left, g->n[s] = m - n, 1, desc);
		memcpy(g->hand[s], left, m - n);
		count(c, n, h);
		for (i = 0; i < n; i++) {
			for (j = i; j > 0 && h[RK(g->last[s][j - 1])] * 64 + g->last[s][j - 1] < h[RK(c[i])] * 64 + c[i]; j--)
				g->last[s][j] = g->last[s][j - 1];
			g->last[s][j] = c[i];
		}
		g->lasttype[s] = k.type;
		g->table = k;
		g->tseat = s;
		g->plays[s]++;
		g->bombs += k.type >= BOMB;
	}
	g->lastn[s] = n;
	g->lastact[s] = n ? 2 : 1;
	cards_act(g, s, n ? ACT_PLAY : ACT_PASS, n ? k.type : 0);
	if (!g->n[s])
		finish(g, s);
	else {
		g->turn = (s + 1) % 3;
		if (g->turn == g->tseat)
			g->tseat = 3;
		g->lastact[g->turn] = g->lasttype[g->turn] = g->lastn[g->turn] = 0;
	}
	return 1;
}

static int single(const Move *m, int n, int hi)
{
	int j, r = -1;
	for (j = 0; j < n; j++)
		if (m[j].c.type == SINGLE && (r < 0 || (m[j].c.rank > m[r].c.rank) == hi))
			r = j;
	return r;
}

void cards_ai(Game *g)
{
	Move m[MAXM];
	unsigned char c[20];
	int s = g->turn, now, n = cand(g, s, m, &now), i = 0, j, nx = (s + 1) % 3, foe = 20;
	int lead = g->tseat > 2, mate = s != g->landlord && nx != g->landlord;
	for (j = 0; j < 3; j++)
		if (j != s && (s == g->landlord || j == g->landlord) && g->n[j] < foe)
			foe = g->n[j];
	if (n && !lead && m[0].score >= 0) {
		if (s != g->landlord && g->tseat != g->landlord)
			n = m[0].c.type < FOUR2 && m[0].c.rank <= 9 && m[0].e < now ? n : 0;
		else if (m[0].c.type >= FOUR2 && foe > 6 && m[0].e > 4)
			n = 0;
	}
	if (n && g->n[nx] == 1 && m[0].score >= 0) {
		if (mate && lead && (j = single(m, n, 0)) >= 0)
			i = j;
		else if (!mate && m[0].c.type == SINGLE) {
			for (j = 0; lead && j < n && (m[j].c.type == SINGLE || m[j].c.type >= FOUR2); j++)
				;
			i = lead && j < n ? j : single(m, n, 1);
		}
	}
	cards_play(g, s, c, n ? pick(g, s, m + i, c) : 0, 1);
}

int cards_hint(Game *g, unsigned char *out)
{
	Move m[MAXM];
	int now, n;
	if (g->phase != PH_PLAY || g->turn || !(n = cand(g, 0, m, &now)))
		return 0;
	g->hint = g->hintseq == g->seq ? (g->hint + 1) % n : 0;
	g->hintseq = g->seq;
	return pick(g, 0, m + g->hint, out);
}

void cards_put(JNIEnv *env, jcharArray a, const jchar *b, int n)
{
	int len = a ? (*env)->GetArrayLength(env, a) : 0;
	if (len)
		(*env)->SetCharArrayRegion(env, a, 0, len < n ? len : n, b);
}

int cards_jinfo(JNIEnv *env, jcharArray a, const Game *g)
{
	jchar b[INFO_LEN] = {0};
	int i, j, st = cards_stake(g);
	b[0] = g->phase, b[1] = g->turn, b[2] = g->landlord, b[3] = st & 0xFFFF, b[4] = st >> 16;
	b[5] = g->magic == CARDS_MAGIC + 1 ? g->high : g->grabs;
	b[6] = g->bombs, b[7] = g->winner, b[8] = g->spring, b[9] = g->tseat;
	b[10] = g->tseat < 3 ? g->table.type : 0, b[17] = g->landlord < 3, b[30] = g->n[0];
	for (i = 0; i < 3; i++) {
		b[11 + i] = g->ask[i], b[14 + i] = g->n[i], b[18 + i] = g->bottom[i];
		b[21 + i] = g->lastact[i], b[24 + i] = g->lasttype[i], b[27 + i] = g->lastn[i];
		for (j = 0; j < g->lastn[i]; j++)
			b[51 + 20 * i + j] = g->last[i][j];
		for (j = 0; j < g->n[i] && (!i || g->phase == PH_OVER); j++)
			b[(i ? 91 + 20 * i : 31) + j] = g->hand[i][j];
	}
	b[151] = g->seq & 0xFFFF, b[152] = g->actor, b[153] = g->actkind, b[154] = g->actval, b[155] = g->first;
	memcpy(b + 156, g->extra, sizeof g->extra);
	cards_put(env, a, b, INFO_LEN);
	return g->phase;
}

/* <files dir>/name into g->path; 0 when the directory is not available */
static int jpath(JNIEnv *env, jobject thiz, Game *g, const char *name)
{
	jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "context", "Landroid/content/Context;");
	jobject o = f ? (*env)->GetObjectField(env, thiz, f) : NULL;
	jmethodID m;
	const char *p;
	int ok;
	if (o && (m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "getFilesDir", "()Ljava/io/File;")))
		o = (*env)->CallObjectMethod(env, o, m);
	else
		o = NULL;
	if (o && !(*env)->ExceptionCheck(env) && (m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), "getAbsolutePath", "()Ljava/lang/String;")))
		o = (*env)->CallObjectMethod(env, o, m);
	else
		o = NULL;
	if (!o || (*env)->ExceptionCheck(env) || !(p = (*env)->GetStringUTFChars(env, o, NULL))) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	ok = snprintf(g->path, sizeof g->path, "%s/%s", p, name) < (int)sizeof g->path;
	(*env)->ReleaseStringUTFChars(env, o, p);
	if (!ok)
		g->path[0] = 0;
	return ok;
}

int cards_jnew(JNIEnv *env, jobject thiz, Game *g, jcharArray a, int magic, const char *name)
{
	if (jpath(env, thiz, g, name))
		remove(g->path);
	g->magic = magic;
	cards_deal(g);
	return cards_jinfo(env, a, g);
}

int cards_jcheck(JNIEnv *env, Game *g, jcharArray a, int len, int apply)
{
	jchar b[21];
	unsigned char c[21];
	int n = 0, max = a ? (*env)->GetArrayLength(env, a) : 0;
	if (len > max)
		len = max;
	if (len > 21)
		len = 21;
	if (len > 0)
		(*env)->GetCharArrayRegion(env, a, 0, len, b);
	while (n < len && b[n] < 54)
		c[n] = b[n], n++;
	return n || apply ? cards_play(g, 0, c, n, apply) : 0;
}

int cards_jhint(JNIEnv *env, Game *g, jcharArray a)
{
	unsigned char c[20];
	jchar b[20];
	int n = cards_hint(g, c), i;
	for (i = 0; i < n; i++)
		b[i] = c[i];
	if (n)
		cards_put(env, a, b, n);
	return n;
}

int cards_jscore(JNIEnv *env, const Game *g, jintArray a)
{
	jint b[6] = {g->delta[0], g->delta[1], g->delta[2], g->total[0], g->total[1], g->total[2]};
	int len = a ? (*env)->GetArrayLength(env, a) : 0;
	if (len)
		(*env)->SetIntArrayRegion(env, a, 0, len < 6 ? len : 6, b);
	return g->phase == PH_OVER;
}

int cards_jsave(JNIEnv *env, jobject thiz, Game *g, jcharArray a, const char *name)
{
	int len = a ? (*env)->GetArrayLength(env, a) : 0, ok;
	FILE *f;
	memset(g->extra, 0, sizeof g->extra);
	if (len)
		(*env)->GetCharArrayRegion(env, a, 0, len < 10 ? len : 10, g->extra);
	if (!jpath(env, thiz, g, name))
		return 0;
	if (g->phase == PH_NONE || g->phase == PH_OVER) {
		remove(g->path);
		return 0;
	}
	if (!(f = fopen(g->path, "wb")))
		return 0;
	ok = fwrite(g, sizeof *g, 1, f) == 1;
	return (fclose(f) == 0) & ok;
}

int cards_jload(JNIEnv *env, jobject thiz, Game *g, int magic, const char *name)
{
	Game t;
	FILE *f;
	int ok;
	if (!jpath(env, thiz, g, name) || !(f = fopen(g->path, "rb")))
		return 0;
	ok = fread(&t, sizeof t, 1, f) == 1 && fgetc(f) == EOF && t.magic == magic && t.phase != PH_NONE && t.phase != PH_OVER;
	fclose(f);
	if (!ok)
		return 0;
	memcpy(t.path, g->path, sizeof t.path);
	*g = t;
	return 1;
}

/* ontimer's common part: the redeal, or a computer seat's play; -1 when that seat must answer the
 * bidding (calling, grabbing, doubling), which each game decides itself. */
int cards_timer(Game *g)
{
	if (g->phase == PH_REDEAL) {
		cards_deal(g);
		return 1;
	}
	if (!g->turn || g->phase < PH_BID || g->phase > PH_PLAY)
		return 0;
	if (g->phase == PH_PLAY) {
		cards_ai(g);
		return 1;
	}
	return -1;
}
