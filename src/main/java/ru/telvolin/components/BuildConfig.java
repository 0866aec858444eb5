package ru.telvolin.components;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "ru.telvolin.components";
    public static final String BUILD_TYPE = "release";
    public static final String API_VERSION = "v1";
}
