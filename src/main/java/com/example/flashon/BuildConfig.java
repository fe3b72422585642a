package com.example.flashon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
