/*
 * Builds a scrollable panel of game-choice buttons in three titled sections, each made of an icon,
 * a translated label and image buttons that wrap into rows, all laid out top-down inside one
 * Group. gameKeys and levelIds are parallel, section by section and button by button. A click
 * passes the button's level id to onLevelClicked, which either shows a toast or sets the variant
 * on the GameCollection and switches screens. The title labels are kept so onOpen can refresh
 * their text.
 */
package com.tortavex.solitaire.collection.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tortavex.solitaire.collection.GameCollection;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.Assets;
import com.zalrovel.dialog.ScrollableScreen;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;

public class CollectionPanel extends ScrollableScreen {

    protected float rowOffset = 0;// 第一排与标题的距离
    protected float horizontalGap = 0;// 水平间距
    protected float verticalGap = 0;// 上下间距
    protected float sectionGap = 50; // 标题间距
    private String[] iconNames = {"iconnormal", "iconeveryday", "icontournamet"};
    private String[] labelKeys = {"lablenormal", "challengeTitle", "tourportTitle"};
    /**
     * One slot per section, filled by fillGroup and read by onOpen, so onOpen expects fillGroup to
     * have run first.
     */
    private ConvertingLabel[] titleLabels = new ConvertingLabel[3];
    private String[][] gameKeys = {{"classic1", "spider1", "freecell1", "coming"}, {"classic2", "spider2", "freecell2", "coming"}, {"classic3", "spider3",
            "freecell3"}};
    /**
     * A null id marks a button whose click does nothing; every other id has the form
     * variant_number.
     */
    private String[][] levelIds = {{"classic_1", "spider_1", "freecell_1", null}, {"classic_2", "spider_2", "freecell_2", null}, {"classic_3", "spider_3",
            "freecell_3"}};
    private float contentWidth2;
    private float contentHeight2;
    GameCollection collection;

    public CollectionPanel(BaseGame game, String animName) {
        super(game, animName);
        // The game must be a GameCollection or this cast throws ClassCastException.
        collection = (GameCollection) game;

        backgroundName = "collection-bg"; // 改背景
        titleBaseY = 60;
        sidePadding = 26; // 边框
        showCloseButton = false; // 不显示关闭按钮
        showTitle = false; // 不显示标题
        centered = true; // 居中
        dismissOnTouch = false;
    }

    @Override
    protected void fillGroup(VerticalGroup group) {
        // The usable size is what remains after side padding and the inherited title, offset and
        // button heights. y then runs from the top (contentHeight2) downward, because scene2d's
        // origin is bottom-left.
        contentWidth2 = content.getWidth() - sidePadding * 2;
        contentHeight2 = content.getHeight() - titleBaseY - contentOffsetTop - contentOffsetBottom - buttonHeight;
        Group contentGroup = new Group();
        contentGroup.setSize(contentWidth2, contentHeight2);

        float leftX = 0;
        float icoX = leftX + 20;
        float y = contentHeight2;
        for (int i = 0; i < gameKeys.length; i++) {
            Image icon = new Image(resources.getDrawable("setting", iconNames[i]));
            icon.setPosition(0, y - icon.getHeight());
            contentGroup.addActor(icon);

            float ltx = icoX + icon.getWidth();
            ConvertingLabel label = new ConvertingLabel(Assets.getString(labelKeys[i]), Styles.getLabelStyle());
            label.setPosition(ltx, y - label.getHeight()); // 标题左对齐
            contentGroup.addActor(label);
            titleLabels[i] = label;

            // Trace with contentHeight2 1000, rowOffset 0, buttons 150 high and gaps 0: the title
            // sits at 1000 and the buttons start at 915. The first row of three ends at 765, the
            // fourth button's row ends at 615, and the next section starts at 565.
            y -= 85 + rowOffset;

            float ix = 0;
            for (int j = 0; j < gameKeys[i].length; j++) {
                // Copied into a final local so each listener keeps its own id.
                final String levelId = levelIds[i][j];
                // Placeholder "coming" buttons pass "everyday" to ButtonFactory where game buttons
                // pass "setting".
                String btnName = gameKeys[i][j].equals("coming") ? "everyday" : "setting";
                ImageButton btn = ButtonFactory.createImageButton(btnName, gameKeys[i][j], gameKeys[i][j], gameKeys[i][j]);
                btn.setPosition(ix, y - btn.getHeight());
                contentGroup.addActor(btn);
                btn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        onLevelClicked(levelId);
                    }
                });
                // Wraps when a next button of the same width would not fit, and after the
                // section's last button. For example, with width 668, buttons 200 wide and gap 0,
                // ix is 600 after the third button. Since 600+200>668, the fourth starts a new row.
                ix += btn.getWidth() + horizontalGap;

                // 判断是否需要换行
                if (ix + btn.getWidth() > contentWidth2 || j == gameKeys[i].length - 1) {
                    y -= (btn.getHeight() + verticalGap);
                    ix = 0;
                }
            }

            y -= sectionGap;
        }

        group.addActor(contentGroup);
    }

    private void onLevelClicked(String levelId) {
        if (levelId != null) {
            // The spider_3 entry shows a coming-soon toast instead of opening a screen.
            if ("spider_3" == levelId) {
                showToast(Assets.getString("comingsoon"));
            } else {
                // For "freecell_2" this gives variant "freecell" and screen number 2; an id
                // without an underscore, or with a non-numeric tail, would throw.
                String[] split = levelId.split("_");
                collection.setVariant(split[0]);

                collection.setScreen(collection.getScreen(Integer.parseInt(split[1])));
            }
        }
    }

    @Override
    protected void onOpen() {
        for (int i = 0; i < titleLabels.length; i++) {
            // Each title is re-read through Assets.getString, so changed strings show when the
            // panel reopens.
            titleLabels[i].setText(Assets.getString(labelKeys[i]));
        }
    }
}
