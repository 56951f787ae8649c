package com.elrolia.easypadhai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
