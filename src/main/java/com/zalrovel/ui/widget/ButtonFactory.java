/*
 * Static helpers that assemble scene2d buttons and check boxes from drawables and the font held by
 * the Assets singleton. Each builder fills a style's up, down and disabled (or on/off) slots from
 * one atlas, then wraps the style in a new widget. Optional slots stay unset when their names are
 * null.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalrovel.common.Assets;
import com.zalrovel.text.ConvertingButton;
import com.zalrovel.core.MainGame;

public class ButtonFactory {

    public static TextButton createTextButton(String caption) {
        TextButton.TextButtonStyle style = Styles.createTextButtonStyle();
        // Starts from a fresh style from Styles, so the drawables written into it do not touch any
        // other button's style.
        return createStyledTextButton(style, caption, "setting",
                "anniuzhengchang", "anniudianji", "anniujinyong");
    }

    public static ImageButton createImageButton(String atlasName, String imageName) {
        return createImageButton(atlasName, imageName, null, null);
    }

    /**
     * A null over or disable name leaves the style's down or disabled slot empty. Only up is
     * always set.
     */
    public static ImageButton createImageButton(String atlasName, String normal, String over, String disable) {
        Assets asset = Assets.getInstance();
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = asset.getDrawable(atlasName, normal);
        if (over != null)
            style.down = asset.getDrawable(atlasName, over);
        if (disable != null)
            style.disabled = asset.getDrawable(atlasName, disable);
        ImageButton button = new ImageButton(style);
        return button;
    }
    public static ImageTextButton createImageTextButton(String caption, String imageAtlas, String imageName) {
        Assets asset = Assets.getInstance();
        // The background uses the same up and down images as createTextButton, with no checked
        // image. The icon is the same drawable whether pressed or not.
        ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle(
                asset.getDrawable("setting", "anniuzhengchang"),
                asset.getDrawable("setting", "anniudianji"),
                null,
                asset.getFont());
        style.imageUp = asset.getDrawable(imageAtlas, imageName);
        style.imageDown = asset.getDrawable(imageAtlas, imageName);
        ImageTextButton button = new ImageTextButton(caption, style);
        return button;
    }

    /**
     * Writes the drawables into the caller's style object rather than a copy made here. If one
     * style is passed for two buttons, both end up with the last call's images. The result is a
     * ConvertingButton built on that style.
     */
    public static TextButton createStyledTextButton(TextButton.TextButtonStyle style, String caption, String imageAtlas, String normal, String over, String disable) {
        Assets asset = Assets.getInstance();
        style.up = asset.getDrawable(imageAtlas, normal);
        if (over != null)
            style.down = asset.getDrawable(imageAtlas, over);
        if (disable != null)
            style.disabled = asset.getDrawable(imageAtlas, disable);
        TextButton button = new ConvertingButton(caption, style);
        return button;
    }

    public static BadgeButton createLabelButton(Label.LabelStyle style,
                                                String caption, String imageAtlas, String normal, String over, String disable) {
        ImageButton button = createImageButton(imageAtlas, normal, over, disable);
        BadgeButton lb = new BadgeButton(button, style, caption);
        // Width is a fifth of the screen width after taking off 4, and height is 2 under the
        // banner height. For example, a 724-wide screen gives a width of 144.
        lb.setWidth((MainGame.getScreenWidth() - 4) / 5);
        lb.setHeight(MainGame.getBannerHeight() - 2);
        return lb;
    }

    public static CheckBox createCheckBox(String imageAtlas, String on, String normal) {
        return createCheckBox(imageAtlas, on, normal, null);
    }
    /**
     * The font comes from Assets, though the caption below is empty, so the box shows only its on
     * and off images. A null disable name leaves the disabled slot unset.
     */
    public static CheckBox createCheckBox(String imageAtlas, String on, String normal, String disable) {
        Assets asset = Assets.getInstance();
        CheckBox.CheckBoxStyle style = new CheckBox.CheckBoxStyle();
        style.checkboxOn = asset.getDrawable(imageAtlas, on);
        style.checkboxOff = asset.getDrawable(imageAtlas, normal);
        style.font = asset.getFont();

        if (disable != null)
            style.disabled = asset.getDrawable(imageAtlas, disable);
        CheckBox button = new CheckBox("", style);
        return button;
    }
}
