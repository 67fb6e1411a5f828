/*
 * Offline game rules shared by libddzjni (classic bidding game, natives ddz*) and
 * libcdddzjni (grab-landlord game, unprefixed natives). Seat 0 is the human, 1 and 2 the computer.
 *
 * Card code c (0..53): c < 52 -> rank c / 4, suit c % 4; 52 small joker, 53 big joker; image hcard(c + 1).
 * Rank order 3 < 4 < ... < K < A < 2 < small joker < big joker (rank index 0..12 = 3..2, 13, 14),
 * suit order diamonds 0 < clubs 1 < hearts 2 < spades 3. A higher code never has a lower rank.
 *
 * Phases: 0 no game, 1 bidding (classic) / calling (grab), 2 grabbing, 3 doubling (grab only), 4 playing,
 * 5 over, 6 nobody bid or called (the next ontimer deals again).
 * Combination types: 0 none, 1 single, 2 pair, 3 triple, 4 triple+single, 5 triple+pair, 6 straight,
 * 7 pair straight, 8 airplane, 9 airplane+singles, 10 airplane+pairs, 11 four+two singles,
 * 12 four+two pairs, 13 bomb, 14 rocket.
 * Answer states: 0 not asked yet, 1 no / no bid, 2 yes (classic bid: 2..4 = bid 1..3).
 * Grab order: callers in turn from the first seat; after a call each other seat once may grab (even one
 * that did not call), then the caller once if anyone grabbed; doubling starts at the landlord.
 *
 * newgame / ddznewgame(char[256] a) deals at once (phase 1, no dealing phase) and fills a like getgameinfo.
 * All natives of one library share a lock, so the Java timer thread may call ontimer concurrently.
 * getgameinfo / ddzgetgameinfo(char[256] a) fills a (a shorter array gets a prefix), returns the phase:
 *  [0] phase  [1] seat to act  [2] landlord (3 = none)  [3] stake low 16 bits  [4] stake high 16 bits
 *  [5] classic: highest bid, grab: number of grabs  [6] bombs and rockets played  [7] winner (3 = none)
 *  [8] spring: 0 none, 1 farmers never played, 2 landlord played only its first lead
 *  [9] seat whose play must be beaten (3 = free lead)  [10] its combination type
 *  [11..13] bid (classic) or call (grab) answer state per seat  [14..16] cards per seat
 *  [17] bottom cards known (1 once a landlord is set)  [18..20] bottom card codes (the view shows them
 *  when known, or earlier for the look-at-the-bottom-cards item)
 *  [21..23] last action per seat this round: 0 none, 1 pass, 2 played (cleared when the seat is to act)
 *  [24..26] type of that play  [27..29] number of its cards
 *  [30] human card count  [31..50] human cards, highest first
 *  [51..70], [71..90], [91..110] last play of seats 0, 1, 2 (main group first)
 *  [111..130], [131..150] cards of seats 1 and 2, only in phase 5
 *  [151] action counter (low 16 bits, changes on every action)  [152] last acting seat (3 = dealer)
 *  [153] last action: 1 bid/call, 2 grab, 3 double, 4 play, 5 pass, 6 deal  [154] its value (bid, 0/1, type)
 *  [155] first seat asked this deal  [156..165] the 10 chars given to the last savegame (kept by loadgame)
 * getgameqianginfo(char[32] a), grab game only, returns the phase:
 *  [0] phase  [1] seat to act  [2] caller (3 = none)  [3] current landlord candidate (3 = none)
 *  [4] grabs  [5] doubles  [6..8] call  [9..11] grab (the caller's grab-back in its own slot)
 *  [12..14] double answer state per seat  [15] stake low  [16] stake high  [17] 1 while the caller may grab back
 * Stake: classic bid x 2^bombs, grab 2^(grabs + doubles + bombs); x2 for a spring at the end.
 * The landlord wins or pays 2 x stake, each farmer 1 x stake.
 * getgamepalyerscore / ddzgetgamepalyerscore(int[6] a): [0..2] change of the last finished game per seat,
 *  [3..5] sum of changes since the library was loaded (saved, and restored by loadgame); returns 1 in phase 5.
 * pushaskscore(0..3, higher than the current bid or 0), pushqiang(1/0), pushdaopai(1/0): 1 accepted, 0 refused.
 * checkplaycard(cards, len): 1 legal (beats the table, or any combination when leading),
 *  0 not a combination of the human's cards, -1 does not beat, -2 not the human's turn to play.
 * newplay(cards): the array length is the card count (codes >= 54 end it early); empty or null = pass.
 *  Same codes as checkplaycard, -3 = may not pass when leading; 1 = done.
 * hintgivecard(char[20] a): writes a suggested play, best first, the next one on each repeated call;
 *  returns its card count; 0 = nothing beats (pass) or not the human's turn to play.
 * ontimer(): one computer action (or the redeal of phase 6) per call; 1 when something changed,
 *  0 when the human (seat 0) is to act or no game runs.
 * setgetgood(level > 0): the human's next deal holds the rocket, two 2s and a bomb.
 * savegame(char[] a): keeps a[0..9], writes the unfinished game to <getFilesDir()>/ddzsave.dat (classic)
 *  or cddsave.dat (grab); 1 saved, 0 not (no unfinished game: the file is removed). A new game and the end
 *  of a game remove the file, so "file exists" means "resumable". loadgame(): 1 restored, 0 none/invalid.
 */
