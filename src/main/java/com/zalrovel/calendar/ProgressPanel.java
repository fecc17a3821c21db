/*
 * A progress panel for one day record. The constructor lays out a logo, a 0–100 progress bar with
 * a custom knob, a bonus icon with a count label, three slot icons with small sub-icons above the
 * bar, and a date title. setData first calls resetProgress to cancel earlier animations and snap
 * the bar back. It then animates the bar to the threshold for the record's flag count and starts
 * each reached slot playing as the bar passes it. getSlotFor maps a piece type to its slot through
 * DayRecord.indexOfType.
 */
package com.zalrovel.calendar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

public class ProgressPanel extends Group {

    public static float getFixedScale(String animation){
        return 2;
    }

    private DayRecord data;

    Assets assets;

    Label.LabelStyle labelStyle;

    ProgressBar progressBar;

    AnimatedIcon bonusPiece;

    ConvertingLabel countLabel;

    private float panelWidth, panelHeight, imageHeight;

    /**
     * Extra height above the logo image; panelHeight is imageHeight + 150, which leaves room for
     * the title.
     */
    private final int panelPadding = 150;

    int[] slotIds = new int[]{0, 1, 2};
    /**
     * Number of sub-icons drawn beside each slot: one for the first slot, two for each of the
     * others.
     */
    int[] slotCounts = new int[]{1, 2, 2};

    /**
     * Bar value per flag count: 0 flags gives 0, 1 gives 20, 2 gives 60 and 3 gives 100. setData
     * therefore needs a flag count from 0 to 3.
     */
    protected int[] thresholds = new int[]{0, 20, 60, 100};

    private AnimatedIcon[] slots = new AnimatedIcon[3];

    private AnimatedIcon[][] subSlots = new AnimatedIcon[3][];

    public ProgressPanel() {

        this.assets = Assets.getInstance();

        this.labelStyle = new Label.LabelStyle(assets.getFont(), Color.WHITE);

        Image logo = new Image(assets.getDrawable("everyday", "bg2"));

        this.panelWidth = logo.getWidth();
        this.imageHeight = logo.getHeight();
        this.panelHeight = imageHeight + panelPadding;

        this.setWidth(panelWidth);
        this.setHeight(panelHeight);

        addActor(logo);


        TextureRegion bg3 = assets.getRegion("everyday", "bg3");

        Pixmap pixmap = new Pixmap(20, 20, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.GREEN);
        pixmap.fill();

        new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();

        pixmap = new Pixmap(100, 20, Pixmap.Format.RGBA8888);
        pixmap.setColor(0xBA8525FF);
        pixmap.fill();
        // Solid-colour drawable used for the part of the bar left of the knob.
        TextureRegionDrawable beforeKnobDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();

        TextureRegion knob = Assets.getInstance().getRegion("everyday", "knob");
        TextureRegionDrawable knobTexture = new TextureRegionDrawable(knob);
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(bg3), knobTexture);
        progressBarStyle.knobBefore = beforeKnobDrawable;

        // The bar runs 0 to 100 in steps of 1 and is sized to the bg3 track image. It sits 40 px
        // from the panel's right edge, at a quarter of the image height.
        this.progressBar = new StyledProgressBar(0, 100, 1f, false, progressBarStyle);
        this.progressBar.setWidth(bg3.getRegionWidth());
        this.progressBar.setHeight(bg3.getRegionHeight());
        this.progressBar.setValue(30);
        float progressBarX = this.panelWidth - this.progressBar.getWidth() - 40;
        float progressBarY = this.imageHeight/4;
        this.progressBar.setPosition(progressBarX, progressBarY);
        this.progressBar.setAnimateDuration(2);
        addActor(progressBar);

        // The bonus icon sits 20 px left of the bar, with the count label below it at the same
        // width so the centred text lines up under the icon.
        this.bonusPiece = AnimatedIcon.createIcon(3);
        this.bonusPiece.scaleSize(0.7f);
        float bonusPieceX = progressBarX - bonusPiece.getWidth() - 20;
        bonusPiece.setPosition(bonusPieceX, progressBarY);
        addActor(bonusPiece);

