package ru.telvolin.push.di.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A qualifier for an endpoint.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedEndPoint {

    /**
     * A {@link String} value.
     */
    String value() default "";
}
