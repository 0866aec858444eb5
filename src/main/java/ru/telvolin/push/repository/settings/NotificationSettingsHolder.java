/*
 * Declares a final class with no members; it can be instantiated but not subclassed.
 */
package ru.telvolin.push.repository.settings;

public final class NotificationSettingsHolder {
}
