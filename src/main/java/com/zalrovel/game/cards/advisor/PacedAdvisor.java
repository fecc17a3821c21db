package com.zalrovel.game.cards.advisor;

public interface PacedAdvisor extends Advisor {

    // -1==wait, 0==do nothing, 1==ended or stuck, 2, 3 (hint) or 4 by the kind of move made
    public int getAdvice(boolean draw);

    // Solitaire levels: 0 is worst (Random choice), below 0 picks random settings
    public void setDifficulty(int level);

    /**
     * Stays true until the next reset.
     */
    public boolean isStuck();
}
