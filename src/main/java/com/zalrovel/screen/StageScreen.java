/*
 * Base class for screens built around one Stage. Subclasses assign it in build, before show,
 * resize or dispose use it.
 */
package com.zalrovel.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class StageScreen extends ScreenAdapter {

	protected Stage stage;

	/**
	 * Must assign stage, because show, resize and dispose all use it.
	 */
	public abstract void build();

	@Override
	public void show () {
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize (int width, int height) {
		// Passing true recentres the camera on the new viewport.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose(){
		stage.dispose();
	}

	public void onReady() {
	}

}
