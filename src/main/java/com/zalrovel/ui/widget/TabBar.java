/*
 * A horizontal row of clickable tab images, taken from a map in its iteration order, with a
 * selection image moved to frame the chosen tab. Clicking a tab that is not already selected calls
 * select and then the onSelectionChanged hook, which subclasses override. Calling select directly
 * moves the highlight without firing that hook.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TabBar extends Group {

    Map<String, Image> images;
    int margin = 14;
    private String selectedKey = "";

    int cardWidth = MainGame.getCardWidth();
    int cardHeight = MainGame.getCardHeight();

    Image selectionImage;

    int itemWidth;
    int itemHeight;

    public TabBar() {
        // Added before any tab, so it draws underneath them. Its size sets the item slot width and
        // height.
        selectionImage = new Image(Assets.getInstance().getDrawable("setting", "selection"));
        selectionImage.setOrigin(Align.center);
        itemWidth = (int) selectionImage.getWidth();
        itemHeight = (int) selectionImage.getHeight();
        addActor(selectionImage);
    }

    public void setItems(Map<String, Image> items) {
        this.images = items;

        Set<String> keys = this.images.keySet();
        Iterator<String> iter = keys.iterator();

        // Width is n items plus 20 px gaps between them: three 100-wide items give 3*100 + 2*20 =
        // 340.
        setHeight(itemHeight + 20);
        setWidth((itemWidth * keys.size()) + 20 * (keys.size() - 1));

        int i = 0;

        while (iter.hasNext()) {
            String key = iter.next();
            Image image = this.images.get(key);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (key.equals(selectedKey)) {
                        return;
                    }
                    select(key);
                    onSelectionChanged(key);
                }
            });
            // Tabs are placed every itemWidth + 20 px and are vertically centred by the card
            // height, not by the image's own height.
            image.setPosition((itemWidth + 20) * i, (this.getHeight() - cardHeight) / 2f);
            addActor(image);
            i++;
        }
    }

    public String select(String key) {
        this.selectedKey = key;

        Image selectedItem = this.images.get(selectedKey);

        // The offsets use int division, so (cardWidth - itemWidth)/2 truncates. An unknown key
        // parks the highlight off-screen at (-1000, -1000) yet is still stored and returned.
        if (selectedItem != null) {
            selectionImage.setPosition(selectedItem.getX() + (cardWidth - itemWidth) / 2, selectedItem.getY() + (cardHeight - itemHeight) / 2);
        } else {
            selectionImage.setPosition(-1000, -1000);
        }

        return this.selectedKey;
    }

    /**
     * Empty hook, called after a user click changes the selection.
     */
    public void onSelectionChanged(String key) {

    }


}
