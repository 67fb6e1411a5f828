package com.melsalia.doudizhu;

/**
 * Ids of raw resources, type byte 06. Entries follow name order, so adding or renaming any file
 * renumbers everything that sorts after it.
 */
public final class R$raw {
    public R$raw(){
    }
    /**
     * Same name as drawable alert (0x7f020001) but a separate id. bomb, fanbei, pass and win are
     * likewise duplicated across the two types.
     */
    public static final int alert = 0x7f060000;
    public static final int baojing1 = 0x7f060001;
    public static final int baojing2 = 0x7f060002;
    public static final int bomb = 0x7f060003;
    public static final int button = 0x7f060004;
    public static final int buyao1 = 0x7f060005;
    public static final int coin = 0x7f060006;
    public static final int dani1 = 0x7f060007;
    public static final int fail = 0x7f060008;
    public static final int fanbei = 0x7f060009;
    public static final int fapai = 0x7f06000a;
    public static final int man1 = 0x7f06000b;
    /**
     * String order places man10 to man15 right after man1 and before man2: man1 is 0x7f06000b,
     * man10 is 0x7f06000c and man2 is 0x7f060012. Numbered names cannot be reached by adding an
     * offset to man1.
     */
    public static final int man10 = 0x7f06000c;
    public static final int man11 = 0x7f06000d;
    public static final int man12 = 0x7f06000e;
    public static final int man13 = 0x7f06000f;
    public static final int man14 = 0x7f060010;
    public static final int man15 = 0x7f060011;
    public static final int man2 = 0x7f060012;
    public static final int man3 = 0x7f060013;
    public static final int man4 = 0x7f060014;
    public static final int man5 = 0x7f060015;
    public static final int man6 = 0x7f060016;
    public static final int man7 = 0x7f060017;
    public static final int man8 = 0x7f060018;
    public static final int man9 = 0x7f060019;
    public static final int manbaojing1 = 0x7f06001a;
    public static final int manbaojing2 = 0x7f06001b;
    public static final int manbujiabei = 0x7f06001c;
    public static final int manbujiao = 0x7f06001d;
    public static final int manbuqiang = 0x7f06001e;
    public static final int manbuyao1 = 0x7f06001f;
    public static final int manbuyao2 = 0x7f060020;
    public static final int manbuyao3 = 0x7f060021;
    public static final int manbuyao4 = 0x7f060022;
    public static final int mandani1 = 0x7f060023;
    public static final int mandani2 = 0x7f060024;
    public static final int mandani3 = 0x7f060025;
    public static final int mandui1 = 0x7f060026;
    /**
     * mandui10 to mandui13 sort between mandui1 and mandui2, following the same string-order rule
     * as man1 to man15.
     */
    public static final int mandui10 = 0x7f060027;
    public static final int mandui11 = 0x7f060028;
    public static final int mandui12 = 0x7f060029;
    public static final int mandui13 = 0x7f06002a;
    public static final int mandui2 = 0x7f06002b;
    public static final int mandui3 = 0x7f06002c;
    public static final int mandui4 = 0x7f06002d;
    public static final int mandui5 = 0x7f06002e;
    public static final int mandui6 = 0x7f06002f;
    public static final int mandui7 = 0x7f060030;
    public static final int mandui8 = 0x7f060031;
    public static final int mandui9 = 0x7f060032;
    public static final int manfeiji = 0x7f060033;
    public static final int manjiabei = 0x7f060034;
    public static final int manjiaodizhu = 0x7f060035;
    public static final int manliandui = 0x7f060036;
    public static final int manmingpai = 0x7f060037;
    public static final int manqiangdizhu0 = 0x7f060038;
    public static final int manqiangdizhu1 = 0x7f060039;
    public static final int manqiangdizhu2 = 0x7f06003a;
    public static final int mansandaiyi = 0x7f06003b;
    public static final int mansandaiyidui = 0x7f06003c;
    public static final int mansange = 0x7f06003d;
    public static final int manshunzi = 0x7f06003e;
    public static final int mansidaier = 0x7f06003f;
    public static final int mansidailiangdui = 0x7f060040;
    public static final int manwangzha = 0x7f060041;
    public static final int manzhadan = 0x7f060042;
    public static final int outcard1 = 0x7f060043;
    public static final int outcard2 = 0x7f060044;
    public static final int pass = 0x7f060045;
    public static final int start = 0x7f060046;
    public static final int win = 0x7f060047;
    /**
     * The woman set holds the same 56 suffixes as the man set, and five names (outcard1, outcard2,
     * pass, start and win) sort between the two sets. As a result each woman id equals the
     * matching man id plus 0x3d: man1 0x7f06000b becomes woman1 0x7f060048, and manzhadan
     * 0x7f060042 becomes womanzhadan 0x7f06007f. This holds only while both sets stay identical
     * and nothing new sorts between them.
     */
    public static final int woman1 = 0x7f060048;
    public static final int woman10 = 0x7f060049;
    public static final int woman11 = 0x7f06004a;
    public static final int woman12 = 0x7f06004b;
    public static final int woman13 = 0x7f06004c;
    public static final int woman14 = 0x7f06004d;
    public static final int woman15 = 0x7f06004e;
    public static final int woman2 = 0x7f06004f;
    public static final int woman3 = 0x7f060050;
    public static final int woman4 = 0x7f060051;
    public static final int woman5 = 0x7f060052;
    public static final int woman6 = 0x7f060053;
    public static final int woman7 = 0x7f060054;
    public static final int woman8 = 0x7f060055;
    public static final int woman9 = 0x7f060056;
    public static final int womanbaojing1 = 0x7f060057;
    public static final int womanbaojing2 = 0x7f060058;
    public static final int womanbujiabei = 0x7f060059;
    public static final int womanbujiao = 0x7f06005a;
    public static final int womanbuqiang = 0x7f06005b;
    public static final int womanbuyao1 = 0x7f06005c;
    public static final int womanbuyao2 = 0x7f06005d;
    public static final int womanbuyao3 = 0x7f06005e;
    public static final int womanbuyao4 = 0x7f06005f;
    public static final int womandani1 = 0x7f060060;
    public static final int womandani2 = 0x7f060061;
    public static final int womandani3 = 0x7f060062;
    public static final int womandui1 = 0x7f060063;
    public static final int womandui10 = 0x7f060064;
    public static final int womandui11 = 0x7f060065;
    public static final int womandui12 = 0x7f060066;
    public static final int womandui13 = 0x7f060067;
    public static final int womandui2 = 0x7f060068;
    public static final int womandui3 = 0x7f060069;
    public static final int womandui4 = 0x7f06006a;
    public static final int womandui5 = 0x7f06006b;
    public static final int womandui6 = 0x7f06006c;
    public static final int womandui7 = 0x7f06006d;
    public static final int womandui8 = 0x7f06006e;
    public static final int womandui9 = 0x7f06006f;
    public static final int womanfeiji = 0x7f060070;
    public static final int womanjiabei = 0x7f060071;
    public static final int womanjiaodizhu = 0x7f060072;
    public static final int womanliandui = 0x7f060073;
    public static final int womanmingpai = 0x7f060074;
    public static final int womanqiangdizhu0 = 0x7f060075;
    public static final int womanqiangdizhu1 = 0x7f060076;
    public static final int womanqiangdizhu2 = 0x7f060077;
    public static final int womansandaiyi = 0x7f060078;
    public static final int womansandaiyidui = 0x7f060079;
    public static final int womansange = 0x7f06007a;
    public static final int womanshunzi = 0x7f06007b;
    public static final int womansidaier = 0x7f06007c;
    public static final int womansidailiangdui = 0x7f06007d;
    public static final int womanwangzha = 0x7f06007e;
    public static final int womanzhadan = 0x7f06007f;
    public static final int xuanpai = 0x7f060080;
}
