/*
 * Shows four icon and number pairs for a DayRecord: the total, then the H1, NH1 and H3 counts.
 * setRecord first stops every icon, then writes each number and plays an icon only when its number
 * is above zero.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zalrovel.common.Assets;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

public class StatsRow extends Table {

    ConvertingLabel[] labels;
    AnimatedIcon[] buttons;
    Assets assets;
    /**
     * Icon variant for each slot, passed to AnimatedIcon.createIcon; slot i shows counts[i] in
     * setRecord.
     */
    int[] order = {3,0,1,2};

    public StatsRow() {
        labels = new ConvertingLabel[4];
        buttons = new AnimatedIcon[4];
        assets = Assets.getInstance();
        setSize(500, 60);

        defaults().expand().center().pad(0);

        for (int i=0; i<order.length;i++)
        {
           AnimatedIcon icon = AnimatedIcon.createIcon(order[i]);
           buttons[i] = icon;
           add(icon);
            // Placeholder text until setRecord runs.
            ConvertingLabel lab = new ConvertingLabel("30", Styles.getLabelStyle());
            lab.setFontScale(0.6f);
            labels[i] = lab;
            add(lab).padRight(30);
        }
    }

    private void clearButtons()
    {
        for (int i = 0; i< buttons.length; i++)
        {
            buttons[i].stop();
        }
    }

    public void setRecord(DayRecord record)
    {
        clearButtons();
        int[] counts = {record.getTotal(), record.getH1Count(), record.getNh1Count(), record.getH3Count()};
        for (int i = 0; i< counts.length; i++)
        {
            labels[i].setText(String.valueOf(counts[i]));
            if (counts[i] > 0)
            {
                buttons[i].play();
            }
        }
    }
}
