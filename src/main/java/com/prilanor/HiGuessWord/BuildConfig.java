package com.prilanor.HiGuessWord;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
