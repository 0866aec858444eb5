/*
 * Final class with no members; it carries no state or behavior.
 */
package ru.telvolin.components.utils;

public final class EmptyMarker {
}
