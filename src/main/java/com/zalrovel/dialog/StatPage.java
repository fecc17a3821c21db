/*
 * Shows win statistics for one of three tabs, a total and two levels, with a reset button that
 * clears them after confirmation. fillGroup builds six labeled value rows once and keeps their
 * value labels in fields. showStats rewrites those labels from the Statistics object and moves the
 * selector under the chosen tab. onPrepare builds the tab strip, onAfterBuild adds the reset
 * button, and onOpen starts on tab 0.
 */
package com.zalrovel.dialog;

import com.zalrovel.common.Assets;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.assets.textures.LevelStats;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.data.StringTable;

public class StatPage extends ScrollableScreen {
    private Statistics stats;

    public StatPage(BaseGame context, String prefix, Statistics stats) {
        super(context, prefix);
        this.backgroundName = "setting-bg";
        this.stats = stats;
        this.contentOffsetTop = 150;
        this.contentOffsetBottom = 150;
    }

    @Override
    protected void onOpen() {
        this.showStats(0);
    }

    /**
     * Adds one 180-high row with the localized name on the left and a 300-wide right-aligned value
     * label against the right edge. The value label is returned so showStats can update it; "000"
     * is only placeholder text.
     */
    private Label addStatRow(boolean withSeparator, String name, Group content) {
        Group group = this.buildGroup(withSeparator, 180f);
        Label nameLabel = new ConvertingLabel(Assets.getInstance().getBundle(null).format(name), labelStyle);
        nameLabel.setPosition(0, (group.getHeight() - nameLabel.getHeight()) / 2);
        group.addActor(nameLabel);
        Label statLb = new ConvertingLabel("000", labelStyle);
        statLb.setWidth(300f);
        statLb.setAlignment(Align.right);
        statLb.setPosition(group.getWidth() - statLb.getWidth(), (group.getHeight() - statLb.getHeight()) / 2);
        group.addActor(statLb);
        content.addActor(group);
        return statLb;
    }

    Group statGroup;
    Image selector;
    private int selectedTab = -1;

    @Override
    protected void fillGroup(VerticalGroup content) {
        // An empty 60-high group goes in first as a spacer. It and the wins row pass false for the
        // separator flag, and the other rows pass true.
        Group labels = this.buildGroup(false, 60f);
        content.addActor(labels);

        this.winLabel = addStatRow(false, "lb_win", content);
        this.playedLabel = addStatRow(true, "lb_played", content);
        this.rateLabel = addStatRow(true, "lb_rate", content);
        this.timeCostLabel = addStatRow(true, "lb_timeCost", content);
        this.minMovesLabel = addStatRow(true, "lb_minMoves", content);
        this.topScoreLabel = addStatRow(true, "lb_topScore", content);
    }

