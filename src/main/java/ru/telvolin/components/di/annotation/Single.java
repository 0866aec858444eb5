/*
 * Source-only marker annotation; its empty target list means no declaration can carry it.
 */
package ru.telvolin.components.di.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Retention(RetentionPolicy.SOURCE)
public @interface Single {
}
