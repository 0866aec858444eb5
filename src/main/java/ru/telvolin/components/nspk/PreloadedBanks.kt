package ru.telvolin.components.nspk

import androidx.annotation.Keep

/**
 * Banks known without fetching the NSPK list. The ".2" app of the same schema is not listed here:
 * the repository adds it when the schema points to [NspkConstants.MTS_BANK1_PACKAGE].
 */
@Keep
object PreloadedBanks {

    val banks: List<BankAppInfo> = listOf(
        BankAppInfo(
            id = NspkConstants.MTS_BANK1_ID,
            name = "Пример-Финанс",
            iconSrc = NspkConstants.MTS_BANK_LOGO,
            schema = NspkConstants.MTS_BANK_SCHEME,
            packageName = NspkConstants.MTS_BANK1_PACKAGE,
            isDefault = false
        )
    )
}
