/*
 * Builds a dialog frame whose size comes from a background texture. buildContent runs a fixed
 * sequence: buildLayout adds the background and sizes content to it, then adds the title and close
 * button, and then the onPrepare, buildBody and onAfterBuild hooks run. The offset fields are
 * measured in pixels from the top or right edge of content and are read during buildLayout.
 * refreshStyle puts the current font from assets back into the shared label and button styles
 * after the frame is built.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * Dialog with a background image, an optional centred title and an optional close button at the
 * top right. Subclasses add their content in buildBody.
 */
public abstract class TitledDialog extends PopupWindow {


    /**
     * Region looked up in buildLayout. Its pixel size becomes the size of the whole dialog
     * content.
     */
    protected String backgroundName = "setting-bg";
    protected int headerHeight = 80;

    protected int sidePadding = 80;
    protected int closeOffsetX = 0;// 相对右边偏移
    protected int closeOffsetY = 60;// 相对上面偏移

    protected int titleBaseY = 220;// 相对上面偏移

    protected int buttonHeight = 60;

    protected int contentOffsetTop = 0;
    protected int contentOffsetBottom = 0;

    /**
     * Computed once during field initialisation, giving 220 - 60 = 160. A subclass constructor
     * that changes titleBaseY does not update titleY.
     */
    protected int titleY = titleBaseY - 60;// titleBaseY相对上面偏移

    /**
     * Default height of the groups made by createGroup and createDefaultGroup.
     */
    protected int contentHeight = 150;

    protected boolean showCloseButton = true;
    protected boolean showTitle = true;

    protected String closeAtlas = "setting";
    protected String closeIcon = "guanbi";

    protected String titleKey;

    protected Label titleLabel;

    protected ImageButton closeButton;

    protected Image background2;

    protected LabelStyle labelStyle;

    protected TextButtonStyle buttonStyle;

    public TitledDialog(BaseGame game, String titleKey) {
        super(game);
        this.titleKey = titleKey;
        // One style object is shared with titleLabel, so refreshStyle can change the font in
        // place.
        this.labelStyle = new LabelStyle(assets.getFont(), Color.WHITE);
        buttonStyle = new TextButtonStyle();
        buttonStyle.font = Assets.getInstance().getFont();
        centered = false;
    }

    protected Group createDefaultGroup() {
        Group group = createGroup(true);
        return group;
    }

    /**
     * Every group from here gets the default contentHeight. Call buildGroup directly for another
     * height.
     */
    protected Group createGroup(boolean hasHeader) {
        Group group = buildGroup(hasHeader, contentHeight);
        return group;
    }

    protected Group buildGroup(boolean hasHeader, float height) {
        Group group = new Group();
        group.setHeight(height);
        // The width comes from content, which buildLayout sizes from the background. Call this
        // only from buildBody or later: a 600-wide background with sidePadding 80 gives 440.
        group.setWidth(content.getWidth() - sidePadding * 2);
        if (hasHeader) {
            // divider line centred at the top of the group
            TextureRegion region = assets.getRegion("setting", "——");
            Image image = new Image(region);
            image.setPosition((group.getWidth() - image.getWidth()) / 2, group.getHeight() - image.getHeight());
            group.addActor(image);
        }

        return group;
    }

    @Override
    public void buildContent() {
        // buildLayout must run first so that content has its background size before the hooks and
        // buildBody position anything against it.
        super.buildContent();
        buildLayout();
        onPrepare();
        buildBody();
        onAfterBuild();
    }

    protected abstract void buildBody();

    protected void onPrepare() {
    }

    protected void onAfterBuild() {
    }

    protected String getTitleText() {
        // A null or empty key gives an empty title instead of a bundle lookup.
        if ("".equals(titleKey) || titleKey == null) {
            return "";
        }
        return assets.getBundle(null).get(titleKey);
    }

    /**
     * content takes the exact pixel size of the background region, and everything after is
     * positioned against that.
     */
    protected void buildLayout() {
        TextureRegion region = assets.getRegion(backgroundName, null);
        background2 = new Image(region);
        content.addActor(background2);
        content.setWidth(region.getRegionWidth());
        content.setHeight(region.getRegionHeight());

        if (showTitle) {
            titleLabel = new ConvertingLabel(getTitleText(), labelStyle);
            titleLabel.setFontScale(1.2f);
            titleLabel.setOrigin(Align.center);
            titleLabel.setAlignment(Align.center);
            LayoutUtils.fitWidth(titleLabel, 380);
            // The label's baseline y is height - titleY. For a 500 px tall background that is 500
            // - 160 = 340.
            titleLabel.setPosition((content.getWidth() - titleLabel.getWidth()) / 2, content.getHeight() - titleY);
            content.addActor(titleLabel);
        }

        if (showCloseButton) {
            closeButton = ButtonFactory.createImageButton(closeAtlas, closeIcon);
            // With the default offsets the button sits flush with the right edge and its top is 60
            // px below the top of content.
            closeButton.setPosition(content.getWidth()
                    - closeOffsetX
                    - closeButton.getWidth()
                    , content.getHeight()
                    - closeOffsetY - closeButton.getHeight());
            closeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    onCloseClicked();
                }
            });
            content.addActor(closeButton);
        }
    }

    /**
     * Closes the dialog and reports true. The listener above ignores the return value.
     */
    protected boolean onCloseClicked() {
        dismiss();
        return true;
    }

    /**
     * Needs titleLabel to exist, so the dialog must have been built with showTitle true.
     * Re-setting the style and text lets the label lay out again with the new font.
     */
    public void refreshStyle() {
        labelStyle.font = assets.getFont();
        buttonStyle.font = assets.getFont();
        titleLabel.setStyle(labelStyle);
        titleLabel.setText(getTitleText());
    }

    /**
     * Closing is allowed without conditions at this level.
     */
    public boolean canClose() {
        return true;
    }

    @Override
    public void onToggle(boolean okBtnState) {
        // subclass override
    }
}
