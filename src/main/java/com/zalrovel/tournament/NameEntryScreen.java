/*
 * Shows a full-screen form where the player picks an avatar and types a nickname, both written
 * straight to the shared PlayerProfile. buildContent stacks a title, the current avatar, a name
 * label, a text field and an OK button down the screen at fixed heights. Clicking the avatar opens
 * an AvatarPicker that is created once and then reused. When the picker dismisses, onOpen runs
 * again to reload the avatar image and the name field from the profile. OK stores the field text
 * as the nickname, saves the profile and dismisses.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.dialog.PopupWindow;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.Styles;

public class NameEntryScreen extends PopupWindow
{
    private Image avatarImage;
    private TextField nameField;
    private ConvertingLabel avatarTitle;
    private ConvertingLabel nameTitle;
    PlayerProfile profile;
    AvatarPicker avatarPicker;
    public @Override void onToggle(boolean visible)
    {
        
    }
    public NameEntryScreen(final BaseGame game)
    {
        super(game);
        background = new Image(resources.getRegion("profile-bg",null));
        profile = game.getProfile();
    }
    @Override
    public void buildContent()
    {
        super.buildContent();
        // The content covers the whole screen, so the fixed y values below, from 1200 down to 400,
        // are screen heights. Each widget is first centred by LayoutUtils, and then only its y is
        // overridden, so it stays horizontally centred.
        content.setSize(MainGame.getScreenWidth(), MainGame.getScreenHeight());
        
        avatarTitle = new ConvertingLabel(Assets.getString("chooseAvatar"),Styles.getLabelStyle());
        LayoutUtils.align(content, avatarTitle, Align.center);
        avatarTitle.setY(1200);
        content.addActor(avatarTitle);
        
        avatarImage = new Image(resources.getDrawable("tournament", profile.getAvatar()));
        LayoutUtils.align(content, avatarImage, Align.center);
        avatarImage.setY(900);
        avatarImage.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                openAvatarPicker();
            }
        });
        content.addActor(avatarImage);
        
        nameTitle = new ConvertingLabel(Assets.getString("lbNameInput"),Styles.getLabelStyle());
        LayoutUtils.align(content, nameTitle, Align.center);
        nameTitle.setY(740);
        content.addActor(nameTitle);
        
        // Starts empty; onOpen fills it with the saved nickname.
        nameField = new TextField("",Styles.createTextFieldStyle());
        nameField.setSize(824, 124);
        LayoutUtils.align(content, nameField, Align.center);
        nameField.setY(600);
        content.addActor(nameField);
        
        TextButton okButton = ButtonFactory.createTextButton(Assets.getString("ok"));
        LayoutUtils.align(content, okButton, Align.center);
        okButton.setY(400);
        okButton.addListener(new ClickListener()
        {
            public @Override void clicked(InputEvent e, float x, float y)
            {
                submitName();
            }
        });
        content.addActor(okButton);
    }
    /**
     * Stores the field text exactly as typed, an empty string included, then saves and closes.
     */
    private void submitName()
    {
        profile.setNickname(nameField.getText());
        profile.save();
        dismiss();
    }
    /**
     * Creates the picker on first use and adds it to this screen's stage; later calls only show it
     * again. The anonymous subclass hooks dismiss, so whenever the picker closes this screen is
     * refreshed through onOpen. That refresh also reloads the name field from the saved nickname.
     */
    private void openAvatarPicker()
    {
        if (avatarPicker==null)
        {
            avatarPicker = new AvatarPicker(getGame(), "PickAvatar")
            {
                @Override
                public void dismiss()
                {
                    super.dismiss();
                    NameEntryScreen.this.onOpen();
                }
            };
            getStage().addActor(avatarPicker);
        }
        avatarPicker.switchTo(true);
    }
    /**
     * Uses avatarImage and nameField, so buildContent must have run first.
     */
    protected @Override void onOpen()
    {
        avatarImage.setDrawable(resources.getDrawable("tournament", profile.getAvatar()));
        nameField.setText(profile.getNickname());
    }

}
