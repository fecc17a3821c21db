/*
 * A calendar day cell. setDate works out the day number and whether the date falls before
 * tomorrow. refresh then redraws the background, the day label and up to three piece icons from
 * that state and from the cached DayRecord. getData fetches the record lazily from the
 * DayRecordStore, while setData replaces it and replays the grow-in animation. animateSelection
 * applies a piece type to the record and repositions the pieces. It then flies the matching piece
 * from a slot actor elsewhere on the stage into its resting place and runs the completion
 * callback.
 */
package com.zalrovel.calendar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.Styles;

import java.util.Date;

public class DayCell extends Group {

    private static float moveDuration = 3, holdDelay = 1;

    /**
     * Matches the flyPiece sequence, which is two moves of moveDuration plus the hold, so 3*2+1 =
     * 7 seconds pass before completion runs.
     */
    public static float getTotalDuration(String animationType) {
        return moveDuration * 2 + holdDelay;
    }

    private DayRecord data;

    private int day = 0;
    private Date date;
    private boolean selected = false;
    private boolean available = false;

    private final float baseScale = 0.5f;

    /**
     * Icon ids passed to AnimatedIcon.createIcon; index i lines up with the record counts checked
     * in updatePieces (getH1Count, getNh1Count, getH3Count in that order).
     */
    private final int[] pieceIds = new int[]{0, 1, 2};

    private AnimatedIcon[] pieces = new AnimatedIcon[3];

    /**
     * Horizontal shifts per piece, picked by row flagCount - 1. With two flags, piece 0 moves +20,
     * piece 1 moves -20 and piece 2 stays put. flagCount must be within 1..3 for this lookup.
     */
    private int[][] offsets = new int[][]{
            {0, 0, 0},
            {20, -20, 0},
            {30, -30, 0}
    };

    DayRecordStore dataSource;

    public DayCell(DayRecordStore dataSource) {
        this(null, dataSource);
    }

    Assets assets;

