package com.bravalia.army.gallery;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.bravalia.army.gallery";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.1.0";
}
