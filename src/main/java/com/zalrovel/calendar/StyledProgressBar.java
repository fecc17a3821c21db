/*
 * Passes all settings unchanged to ProgressBar and adds no behaviour of its own.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

public class StyledProgressBar extends ProgressBar{

    public StyledProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyle style) {
        super(min, max, stepSize, vertical, style);

    }
}
