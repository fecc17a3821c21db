/*
 * Dialog that offers a rewarded ad as a way out of waiting. The body shows a wrapped explanation
 * and a status line, and a Watch button below them requests an ad through an IdleWatcher. Each
 * click deactivates any earlier request before starting a new one, and dismiss deactivates the
 * current one. A reward closes the dialog and passes the item and count to the subclass; a failure
 * shows a status message and restores the button label.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.AdCallback;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.dialog.IdleWatcher;
import com.zalrovel.dialog.TitledDialog;

public abstract class AdWaitDialog extends TitledDialog {
	ConvertingLabel loseLabel,statusLabel;
	ImageTextButton watchButton;
	/**
	 * Holds the most recent ad request, and is null until the first click.
	 */
	IdleWatcher adRequest;
	
	public AdWaitDialog(BaseGame game, String titleKey) {
		super(game, titleKey);
		backgroundName = "confirm-bg";
	}
	@Override
	protected void onOpen(){
	}
	@Override
	protected void buildBody() {
		loseLabel = new ConvertingLabel(Assets.getString("loseToWait"), labelStyle);
		loseLabel.setAlignment(Align.left);
		loseLabel.setFontScale(0.8f);
		loseLabel.setWrap(true);
		loseLabel.setWidth(content.getWidth()-sidePadding*2);
		// Height is read after wrap and width are set, so the label's top edge lands 30 units
		// below titleBaseY, measured down from the content's top.
		float h = loseLabel.getHeight();
		loseLabel.setPosition(sidePadding,content.getHeight()-titleBaseY-30-h);
		content.addActor(loseLabel);
		statusLabel = new ConvertingLabel(" ", labelStyle);
		statusLabel.setAlignment(Align.left);
		statusLabel.setFontScale(0.5f);
		statusLabel.setColor(subTextColor);
		statusLabel.setWrap(true);
		statusLabel.setWidth(content.getWidth()-sidePadding*2);
		// Stacked directly beneath loseLabel, using the height measured for its one-space
		// placeholder text.
		statusLabel.setPosition(loseLabel.getX(),loseLabel.getY()-statusLabel.getHeight());
		content.addActor(statusLabel);
	}
	@Override
	protected void onAfterBuild(){
		watchButton = ButtonFactory.createImageTextButton(Assets.getString("Watch"),"everydayhelp","video");
		watchButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				requestAd();
			}
		});
		LayoutUtils.align(content,watchButton,Align.bottom);
		// Overrides the vertical placement from align, so only its horizontal alignment is
		// kept.
		watchButton.setY(buttonHeight);
		content.addActor(watchButton);
	}
	private void requestAd() {
		// Stays "Loading" until onFailed resets it; on a reward the dialog closes instead.
		watchButton.setText(Assets.getString("Loading"));
		if( adRequest != null )
			adRequest.setActive(false);
		adRequest = new IdleWatcher(game.getAdController().select(2),new AdCallback() {
			@Override
			public void onReward(String item, int count) {
				// Dismiss runs first and deactivates this request, then the subclass handles the
				// reward.
				dismiss();
				AdWaitDialog.this.onRewardGranted(item,count);
			}
			@Override
			public void onFailed(int status,int error) {
				// -1: no ad available, 0: ad closed before the reward
				switch(status){
				case -1:
					statusLabel.setText(Assets.getString("adNotAvailable"));
					break;
				case 0:
					statusLabel.setText(Assets.getString("adClose"));
					break;
				}
				watchButton.setText(Assets.getString("Watch"));
			}
		});
	}
	protected abstract void onRewardGranted(String item,int count);
	@Override
	public void dismiss() {
		// The latest request is turned off whenever the dialog closes, including the close that
		// follows a reward.
		if( adRequest != null )
			adRequest.setActive(false);
		super.dismiss();
	}
}
