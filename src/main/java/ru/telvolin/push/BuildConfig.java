package ru.telvolin.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "ru.telvolin.push";
    public static final String BUILD_TYPE = "release";

    @SuppressWarnings("unused")
    public static final String API_VERSION = "v1";
    public static final String UNC_VERSION = "2.0.0";

    public static final String SDK_VERSION = "2.0.0.rc07";

    @SuppressWarnings("unused")
    public static final String DEV_CLIENT_NAME = "ru.telvolin.pushsdkclient";

    @SuppressWarnings("unused")
    public static final String DEV_APP_NAME = "pushums.app";

    @SuppressWarnings("unused")
    public static final String DEV_EXAMPLE_NAME = "ru.telvolin.pushapp";

    @SuppressWarnings("unused")
    public static final String DEV_MM_DEBUG_NAME = "ru.telvolin.mymts.debug";

    @SuppressWarnings("unused")
    public static final String DEV_FLUTTER_PLUGIN = "dev.example.flutter.method_channel";
}
