package com.melsalia.doudizhu;

/**
 * Type byte 03, distinct from the drawable named icon at 0x7f0200bd.
 */
public final class R$mipmap {
    public R$mipmap() {
    }

    public static final int icon = 0x7f030000;
}
