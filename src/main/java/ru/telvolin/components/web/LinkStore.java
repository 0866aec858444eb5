package ru.telvolin.components.web;

import androidx.annotation.Keep;

import java.util.ArrayDeque;

/**
 * Simple LIFO container
 */
@Keep
public final class LinkStore<T> extends ArrayDeque<T> {

    // Returns the head element, or null when the store is empty
    public final T getNext() {
        try {
            // pop removes the head; null means only empty, since ArrayDeque holds no null
            // elements.
            return pop();
        } catch (Throwable e) {
            return null;
        }
    }

    public int getSize() {
        // Must stay super.size(): size() calls back here and would recurse.
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }
}
