/*
 * Contract for a view that shows or hides, optionally animated, and tracks whether it is showing
 * or animating.
 */
package ru.telvolin.push.player.widgets;

import androidx.annotation.Keep;

@Keep
public interface FlowWidget {

    boolean isAnimating();

    boolean isShowing();

    void setAnimating(boolean animating);

    void setShowing(boolean showing);

    void show(boolean animated);

    void hide(boolean animated);
}
