/*
 * Shows help pages one at a time in a titled dialog. buildBody creates the title label and both
 * arrows once, and every opening resets to the first page. showPage swaps in the page's image and
 * title and shows only the arrows that lead to an existing page. Subclasses change pageCount or
 * override getPageCount, pageImage and pageTitle to give other pages.
 */
package com.zalrovel.ui.everyday;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.core.BaseGame;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * Help pages of the daily challenge: one image and one title per page, paged with the left and
 * right arrows. Subclasses (TournamentHelpScreen) give their own pages.
 */
public class EverydayHelpScreen extends TitledDialog {

    protected int pageCount = 2;

    /**
     * Zero-based index of the page on show; the arrows step it by one.
     */
    private int page;
    private Image pageView;
    private ConvertingLabel pageLabel;
    private ImageButton previousButton, nextButton;

    public EverydayHelpScreen(BaseGame game, String name) {
        super(game, name);
    }

    protected int getPageCount() {
        return pageCount;
    }

    /**
     * Page images are "01", "02"... in the "everydayhelp" atlas.
     */
    protected Image pageImage(int index) {
        // Index 0 gives "01" and index 9 gives "10".
        return new Image(Assets.getDrawable("everydayhelp", String.format("%02d", index + 1)));
    }

    /**
     * Title keys use the zero-based index: everydayhelp0, everydayhelp1...
     */
    protected String pageTitle(int index) {
        return Assets.getString("everydayhelp" + index);
    }

    @Override
    protected void buildBody() {
        pageLabel = new ConvertingLabel("", labelStyle);
        pageLabel.setAlignment(Align.center);
        content.addActor(pageLabel);

        previousButton = ButtonFactory.createImageButton("everyday", "left");
        previousButton.setPosition(sidePadding, (content.getHeight() - previousButton.getHeight()) / 2);
        previousButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The left arrow is hidden on page 0, and hidden actors take no touches, so no
                // index below 0 arrives here.
                showPage(page - 1);
            }
        });
        content.addActor(previousButton);

        nextButton = ButtonFactory.createImageButton("everyday", "right");
        nextButton.setPosition(content.getWidth() - sidePadding - nextButton.getWidth(), previousButton.getY());
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showPage(page + 1);
            }
        });
        content.addActor(nextButton);
    }

    @Override
    protected void onOpen() {
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        // Drops the previous page's image so that only one stays in content.
        if (pageView != null) {
            pageView.remove();
        }
        pageView = pageImage(index);
        LayoutUtils.align(content, pageView, Align.center);
        content.addActor(pageView);

        pageLabel.setText(pageTitle(index));
        pageLabel.setWidth(content.getWidth());
        pageLabel.setPosition(0, content.getHeight() - titleBaseY);

        // With pageCount 2, page 0 shows only the right arrow and page 1 only the left; with a
        // single page both stay hidden.
        previousButton.setVisible(index > 0);
        nextButton.setVisible(index < getPageCount() - 1);
        // The page image was added after the arrows, so they are raised to stay drawn and
        // touchable above it.
        previousButton.toFront();
        nextButton.toFront();
    }
}
