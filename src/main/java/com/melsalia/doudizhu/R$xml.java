package com.melsalia.doudizhu;

/**
 * Type byte 05; entries follow name order from 0x7f050000.
 */
public final class R$xml {
    public R$xml() {
    }

    public static final int cordova = 0x7f050000;
    public static final int gdt_file_path = 0x7f050001;
    public static final int plugins = 0x7f050002;
}
