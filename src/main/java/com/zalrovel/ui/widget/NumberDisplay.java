/*
 * Draws an integer as a row of per-character images from the setting atlas, placed left to right,
 * each shifted by the widths of those before it.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalrovel.common.Assets;

public class NumberDisplay extends Group {

    public NumberDisplay(int number, boolean positiveSign) {
        String _label = String.valueOf(number);
        // The plus sign is added only when asked and only for positive numbers. For example, -42
        // becomes the images minus, 4 and 2.
        if (positiveSign && number > 0)
            _label = "+" + _label;
        float xpos = 0;
        for (int i = 0; i < _label.length(); i ++) {
            String c = _label.substring(i, i+1);
            if (c.equals("+"))
                c = "plus";
            else if (c.equals("-"))
                c = "minus";
            Image image = new Image(Assets.getInstance().getDrawable("setting",
                    c));
            image.setPosition(xpos, 0);
            xpos += image.getWidth();
            addActor(image);
        }
    }

}
