/*
 * Builds a horizontal row of tappable icon-and-label buttons that open store pages for related
 * apps. It skips the entry whose key equals the current game's prefix. Each button stacks an icon
 * from the setting atlas over a localized label. A click opens the entry's link with a referrer
 * parameter appended.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;

public class AppLinkGroup extends Group {

    public static final String[][] appLinks = new String[][] {
            new String[] {"classic_",
                    "https://store.example/apps/details?id=app.classic"},
            new String[] {"spider_",
                    "https://store.example/apps/details?id=app.spider"},
            new String[] {"freecell_",
                    "https://store.example/apps/details?id=app.freecell"},
            new String[] {"collection_",
                    "https://store.example/apps/details?id=app.collection"},
    };

    public static float labelScale = 0.6f;
    public static float spacing = 30;
    public static float itemGap = 40;
    public static float iconSize = 128;

    // row height = icon height + space + label height
    public static float groupHeight = iconSize + labelScale * 60 + spacing;

    public AppLinkGroup(BaseGame game) {
        String currentLink = game.getRoot().getPrefix(false);
        // The width fits one button fewer than the list, with gaps between them. Four entries give
        // 128*3 + 40*2 = 464 wide, and the height is 128 + 0.6*60 + 30 = 194.
        float rowWidth = iconSize * (appLinks.length - 1) + itemGap * (appLinks.length - 2);
        setSize(rowWidth, groupHeight);
        float xpos = 0;
        for (int i = 0; i < appLinks.length; i ++) {
            String appName = appLinks[i][0];
            // Keys are compared by equals against the prefix read above, so at most one matching
            // entry is left out.
            if (appName.equals(currentLink))
                continue;
            Group button = new Group();
            button.setSize(iconSize, groupHeight);

            Image icon = new Image(game.getAssets().getDrawable("setting", appName));
            icon.setSize(iconSize, iconSize);
            button.addActor(icon);
            // The icon goes at the top of the button group and the label at the bottom, leaving
            // the spacing between them.
            LayoutUtils.align(button, icon, Align.top);

            ConvertingLabel label = new ConvertingLabel(Assets.getString(appName), Styles.getLabelStyle());
            label.setFontScale(labelScale);
            label.setAlignment(Align.center);
            button.addActor(label);
            LayoutUtils.align(button, label, Align.bottom);

            // Copied into a final local so the anonymous listener captures this iteration's index
            // rather than the loop variable.
            final int linkIndex = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(appLinks[linkIndex][1] + "&referrer=rateusgroup");
                }
            });
            button.setPosition(xpos, 0);
            addActor(button);
            // Advances by icon width plus gap only for buttons actually added, so a skipped entry
            // leaves no hole in the row.
            xpos += icon.getWidth() + itemGap;
        }
    }
}
