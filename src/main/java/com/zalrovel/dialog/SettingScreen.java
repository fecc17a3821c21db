/*
 * Fills the scroll list with one row per language code, each with its flag and a check mark that
 * reflects currentCode. A tap moves the mark, stores the code in currentCode, reports it through
 * onChoose and then closes the dialog.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalrovel.core.BaseGame;
import com.zalrovel.text.Language;
import com.zalrovel.ui.widget.ButtonFactory;

/**
 * Language list: one row per Language code with its flag from the "setting" atlas and a mark on
 * the current one. A tap marks the row, hands the code to onChoose and closes the list.
 */
public class SettingScreen extends ScrollableScreen {
    private String currentCode;

    public SettingScreen(BaseGame game, String titleKey, String currentCode) {
        super(game, titleKey);
        this.currentCode = currentCode;
    }

    @Override
    protected void fillGroup(VerticalGroup group) {
        String[] codes = Language.getCodes();
        // The group allows one checked box by default, so checking one mark unchecks the others.
        // If no code equals currentCode, the first mark, checked when it joins the group, stays
        // on.
        ButtonGroup<CheckBox> marks = new ButtonGroup<CheckBox>();
        for (int i = 0; i < codes.length; i++) {
            final String code = codes[i];
            // The argument is false only for the first row.
            Group row = createGroup(i != 0);
            Image flag = new Image(assets.getDrawable("setting", code));
            flag.setPosition(0, (row.getHeight() - flag.getHeight()) / 2);
            row.addActor(flag);
            final CheckBox mark = ButtonFactory.createCheckBox("setting", "check2", "check1");
            mark.setPosition(row.getWidth() - mark.getWidth(), (row.getHeight() - mark.getHeight()) / 2);
            // Taps pass through to the row's listener; the mark only shows the state.
            mark.setTouchable(Touchable.disabled);
            marks.add(mark);
            mark.setChecked(code.equals(currentCode));
            row.addActor(mark);
            row.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Through the group, this also unchecks the previously marked row.
                    mark.setChecked(true);
                    currentCode = code;
                    onChoose(code);
                    // onChoose runs before the list closes.
                    dismiss();
                }
            });
            group.addActor(row);
        }
    }

    /** Called with the code of the tapped row. */
    public void onChoose(String code) {
    }

    @Override
    protected void onOpen() {
    }
}
