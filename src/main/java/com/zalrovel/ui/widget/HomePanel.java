/*
 * Main menu dialog with a tour image button and a column of menu buttons: new game, winner, play
 * again and share. Top-10 and statistics share a row, and below sit links to other apps and a
 * remove-ads button above the top edge. buildLayout sizes the content from the background image.
 * buildBody stacks the buttons downward with a moving y cursor, and onOpen refreshes which buttons
 * are enabled or shown. The panel also acts as the billing listener: remove-ads registers it and
 * starts a purchase, and the purchase callbacks mark the player premium and slide the button away.
 */
package com.zalrovel.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.assets.textures.PremiumState;
import com.zalrovel.assets.textures.Settings;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.d.tracking.IntStore;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.game.controller.AbstractController;
import com.zalrovel.ui.data.ResultInfo;
import com.zalrovel.dialog.RankingPage;
import com.zalrovel.dialog.StatPage;
import com.zalrovel.dialog.TitledDialog;

public class HomePanel extends TitledDialog implements IntStore {
    private TextButton btnNewGame;
    private TextButton btnWinner;
    private TextButton btnOnceMore;
    private TextButton btnShare;
    private ImageButton tourButton;
    private TextButton btnStat;
    private TextButton btnTop10;
    /**
     * Vertical gap added under each menu button before the next one is placed.
     */
    private static int spacing = 30;
    private AppLinkGroup appLinks;
    TextButton removeAdButton;
    boolean flag = false;

    TextButton.TextButtonStyle styleDefault;
    TextButton.TextButtonStyle styleNewGame;
    TextButton.TextButtonStyle styleWinner;
    TextButton.TextButtonStyle styleOnceMore;
    TextButton.TextButtonStyle styleShare;
    TextButton.TextButtonStyle styleStat;
    TextButton.TextButtonStyle styleTop10;

    public HomePanel(BaseGame game, String name) {
        super(game, name);
        backgroundName = "theme-bg";
        sidePadding = 30;
        titleBaseY = 80;
        showCloseButton = false;
        showTitle = false;

        // Each button gets its own style because createStyledTextButton writes that button's
        // drawables into the style it is given. A shared style would leave every button with the
        // last button's images.
        styleDefault = new TextButton.TextButtonStyle();
        styleDefault.font = resources.getFont();
        styleNewGame = new TextButton.TextButtonStyle();
        styleNewGame.font = resources.getFont();
        styleWinner = new TextButton.TextButtonStyle();
        styleWinner.font = resources.getFont();
        styleOnceMore = new TextButton.TextButtonStyle();
        styleOnceMore.font = resources.getFont();
        styleShare = new TextButton.TextButtonStyle();
        styleShare.font = resources.getFont();
        styleStat = new TextButton.TextButtonStyle();
        styleStat.font = resources.getFont();
        styleTop10 = new TextButton.TextButtonStyle();
        styleTop10.font = resources.getFont();
    }

    /**
     * Running y cursor for buildBody. It starts under the tour button and drops by one button
     * height plus spacing for each menu button.
     */
    float layoutY;
    /**
     * The -1 values mean "not measured yet". The first menu button's size is recorded and then
     * used to center every later button.
     */
    float buttonWidth = -1;
    float buttonHeight3 = -1;

