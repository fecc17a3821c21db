package com.zalrovel.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.zalrovel.core.BaseGame;

/**
 * Titled dialog whose rows scroll: fillGroup adds them to a vertical group, shown in a scroll pane
 * between the title (plus contentOffsetTop) and the button strip (plus contentOffsetBottom).
 */
public abstract class ScrollableScreen extends TitledDialog {

    public ScrollableScreen(BaseGame game, String titleKey) {
        super(game, titleKey);
    }

    @Override
    protected void buildBody() {
        VerticalGroup group = new VerticalGroup();
        fillGroup(group);
        ScrollPane scroll = new ScrollPane(group);
        scroll.setWidth(content.getWidth() - sidePadding * 2);
        scroll.setHeight(content.getHeight() - titleBaseY - contentOffsetTop - contentOffsetBottom - buttonHeight);
        scroll.setPosition(sidePadding, contentOffsetBottom + buttonHeight);
        content.addActor(scroll);
    }

    protected abstract void fillGroup(VerticalGroup group);
}
