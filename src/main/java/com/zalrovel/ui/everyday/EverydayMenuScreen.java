package com.zalrovel.ui.everyday;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.common.Assets;
import com.zalrovel.core.BaseGame;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.data.StringTable;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * The selected day's challenges, one row per DayRecord.TYPE_KEYS entry (H1, NH1, H3), labelled by
 * the same row of the game's challenge list (title key, description key). Choosing a row hands a
 * record of that day, keyed by the challenge, to onSelectionChanged.
 */
public class EverydayMenuScreen extends TitledDialog {

    private DayRecord selection;

    public EverydayMenuScreen(BaseGame game, String titleKey) {
        super(game, titleKey);
    }

    public void setSelection(DayRecord record) {
        selection = record;
    }

    @Override
    protected void buildBody() {
        StringTable challenges = game.getChallengeList();
        Table rows = new Table();
        for (int i = 0; i < DayRecord.TYPE_KEYS.length; i++) {
            final String key = DayRecord.TYPE_KEYS[i];
            TextButton button = ButtonFactory.createTextButton(Assets.getString(challenges.challengeAt(i, 0)));
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    DayRecord record = new DayRecord(selection.getDate());
                    record.setKey(key);
                    onSelectionChanged(record);
                }
            });
            rows.add(button).pad(10);
            ConvertingLabel description = new ConvertingLabel(Assets.getString(challenges.challengeAt(i, 1)), labelStyle);
            description.setFontScale(0.7f);
            rows.add(description).left().expandX();
            rows.row();
        }
        rows.setSize(content.getWidth() - sidePadding * 2, content.getHeight() - titleBaseY - buttonHeight);
        rows.setPosition(sidePadding, buttonHeight);
        content.addActor(rows);
    }

    @Override
    protected void onOpen() {
    }

    /**
     * Closes the menu; EverydayScreen then starts the chosen challenge.
     */
    protected void onSelectionChanged(DayRecord record) {
        dismiss();
    }
}
