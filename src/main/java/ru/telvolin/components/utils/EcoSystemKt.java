/*
 * Defines hosts, package names and URI schemes for a family of related apps, and builds four
 * lookup collections from them once during class initialization. These are a package set, a host
 * map, a map from each scheme to its package, and a map of two outside schemes. Each getter
 * returns the same instance on every call. Maps whose values are Unit act as sets, because only
 * the presence of a key carries meaning.
 */
package ru.telvolin.components.utils;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class EcoSystemKt {

    @NotNull
    public static final String AUTHORITY_GOODOK = "tones.portal.example";

    @NotNull
    public static final String AUTHORITY_LK = "account.portal.example";

    /**
     * A bare domain. The other authorities are its subdomains, but map lookups match whole keys
     * only, so this entry covers none of them.
     */
    @NotNull
    public static final String AUTHORITY_MM = "portal.example";

    @NotNull
    public static final String AUTHORITY_MOSKVA = "city.portal.example";

    @NotNull
    public static final String AUTHORITY_PERSONAL = "personal.portal.example";

    @NotNull
    public static final String AUTHORITY_PRIZE = "prize.portal.example";

    @NotNull
    public static final String AUTHORITY_PROFILE = "profile.portal.example";

    @NotNull
    public static final String AUTHORITY_STROKI = "books.portal.example";

    /**
     * Same string as the first bank package in NspkConstants; the two are declared separately and
     * would not change together.
     */
    @NotNull
    public static final String PACKAGE_NAME_BANK = "ru.telvolin.money";

    @NotNull
    public static final String PACKAGE_NAME_CASHBACK_CITY = "ru.telvolin.clientworld";

    @NotNull
    public static final String PACKAGE_NAME_GOGYM = "com.app.gogym";

    @NotNull
    public static final String PACKAGE_NAME_GOODOK = "com.goodok.mts";

    @NotNull
    public static final String PACKAGE_NAME_KION = "ru.telvolin.mtstv";

    @NotNull
    public static final String PACKAGE_NAME_LIVE = "ru.telvolin.live.app";

    @NotNull
    public static final String PACKAGE_NAME_MM = "ru.telvolin.mymts";

    @NotNull
    public static final String PACKAGE_NAME_MM_DEBUG = "ru.telvolin.mymts.debug";

    @NotNull
    public static final String PACKAGE_NAME_MUSIC = "ru.telvolin.music.android";

    @NotNull
    public static final String PACKAGE_NAME_STROKI = "ru.telvolin.books.droid";

    @NotNull
    public static final String SCHEME_BANK = "mtsmoneyru";

    @NotNull
    public static final String SCHEME_BOOKS = "mtsbooks";

    @NotNull
    public static final String SCHEME_CASHBACK_CITY = "cashbackcity";

    @NotNull
    public static final String SCHEME_GOGYM = "gogym";

    @NotNull
    public static final String SCHEME_INTENT = "intent";

    @NotNull
    public static final String SCHEME_LIVE = "mtslive";

    @NotNull
    public static final String SCHEME_MARKET = "market";

    @NotNull
    public static final String SCHEME_MM = "mymts";

    @NotNull
    public static final String SCHEME_MUSIC = "mtsmusic";

    /**
     * Has no initializer and is filled by the static block. Static initializers run in textual
     * order, so this field is assigned after the three map fields below.
     */
    @Keep
    @NotNull
    private static final Set<String> ecoSystemPackages;

    /**
     * Eight hosts, each paired with Unit, so containsKey is the only meaningful query.
     */
    @Keep
    @NotNull
    private static final Map<String, Unit> ecoSystemAuthorities = MapsKt.mapOf(TuplesKt.to(AUTHORITY_MM, Unit.INSTANCE), TuplesKt.to(AUTHORITY_MOSKVA, Unit.INSTANCE), TuplesKt.to(AUTHORITY_PROFILE, Unit.INSTANCE), TuplesKt.to(AUTHORITY_GOODOK, Unit.INSTANCE), TuplesKt.to(AUTHORITY_PRIZE, Unit.INSTANCE), TuplesKt.to(AUTHORITY_LK, Unit.INSTANCE), TuplesKt.to(AUTHORITY_PERSONAL, Unit.INSTANCE), TuplesKt.to(AUTHORITY_STROKI, Unit.INSTANCE));

    /**
     * Seven scheme-to-package pairs; for example, SCHEME_BOOKS resolves to PACKAGE_NAME_STROKI.
     * PACKAGE_NAME_KION, PACKAGE_NAME_GOODOK and PACKAGE_NAME_MM_DEBUG have no scheme here.
     */
    @Keep
    @NotNull
    private static final Map<String, String> ecoSystemSchemes = MapsKt.mapOf(TuplesKt.to(SCHEME_MM, PACKAGE_NAME_MM), TuplesKt.to(SCHEME_BOOKS, PACKAGE_NAME_STROKI), TuplesKt.to(SCHEME_BANK, PACKAGE_NAME_BANK), TuplesKt.to(SCHEME_CASHBACK_CITY, PACKAGE_NAME_CASHBACK_CITY), TuplesKt.to(SCHEME_LIVE, PACKAGE_NAME_LIVE), TuplesKt.to(SCHEME_MUSIC, PACKAGE_NAME_MUSIC), TuplesKt.to(SCHEME_GOGYM, PACKAGE_NAME_GOGYM));

    /**
     * Holds only SCHEME_MARKET and SCHEME_INTENT as keys, again with Unit values.
     */
    @Keep
    @NotNull
    private static final Map<String, Unit> thirdPartySchemes = MapsKt.mapOf(TuplesKt.to(SCHEME_MARKET, Unit.INSTANCE), TuplesKt.to(SCHEME_INTENT, Unit.INSTANCE));

    static {
        // Ten packages, forming a superset of the scheme map's values: it adds
        // PACKAGE_NAME_MM_DEBUG, PACKAGE_NAME_KION and PACKAGE_NAME_GOODOK. setOf would drop
        // duplicates, though none occur here.
        ecoSystemPackages = SetsKt.setOf(PACKAGE_NAME_MM, PACKAGE_NAME_MM_DEBUG, PACKAGE_NAME_KION, PACKAGE_NAME_LIVE, PACKAGE_NAME_BANK, PACKAGE_NAME_CASHBACK_CITY, PACKAGE_NAME_STROKI, PACKAGE_NAME_GOODOK, PACKAGE_NAME_MUSIC, PACKAGE_NAME_GOGYM);
    }

    @NotNull
    public static final Map<String, Unit> getEcoSystemAuthorities() {
        return ecoSystemAuthorities;
    }

    @NotNull
    public static final Set<String> getEcoSystemPackages() {
        return ecoSystemPackages;
    }

    @NotNull
    public static final Map<String, String> getEcoSystemSchemes() {
        return ecoSystemSchemes;
    }

    @NotNull
    public static final Map<String, Unit> getThirdPartySchemes() {
        return thirdPartySchemes;
    }
}
