/*
 * Static lookup tables from the game's sound keys to raw resource ids, filled once by the class's
 * static initializer. soundMap holds general effects under keys 1 to 12, womanSoundMap holds the
 * woman voice under 30 to 79, and manSoundMap holds the man voice under 91 to 136. No key appears
 * in two tables. Each table has the shape DdzSoundPool.loadSfxs expects: every key becomes the key
 * passed to play, and every value is the resource to load.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class DdzSound {

	/**
	 * These are raw HashMaps. put autoboxes keys and values to Integer, and DdzSoundPool.loadSfxs
	 * casts both back to Integer, so any entry added must use int or Integer.
	 */
	public static HashMap soundMap = new HashMap();
	public static HashMap womanSoundMap = new HashMap();
	public static HashMap manSoundMap = new HashMap();

	/**
	 * General effect keys. Only these ten exist; 5 and 6 are skipped.
	 */
	public static final int STARTSOUND = 1;
	public static final int WINSOUND = 2;
	public static final int LOSESOUND = 3;
	public static final int COINSOUND = 4;
	public static final int BOMBSOUND = 7;
	public static final int FANBEISOUND = 8;
	public static final int DANISOUND = 9;
	public static final int BUYAOSOUND = 10;
	public static final int BAOJINGSOUND = 11;//警报
	public static final int BAOJINGSOUND1 = 12;//报警


	/**
	 * WOMANn equals 29 + n, e.g. WOMAN15 is 44, so the next block starts right after at 45. The
	 * three key ranges are kept apart, so one DdzSoundPool can load more than one table without a
	 * later put replacing an earlier key in its soundIds.
	 */
	public static final int WOMAN1 = 30;
	public static final int WOMAN2 = 31;
	public static final int WOMAN3 = 32;
	public static final int WOMAN4 = 33;
	public static final int WOMAN5 = 34;
	public static final int WOMAN6 = 35;
	public static final int WOMAN7 = 36;
	public static final int WOMAN8 = 37;
	public static final int WOMAN9 = 38;
	public static final int WOMAN10 = 39;
	public static final int WOMAN11 = 40;
	public static final int WOMAN12 = 41;
	public static final int WOMAN13 = 42;
	public static final int WOMAN14 = 43;
	public static final int WOMAN15 = 44;

	/**
	 * WOMANDUIn equals 44 + n, running from 45 to 57. The named woman keys that follow continue
	 * with no gaps from 58 up to 79.
	 */
	public static final int WOMANDUI1 = 45;
	public static final int WOMANDUI2 = 46;
	public static final int WOMANDUI3 = 47;
	public static final int WOMANDUI4 = 48;
	public static final int WOMANDUI5 = 49;
	public static final int WOMANDUI6 = 50;
	public static final int WOMANDUI7 = 51;
	public static final int WOMANDUI8 = 52;
	public static final int WOMANDUI9 = 53;
	public static final int WOMANDUI10 = 54;
	public static final int WOMANDUI11 = 55;
	public static final int WOMANDUI12 = 56;
	public static final int WOMANDUI13 = 57;
	public static final int WOMANSANDAIYI = 58;
	public static final int WOMANSANDAIYIDUI = 59;
	public static final int WOMANSANGE = 60;
	public static final int WOMANSHUNZI = 61;
	public static final int WOMANLIANDUI = 62;
	public static final int WOMANSIDAIER = 63;
	public static final int WOMANSIDAILIANGDUI = 64;
	public static final int WOMANFEIJI = 65;
	public static final int WOMANZHADAN = 66;
	public static final int WOMANWANGZHA = 67;
	public static final int WOMANBUJIAO = 68;
	public static final int WOMANJIAODIZHU = 69;
	public static final int WOMANBAOJING1 = 70;
	public static final int WOMANBAOJING2 = 71;
	public static final int WOMANBUYAO1 = 72;
	public static final int WOMANBUYAO2 = 73;
	public static final int WOMANBUYAO3 = 74;
	public static final int WOMANBUYAO4 = 75;
	/**
	 * These four woman keys, 76 to 79, have no man counterpart, because the man range stops at
	 * MANBUYAO4.
	 */
	public static final int WOMANQIANG = 76;
	public static final int WOMANBUQIANG = 77;
	public static final int WOMANJIABEI = 78;
	public static final int WOMANBUJIABEI = 79;

	//man
	public static final int MAN1 = 91;
	/**
	 * Each man key is its woman counterpart plus 61, e.g. WOMAN1 30 becomes MAN1 91 and
	 * WOMANZHADAN 66 becomes MANZHADAN 127; MANn itself equals 90 + n.
	 */
	public static final int MAN2 = 92;
	public static final int MAN3 = 93;
	public static final int MAN4 = 94;
	public static final int MAN5 = 95;
	public static final int MAN6 = 96;
	public static final int MAN7 = 97;
	public static final int MAN8 = 98;
	public static final int MAN9 = 99;
	public static final int MAN10 = 100;
	public static final int MAN11 = 101;
	public static final int MAN12 = 102;
	public static final int MAN13 = 103;
	public static final int MAN14 = 104;
	public static final int MAN15 = 105;

	/**
	 * MANDUIn equals 105 + n, giving 106 to 118. The named man keys follow from 119 to 136 with no
	 * gaps.
	 */
	public static final int MANDUI1 = 106;
	public static final int MANDUI2 = 107;
	public static final int MANDUI3 = 108;
	public static final int MANDUI4 = 109;
	public static final int MANDUI5 = 110;
	public static final int MANDUI6 = 111;
	public static final int MANDUI7 = 112;
	public static final int MANDUI8 = 113;
	public static final int MANDUI9 = 114;
	public static final int MANDUI10 = 115;
	public static final int MANDUI11 = 116;
	public static final int MANDUI12 = 117;
	public static final int MANDUI13 = 118;
	public static final int MANSANDAIYI = 119;
	public static final int MANSANDAIYIDUI = 120;
	public static final int MANSANGE = 121;
	public static final int MANSHUNZI = 122;
	public static final int MANLIANDUI = 123;
	public static final int MANSIDAIER = 124;
	public static final int MANSIDAILIANGDUI = 125;
	public static final int MANFEIJI = 126;
	public static final int MANZHADAN = 127;
	public static final int MANWANGZHA = 128;
	public static final int MANBUJIAO = 129;
	public static final int MANJIAODIZHU = 130;
	public static final int MANBAOJING1 = 131;
	public static final int MANBAOJING2 = 132;
	public static final int MANBUYAO1 = 133;
	public static final int MANBUYAO2 = 134;
	public static final int MANBUYAO3 = 135;
	public static final int MANBUYAO4 = 136;

	// sound id -> raw resource id
	static {
		// There is one entry per general key. A key without an entry is never loaded, so
		// DdzSoundPool.play ignores it.
		soundMap.put(STARTSOUND, 2131099718);
		soundMap.put(WINSOUND, 2131099719);
		soundMap.put(LOSESOUND, 2131099656);
		soundMap.put(COINSOUND, 2131099654);
		soundMap.put(BOMBSOUND, 2131099651);
		soundMap.put(FANBEISOUND, 2131099657);
		soundMap.put(DANISOUND, 2131099655);
		soundMap.put(BUYAOSOUND, 2131099653);
		soundMap.put(BAOJINGSOUND, 2131099649);
		soundMap.put(BAOJINGSOUND1, 2131099650);

		// All 50 woman keys from 30 to 79 get an entry here.
		womanSoundMap.put(WOMAN1, 2131099720);
		womanSoundMap.put(WOMAN2, 2131099727);
		womanSoundMap.put(WOMAN3, 2131099728);
		womanSoundMap.put(WOMAN4, 2131099729);
		womanSoundMap.put(WOMAN5, 2131099730);
		womanSoundMap.put(WOMAN6, 2131099731);
		womanSoundMap.put(WOMAN7, 2131099732);
		womanSoundMap.put(WOMAN8, 2131099733);
		womanSoundMap.put(WOMAN9, 2131099734);
		// The values do not rise with the key: WOMAN10 to WOMAN15 take the values just above
		// WOMAN1's, and WOMAN2 to WOMAN9 come after them. Check each pair on its own when editing.
		womanSoundMap.put(WOMAN10, 2131099721);
		womanSoundMap.put(WOMAN11, 2131099722);
		womanSoundMap.put(WOMAN12, 2131099723);
		womanSoundMap.put(WOMAN13, 2131099724);
		womanSoundMap.put(WOMAN14, 2131099725);
		womanSoundMap.put(WOMAN15, 2131099726);

		womanSoundMap.put(WOMANDUI1, 2131099747);
		womanSoundMap.put(WOMANDUI2, 2131099752);
		womanSoundMap.put(WOMANDUI3, 2131099753);
		womanSoundMap.put(WOMANDUI4, 2131099754);
		womanSoundMap.put(WOMANDUI5, 2131099755);
		womanSoundMap.put(WOMANDUI6, 2131099756);
		womanSoundMap.put(WOMANDUI7, 2131099757);
		womanSoundMap.put(WOMANDUI8, 2131099758);
		womanSoundMap.put(WOMANDUI9, 2131099759);
		womanSoundMap.put(WOMANDUI10, 2131099748);
		womanSoundMap.put(WOMANDUI11, 2131099749);
		womanSoundMap.put(WOMANDUI12, 2131099750);
		womanSoundMap.put(WOMANDUI13, 2131099751);

		womanSoundMap.put(WOMANSANDAIYI, 2131099768);
		womanSoundMap.put(WOMANSANDAIYIDUI, 2131099769);
		womanSoundMap.put(WOMANSANGE, 2131099770);
		womanSoundMap.put(WOMANSHUNZI, 2131099771);
		womanSoundMap.put(WOMANLIANDUI, 2131099763);
		womanSoundMap.put(WOMANSIDAIER, 2131099772);
		womanSoundMap.put(WOMANSIDAILIANGDUI, 2131099773);
		womanSoundMap.put(WOMANFEIJI, 2131099760);
		womanSoundMap.put(WOMANZHADAN, 2131099775);
		womanSoundMap.put(WOMANWANGZHA, 2131099774);
		womanSoundMap.put(WOMANBUJIAO, 2131099738);
		womanSoundMap.put(WOMANJIAODIZHU, 2131099762);
		womanSoundMap.put(WOMANBAOJING1, 2131099735);
		womanSoundMap.put(WOMANBAOJING2, 2131099736);

		womanSoundMap.put(WOMANBUYAO1, 2131099740);
		womanSoundMap.put(WOMANBUYAO2, 2131099741);
		womanSoundMap.put(WOMANBUYAO3, 2131099742);
		womanSoundMap.put(WOMANBUYAO4, 2131099743);
		womanSoundMap.put(WOMANQIANG, 2131099765);
		womanSoundMap.put(WOMANBUQIANG, 2131099739);
		womanSoundMap.put(WOMANJIABEI, 2131099761);
		womanSoundMap.put(WOMANBUJIABEI, 2131099737);

		// Every man key from 91 to 136 gets an entry, 46 in all.
		manSoundMap.put(MAN1, 2131099659);
		manSoundMap.put(MAN2, 2131099666);
		manSoundMap.put(MAN3, 2131099667);
		manSoundMap.put(MAN4, 2131099668);
		manSoundMap.put(MAN5, 2131099669);
		manSoundMap.put(MAN6, 2131099670);
		manSoundMap.put(MAN7, 2131099671);
		manSoundMap.put(MAN8, 2131099672);
		manSoundMap.put(MAN9, 2131099673);
		manSoundMap.put(MAN10, 2131099660);
		manSoundMap.put(MAN11, 2131099661);
		manSoundMap.put(MAN12, 2131099662);
		manSoundMap.put(MAN13, 2131099663);
		manSoundMap.put(MAN14, 2131099664);
		manSoundMap.put(MAN15, 2131099665);

		// The MANDUI values follow the same order as the woman pairs: MANDUI10 to 13 sit just
		// above MANDUI1, and MANDUI2 to 9 come after them.
		manSoundMap.put(MANDUI1, 2131099686);
		manSoundMap.put(MANDUI2, 2131099691);
		manSoundMap.put(MANDUI3, 2131099692);
		manSoundMap.put(MANDUI4, 2131099693);
		manSoundMap.put(MANDUI5, 2131099694);
		manSoundMap.put(MANDUI6, 2131099695);
		manSoundMap.put(MANDUI7, 2131099696);
		manSoundMap.put(MANDUI8, 2131099697);
		manSoundMap.put(MANDUI9, 2131099698);
		manSoundMap.put(MANDUI10, 2131099687);
		manSoundMap.put(MANDUI11, 2131099688);
		manSoundMap.put(MANDUI12, 2131099689);
		manSoundMap.put(MANDUI13, 2131099690);
		manSoundMap.put(MANSANDAIYI, 2131099707);
		manSoundMap.put(MANSANDAIYIDUI, 2131099708);
		manSoundMap.put(MANSANGE, 2131099709);
		manSoundMap.put(MANSHUNZI, 2131099710);
		manSoundMap.put(MANLIANDUI, 2131099702);
		manSoundMap.put(MANSIDAIER, 2131099711);
		manSoundMap.put(MANSIDAILIANGDUI, 2131099712);
		manSoundMap.put(MANFEIJI, 2131099699);
		manSoundMap.put(MANZHADAN, 2131099714);
		manSoundMap.put(MANWANGZHA, 2131099713);
		manSoundMap.put(MANBUJIAO, 2131099677);
		manSoundMap.put(MANJIAODIZHU, 2131099701);
		manSoundMap.put(MANBAOJING1, 2131099674);
		manSoundMap.put(MANBAOJING2, 2131099675);

		// The table ends with MANBUYAO4 at 136. Keys 137 to 140, which would be the plus-61 slots
		// for WOMANQIANG through WOMANBUJIABEI, have no constant and no entry.
		manSoundMap.put(MANBUYAO1, 2131099679);
		manSoundMap.put(MANBUYAO2, 2131099680);
		manSoundMap.put(MANBUYAO3, 2131099681);
		manSoundMap.put(MANBUYAO4, 2131099682);
	}
}