    /**
     * Children are added background first, then label, then pieces, so later ones draw on top.
     * setDate runs last because refresh needs all of them built.
     */
    public DayCell(Date date, DayRecordStore dataSource) {
        this.dataSource = dataSource;

        assets = Assets.getInstance();

        background = new Image();
        background.toBack();
        addActor(background);

        labelStyle = new Label.LabelStyle(assets.getFont(), Color.WHITE);

        label = new ConvertingLabel("", labelStyle);
        label.setColor(Styles.accentColor);
        label.setFontScale(0.8f);
        label.setAlignment(Align.center);
        addActor(label);

        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = AnimatedIcon.createIcon(pieceIds[i]);
            pieces[i].setScale(baseScale);
            // Pieces start hidden; updatePieces shows only those the record has counts for.
            pieces[i].setVisible(false);
            addActor(pieces[i]);
        }
        setDate(date);
    }

    private Image background;
    Label.LabelStyle labelStyle;

    private ConvertingLabel label;

    public void setSelected(boolean selected) {
        this.selected = selected;
        refresh();
    }

    public boolean isAvailable() {
        return available;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Builds local midnight at the start of tomorrow with the year/month/day Date constructor,
     * which rolls the last day of a month plus one into the next month. Any moment up to the end
     * of today therefore compares as before it.
     */
    public static boolean isBeforeTomorrow(Date compareDate) {
        Date today = new Date();

        Date tomorrow = new Date(today.getYear(), today.getMonth(), today.getDate() + 1);
        return compareDate.compareTo(tomorrow) < 0;
    }

    public void setDate(Date date) {
        this.date = date;

        // A null date clears availability and sets day to 0, which refresh turns into an empty
        // label and a hidden cell.
        if (date == null) { this.available = false;
            day = 0;

        } else {
            day = this.date.getDate();
            this.available = isBeforeTomorrow(date);
        }

        refresh();
    }

    public ConvertingLabel getLabel() {
        return label;
    }

    private void refresh() {
        if (this.date != null) {
            setVisible(true);
            // Unavailable dates get no background. Available ones use bg6 when selected and bg5
            // otherwise, resized to the region and centred.
            if (!available) {
                background.setDrawable(null);
            } else {
                TextureRegion selectImage = assets.getRegion("everyday", selected ? "bg6" : "bg5");
                TextureRegionDrawable selectionDrawable = new TextureRegionDrawable(selectImage);
                background.setDrawable(selectionDrawable);

                background.setSize(selectImage.getRegionWidth(), selectImage.getRegionHeight());
                LayoutUtils.align(this, background, Align.center);
            }

        } else {
            setVisible(false);
        }
        // The label is re-centred on every refresh because its text width changes with the number
        // of digits.
        label.setText(day == 0 ? "" : String.valueOf(day));
        LayoutUtils.align(this, this.label, Align.center);

        updatePieces();
    }

    private void updatePieces() {
        // Each flag is true when the record holds at least one of that type. With no record, all
        // pieces hide and flagCount stays 0.
        boolean[] consumeds = {false, false, false};
        int flagCount = 0;
        if (data != null) {
            consumeds[0] = data.getH1Count() > 0;
            consumeds[1] = data.getNh1Count() > 0;
            consumeds[2] = data.getH3Count() > 0;
            flagCount = data.getFlagCount();
        }

        for (int i = 0; i < pieces.length; i++) {
            pieces[i].setVisible(consumeds[i]);
            // Positions change only when flagCount is positive: each piece is bottom-aligned, then
            // shifted by its offset. With no flags, pieces keep their last positions.
            if (flagCount > 0) {
                LayoutUtils.align(this, pieces[i], Align.bottom);
                pieces[i].setX(pieces[i].getX() + offsets[flagCount - 1][i]);
            }
        }
    }

    public void animateSelection(BaseGame game, DayRecord dayRecord, AnimatedIcon slot, Runnable completion) {
        // getData loads the record on first use. updatePieces must run before flyPiece because
        // flyPiece takes the piece's current, newly aligned position as its flight target.
        String key = dayRecord.getKey();
        getData().applyType(game, key);
        updatePieces();
        int index = DayRecord.indexOfType(key);
        AnimatedIcon piece = pieces[index];
        flyPiece(piece, slot, completion);
    }

    private void flyPiece(final AnimatedIcon piece, AnimatedIcon slot, final Runnable completion) {
        float targetX = piece.getX();

        float targetY = piece.getY();

        // Converts the slot's origin from its parent's space to stage space and then into this
        // cell's space, so the piece starts exactly over the slot and at the slot's scale.
        Vector2 sourceTrans = stageToLocalCoordinates(slot.getParent().localToStageCoordinates(new Vector2(slot.getX(), slot.getY())));
        piece.setPosition(sourceTrans.x, sourceTrans.y);
        piece.setScale(slot.getScaleX());
        // Grows to 5x while moving to (-20, -20), then shrinks back to 0.5 (equal to baseScale) on
        // the way to its resting spot. It holds, then calls completion; the whole run lasts
        // getTotalDuration.
        piece.addAction(sequence(
                parallel(scaleTo(5f, 5f, moveDuration, Interpolation.pow3Out), moveTo(-20, -20, moveDuration, Interpolation.pow3Out)),
                parallel(scaleTo(0.5f, 0.5f, moveDuration, Interpolation.pow3Out), moveTo(targetX, targetY, moveDuration, Interpolation.pow3Out)),
                delay(holdDelay),
                run(completion)));

    }

    public void animateIn() {
        for (int i = 0; i < pieces.length; i++) {
            final Actor piece = pieces[i];
            // Scaling from the bottom origin makes pieces grow upward. Piece i starts after i*0.1s
            // (0, 0.1, 0.2s), overshoots to 0.6 over 0.3s and settles to 0.5 in 0.05s.
            piece.setOrigin(Align.bottom);
            piece.setScale(0.05f);

            piece.addAction(sequence(
                    delay(i * 0.1f),
                    scaleTo(0.6f, 0.6f, 0.3f),
                    scaleTo(baseScale, baseScale, 0.05f)
            ));
        }


    }

    public DayRecord getData() {
        // Cached after the first lookup; a later setDate does not refetch it.
        if (data == null) {
            data = dataSource.getRecord(getDate());
        }

        return data;
    }

    /**
     * Refreshes, then replays the grow-in on every piece, whether visible or not.
     */
    public void setData(DayRecord dayRecord) {
        this.data = dayRecord;
        refresh();
        animateIn();
    }


}
