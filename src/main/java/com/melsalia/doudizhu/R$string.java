package com.melsalia.doudizhu;

public final class R$string {
    public R$string() {
    }

    public static final int accountid = 0x7f070002;
    public static final int app_name = 0x7f070001;
    public static final int click_to_skip = 0x7f07000d;
    public static final int exit = 0x7f070008;
    public static final int gdtslogan = 0x7f07000c;
    public static final int hello = 0x7f070000;
    public static final int here_must_login = 0x7f070005;
    /**
     * login_tile (0x7f070009) and login_title (0x7f070004) are two separate entries, and a
     * reference to one never resolves to the other.
     */
    public static final int login_tile = 0x7f070009;
    public static final int login_title = 0x7f070004;
    public static final int logining = 0x7f07000b;
    public static final int no = 0x7f070007;
    public static final int ok = 0x7f070006;
    public static final int password = 0x7f070003;
    public static final int pls_waiting = 0x7f07000a;
}
