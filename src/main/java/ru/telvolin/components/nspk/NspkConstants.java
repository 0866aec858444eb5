/*
 * Groups constant strings and one number for bank-app lookup: a remote JSON address, keys named
 * after fields of a dictionary array, fixed values for two bank entries, a threshold in seconds
 * and preference names. Every value is a compile-time literal, so a change reaches callers only
 * after they are recompiled.
 */
package ru.telvolin.components.nspk;

import org.jetbrains.annotations.NotNull;

public final class NspkConstants {

    @NotNull
    public static final String BANKS_INFO_URL = "https://qr.nspk.ru/proxyapp/c2bmembers.json";

    @NotNull
    public static final String JSON_ARRAY_DICTIONARY = "dictionary";

    @NotNull
    public static final String JSON_BOOLEAN_IS_DEFAULT = "isDefault";

    @NotNull
    public static final String JSON_STRING_BANK_NAME = "bankName";

    @NotNull
    public static final String JSON_STRING_LOGO_URL = "logoURL";

    @NotNull
    public static final String JSON_STRING_PACKAGE_NAME = "package_name";

    @NotNull
    public static final String JSON_STRING_SCHEMA = "schema";

    @NotNull
    public static final String MTS_BANK1_ID = "bank100000000017";

    @NotNull
    public static final String MTS_BANK1_PACKAGE = "ru.telvolin.money";

    /**
     * The first id with a suffix appended, so the two entries stay distinct while the scheme and
     * logo constants below reuse the unsuffixed id.
     */
    @NotNull
    public static final String MTS_BANK2_ID = "bank100000000017.2";

    @NotNull
    public static final String MTS_BANK2_NAME = "Пример-Финанс 2.0";

    @NotNull
    public static final String MTS_BANK2_PACKAGE = "ru.telvolin.bank";

    @NotNull
    public static final String MTS_BANK_LOGO = "https://qr.nspk.ru/proxyapp/logo/bank100000000017.png";

    @NotNull
    public static final String MTS_BANK_SCHEME = "bank100000000017";

    /**
     * Measured in seconds only by the SECS suffix, since nothing here converts it; being a long,
     * it compares directly with long time values.
     */
    public static final long NSPK_DELAY_THRESHOLD_SECS = 10;

    @NotNull
    public static final String NSPK_LAST_USED_APP_ID = "id";

    @NotNull
    public static final String NSPK_PREFERENCES = "nspk.appid";
}