    @Override
    protected void onPrepare() {
        statGroup = new Group();
        // 背景
        TextureRegion topBg = Assets.getRegion("setting", "stat_top_bg");
        Image bg = new Image(topBg);
        statGroup.setWidth(topBg.getRegionWidth());
        statGroup.setHeight(topBg.getRegionHeight());
        statGroup.addActor(bg);
        // 按钮
        int btnWidth = topBg.getRegionWidth() / 3;
        TextureRegion selectorBg = Assets.getRegion("setting", "stat_top_btn");
        selector = new Image(selectorBg);
        selector.setPosition(0, 0);
        statGroup.addActor(selector);

        StringTable stringTable = game.getChallengeList();
        String[] titles = new String[]{"statTotal", stringTable.getValue("stat1"), stringTable.getValue("stat3")};
        for (int i = 0; i <= 2; i++) {
            final int index = i;
            Label label = new ConvertingLabel(Assets.getInstance().getBundle(null).get(titles[i]), labelStyle);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    StatPage.this.showStats(index);
                }
            });
            LayoutUtils.fitWidth(label, 240f);
            label.setPosition(btnWidth * i + (btnWidth - label.getWidth()) / 2,
                    (statGroup.getHeight() - label.getHeight()) / 2);
            statGroup.addActor(label);
        }
        statGroup.setPosition((content.getWidth() - statGroup.getWidth()) / 2, content.getHeight() - titleBaseY - contentOffsetTop);
        statGroup.setVisible(game.getPrefix(false) != "freecell_");
        content.addActor(statGroup);
    }
    /**
     * Left edge for tab 0, centered for tab 1, right-aligned for tab 2; other values leave the
     * selector in place.
     */
    private void updateSelectorPosition() {
        switch (this.selectedTab) {
            case 0:
                selector.setPosition(0, 0);
                break;
            case 1:
                selector.setPosition((statGroup.getWidth() - selector.getWidth()) / 2, 0);
                break;
            case 2:
                selector.setPosition(statGroup.getWidth() - selector.getWidth(), 0);
                break;
        }
    }

    private Label winLabel;
    private Label playedLabel;
    private Label rateLabel;
    private Label timeCostLabel;
    private Label minMovesLabel;
    private Label topScoreLabel;
    public void showStats(int level) {
        this.selectedTab = level;
        this.updateSelectorPosition();
        // The tab index maps to the stats index minus one: tab 0 reads index -1, tab 1 reads 0 and
        // tab 2 reads 1.
        LevelStats lastDealStats = this.stats.getLevelStats(level - 1);
        this.winLabel.setText(String.valueOf(lastDealStats.wins));
        this.playedLabel.setText(String.valueOf(lastDealStats.played));
        // Integer percentage with truncation: 3 wins of 7 played gives 300 / 7 = 42, shown as 42%.
        // With no games played it shows 0 without a percent sign.
        this.rateLabel.setText(lastDealStats.played == 0 ? "0" : ((lastDealStats.wins * 100) / lastDealStats.played + "%"));
        // Long.MAX_VALUE here, and Integer.MAX_VALUE on the next line, mark values never recorded;
        // both show as a dash.
        this.timeCostLabel.setText(lastDealStats.timeCost == Long.MAX_VALUE ? "-" : LayoutUtils.formatTime(lastDealStats.timeCost));
        this.minMovesLabel.setText((lastDealStats.minMoves == Integer.MAX_VALUE) ? "-" : String.valueOf(lastDealStats.minMoves));
        this.topScoreLabel.setText(String.valueOf(lastDealStats.topScore));
    }

    protected ConfirmDialog confirmDialog;

    @Override
    protected void onAfterBuild() {
        TextButton resetBtn = ButtonFactory.createStyledTextButton(buttonStyle, Assets.getInstance().getBundle(null).get("resetStat"), "setting", "anniuzhengchang", "anniudianji", "anniujinyong");
        // Centered horizontally, with its bottom at buttonHeight.
        resetBtn.setPosition((content.getWidth() - resetBtn.getWidth()) / 2, buttonHeight);
        resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                StatPage.this.confirmReset();
            }
        });
        content.addActor(resetBtn);
    }

    private void confirmReset() {
        // The dialog is created and added to the stage only once, then reused by switching it on
        // for each later reset.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getGame(), "confirm", Assets.getString("clearConfirmMessage")) {
                @Override
                public void onAnswer(boolean answer) {
                    if (answer) {
                        Statistics stats = game.getStatsStore();
                        stats.resetLevelStats();
                        // After clearing, both preference stores are written. Then onOpen re-reads
                        // the stats, which also returns the page to tab 0.
                        stats.saveAll(game.getPreferences().getProgressPreferences(), game.getPreferences().getTimeslicePreferences());
                        StatPage.this.onOpen();
                    }
                    // Runs for either answer, so the dialog closes whether or not stats were
                    // reset.
                    confirmDialog.dismiss();
                }
            };
            getStage().addActor(confirmDialog);
        }
        confirmDialog.switchTo(true);
    }

    /**
     * Overridden with an empty body, so toggling does nothing on this page.
     */
    @Override
    public void onToggle(boolean toggle) {}
    /**
     * Also closes the confirmation dialog if one was ever created, so it does not stay open after
     * the page goes away.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

}
