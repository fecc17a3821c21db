/*
 * Builds a scrollable settings panel whose rows are chosen by the game's table configuration
 * flags, and writes every change straight to the Settings object and the setting preferences.
 * fillGroup adds toggle rows, a suit-count choice row and button rows, naming each row's label
 * "lb_" plus its key so refreshStyle can find and re-translate it after a language change. Toggle
 * and choice changes go through applyBooleanSetting or applyIntSetting, which log the event,
 * update settings and sometimes controller state, then save. Options that only affect a new deal
 * raise a toast and set dealPending until the screen is next switched. The language row opens a
 * lazily created SettingScreen whose choice runs changeLanguage.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.ui.data.FlagArray;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.text.ConvertingLabel;

/**
 * Settings screen with toggles, choice rows, and panel navigation.
 */
public class SettingsScreen extends ScrollableScreen {

    /**
     * Settings instance passed in by the constructor; every apply method mutates it and then saves
     * it to the setting preferences.
     */
    private Settings settings;
    /**
     * Created on the first language tap and reused afterwards; canClose and dismiss also close it
     * when it exists.
     */
    SettingScreen languageDialog;
    /**
     * Holds the three suit-count check boxes so that checking one of them unchecks the others.
     */
    ButtonGroup countGroup;
    /**
     * Set by showDealNotice when a deal-affecting option changes, and cleared on every switchTo.
     */
    private boolean dealPending = false;
    /**
     * Keys refreshStyle walks to find the "lb_" labels; each key also serves as the bundle key for
     * its text, since fillGroup passes the same string as name and key. Keys with no row on screen
     * are skipped by the null check in refreshStyle.
     */
    private String[] settingKeys = {"threeCards", "lasvegasMode", "lasvegasSum", "timeMode", "rightHand", "music", "sound", "autoHint", "language", "portrait", "famille", "restrict", "theme"};

    public SettingsScreen(BaseGame game, String name, Settings st) {
        super(game, name);

        settings = st;
        contentOffsetBottom = 40;
    }

    private Group addToggleSetting(String name, final String key, boolean flag, Group parent) {
        return addToggleSettingRow(name, key, flag, parent, true);
    }