#ifndef CARDS_H
#define CARDS_H

#include <jni.h>
#include <pthread.h>

enum { PH_NONE, PH_BID, PH_GRAB, PH_DOUBLE, PH_PLAY, PH_OVER, PH_REDEAL };
enum { NONE, SINGLE, PAIR, TRIPLE, TRIPLE1, TRIPLE2, STRAIGHT, PAIRS, PLANE, PLANE1, PLANE2, FOUR2, FOUR4, BOMB, ROCKET };
enum { ACT_BID = 1, ACT_GRAB, ACT_DOUBLE, ACT_PLAY, ACT_PASS, ACT_DEAL };

#define CARDS_MAGIC 0x445A4700
#define INFO_LEN 166

typedef struct { int type, len, rank, n; } Combo;

typedef struct {
	int magic, good, seq;
	unsigned rng;
	int delta[3], total[3];
	jchar extra[10];
	char path[256];
	/* from here on reset by every deal */
	int phase, turn, landlord, first, cand, high, caller, grabs, doubles, mult, bombs, winner, spring;
	int ask[3], grab[3], dbl[3], n[3], lastact[3], lasttype[3], lastn[3], plays[3];
	unsigned char hand[3][20], bottom[3], last[3][20];
	int tseat, actor, actkind, actval, hint, hintseq;
	Combo table;
} Game;

#define JNI(name, params, expr) JNIEXPORT jint JNICALL Java_com_melsalia_doudizhu_GameEngine_##name params \
	{ jint r; (void)env; (void)thiz; pthread_mutex_lock(&lock); r = (expr); pthread_mutex_unlock(&lock); return r; }

#pragma GCC visibility push(hidden)
int cards_analyze(const unsigned char *c, int n, const Combo *want, Combo *out);
int cards_beats(const Combo *a, const Combo *b);
int cards_strength(const Game *g, int s);
int cards_stake(const Game *g);
void cards_act(Game *g, int s, int kind, int v);
void cards_deal(Game *g);
void cards_landlord(Game *g, int s);
void cards_start(Game *g);
int cards_play(Game *g, int s, const unsigned char *c, int n, int apply);
void cards_ai(Game *g);
int cards_timer(Game *g);
int cards_hint(Game *g, unsigned char *out);
void cards_put(JNIEnv *env, jcharArray a, const jchar *b, int n);
int cards_jinfo(JNIEnv *env, jcharArray a, const Game *g);
int cards_jnew(JNIEnv *env, jobject thiz, Game *g, jcharArray a, int magic, const char *name);
int cards_jcheck(JNIEnv *env, Game *g, jcharArray a, int len, int apply);
int cards_jhint(JNIEnv *env, Game *g, jcharArray a);
int cards_jscore(JNIEnv *env, const Game *g, jintArray a);
int cards_jsave(JNIEnv *env, jobject thiz, Game *g, jcharArray a, const char *name);
int cards_jload(JNIEnv *env, jobject thiz, Game *g, int magic, const char *name);
#pragma GCC visibility pop

#endif