        this.countLabel = new ConvertingLabel("0", Styles.getLabelStyle());
        this.countLabel.setAlignment(Align.center);
        this.countLabel.setWidth(bonusPiece.getWidth());
        this.countLabel.setPosition(bonusPieceX, progressBarY - this.countLabel.getHeight() + 20);
        addActor(this.countLabel);

        for (int i = 0; i < slotIds.length; i++) {
            AnimatedIcon slot = AnimatedIcon.createIcon(slotIds[i]);
            slot.scaleSize(0.5f);
            // Slot i is placed at (i+1) thirds of the track width, then pulled left by half the
            // knob width and 70 px. With a 600 px track, slot 0's centre lands at 200 -
            // knobWidth/2 - 70 px past the bar start.
            float sx = (progressBarX + bg3.getRegionWidth() / 3f * (i + 1) - (slot.getWidth()/2)) - (knob.getRegionWidth()/2) - 70;
            float sy = progressBarY + 40;
            slot.setPosition(sx, sy);
            slots[i] = slot;
            addActor(slot);
            int sc = slotCounts[i];
            float ssx = sx + slot.getWidth()/2;
            subSlots[i] = new AnimatedIcon[sc];
            for (int j = 0; j < sc; j++) {
                AnimatedIcon subSlot = AnimatedIcon.createIcon(3);
                subSlot.scaleSize(0.5f);
                // Sub-icons start at the slot's centre and step by a third of their own width, so
                // they overlap each other.
                subSlot.setPosition(ssx + subSlot.getWidth()/3f * j, sy);
                subSlots[i][j] = subSlot;
                addActor(subSlot);
            }

        }

        // Placed top-left with a 20 px margin; setData replaces the text with the formatted date.
        this.titleLabel = new ConvertingLabel("---", labelStyle);
        this.titleLabel.setPosition(0, this.panelHeight - this.titleLabel.getHeight() - 20);
        addActor(this.titleLabel);

    }

    public void setData(DayRecord data) {
        // Clears pending slot animations first, so runnables from an earlier record cannot start
        // slots after the new state is set.
        resetProgress();

        this.data = data;
        this.titleLabel.setText(LayoutUtils.formatDate(data.getDate(), 1));
        this.progressBar.setAnimateDuration(2);
        int flagCount = data.getFlagCount();
        // With the animate duration at 2, the bar slides from 1 to the threshold over two seconds.
        this.progressBar.setValue(thresholds[flagCount]);
        int total = thresholds[flagCount];

        // The delay thresholds[j]*2/total starts slot j-1 when the 2-second bar passes its
        // threshold. With 3 flags total is 100, so slots start at 0.4, 1.2 and 2.0 s; with 2 flags
        // total is 60, giving 0.67 and 2.0 s. Slot j-1 is scheduled once for every i ≥ j. With 0
        // flags nothing is scheduled, so total 0 is never divided by.
        for (int i = 1; i <= flagCount; i++) {

            for (int j = 1; j <= i; j++) {
                final int index = j - 1;
                slots[index].addAction(Actions.sequence(
                        Actions.delay((thresholds[j] * 2) / (float) total),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                slots[index].play();
                                for (int k = 0; k < subSlots[index].length; k++) {
                                    subSlots[index][k].play();
                                }
                            }
                        })
                ));
            }
        }

        // The bonus icon plays only for a positive total, while the label always shows the total,
        // including 0.
        if (data.getTotal() > 0) {
            this.bonusPiece.play();
        }
        this.countLabel.setText(String.valueOf(data.getTotal()));
    }


    private ConvertingLabel titleLabel;

    private void resetProgress() {
        // Duration 0 makes setValue(1) apply at once instead of animating down from the previous
        // value.
        this.progressBar.setAnimateDuration(0);
        this.progressBar.setValue(1);
        for (int i = 0; i < this.subSlots.length; i++) {
            // clearActions drops delayed play runnables still pending from the previous setData.
            this.slots[i].clearActions();
            this.slots[i].stop();
            for (int j = 0; j < this.subSlots[i].length; j++) {
                this.subSlots[i][j].stop();
            }
        }
        this.bonusPiece.stop();
    }

    /**
     * Uses the same type-to-index mapping as DayCell's pieces, so the returned slot matches the
     * piece index there.
     */
    public AnimatedIcon getSlotFor(String pieceType) {
        int index = DayRecord.indexOfType(pieceType);
        return this.slots[index];
    }
}
