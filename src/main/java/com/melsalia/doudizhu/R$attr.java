package com.melsalia.doudizhu;

/**
 * No attribute ids are declared, so this class has no members.
 */
public final class R$attr {
    public R$attr() {
    }
}
