/*
 * Shows a ten-row score ranking for one of two levels, chosen by tabs in a header strip. fillGroup
 * builds the rows once with placeholder text and stores their labels in entryLabels. showRanking
 * later rewrites those labels from the level's history and slides the selector under the chosen
 * tab. onOpen always starts on level 0.
 */
package com.zalrovel.dialog;

import com.zalrovel.common.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.assets.textures.ScoreRecord;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.data.StringTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RankingPage extends ScrollableScreen {
    private Statistics rankings;

    public RankingPage(BaseGame context, String prefix, Statistics rankings) {
        super(context, prefix);
        this.backgroundName = "setting-bg";
        this.rankings = rankings;
        this.contentOffsetTop = 150;
        this.scoreStyle = new Label.LabelStyle();
        this.scoreStyle.font = Assets.getInstance().getFont();
        this.scoreStyle.fontColor = Color.WHITE;
        this.dateStyle = new Label.LabelStyle();
        this.dateStyle.font = Assets.getInstance().getFont();
        this.dateStyle.fontColor = textColor;
    }

    @Override
    protected void onOpen() {
        this.showRanking(0);
    }

    /**
     * Builds row number row, from 0 to 9; only the first row passes false to createGroup. Rows 0
     * to 2 use the icons jiangpai1 to jiangpai3, and later rows use their 1-based number, so row 4
     * loads the icon named 5.
     */
    private void addRankRow(int row, Group content) {
        Group group = this.createGroup(row != 0);
        String iconName;
        int openIndex = row + 1;
        if (openIndex > 3) {
            iconName = String.valueOf(openIndex);
        } else {
            iconName = "jiangpai" + openIndex;
        }
        Image rankingImg = new Image(Assets.getDrawable("setting", iconName));
        rankingImg.setPosition(0, (contentHeight - rankingImg.getHeight()) / 2);
        group.addActor(rankingImg);

        Label scoreLb = new ConvertingLabel("0", scoreStyle);
        scoreLb.setFontScale(1.2f);
        scoreLb.setPosition(100, (contentHeight - scoreLb.getHeight()) / 2);
        scoreLb.setAlignment(Align.left);
        scoreLb.setOrigin(Align.left);
        // The scale is fixed here from the width of the placeholder "0", so later score text keeps
        // this scale. The left origin keeps the label's left edge at x 100 while scaling.
        scoreLb.setScale(200 / scoreLb.getPrefWidth());
        group.addActor(scoreLb);

        Label dateLabel = new ConvertingLabel("yyyy/MM/dd HH:mm", dateStyle);
        dateLabel.setFontScale(0.8f);
        dateLabel.setWidth(360f);
        dateLabel.setAlignment(Align.right);
        dateLabel.setOrigin(Align.right);
        // The date scale works the same way: the pattern text gives the sample width, and the
        // right origin keeps the label's right edge against the group's right side.
        dateLabel.setScale(360 / dateLabel.getPrefWidth());
        dateLabel.setPosition(group.getWidth() - dateLabel.getWidth(), (group.getHeight() - dateLabel.getHeight()) / 2);
        group.addActor(dateLabel);
        content.addActor(group);
        entryLabels[row][0] = scoreLb;
        entryLabels[row][1] = dateLabel;
    }

    Image selectorImage;
    Image headerImage;
    /**
     * Ten rows by two columns: column 0 holds the score label and column 1 the date label.
     * addRankRow fills it and showRanking rewrites it.
     */
    private Label[][] entryLabels = new Label[10][2];

    Label.LabelStyle scoreStyle;
    Label.LabelStyle dateStyle;

    @Override
    protected void onPrepare() {
        Group statGroup = new Group();
        // 背景
        TextureRegion topBg = Assets.getRegion("setting", "top_top_bg");
        headerImage = new Image(topBg);
        statGroup.setWidth(topBg.getRegionWidth());
        statGroup.setHeight(topBg.getRegionHeight());
        statGroup.addActor(headerImage);
        // 按钮
        int btnWidth = topBg.getRegionWidth() / 2;
        TextureRegion selectorBg = Assets.getRegion("setting", "stat_top_btn");
        selectorImage = new Image(selectorBg);
        selectorImage.setPosition(0, 0);
        statGroup.addActor(selectorImage);

        StringTable stringTable = game.getChallengeList();
        // The challenge list supplies bundle keys, which are then resolved to localized text
        // below.
        String[] titles = new String[]{stringTable.getValue("stat1"), stringTable.getValue("stat3")};
        for (int i = 0; i <= 1; i++) {
            final int index = i;
            Label label = new ConvertingLabel(Assets.getInstance().getBundle(null).get(titles[i]), labelStyle);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    RankingPage.this.showRanking(index);
                }
            });
            LayoutUtils.fitWidth(label, 280f);
            label.setPosition(btnWidth * i + (btnWidth - label.getWidth()) / 2,
                    (statGroup.getHeight() - label.getHeight()) / 2);
            statGroup.addActor(label);
        }
        // Centers the strip horizontally and places it below the top by titleBaseY plus
        // contentOffsetTop.
        statGroup.setPosition((content.getWidth() - statGroup.getWidth()) / 2, content.getHeight() - titleBaseY - contentOffsetTop);
        statGroup.setVisible(game.getPrefix(false) != "freecell_");
        content.addActor(statGroup);
    }

    private int selectedTab = -1;

    /**
     * Tab 0 puts the selector at the left edge and tab 1 right-aligns it in the header; any other
     * value leaves it where it was.
     */
    private void updateSelectorPosition() {
        switch (selectedTab) {
            case 0:
                selectorImage.setPosition(0, 0);
                break;
            case 1:
                selectorImage.setPosition(headerImage.getWidth() - selectorImage.getWidth(), 0);
                break;
        }
    }

    public void showRanking(int level) {
        this.selectedTab = level;
        this.updateSelectorPosition();
        ArrayList<ScoreRecord> history = rankings.getHistory(level);
        // The formatter is rebuilt on each call from the current language's date pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(Assets.getLanguage().dateFormat);
        for (int i = 0; i < 10; i++) {
            // The history must hold at least ten entries. A null entry, or one loaded from an
            // unsaved slot (epoch date), is an empty slot and shows a dash on both columns.
            ScoreRecord record = history.get(i);
            boolean empty = record == null || record.date.getTime() == 0;
            this.entryLabels[i][0].setText(empty ? "-" : String.valueOf(record.score));
            this.entryLabels[i][1].setText(empty ? "-" : dateFormat.format(record.date));
        }
    }

    @Override
    protected void fillGroup(VerticalGroup content) {
        for (int i = 0; i < 10; i++) {
            addRankRow(i, content);
        }
    }
}
