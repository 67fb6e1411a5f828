package com.melsalia.doudizhu;

public final class R$id {
    public R$id() {
    }

    public static final int button1 = 0x7f080008;
    public static final int button2 = 0x7f080009;
    public static final int login_editText = 0x7f080007;
    public static final int password = 0x7f080005;
    public static final int passwordtext = 0x7f080006;
    /**
     * RegistEditLayout looks this id up in the layout it inflates and uses the result unchecked,
     * so each inflated layout must contain it.
     */
    public static final int register_userName_editText = 0x7f08000a;
    public static final int skip_view = 0x7f080001;
    public static final int splash_container = 0x7f080000;
    public static final int splash_holder = 0x7f080002;
    public static final int username = 0x7f080003;
    public static final int usernametext = 0x7f080004;
}
