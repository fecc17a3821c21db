/*
 * An ImageButton with a caption label beneath it, in a fixed-size cell a fifth of the screen wide
 * and 144 high. An optional CountBadge sits at the button's top-right corner and is created the
 * first time setBadgeVisible(true) is called.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.MainGame;
import com.zalrovel.text.ConvertingLabel;

public class BadgeButton extends Group implements Disableable {

    private ImageButton button;

    Label label;

    CountBadge badge;

    public BadgeButton(ImageButton button, Label.LabelStyle style, String title) {
        this.button = button;
        label = new ConvertingLabel(title, style);
        label.setFontScale(0.6f);
        label.setAlignment(Align.center);

        addActor(this.button);
        addActor(label);

        layoutChildren();
    }

    /**
     * Does nothing until setBadgeVisible(true) has created the badge, which starts at a count of
     * 3.
     */
    public void setBadgeCount(int count) {
        if (badge != null) {
            badge.setCount(count);
        }
    }

    public void setBadgeVisible(boolean visible) {
        if (visible) {
            if (badge == null) {
                badge = new CountBadge(3);
                addActor(badge);
            }
            // Re-placed on every show so it tracks the button's current top-right corner.
            badge.setPosition(button.getX() + button.getWidth() - badge.getWidth(), button.getY() + button.getHeight() - badge.getHeight());
            badge.setVisible(true);
        } else {
            if (badge != null) {
                badge.setVisible(false);
            }
        }
    }

    public void setLabelStyle(Label.LabelStyle style) {
        label.setStyle(style);
    }

    /**
     * The button is centred at the top and the 60-high label centred at the bottom. setLabelText
     * and setLabelStyle do not re-run this layout.
     */
    private void layoutChildren() {

        label.setHeight(60);

        this.setWidth(MainGame.getScreenWidth() / 5);
        this.setHeight(144);

        button.setPosition((getWidth() - button.getWidth()) / 2f, getHeight() - button.getHeight());
        label.setPosition((getWidth() - label.getWidth()) / 2f, 0);
    }

    @Override
    public void setDisabled(boolean val) {
        button.setDisabled(val);
        // Writes into the label's style object, so any other label sharing that LabelStyle changes
        // colour too.
        label.getStyle().fontColor = val ? Color.GRAY : Color.WHITE;
    }

    @Override
    public boolean isDisabled() {
        return button.isDisabled();
    }

    public void setLabelText(String title) {
        label.setText(title);
    }


}
