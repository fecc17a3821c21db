/*
 * Draws a red filled circle of the given radius with its own ShapeRenderer. The actor is sized to
 * the circle's 2r square, which is 40 by 40 by default.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Badge extends Actor {
    private int radius = 20;

    public int getRadius() {
        return radius;
    }

    public Badge(int radius) {
        this.radius = radius;
        this.setWidth(this.radius * 2);
        this.setHeight(this.radius * 2);
        this.renderer = new ShapeRenderer();
    }

    public Badge() {
        this(20);

    }

    private ShapeRenderer renderer;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the ShapeRenderer can draw, then restarted so later actors still
        // render. Copying the batch's matrices places the circle in the same parent space, and
        // centring it at (radius, radius) fills the actor bounds.
        batch.end();


        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.translate(getX(), getY(), 0);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.RED);
        renderer.circle(radius, radius, radius);
        renderer.end();

        batch.begin();
    }
}
