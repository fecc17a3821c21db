package com.zalrovel.game.controller;

import com.badlogic.gdx.Preferences;
import com.tortavex.solitaire.controller.FreeCellGameData;
import com.tortavex.solitaire.controller.ScoreShaper;
import com.tortavex.solitaire.game.factory.EvdGameController;
import com.tortavex.solitaire.game.factory.NormalGameController;
import com.zalrovel.assets.textures.Persistable;

public abstract class SavableShape implements GameModeProvider, Persistable {

    protected AbstractController definition;

    public void setDefinition(AbstractController definition) {

        this.definition = definition;
    }

    /**
     * Stores a numeric type code for the shape under "shapertype". The first matching instanceof
     * check wins, so a class matching several checks gets the earlier code.
     */
    public static void saveShapeType(Preferences prefs, SavableShape shape) {

        int shapeType = 0;

        if (shape instanceof NormalModeHandler) {
            shapeType = 1;
        } else if (shape instanceof ChallengeController) {

            shapeType = 2;
        } else if (shape instanceof NormalGameController) {
            shapeType = 101;
        } else if (shape instanceof EvdGameController) {

            shapeType = 102;
        } else if (shape instanceof FreeCellGameData) {

            shapeType = 201;
        } else if (shape instanceof ScoreShaper) {

            shapeType = 202;
        }

        // A shape with no known type writes nothing and is not loaded. Otherwise the type key is
        // written before the shape's own save runs on the same preferences.
        if (shapeType > 0) {
            prefs.putInteger("shapertype", shapeType);
            shape.save(prefs);
        }
    }
}
