package ru.telvolin.components.utils

import androidx.annotation.Keep

const val AUTHORITY_GOODOK = "tones.portal.example"

const val AUTHORITY_LK = "account.portal.example"

/**
 * The bare parent domain; subdomains match only through their own entries, not through this
 * one.
 */
const val AUTHORITY_MM = "portal.example"

const val AUTHORITY_MOSKVA = "city.portal.example"

const val AUTHORITY_PERSONAL = "personal.portal.example"

const val AUTHORITY_PRIZE = "prize.portal.example"

const val AUTHORITY_PROFILE = "profile.portal.example"

const val AUTHORITY_STROKI = "books.portal.example"

/**
 * Same value as the nspk MTS_BANK1_PACKAGE, but a separate constant.
 */
const val PACKAGE_NAME_BANK = "ru.telvolin.money"

const val PACKAGE_NAME_CASHBACK_CITY = "ru.telvolin.clientworld"

const val PACKAGE_NAME_GOGYM = "com.app.gogym"

const val PACKAGE_NAME_GOODOK = "com.goodok.mts"

const val PACKAGE_NAME_KION = "ru.telvolin.mtstv"

const val PACKAGE_NAME_LIVE = "ru.telvolin.live.app"

const val PACKAGE_NAME_MM = "ru.telvolin.mymts"

const val PACKAGE_NAME_MM_DEBUG = "ru.telvolin.mymts.debug"

const val PACKAGE_NAME_MUSIC = "ru.telvolin.music.android"

const val PACKAGE_NAME_STROKI = "ru.telvolin.books.droid"

const val SCHEME_BANK = "mtsmoneyru"

const val SCHEME_BOOKS = "mtsbooks"

const val SCHEME_CASHBACK_CITY = "cashbackcity"

const val SCHEME_GOGYM = "gogym"

const val SCHEME_INTENT = "intent"

const val SCHEME_LIVE = "mtslive"

const val SCHEME_MARKET = "market"

const val SCHEME_MM = "mymts"

const val SCHEME_MUSIC = "mtsmusic"

/**
 * PACKAGE_NAME_MM_DEBUG, PACKAGE_NAME_KION and PACKAGE_NAME_GOODOK have no entry in
 * ecoSystemSchemes.
 */
@Keep
val ecoSystemPackages: Set<String> = setOf(PACKAGE_NAME_MM, PACKAGE_NAME_MM_DEBUG, PACKAGE_NAME_KION, PACKAGE_NAME_LIVE, PACKAGE_NAME_BANK, PACKAGE_NAME_CASHBACK_CITY, PACKAGE_NAME_STROKI, PACKAGE_NAME_GOODOK, PACKAGE_NAME_MUSIC, PACKAGE_NAME_GOGYM)

/**
 * Every value is Unit, so only the keys matter; lookups are exact string matches.
 */
@Keep
val ecoSystemAuthorities: Map<String, Unit> = mapOf(AUTHORITY_MM to Unit, AUTHORITY_MOSKVA to Unit, AUTHORITY_PROFILE to Unit, AUTHORITY_GOODOK to Unit, AUTHORITY_PRIZE to Unit, AUTHORITY_LK to Unit, AUTHORITY_PERSONAL to Unit, AUTHORITY_STROKI to Unit)

/**
 * Maps a URI scheme to the package that handles it.
 */
@Keep
val ecoSystemSchemes: Map<String, String> = mapOf(SCHEME_MM to PACKAGE_NAME_MM, SCHEME_BOOKS to PACKAGE_NAME_STROKI, SCHEME_BANK to PACKAGE_NAME_BANK, SCHEME_CASHBACK_CITY to PACKAGE_NAME_CASHBACK_CITY, SCHEME_LIVE to PACKAGE_NAME_LIVE, SCHEME_MUSIC to PACKAGE_NAME_MUSIC, SCHEME_GOGYM to PACKAGE_NAME_GOGYM)

/**
 * Every value is Unit; only membership of "market" and "intent" counts.
 */
@Keep
val thirdPartySchemes: Map<String, Unit> = mapOf(SCHEME_MARKET to Unit, SCHEME_INTENT to Unit)
