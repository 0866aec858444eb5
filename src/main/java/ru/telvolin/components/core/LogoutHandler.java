/*
 * Single-method logout hook, marked @Keep so code shrinking does not remove it.
 */
package ru.telvolin.components.core;

import androidx.annotation.Keep;

@Keep
public interface LogoutHandler {
    void handleLogout();
}
