/*
 * Acts as the round delegate for a dated challenge. It accepts only controllers that implement
 * ViewProvider, deals every round, fresh or resumed, from a SeededDeal built from the record's
 * date and key, and hands saving, loading, rule flags and the end-of-round screen to
 * RoundPersistence with the same DayRecord.
 */
package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.round.RoundPersistence;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.game.cards.deal.SeededDeal;
import com.zalrovel.calendar.DayRecord;

public class ChallengeController extends TextShape {
    protected DayRecord record;
    private ViewProvider controller;

    public ChallengeController() {
        // A null controller passes the check in setDefinition. The view stays unset until a
        // ViewProvider is linked, and onStart needs it.
        this(null, new DayRecord());
    }

    public ChallengeController(GameController screen, DayRecord record) {
        setDefinition(screen);
        this.record = record;
    }

    @Override
    public void setDefinition(AbstractController handler) {
        // Rejecting a non-ViewProvider here also aborts AbstractController.setDelegate before the
        // delegate is used.
        if (handler != null && !(handler instanceof ViewProvider))
            throw new IllegalArgumentException("Only GameController accepted!");
        super.setDefinition(handler);
        this.controller = (ViewProvider) handler;
    }

    @Override
    public void onStart() {
        controller.getMainView().setCounterText(record.getKey() + ":" + LayoutUtils.formatDate(record.getDate(), 1));
    }

    @Override
    public void onRoundEnd() {
        RoundPersistence.openRoundScreen(definition, record);
    }

    @Override
    public void load(Preferences preferences) {
        RoundPersistence.loadRound(preferences, record);
    }

    @Override
    public Evaluator startRound() {
        definition.logEvent("start_evd_" + record.getKey().toLowerCase());
        SeededDeal deal = new SeededDeal(record.getDate(), record.getKey());
        deal.bind((GameController) definition);
        return deal;
    }

    @Override
    public Evaluator resumeRound() {
        // The seed depends only on the record, so resuming deals the same cards as starting fresh.
        return startRound();
    }

    @Override
    public void applyConfig(Settings settings) {
        RoundPersistence.applyRoundFlags(settings, record);
    }

    @Override
    public void save(Preferences preferences) {
        RoundPersistence.saveRound(preferences, record);
    }
}
