/*
 * A marker annotation with runtime retention that @Keep protects from shrinking.
 */
package ru.telvolin.push.di.scopes;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface BrowserScope {
}
