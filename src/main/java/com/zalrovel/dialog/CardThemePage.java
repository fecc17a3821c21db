/*
 * Builds a settings page with three picker rows, for the card face set, the card back and the
 * table background, each a labeled TabBar keyed by the setting value. fillGroup builds the rows;
 * onOpen then selects the tab matching the current Settings values, so it relies on fillGroup
 * having created the pickers first. A pick writes the key into the shared Settings object and
 * saves it to the setting preferences. It then either rebuilds the table, for face and back sets,
 * or applies the theme, for backgrounds.
 */
package com.zalrovel.dialog;

import com.zalrovel.common.Assets;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.TabBar;

import java.util.HashMap;
import java.util.Map;

public class CardThemePage extends ScrollableScreen {
    private Settings settings;

    /**
     * Sets base-class layout fields before any content is built: no title, 30 of side padding,
     * title base at 80, close button unshifted, and the page background drawable.
     */
    public CardThemePage(BaseGame context, String prefix, Settings settings) {
        super(context, prefix);
        this.settings = settings;
        this.showTitle = false;
        this.sidePadding = 30;
        this.titleBaseY = 80;
        this.closeOffsetY = 0;
        this.backgroundName = "theme-bg";
    }

    @Override
    protected void onOpen() {
        this.frontPicker.select(settings.cardsFront);
        this.backPicker.select(settings.cardsBack);
        this.themePicker.select(settings.theme);
    }

    public static final String[] LANGUAGE_CODES = new String[] { "ar", "zh", "de", "en", "es", "fr", "id", "it", "kr", "nl", "pt", "ru", "tr" };
    /**
     * The three pickers are created in buildPickers; until then these fields are null and onOpen
     * cannot use them.
     */
    TabBar frontPicker;
    TabBar backPicker;
    TabBar themePicker;
    /**
     * Each row follows the same steps: a localized label centered vertically in contentHeight at x
     * 0, a map from setting key to preview image, and a TabBar whose callback stores the picked
     * key.
     */
    private void buildPickers(Group group) {
        // 正面
        Label frontFaceLabel = new ConvertingLabel(Assets.getInstance().getBundle(null).format("frontFaceList"), labelStyle);
        frontFaceLabel.setPosition(0, (contentHeight - frontFaceLabel.getHeight()) / 2);
        group.addActor(frontFaceLabel);

        // The keys are what lands in settings.cardsFront; each preview shows the F13 drawable of
        // that face set. HashMap keeps no insertion order.
        Map<String, Image> imageMap = new HashMap<>();
        imageMap.put("PH1", new Image(Assets.getDrawable("cards", "PH1_F13")));
        imageMap.put("PH2", new Image(Assets.getDrawable("cards", "PH2_F13")));
        imageMap.put("PH3", new Image(Assets.getDrawable("cards", "PH3_F13")));
        imageMap.put("PH4", new Image(Assets.getDrawable("cards", "PH4_F13")));
        imageMap.put("PH5", new Image(Assets.getDrawable("cards", "PH5_F13")));
        frontPicker = new TabBar() {
            @Override
            public void onSelectionChanged(String key) {
                settings.cardsFront = key;
                // Face and back changes go through resetTable; the theme picker below calls
                // setTheme with the key instead.
                settings.save(game.getPreferences().getSettingPreferences());
                getGame().getController().resetTable();
            }
        };
        frontPicker.setItems(imageMap);
        group.addActor(frontPicker);

        // 背面
        Label backFaceLabel = new ConvertingLabel(Assets.getInstance().getBundle(null).format("backFaceList"), labelStyle);
        backFaceLabel.setPosition(0, (contentHeight - backFaceLabel.getHeight()) / 2);
        group.addActor(backFaceLabel);

        Map<String, Image> imageMap2 = new HashMap<>();
        imageMap2.put("B1", new Image(Assets.getDrawable("cards", "B1")));
        imageMap2.put("B2", new Image(Assets.getDrawable("cards", "B2")));
        imageMap2.put("B3", new Image(Assets.getDrawable("cards", "B3")));
        imageMap2.put("B4", new Image(Assets.getDrawable("cards", "B4")));
        imageMap2.put("B5", new Image(Assets.getDrawable("cards", "B5")));
        backPicker = new TabBar() {
            @Override
            public void onSelectionChanged(String key) {
                settings.cardsBack = key;
                settings.save(game.getPreferences().getSettingPreferences());
                getGame().getController().resetTable();
            }
        };
        backPicker.setItems(imageMap2);
        group.addActor(backPicker);

        // 背景
        Label themeLabel = new ConvertingLabel(Assets.getInstance().getBundle(null).format("themeList"), labelStyle);
        themeLabel.setPosition(0, (contentHeight - themeLabel.getHeight()) / 2);
        group.addActor(themeLabel);

        // Background keys serve as both the stored theme value and the drawable name, so the key
        // passed to setTheme matches its preview image.
        Map<String, Image> imageMap3 = new HashMap<>();
        imageMap3.put("main-bg1", new Image(Assets.getDrawable("cards", "main-bg1")));
        imageMap3.put("main-bg2", new Image(Assets.getDrawable("cards", "main-bg2")));
        imageMap3.put("main-bg3", new Image(Assets.getDrawable("cards", "main-bg3")));
        imageMap3.put("main-bg4", new Image(Assets.getDrawable("cards", "main-bg4")));
        imageMap3.put("main-bg5", new Image(Assets.getDrawable("cards", "main-bg5")));
        themePicker = new TabBar() {
            @Override
            public void onSelectionChanged(String key) {
                settings.theme = key;
                settings.save(game.getPreferences().getSettingPreferences());
                getGame().getController().setTheme(key);
            }
        };
        themePicker.setItems(imageMap3);
        group.addActor(themePicker);


    }

    @Override
    protected void fillGroup(VerticalGroup content) {
        this.buildPickers(content);
    }
}
