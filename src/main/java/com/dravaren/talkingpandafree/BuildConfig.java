package com.dravaren.talkingpandafree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
