package com.melsalia.doudizhu;

public final class R {
}
