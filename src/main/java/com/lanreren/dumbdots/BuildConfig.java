package com.lanreren.dumbdots;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