    /**
     * The change listener sits on the row group, so the ChangeEvent bubbling up from the check box
     * triggers applyBooleanSetting with the box's current state; fillWidth is passed through to
     * createGroup.
     */
    private Group addToggleSettingRow(String name, final String key, boolean flag, Group parent, boolean fillWidth) {
        Group group = createGroup(fillWidth);

        Label label = new ConvertingLabel(resources.getBundle(null).format(name), labelStyle);
        label.setName("lb_" + key);
        // Label is sized to its preferred size first so the vertical centring below uses its real
        // height.
        label.setWidth(label.getPrefWidth());
        label.setHeight(label.getPrefHeight());

        // Centres the label in the row height, e.g. contentHeight 100 and label height 40 give y =
        // 30.
        label.setPosition(0, (contentHeight - label.getHeight()) / 2);

        group.addActor(label);
        final CheckBox button = ButtonFactory.createCheckBox("setting", "kaiguan", "kaiguankaobei");
        button.setOrigin(Align.right);
        button.setPosition(group.getWidth() - button.getWidth(), (group.getHeight() - button.getHeight()) / 2);
        // The stored value is set before the listener is attached, so the initial state is not
        // applied and saved again.
        button.setChecked(flag);
        group.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean checked = button.isChecked();
                applyBooleanSetting(key, checked);
            }

        });
        group.addActor(button);
        parent.addActor(group);
        return group;
    }

    /**
     * Row with a label and an image button placed 60 units in from the right edge; a change event
     * from the button bubbles to the group and opens the panel for this key.
     */
    private void addButtonSetting(String name, final String key, ImageButton btn, Group parent) {
        Group group = createDefaultGroup();

        Label label = new ConvertingLabel(resources.getBundle(null).format(name), labelStyle);
        label.setName("lb_" + key);
        label.setPosition(0, (contentHeight - label.getHeight()) / 2);

        group.addActor(label);

        btn.setPosition(group.getWidth() - btn.getWidth() - 60, 10);

        group.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openPanel(key);
            }
        });
        group.addActor(btn);
        parent.addActor(group);
    }

    /**
     * Adds two rows: one with the label, then one with three check boxes for the suit count 1, 2
     * or 4, preset from getSpiderSuit.
     */
    private void addChoiceSetting(String name, final String key, Group parent) {
        Group group = createDefaultGroup();

        Label label = new ConvertingLabel(resources.getBundle(null).format(name), labelStyle);
        label.setName("lb_" + key);
        label.setPosition(0, (contentHeight - label.getHeight()) / 2);

        group.addActor(label);

        parent.addActor(group);

        group = buildGroup(false, contentHeight);
        // Offered counts; a stored value outside 2 and 4 is mapped to 1 below, so a stored 3 shows
        // the "1" box checked.
        Integer t[] = {1, 2, 4};
        int val = settings.getSpiderSuit();
        // any other stored value falls back to one suit
        if (val != 2 && val != 4) {
            val = 1;
        }

        countGroup = new ButtonGroup();
        float x = 0;
        // Each choice is laid out as box, gap of 20, number label, gap of 50; x carries across
        // iterations so each choice starts after the previous one.
        for (int i = 0; i < t.length; i++) {
            final int value = t[i];
            CheckBox cb = ButtonFactory.createCheckBox("setting", "check2", "check1");
            cb.setPosition(x, (group.getHeight() - cb.getHeight()) / 2);
            x += cb.getWidth() + 20;

            group.addActor(cb);
            countGroup.add(cb);

            Label lb = new Label(t[i].toString(), Styles.getLabelStyle());
            lb.setPosition(x, (group.getHeight() - lb.getHeight()) / 2);
            x += lb.getWidth() + 50;
            group.addActor(lb);

            // Checked after joining countGroup, so only the box matching val ends up checked, and
            // before its listener is added, so the preset is not saved again.
            cb.setChecked(t[i] == val);
            cb.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The ButtonGroup unchecks the previous box too; only the checked one applies.
                    if (cb.isChecked())
                        applyIntSetting(key, value);
                }

            });
        }

        parent.addActor(group);
    }

    @Override
    public void switchTo(boolean flag) {
        // Clears the pending-deal marker each time the screen is switched in or out.
        dealPending = false;
        super.switchTo(flag);
    }

    /**
     * The "language" key opens the language dialog; any other key, which from fillGroup can only
     * be "theme", opens the theme panel on the control panel.
     */
    private void openPanel(String key) {
        Stage stage = getStage();

        if (key == "language") {
            if (languageDialog == null) {
                languageDialog = new SettingScreen(getGame(), "language", resources.getLanguage().code) {
                    @Override
                    public void onChoose(String key) {
                        changeLanguage(key);
                    }
                };
                // Added to the stage only once; later taps just switch the existing dialog back
                // in.
                stage.addActor(languageDialog);
            }
            languageDialog.switchTo(true);
        } else {
            getGame().getController().getControlPanel().showTheme();
        }
    }

    /**
     * The toast joins the translated option name with the translated "optionNextDeal" text.
     */
    private void showDealNotice(String key) {
        showToast(resources.getBundle(null).format(key) + " " + resources.getBundle(null).format("optionNextDeal"));
        dealPending = true;
    }

    /**
     * Logs e.g. "famille2"; the value always goes to the spider suit count whatever the key,
     * followed by the next-deal notice and a save.
     */
    private void applyIntSetting(String key, int value) {
        game.logEvent(key + value);

        settings.setSpiderSuit(value);
        showDealNotice("famille");
        settings.save(game.getPreferences().getSettingPreferences());
    }

    /**
     * Logs the key plus 1 or 0, e.g. "music1". The first four keys only change the next deal and
     * so show the notice; rightHand, music and restrict also push the value to the controller at
     * once. A key with no branch is still logged and saved.
     */
    private void applyBooleanSetting(String key, boolean flag) {
        game.logEvent(key + (flag ? "1" : "0"));
        if (key.equals("threeCards")) {
            settings.threeCards = flag;
            showDealNotice(key);
        } else if (key.equals("lasvegasMode")) {
            settings.lasvegasMode = flag;
            showDealNotice(key);
        } else if (key.equals("lasvegasSum")) {
            settings.lasvegasSum = flag;
            showDealNotice(key);
        } else if (key.equals("timeMode")) {
            settings.timeMode = flag;
            showDealNotice(key);
        } else if (key.equals("rightHand")) {
            settings.rightHand = flag;
            getGame().getController().setRightHand(flag);
        } else if (key.equals("music")) {
            settings.music = flag;
            getGame().getController().setMusicPlaying(flag);
        } else if (key.equals("sound")) {
            settings.sound = flag;
        } else if (key.equals("autoHint")) {
            settings.autoHint = flag;
        } else if (key.equals("portrait")) {
            settings.portrait = flag;
        } else if (key.equals("restrict")) {
            settings.setStrictDistr(flag);
            getGame().getController().setRestrictMode(flag);
        }

        settings.save(game.getPreferences().getSettingPreferences());
    }

    /**
     * Order matters: resources switch language first so refreshStyle reads the new bundle, the
     * choice is persisted, labels are refreshed, then the controller hides, toggles layout by the
     * new language's rightToLeft flag and the control panel is cleared.
     */
    private void changeLanguage(String key) {
        resources.setLanguage(key);

        settings.language = key;
        settings.save(game.getPreferences().getSettingPreferences());

        refreshStyle();

        getGame().getController().onHide();
        getGame().getController().onToggle(resources.getLanguage().rightToLeft);
        getGame().getController().getControlPanel().removeAll();
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();

        // Re-applies the current style and translated text to each label found by its "lb_" name.
        for (int i = 0; i < settingKeys.length; i++) {
            Label lb = (Label) findActor("lb_" + settingKeys[i]);
            if (lb != null) {
                lb.setStyle(labelStyle);
                lb.setText(resources.getBundle(null).format(settingKeys[i]));
            }
        }

    }

    @Override
    protected void fillGroup(VerticalGroup group) {
        // Each row is added only when its flag index is set; screen order follows this code, not
        // the flag numbers, so flags 10 and 11 come before flag 4.
        FlagArray flags = game.getTableConfig();

        if (flags.isSet(0)) {
            // The threeCards row is built with fillWidth false, unlike the rows added through
            // addToggleSetting.
            addToggleSettingRow("threeCards", "threeCards", settings.threeCards, group, false);
        }

        if (flags.isSet(1)) {
            addToggleSetting("lasvegasMode", "lasvegasMode", settings.lasvegasMode, group);
        }

        if (flags.isSet(2)) {
            addToggleSetting("lasvegasSum", "lasvegasSum", settings.lasvegasSum, group);
        }

        if (flags.isSet(3)) {
            addToggleSetting("timeMode", "timeMode", settings.timeMode, group);
        }

        if (flags.isSet(10)) {
            addChoiceSetting("famille", "famille", group);
        }

        if (flags.isSet(11)) {
            addToggleSetting("restrict", "restrict", settings.isStrictDistr(), group);
        }


        if (flags.isSet(4)) {
            addToggleSetting("rightHand", "rightHand", settings.rightHand, group);
        }

        if (flags.isSet(5)) {
            addToggleSetting("music", "music", settings.music, group);
        }

        if (flags.isSet(6)) {
            addToggleSetting("sound", "sound", settings.sound, group);
        }

        if (flags.isSet(7)) {
            addToggleSetting("autoHint", "autoHint", settings.autoHint, group);
        }

        ImageButton btn = ButtonFactory.createImageButton("main", "themebig");
        if (flags.isSet(8)) {
            addButtonSetting("theme", "theme", btn, group);
        }

        // The language button's image region is named by the current language code.
        btn = ButtonFactory.createImageButton("setting", resources.getLanguage().code);
        if (flags.isSet(9)) {
            addButtonSetting("language", "language", btn, group);
        }

    }

    /**
     * Closes the language dialog first if it is showing; only then may the screen close.
     */
    @Override
    public boolean canClose() {
        SettingScreen ld = languageDialog;
        if (ld != null && ld.isVisible()) {
            languageDialog.dismiss();
            return false;
        }
        return true;
    }

    @Override
    protected void onAfterBuild() {
        // Small dark grey label placed at the bottom right of the content and lifted 20 units; a
        // click opens the privacy policy page through Gdx.net.
        Label lbp = new Label("Privacy Policy ", labelStyle);
        lbp.addListener(new ClickListener() {
            public void clicked(InputEvent event,
                                float x, float y) {
                Gdx.net.openURI("https://policy.example/privacy_policy");
            }
        });
        lbp.setFontScale(0.8f);
        lbp.setColor(Color.DARK_GRAY);
        LayoutUtils.align(content, lbp, Align.bottomRight);
        lbp.setY(lbp.getY() + 20);
        content.addActor(lbp);
    }

    @Override
    public void dismiss() {
        // Closing the screen also closes the language dialog if it was ever created.
        super.dismiss();
        if (languageDialog != null)
            languageDialog.dismiss();
    }

    @Override
    protected void onOpen() {
    }
}
