package com.sellaren;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