    /**
     * The image base name gets 1, 2 and 3 appended for the up, down and disabled drawables. The
     * cursor drops before the button is placed, so each button sits a full height plus spacing
     * below the previous one. Every button is centered on the first button's width, which gives
     * them a shared left edge.
     */
    private TextButton addMenuButton(String title, int index, String imageName, TextButton.TextButtonStyle imageStyle) {
        TextButton button = ButtonFactory.createStyledTextButton(imageStyle,
                title,
                "newgame",
                imageName + "1",
                imageName + "2",
                imageName + "3");
        if (buttonWidth < 0) {
            buttonWidth = button.getWidth();
            buttonHeight3 = button.getHeight();
        }
        layoutY -= button.getHeight() + spacing;
        button.setPosition((content.getWidth() - buttonWidth) / 2, layoutY);
        content.addActor(button);
        return button;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();

        // The same drawable name is used for all three states, so the button looks the same
        // pressed or disabled.
        removeAdButton = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(),
                Assets.getString("RemoveAd"),
                "newgame",
                "yuanjiaojuxing",
                "yuanjiaojuxing",
                "yuanjiaojuxing");
        removeAdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onRemoveAd();
            }
        });
        removeAdButton.padTop(30);
        removeAdButton.padLeft(30);
        removeAdButton.padRight(140);

        Label removeAdLabel = removeAdButton.getLabel();
        removeAdLabel.setAlignment(Align.center);
        LayoutUtils.fitWidth(removeAdLabel, 285);
        LayoutUtils.align(content, removeAdButton, Align.top | Align.right);
        // After being aligned to the content's top-right, the button is lifted by its own height
        // plus 20, which puts it just above the content's top edge.
        removeAdButton.setY(removeAdButton.getY() + removeAdButton.getHeight() + 20);
        // Stays hidden until onOpen decides from the premium state whether to show it.
        removeAdButton.setVisible(false);
        content.addActor(removeAdButton);
    }

    private void onRemoveAd() {
        setAdRemoved(true);
        // Registered before purchase starts, so the billing callbacks below (getValue, increment
        // and the error ones) reach this panel.
        getGame().getBilling().addListener(this);
        getGame().getBilling().purchase("solitareclassic_adremove");
    }

    @Override
    public void buildBody() {
        tourButton = ButtonFactory.createImageButton("newgame", "tour");
        tourButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTourClick();
            }
        });
        // The tour button sits 60 below the content's top, centered, and an extra 30 gap follows
        // before the first menu button.
        layoutY = content.getHeight() - 60 - tourButton.getHeight();
        tourButton.setPosition((content.getWidth() - tourButton.getWidth()) / 2, layoutY);
        content.addActor(tourButton);
        layoutY -= 30;

        btnNewGame = addMenuButton(
                resources.getBundle(null).get("btnNewgame"),
                1, "new", styleNewGame);
        btnNewGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                startNewGame();
            }
        });
        // Labels wider than 580 are scaled down to fit. A preferred width of 725 gives a font
        // scale of 580/725 = 0.8, and narrower labels keep scale 1.
        float btnWidth = btnNewGame.getLabel().getPrefWidth();
        int maxWidth = 580;
        if (btnWidth > maxWidth)
            btnNewGame.getLabel().setFontScale(maxWidth / btnWidth);

        btnWinner = addMenuButton(
                resources.getBundle(null).get("btnWinner"),
                2, "rev", styleWinner);
        btnWinner.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onWinnerClick();
            }
        });
        btnWidth = btnWinner.getLabel().getPrefWidth();
        if (btnWidth > maxWidth)
            btnWinner.getLabel().setFontScale(maxWidth / btnWidth);

        btnOnceMore = addMenuButton(
                resources.getBundle(null).get("btnOnceMore"),
                3, "oncemore", styleOnceMore
        );
        btnOnceMore.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onOnceMoreClick();
            }
        });
        btnWidth = btnOnceMore.getLabel().getPrefWidth();
        if (btnWidth > maxWidth)
            btnOnceMore.getLabel().setFontScale(maxWidth / btnWidth);

        btnShare = addMenuButton(
                resources.getBundle(null).get("btnShare"),
                4, "share", styleShare
        );
        btnShare.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onShareClick();
            }
        });
        btnWidth = btnShare.getLabel().getPrefWidth();
        if (btnWidth > maxWidth)
            btnShare.getLabel().setFontScale(maxWidth / btnWidth);

        // Narrower limit for the two half-width buttons that share a row.
        int maxTextWidth = 240;

        btnTop10 = addMenuButton(
                resources.getBundle(null).get("top10"),
                5, "top", styleTop10
        );
        btnTop10.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showTop10();
            }
        });
        btnTop10.getLabel().setAlignment(Align.right);
        btnWidth = btnTop10.getLabel().getPrefWidth();
        if (btnWidth > maxTextWidth)
            btnTop10.getLabel().setFontScale(maxTextWidth / btnWidth);
        btnWidth = btnTop10.getLabel().getPrefWidth();
        // Right padding centers the label within the 240 text area, plus a fixed 20. A label 200
        // wide gets (240 - 200) / 2 + 20 = 40.
        btnTop10.padRight((maxTextWidth - btnWidth) / 2 + 20);

        // addMenuButton still lowers layoutY by another row here, even though the button is then
        // moved up to the top-10 row.
        btnStat = addMenuButton(
                resources.getBundle(null).get("stat"),
                5, "stat", styleStat);
        // share the row with the top10 button, right-aligned
        btnStat.setPosition(btnStat.getX() + buttonWidth - btnStat.getWidth(),
                btnTop10.getY());
        btnStat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showStat();
            }
        });
        btnStat.getLabel().setAlignment(Align.right);
        btnWidth = btnStat.getLabel().getPrefWidth();
        if (btnWidth > maxTextWidth)
            btnStat.getLabel().setFontScale(maxTextWidth / btnWidth);
        btnWidth = btnStat.getLabel().getPrefWidth();
        btnStat.padRight((maxTextWidth - btnWidth) / 2 + 20);

        // Built only once per panel. The row's right edge lines up with the tour button's right
        // edge, and the caption label starts at the tour button's left edge, both 40 above the
        // bottom.
        if (appLinks == null) {
            float xpad = (content.getWidth() - tourButton.getWidth()) / 2;
            appLinks = new AppLinkGroup(game);
            content.addActor(appLinks);
            appLinks.setPosition(content.getWidth() - xpad - appLinks.getWidth(), 40);

            ConvertingLabel label = new ConvertingLabel(Assets.getString("trymoreapp"), Styles.getLabelStyle());
            label.setWrap(true);
            label.setFontScale(0.6f);
            // Wraps within 300 wide and takes the app-link row's height, so the text sits beside
            // the icons.
            label.setSize(300, appLinks.getHeight());

            label.setPosition(xpad, 40);
            content.addActor(label);
        }
    }

    /**
     * Content takes the background image's size plus 200 extra height. The image is added with
     * fillParent, so it stretches over that enlarged area.
     */
    @Override
    protected void buildLayout() {
        TextureRegion region = resources.getRegion(backgroundName, null);
        content.setWidth(region.getRegionWidth());
        content.setHeight(region.getRegionHeight() + 200);
        Image image = new Image(region);
        image.setFillParent(true);
        content.addActor(image);
    }

    /**
     * Animates the button to the screen's right edge over 2 seconds with a pow2Out ease, keeping
     * its y.
     */
    public void slideOutRemoveAd() {
        float xpos = removeAdButton.getX();
        float ypos = removeAdButton.getY();
        removeAdButton.addAction(Actions.moveTo(MainGame.getScreenWidth(), ypos, 2, Interpolation.pow2Out));
    }

    /**
     * The panel closes first, then the controller receives fresh rules from createRules before
     * newGame runs.
     */
    public void startNewGame() {
        onCloseClicked();
        AbstractController res = game.getController();

        res.setDelegate(game.createRules());
        res.newGame();
    }

    /**
     * The listener added in buildBody still fires on a disabled button, so this check stops winner
     * from starting a game. onOpen disables it in lasvegas mode.
     */
    public void onWinnerClick() {
        if (btnWinner.isDisabled())
            return;
        startNewGame();
    }

    public void onTourClick() {
        if (game.getPrefix(false) == "spider_") {
            showToast(Assets.getString("comingsoon"));
            return;
        }
        game.getRoot().setScreen(game.getScreen(3));
    }

    /**
     * Closes the panel, then asks the controller to replay through onPlayAgain.
     */
    public void onOnceMoreClick() {
        onCloseClicked();
        AbstractController resources = game.getController();
        resources.onPlayAgain();
    }

    /**
     * Appends the store info URL and a referrer parameter to the localized share text. It then
     * passes title, subject and text to the billing object's putString and calls the feedback
     * object's onMove with 0 and that same billing object.
     */
    public void onShareClick() {
        ResultInfo info = game.getRoot().getStoreInfo();
        game.getController().logEvent("share");
        String title = Assets.getString("shareTitle");
        String subject = Assets.getString("shareSubject");
        String content = Assets.getString("shareContent");
        content = content + " " + info.getUrl() + "&referrer=tellfriends";
        game.getBilling().putString(title, subject, content);
        game.getFeedback().onMove(0, game.getBilling());
    }

    StatPage statDialog;

    /**
     * Built on first use and added to this panel's stage, so the panel must already be on a stage.
     * Later calls reopen the same page with switchTo(true).
     */
    public void showStat() {
        game.getController().logEvent("stat");
        if (statDialog == null) {
            statDialog = new StatPage(getGame(), "stat", game.getStatsStore());
            getStage().addActor(statDialog);
        }
        statDialog.switchTo(true);
    }

    RankingPage top10Dialog;
    public void showTop10() {
        game.getController().logEvent("top10");
        if (top10Dialog == null) {
            top10Dialog = new RankingPage(getGame(), "top10", game.getStatsStore());
            getStage().addActor(top10Dialog);
        }
        top10Dialog.switchTo(true);
    }

    /**
     * Runs on each open, so a settings change or purchase made since the last open is reflected.
     */
    @Override
    protected void onOpen() {
        btnWinner.setDisabled(Settings.getInstance().lasvegasMode);
        removeAdButton.setVisible(!PremiumState.getInstance().isPremium());
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();
    }

    /**
     * A back press closes a visible statistics page first, then a visible top-10 page, returning
     * false so this panel stays open. Only when neither is visible may the panel itself close.
     */
    @Override
    public boolean canClose() {
        if (statDialog != null && statDialog.isVisible()) {
            statDialog.dismiss();
            return false;
        }
        if (top10Dialog != null && top10Dialog.isVisible()) {
            top10Dialog.dismiss();
            return false;
        }
        return true;
    }

    /**
     * Billing callback: for the ad-removal product it shows a toast, stores premium in the
     * purchase preferences and slides the button away. Any other product is ignored, and 0 is
     * returned either way.
     */
    @Override
    public int getValue(String productCode, int count) {
        if (productCode.equals("solitareclassic_adremove")) {
            showToast(Assets.getString("upToPremium"));
            PremiumState premium = PremiumState.getInstance();
            premium.setPremium(true);
            premium.save(game.getPreferences().getPurchasePreferences());
            slideOutRemoveAd();
        }
        return 0;
    }

    /**
     * Shows the error id directly as a toast.
     */
    @Override
    public void setLabel(int requestId, String errorId) {
        showToast(errorId);
    }

    @Override
    public void setValue(String productCode, int balance) {
        Gdx.app.log("AbstractController", String.format("consumeSuccess: %s, %d", productCode, balance));
    }

    @Override
    public void removeLabel(int requestId, String errorId) {
        Gdx.app.log("AbstractController", String.format("consumeFail: %s", errorId));
    }

    /**
     * Like getValue, it sets and saves premium for the ad-removal product, since the equals check
     * is true inside this branch. It shows no toast and does not move the button.
     */
    @Override
    public int increment(String productCode, int count) {
        if (productCode.equals("solitareclassic_adremove")) {
            PremiumState premium = PremiumState.getInstance();
            premium.setPremium(productCode.equals("solitareclassic_adremove"));
            premium.save(game.getPreferences().getPurchasePreferences());
        }
        return 0;
    }

    private void setAdRemoved(boolean success) {
    }

    @Override
    public void clearLabel(int requestId, String errorId) {

    }
}
