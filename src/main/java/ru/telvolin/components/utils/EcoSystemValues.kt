package ru.telvolin.components.utils

/** [EcoSystemKt]'s sets, under the top-level names the Kotlin code reads. */
val ecoSystemSchemes: Map<String, String> get() = EcoSystemKt.getEcoSystemSchemes()

val thirdPartySchemes: Map<String, Unit> get() = EcoSystemKt.getThirdPartySchemes()

val ecoSystemAuthorities: Map<String, Unit> get() = EcoSystemKt.getEcoSystemAuthorities()

val ecoSystemPackages: Set<String> get() = EcoSystemKt.getEcoSystemPackages()
