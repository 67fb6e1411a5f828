package com.melsalia.doudizhu;

/**
 * Layout ids use type byte 04 and follow name order, from activity_splash at 0x7f040000 to
 * user_pwd at 0x7f040007.
 */
public final class R$layout {
    public R$layout() {
    }

    public static final int activity_splash = 0x7f040000;
    public static final int login_dialog = 0x7f040001;
    public static final int login_edit = 0x7f040002;
    public static final int login_pwd = 0x7f040003;
    public static final int main = 0x7f040004;
    public static final int user_edit = 0x7f040005;
    public static final int user_email = 0x7f040006;
    public static final int user_pwd = 0x7f040007;
}
