/*
 * A red Badge with a centred number on it, sized to the badge. Counts above 9 show as "9+", so 12
 * displays "9+" and 7 displays "7".
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;

public class CountBadge extends Group {

    private int count = 0;

    Badge badge;
    ConvertingLabel label;

    public void setCount(int count) {
        this.count = count;

        String text = count > 9 ? "9+" : String.valueOf(count);
        label.setText(text);
        // Re-centred each time because the text width changes.
        LayoutUtils.align(this, label, Align.center);
    }

    public CountBadge(int count) {
        this.count = count;
        this.badge = new Badge();


        setSize(badge.getWidth(), badge.getHeight());
        LayoutUtils.align(this, badge, Align.center);
        addActor(badge);

        label = new ConvertingLabel(count > 9 ? "9+" : String.valueOf(count), Styles.getLabelStyle());
        label.setAlignment(Align.center);
        // The font scales with the badge: the default radius of 20 gives 20/32 = 0.625.
        label.setFontScale(badge.getRadius() / 32f);
        LayoutUtils.align(this, label, Align.center);
        addActor(label);
    }
}
