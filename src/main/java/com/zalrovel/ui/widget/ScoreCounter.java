/*
 * Actor that, after animateTo, rewrites a label each frame with a value moving linearly between
 * two numbers over a set duration (3 seconds by default).
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ScoreCounter extends Actor {
    protected Label label;
    float elapsed = 0;
    float duration;
    long fromValue;
    long toValue;
    boolean animating = false;

    public ScoreCounter(Label label) {
        this(label, 3.0f);
    }

    public ScoreCounter(Label label, float duration) {
        this.label = label;
        this.duration = duration;
    }

    public void animateTo(long fromValue, long toValue) {
        this.fromValue = fromValue;
        this.toValue = toValue;
        elapsed = 0;
        animating = true;
    }

    @Override
    public void act(float delta) {
        if (animating) {
            elapsed += delta;
            // Once elapsed passes the duration, the exact target is written once and the animation
            // stops.
            if (elapsed > duration) {
                label.setText(String.valueOf(toValue));
                animating = false;
            } else {
                // From 100 to 400 over 3 s, after 1 s this writes 100 + 300 * 1 / 3 = 200. The
                // cast drops any fraction.
                int value = (int) (fromValue + (toValue - fromValue) * elapsed / duration);
                label.setText(String.valueOf(value));
            }
        }
        // Called on every frame, so actions attached to this actor keep running whether or not the
        // animation is active.
        super.act(delta);
    }
}
