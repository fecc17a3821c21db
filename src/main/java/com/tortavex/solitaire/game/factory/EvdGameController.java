/*
 * Configures and runs a round tied to a DayRecord, whose key and date drive everything else.
 * applyConfig maps the key H1, NH1 or H3 to hint, animation and suit settings. startRound logs the
 * start and sets the suit count. It then builds a SeededShuffleDeal from the same date and key.
 * The status counter shows the key and date, and the record itself is saved and loaded through
 * RoundPersistence.
 */
package com.tortavex.solitaire.game.factory;

import com.badlogic.gdx.Preferences;
import com.tortavex.solitaire.board.TableauBoard;
import com.tortavex.solitaire.moves.deal.SeededShuffleDeal;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.ViewProvider;
import com.zalrovel.game.round.RoundPersistence;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.calendar.DayRecord;

public class EvdGameController extends TextFactory {
    /**
     * The key and date read by onStart, startRound and applyConfig, and persisted by save and
     * load.
     */
    protected DayRecord evdSettings;
    private ViewProvider bars;

    /**
     * The definition stays null here, so setDefinition must be called with a controller before
     * onStart or startRound.
     */
    public EvdGameController() {
        this(null, new DayRecord());
    }

    public EvdGameController(AbstractController ctr, DayRecord evdSettings) {
        setDefinition(ctr);
        this.evdSettings = evdSettings;
    }

    @Override
    public void setDefinition(AbstractController ctr) {
        // null passes this check, but any non-null controller that is not a ViewProvider is
        // rejected.
        if (ctr != null && !(ctr instanceof ViewProvider)) {
            throw new IllegalArgumentException("Only IBars accepted!");
        }

        super.setDefinition(ctr);
        this.bars = (ViewProvider) ctr;
    }

    @Override
    public void onStart() {
        bars.getMainView().getMagicButton().setVisible(false);
        String text = evdSettings.getKey() + ":" + LayoutUtils.formatDate(evdSettings.getDate(), 1);
        bars.getMainView().setCounterText(text);
    }

    @Override
    public void onRoundEnd() {
        RoundPersistence.openRoundScreen(definition, evdSettings);
    }

    @Override
    public Evaluator startRound() {
        definition.logEvent("start_evd_" + evdSettings.getKey().toLowerCase());
        SpiderGameController game = (SpiderGameController) definition;
        ((TableauBoard) game.getTable()).setSuitCount(evdSettings.getKey().equals("H3") ? 2 : 1);

        SeededShuffleDeal dealer = new SeededShuffleDeal(evdSettings.getDate(), evdSettings.getKey());
        dealer.bind((SpiderGameController) definition);
        return dealer;
    }

    @Override
    public Evaluator resumeRound() {
        // A resume deals again from the date and key, and so logs the start event a second time.
        return startRound();
    }

    @Override
    public void save(Preferences prefs) {
        RoundPersistence.saveRound(prefs, evdSettings);
    }

    @Override
    public void applyConfig(Settings settings) {
        String key = evdSettings.getKey();
        // Strict distribution is off for every key; an unrecognised key leaves the other settings
        // unchanged.
        settings.setStrictDistr(false);

        if (key.equals("H1")) {
            settings.autoHint = true;
            settings.showAnimations = true;
            settings.setSpiderSuit(1);
        } else if (key.equals("NH1")) {
            settings.autoHint = false;
            settings.showAnimations = false;
            settings.setSpiderSuit(1);
        } else if (key.equals("H3")) {
            settings.autoHint = true;
            settings.showAnimations = true;
            settings.setSpiderSuit(2);
        }
    }

    @Override
    public void load(Preferences prefs) {
        RoundPersistence.loadRound(prefs, evdSettings);
    }
}
