/*
 * Image actor that advances a frame animation on each act call while playing, and can draw itself
 * with a shared shader.
 */
package com.zalrovel.d.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalrovel.core.Shaders;

public class AnimatedImage extends Image {
	boolean useShader = false;

	public void setShaderEnabled(boolean useShader) {
		this.useShader = useShader;
	}
	
	private Animation<TextureRegionDrawable> animation;
	private float stateTime;
	private boolean looping;
	private boolean playing = true;
	private boolean enabled = true;
	
	public AnimatedImage(Animation<TextureRegionDrawable> animation, boolean looping) {
		// Shows the first frame until act first runs.
		super(animation.getKeyFrame(0.0f));
		this.animation = animation;
		this.looping = looping;
	}
	
	public void setPlayMode(Animation.PlayMode mode) {
		this.animation.setPlayMode(mode);
	}
	
	public AnimatedImage(Animation animation) {
		this(animation, false);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// Key frames are read with looping on, so a stateTime past the end wraps back to the first
		// frame.
		if (playing) {
			stateTime += delta;
			TextureRegionDrawable currentFrame = (TextureRegionDrawable) animation.getKeyFrame(stateTime, true);
			this.setDrawable(currentFrame);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (useShader) {
			// The previous shader is restored after drawing, so actors drawn later keep it.
			ShaderProgram previousShader = batch.getShader();
			batch.setShader(Shaders.shader);
			super.draw(batch, parentAlpha);
			batch.setShader(previousShader);
		} else {
			super.draw(batch, parentAlpha);
		}
	}
	
	public void play() {
		playing = true;
	}
	
	public void stop() {
		// stateTime resets, but the drawable keeps the last frame shown until play lets act update
		// it again.
		playing = false;
		stateTime = 0;
	}
}
