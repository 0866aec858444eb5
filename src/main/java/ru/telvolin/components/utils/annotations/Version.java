package ru.telvolin.components.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares the version of the annotated element as major, minor and patch numbers.
 */
@Retention(RetentionPolicy.RUNTIME)

public @interface Version {
    /**
     * Kept at runtime so reflection can read it; patch reads as 0 when omitted.
     */
    int major();
    int minor();
    int patch() default 0;
}
