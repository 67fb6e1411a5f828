package com.melsalia.doudizhu;

/**
 * Drawable resource ids, each laid out as 0x7fTTEEEE: 0x7f for this app's package, type byte 02
 * for drawables, and an entry index in the low 16 bits. Each value must match the packaged
 * resource table, so a number changed here by hand points a lookup at a different or missing
 * image.
 */
public final class R$drawable {
    /**
     * The constructor is public, but every member is a static constant, so an instance carries no
     * state.
     */
    public R$drawable() {
    }

    /**
     * Entries are numbered in name order starting at 0x0000, which is why agreenchoose, first
     * alphabetically, holds 0x7f020000. Adding or renaming one drawable renumbers every entry that
     * sorts after it.
     */
    public static final int agreenchoose = 0x7f020000;
    /**
     * Same name as the raw resource alert (0x7f060000) but a separate id in another type. bomb,
     * fanbei, pass and win are duplicated across the two types the same way.
     */
    public static final int alert = 0x7f020001;
    public static final int background_circle = 0x7f020002;
    public static final int bg_log_in = 0x7f020003;
    public static final int bgtext = 0x7f020004;
    public static final int bjdz = 0x7f020005;
    public static final int bomb = 0x7f020006;
    public static final int box1 = 0x7f020007;
    public static final int box2 = 0x7f020008;
    public static final int box3 = 0x7f020009;
    public static final int brgnd = 0x7f02000a;
    public static final int bt1 = 0x7f02000b;
    public static final int bt1c = 0x7f02000c;
    public static final int bt2 = 0x7f02000d;
    public static final int bt2c = 0x7f02000e;
    /**
     * Most buttons come as a run of names sharing one stem: the bare name, the name with a "c"
     * suffix and often one with a "gray" suffix. Name order gives them consecutive ids, for
     * example btbuchu 0x7f02000f, btbuchuc 0x7f020010 and btbuchugray 0x7f020011.
     */
    public static final int btbuchu = 0x7f02000f;
    public static final int btbuchuc = 0x7f020010;
    public static final int btbuchugray = 0x7f020011;
    public static final int btbudao = 0x7f020012;
    public static final int btbudaoc = 0x7f020013;
    public static final int btbudaogray = 0x7f020014;
    public static final int btbujiabei = 0x7f020015;
    public static final int btbujiabeic = 0x7f020016;
    public static final int btbujiabeigray = 0x7f020017;
    public static final int btbula = 0x7f020018;
    public static final int btbulac = 0x7f020019;
    public static final int btbulagray = 0x7f02001a;
    public static final int btbuqiang = 0x7f02001b;
    public static final int btbuqiangc = 0x7f02001c;
    public static final int btbuqianggray = 0x7f02001d;
    public static final int btbutie = 0x7f02001e;
    public static final int btbutiec = 0x7f02001f;
    public static final int btbutiegray = 0x7f020020;
    public static final int btchongxuan = 0x7f020021;
    public static final int btchongxuanc = 0x7f020022;
    public static final int btchongxuangray = 0x7f020023;
    public static final int btchupai = 0x7f020024;
    public static final int btchupaic = 0x7f020025;
    public static final int btchupaigray = 0x7f020026;
    public static final int btdao = 0x7f020027;
    public static final int btdaoc = 0x7f020028;
    public static final int btdaogray = 0x7f020029;
    public static final int bthint = 0x7f02002a;
    public static final int bthintc = 0x7f02002b;
    public static final int bthintgray = 0x7f02002c;
    public static final int btjiabei = 0x7f02002d;
    public static final int btjiabeic = 0x7f02002e;
    public static final int btjiabeigray = 0x7f02002f;
    public static final int btjiaodizhu = 0x7f020030;
    public static final int btjiaodizhuc = 0x7f020031;
    public static final int btjiaodizhugray = 0x7f020032;
    public static final int btkandipai = 0x7f020033;
    public static final int btkandipaic = 0x7f020034;
    public static final int btkandipainum = 0x7f020035;
    public static final int btla = 0x7f020036;
    public static final int btlac = 0x7f020037;
    public static final int btlagray = 0x7f020038;
    public static final int btn_no = 0x7f020039;
    public static final int btn_noc = 0x7f02003a;
    public static final int btn_processing = 0x7f02003b;
    public static final int btn_receive = 0x7f02003c;
    public static final int btn_receive_award = 0x7f02003d;
    public static final int btn_receive_awardc = 0x7f02003e;
    public static final int btn_receive_d = 0x7f02003f;
    public static final int btn_receivec = 0x7f020040;
    public static final int btn_receivegray = 0x7f020041;
    public static final int btn_reward = 0x7f020042;
    public static final int btn_rewardc = 0x7f020043;
    public static final int btn_shop1 = 0x7f020044;
    public static final int btn_shop1c = 0x7f020045;
    public static final int btn_yes = 0x7f020046;
    public static final int btn_yesc = 0x7f020047;
    public static final int btpass = 0x7f020048;
    public static final int btpassc = 0x7f020049;
    public static final int btpassgray = 0x7f02004a;
    public static final int btqiangdizhu = 0x7f02004b;
    public static final int btqiangdizhuc = 0x7f02004c;
    public static final int btqiangdizhugray = 0x7f02004d;
    public static final int btscore1 = 0x7f02004e;
    public static final int btscore1c = 0x7f02004f;
    public static final int btscore1gray = 0x7f020050;
    public static final int btscore2 = 0x7f020051;
    public static final int btscore2c = 0x7f020052;
    public static final int btscore2gray = 0x7f020053;
    public static final int btscore3 = 0x7f020054;
    public static final int btscore3c = 0x7f020055;
    public static final int btscore3gray = 0x7f020056;
    public static final int btstart = 0x7f020057;
    public static final int btstartc = 0x7f020058;
    public static final int bttie = 0x7f020059;
    public static final int bttiec = 0x7f02005a;
    public static final int bttiegray = 0x7f02005b;
    public static final int btxjhp = 0x7f02005c;
    public static final int btxjhpc = 0x7f02005d;
    public static final int bujiabei = 0x7f02005e;
    public static final int buqiang = 0x7f02005f;
    public static final int cancel800 = 0x7f020060;
    public static final int cancel800c = 0x7f020061;
    public static final int cfok = 0x7f020062;
    public static final int cfquxiao = 0x7f020063;
    public static final int changetable = 0x7f020064;
    public static final int changetablec = 0x7f020065;
    public static final int chuntian_1 = 0x7f020066;
    public static final int chuntian_2 = 0x7f020067;
    public static final int clock = 0x7f020068;
    public static final int commit800 = 0x7f020069;
    public static final int commit800c = 0x7f02006a;
    public static final int danji_4 = 0x7f02006b;
    public static final int danji_4c = 0x7f02006c;
    public static final int danji_5 = 0x7f02006d;
    public static final int danji_5c = 0x7f02006e;
    public static final int dao = 0x7f02006f;
    public static final int edit800 = 0x7f020070;
    public static final int face1_l = 0x7f020071;
    public static final int face1_r = 0x7f020072;
    public static final int face2_l = 0x7f020073;
    public static final int face2_r = 0x7f020074;
    public static final int fanbei = 0x7f020075;
    public static final int fast_registration = 0x7f020076;
    public static final int fast_registrationc = 0x7f020077;
    public static final int fayan = 0x7f020078;
    public static final int fayanc = 0x7f020079;
    public static final int female800 = 0x7f02007a;
    public static final int forget_password = 0x7f02007b;
    public static final int forget_passwordc = 0x7f02007c;
    public static final int g1 = 0x7f02007d;
    public static final int g2 = 0x7f02007e;
    public static final int game_task_bg = 0x7f02007f;
    public static final int golden = 0x7f020080;
    public static final int gou = 0x7f020081;
    public static final int have_received = 0x7f020082;
    /**
     * Ordering is by string, not by number. hcard1 is 0x7f020083 and hcard10 follows at
     * 0x7f020084, while hcard2 only comes at 0x7f02008e. The id for card N therefore cannot be
     * found by adding N - 1 to hcard1; each name has its own value.
     */
    public static final int hcard1 = 0x7f020083;
    public static final int hcard10 = 0x7f020084;
    public static final int hcard11 = 0x7f020085;
    public static final int hcard12 = 0x7f020086;
    public static final int hcard13 = 0x7f020087;
    public static final int hcard14 = 0x7f020088;
    public static final int hcard15 = 0x7f020089;
    public static final int hcard16 = 0x7f02008a;
    public static final int hcard17 = 0x7f02008b;
    public static final int hcard18 = 0x7f02008c;
    public static final int hcard19 = 0x7f02008d;
    public static final int hcard2 = 0x7f02008e;
    public static final int hcard20 = 0x7f02008f;
    public static final int hcard21 = 0x7f020090;
    public static final int hcard22 = 0x7f020091;
    public static final int hcard23 = 0x7f020092;
    public static final int hcard24 = 0x7f020093;
    public static final int hcard25 = 0x7f020094;
    public static final int hcard26 = 0x7f020095;
    public static final int hcard27 = 0x7f020096;
    public static final int hcard28 = 0x7f020097;
    public static final int hcard29 = 0x7f020098;
    public static final int hcard3 = 0x7f020099;
    public static final int hcard30 = 0x7f02009a;
    public static final int hcard31 = 0x7f02009b;
    public static final int hcard32 = 0x7f02009c;
    public static final int hcard33 = 0x7f02009d;
    public static final int hcard34 = 0x7f02009e;
    public static final int hcard35 = 0x7f02009f;
    public static final int hcard36 = 0x7f0200a0;
    public static final int hcard37 = 0x7f0200a1;
    public static final int hcard38 = 0x7f0200a2;
    public static final int hcard39 = 0x7f0200a3;
    public static final int hcard4 = 0x7f0200a4;
    public static final int hcard40 = 0x7f0200a5;
    public static final int hcard41 = 0x7f0200a6;
    public static final int hcard42 = 0x7f0200a7;
    public static final int hcard43 = 0x7f0200a8;
    public static final int hcard44 = 0x7f0200a9;
    public static final int hcard45 = 0x7f0200aa;
    public static final int hcard46 = 0x7f0200ab;
    public static final int hcard47 = 0x7f0200ac;
    public static final int hcard48 = 0x7f0200ad;
    public static final int hcard49 = 0x7f0200ae;
    public static final int hcard5 = 0x7f0200af;
    public static final int hcard50 = 0x7f0200b0;
    public static final int hcard51 = 0x7f0200b1;
    public static final int hcard52 = 0x7f0200b2;
    public static final int hcard53 = 0x7f0200b3;
    public static final int hcard54 = 0x7f0200b4;
    public static final int hcard6 = 0x7f0200b5;
    public static final int hcard7 = 0x7f0200b6;
    public static final int hcard8 = 0x7f0200b7;
    public static final int hcard9 = 0x7f0200b8;
    public static final int help = 0x7f0200b9;
    public static final int helpbg = 0x7f0200ba;
    public static final int helpbg_1 = 0x7f0200bb;
    public static final int helpc = 0x7f0200bc;
    /**
     * A mipmap named icon also exists with id 0x7f030000. The two are separate resources, and
     * their ids are not interchangeable.
     */
    public static final int icon = 0x7f0200bd;
    public static final int icon_card = 0x7f0200be;
    public static final int icon_card_box = 0x7f0200bf;
    public static final int icon_cardc = 0x7f0200c0;
    public static final int infowin = 0x7f0200c1;
    public static final int item_kdp = 0x7f0200c2;
    public static final int item_kdpc = 0x7f0200c3;
    public static final int jdz = 0x7f0200c4;
    public static final int jiabei = 0x7f0200c5;
    public static final int kdpbg = 0x7f0200c6;
    public static final int la = 0x7f0200c7;
    public static final int landowners = 0x7f0200c8;
    public static final int loading800 = 0x7f0200c9;
    public static final int log_in = 0x7f0200ca;
    public static final int log_inc = 0x7f0200cb;
    public static final int lose = 0x7f0200cc;
    public static final int lose1 = 0x7f0200cd;
    public static final int lose2 = 0x7f0200ce;
    public static final int lose_banner = 0x7f0200cf;
    public static final int male800 = 0x7f0200d0;
    public static final int mcardback = 0x7f0200d1;
    public static final int menban = 0x7f0200d2;
    public static final int menu800 = 0x7f0200d3;
    public static final int menu_netgame = 0x7f0200d4;
    public static final int menu_netgamec = 0x7f0200d5;
    public static final int model_1 = 0x7f0200d6;
    public static final int model_2 = 0x7f0200d7;
    public static final int more = 0x7f0200d8;
    public static final int moregames = 0x7f0200d9;
    public static final int moregamesc = 0x7f0200da;
    public static final int netgame = 0x7f0200db;
    public static final int netgamec = 0x7f0200dc;
    public static final int netgameview = 0x7f0200dd;
    public static final int netstart = 0x7f0200de;
    /**
     * num_10 sorts between num_1 and num_2, so num_0 to num_9 are not one contiguous run: num_0 is
     * 0x7f0200df, num_1 is 0x7f0200e0 and num_2 is 0x7f0200e2.
     */
    public static final int num_0 = 0x7f0200df;
    public static final int num_1 = 0x7f0200e0;
    public static final int num_10 = 0x7f0200e1;
    public static final int num_2 = 0x7f0200e2;
    public static final int num_3 = 0x7f0200e3;
    public static final int num_4 = 0x7f0200e4;
    public static final int num_5 = 0x7f0200e5;
    public static final int num_6 = 0x7f0200e6;
    public static final int num_7 = 0x7f0200e7;
    public static final int num_8 = 0x7f0200e8;
    public static final int num_9 = 0x7f0200e9;
    public static final int numdf = 0x7f0200ea;
    public static final int offline = 0x7f0200eb;
    /**
     * p0 to p9 run contiguously from 0x7f0200ec to 0x7f0200f5 only because no p10 exists. A p10
     * would sort right after p1 and shift p2 to p9 along with everything after them.
     */
    public static final int p0 = 0x7f0200ec;
    public static final int p1 = 0x7f0200ed;
    public static final int p2 = 0x7f0200ee;
    public static final int p3 = 0x7f0200ef;
    public static final int p4 = 0x7f0200f0;
    public static final int p5 = 0x7f0200f1;
    public static final int p6 = 0x7f0200f2;
    public static final int p7 = 0x7f0200f3;
    public static final int p8 = 0x7f0200f4;
    public static final int p9 = 0x7f0200f5;
    public static final int pass = 0x7f0200f6;
    public static final int pay_1 = 0x7f0200f7;
    public static final int pay_1c = 0x7f0200f8;
    public static final int pay_2 = 0x7f0200f9;
    public static final int pay_2c = 0x7f0200fa;
    public static final int payicon = 0x7f0200fb;
    public static final int plane = 0x7f0200fc;
    public static final int poker = 0x7f0200fd;
    public static final int privacy = 0x7f0200fe;
    public static final int privacyc = 0x7f0200ff;
    public static final int progress_bar_1 = 0x7f020100;
    public static final int progress_bar_2 = 0x7f020101;
    public static final int prompt_item_bg = 0x7f020102;
    public static final int qiang = 0x7f020103;
    public static final int receive_award_bg = 0x7f020104;
    public static final int regist800 = 0x7f020105;
    public static final int registered = 0x7f020106;
    public static final int registeredc = 0x7f020107;
    public static final int room_email_normal = 0x7f020108;
    public static final int room_email_normalc = 0x7f020109;
    public static final int room_message_normal = 0x7f02010a;
    public static final int room_message_normalc = 0x7f02010b;
    public static final int room_shop_normal = 0x7f02010c;
    public static final int room_shop_normalc = 0x7f02010d;
    public static final int roomback = 0x7f02010e;
    public static final int roombackc = 0x7f02010f;
    public static final int roomicon = 0x7f020110;
    public static final int roomiconc = 0x7f020111;
    public static final int roomleft = 0x7f020112;
    public static final int roomleftc = 0x7f020113;
    public static final int roomlistwin = 0x7f020114;
    public static final int roomlistwin_boy = 0x7f020115;
    public static final int roomlistwin_girl = 0x7f020116;
    public static final int roomright = 0x7f020117;
    public static final int roomrightc = 0x7f020118;
    public static final int score = 0x7f020119;
    public static final int score_banner = 0x7f02011a;
    public static final int select_bg = 0x7f02011b;
    public static final int sexselect800 = 0x7f02011c;
    public static final int share = 0x7f02011d;
    public static final int share_bg = 0x7f02011e;
    public static final int sharec = 0x7f02011f;
    public static final int shop_bg = 0x7f020120;
    public static final int shopwin = 0x7f020121;
    public static final int shunzi = 0x7f020122;
    public static final int soundclose = 0x7f020123;
    public static final int soundclosec = 0x7f020124;
    public static final int soundopen = 0x7f020125;
    public static final int soundopenc = 0x7f020126;
    public static final int start800 = 0x7f020127;
    public static final int start800c = 0x7f020128;
    public static final int talk_1 = 0x7f020129;
    public static final int talk_2 = 0x7f02012a;
    public static final int talkbox = 0x7f02012b;
    public static final int terms = 0x7f02012c;
    public static final int termsc = 0x7f02012d;
    public static final int tie = 0x7f02012e;
    public static final int transparent = 0x7f02012f;
    public static final int up_bg = 0x7f020130;
    public static final int up_poker = 0x7f020131;
    public static final int win = 0x7f020132;
    public static final int win1 = 0x7f020133;
    public static final int win2 = 0x7f020134;
    public static final int win_banner = 0x7f020135;
    public static final int win_form = 0x7f020136;
    public static final int wx_icon = 0x7f020137;
    public static final int yuju = 0x7f020138;
    public static final int yujuc = 0x7f020139;
}
