/*
 * Keeps a round tied to a DayRecord. It shows the record's key and formatted date on the counter,
 * starts and resumes rounds with a DailyDeck built from that date and key, and passes round flags,
 * loading, saving and the end screen to RoundPersistence. setDefinition must receive a
 * ViewProvider before onStart runs, because onStart reads the counter through bar. startRound also
 * casts the definition to FreeCellGameController.
 */
package com.tortavex.solitaire.controller;

import com.badlogic.gdx.Preferences;
import com.tortavex.solitaire.deal.DailyDeck;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.game.cards.deal.Evaluator;
import com.zalrovel.calendar.DayRecord;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.game.controller.ViewProvider;
import com.zalrovel.game.round.RoundPersistence;

public class ScoreShaper
        extends BaseStateFactory
{

    private ViewProvider bar;
    protected DayRecord state;

    public ScoreShaper()
    {
        this(null, new DayRecord());
    }

    public ScoreShaper(AbstractController delegate, DayRecord rule)
    {
        this.setDefinition(delegate);
        this.state = rule;
    }

    @Override
    public void setDefinition(AbstractController delegate)
    {
        // Null passes this check and leaves bar null, so a ViewProvider has to be set before
        // onStart is called.
        if (delegate != null && !(delegate instanceof ViewProvider))
            throw new IllegalArgumentException("Only IBars accepted!");

        super.setDefinition(delegate);

        this.bar = (ViewProvider) delegate;
    }

    @Override
    public void onStart()
    {
        bar.getMainView().setCounterText(state.getKey() + ":" + LayoutUtils.formatDate(state.getDate(), 1));
    }


    @Override
    public void onRoundEnd()
    {
        RoundPersistence.openRoundScreen(definition, this.state);
    }

    @Override
    public void applyConfig(Settings globalSettings)
    {
        RoundPersistence.applyRoundFlags(globalSettings, this.state);
    }

    @Override
    public Evaluator startRound()
    {

        // The key is lowercased for the event name, so a key of "ABC" logs "start_evd_abc".
        definition.logEvent("start_evd_" + this.state.getKey().toLowerCase());


        DailyDeck daily = new DailyDeck(this.state.getDate(), this.state.getKey());

        daily.bind((FreeCellGameController) definition);

        return daily;
    }

    @Override
    public Evaluator resumeRound()
    {
        // Resuming builds the same daily deal again and logs the start event a second time.
        return startRound();
    }

    @Override
    public void load(Preferences prefs)
    {
        RoundPersistence.loadRound(prefs, this.state);
    }

    @Override
    public void save(Preferences prefs)
    {
        RoundPersistence.saveRound(prefs, this.state);
    }

}
