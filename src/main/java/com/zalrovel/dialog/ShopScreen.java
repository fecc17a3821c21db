/*
 * Shows a scrollable shop of item rows under a top bar with the player's hint and magic totals,
 * and grants rewards through a once-per-day free gift, a rewarded ad, a 299-coin purchase and
 * three billing products. fillGroup builds one row per shopItems entry, keeping each buy button
 * and price label in arrays indexed by row, and onItemClicked dispatches on that row index. Every
 * grant goes through addHintsAndCoins, which saves the profile and animates the top-bar counters.
 * For paid products the screen registers itself with the billing service as an IntStore, and
 * getValue then credits the amounts by product name.
 */
package com.zalrovel.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.core.BaseGame;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.NumberDisplay;
import com.zalrovel.ui.widget.ScoreCounter;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.stats.PlayerProfile;
import com.zalrovel.common.AdCallback;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.tracking.IntStore;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.text.ConvertingLabel;

import java.util.Date;

public class ShopScreen extends ScrollableScreen implements IntStore {

    /**
     * Per row: column 0 is an optional badge image, columns 1 to 10 are images placed at columnX
     * of the same index, column 11 is the buy button's icon (null gives a plain text button) and
     * column 12 is the button text. Row order must match the case numbers in onItemClicked and the
     * order of productIds.
     */
    private String[][] shopItems = {
            {null, "m_tishi", "x", "s_3", null, null, "magic1", "x", "s_1", null, null, null, Assets.getString("getToday")},
            {null, "m_tishi", "x", "s_3", null, null, "magic1", "x", "s_1", null, null, "video", Assets.getString("Watch")},
            {null, "m_tishi", "x", "s_5", null, null, "magic1", "x", "s_2", null, null, "coin", String.valueOf(299)},

            {"new", "m_tishi", "x", "s_1", "s_0", null, "magic1", "x", "s_5", null, null, null, "$0.99"},
            {"hot", "m_tishi", "x", "s_5", "s_0", null, "magic1", "x", "s_2", "s_0", null, null, "$2.99"},
            {null, "m_tishi", "x", "s_1", "s_0", "s_0", "magic1", "x", "s_4", "s_0", null, null, "$4.99"}};
    /**
     * X offsets inside a row's content group, read at indices 1 to 10 by fillGroup.
     */
    private float[] columnX = {0, 10, 100, 130, 160, 190, 250, 390, 420, 450, 340};
    /**
     * The content group starts itemOffsetX from the left and is itemOffsetX plus itemInsetX
     * narrower than the row background.
     */
    private float itemOffsetX = 60, itemInsetX = 30, itemInsetY = 0;
    private Button[] buyButtons;
    /**
     * Entry 2 stays null because the coin row shows coinButton instead of a label.
     */
    private ConvertingLabel[] priceLabels;
    /**
     * Event names logged by row index when a buy button is clicked.
     */
    private String[] productIds = {
            "shop_edf", // daily free gift
            "shop_video", // video reward
            "shop_coin", // paid with coins
            "shop_magic5", // 10 hints, 5 magic
            "shop_magic20", // 50 hints, 20 magic
            "shop_magic40" // 100 hints, 40 magic
    };
    /**
     * Splits image names such as "s_3" into an atlas prefix and a region name in loadItemImage.
     */
    private String separator = "_";
    PlayerProfile playerStats;
    Statistics wallet;
    /**
     * cupButton and magicButton show the totals in the top bar; coinButton shows the coin balance
     * in row 2.
     */
    TextButton cupButton, magicButton, coinButton;
    /**
     * Created on the first grant and reused for later ones.
     */
    ScoreCounter cupCounter, magicCounter;

    public ShopScreen(BaseGame game, String title) {
        super(game, title);

        buyButtons = new Button[shopItems.length];
        priceLabels = new ConvertingLabel[shopItems.length];

        backgroundName = "shop-bg";
        closeIcon = "shopclose";

        contentOffsetTop = 100;
        titleBaseY = 350;
        sidePadding = 60;
        closeOffsetX = 40;

        playerStats = game.getProfile();
        wallet = game.getStatsStore();
    }

    /**
     * Relies on the buttons already built by onPrepare and fillGroup, and refreshes the displayed
     * totals each time the shop opens.
     */
    @Override
    protected void onOpen() {
        cupButton.setText(String.valueOf(playerStats.getHints()));
        magicButton.setText(String.valueOf(playerStats.getMagic()));

        refreshGiftState();

        coinButton.setText(String.valueOf(wallet.getCoinBank().coins));
    }

    private void refreshGiftState() {
        // The gift row stays disabled until the stored gift time falls on an earlier day; its
        // label switches between "haveGot" and "everydayGift".
        boolean disabled = !LayoutUtils.isNewDay(playerStats.getGiftTime());

        buyButtons[0].setDisabled(disabled);
        String str = Assets.getString(disabled ? "haveGot" : "everydayGift");
        priceLabels[0].setText(str);
    }

    @Override
    protected void fillGroup(VerticalGroup group) {
        group.space(20);

        for (int k = 0; k < shopItems.length; k++) {
            Group itemGroup = new Group();

            Image background = loadItemImage("item");
            itemGroup.setSize(background.getWidth(), background.getHeight());
            itemGroup.addActor(background);

            String res = shopItems[k][0];
            if (res != null) {
                Image badge = loadItemImage(res);
                LayoutUtils.align(itemGroup, badge, Align.topLeft);

                itemGroup.addActor(badge);
            }

            Group itemContent = new Group();
            itemContent.setSize(itemGroup.getWidth() - itemOffsetX - itemInsetX, itemGroup.getHeight() - itemInsetY);

            // Each non-null image is centred vertically on the left, then moved to columnX[i],
            // e.g. "magic1" in column 6 lands at x = 250.
            for (int i = 1; i <= 10; i++) {
                if (shopItems[k][i] != null) {
                    Image img = loadItemImage(shopItems[k][i]);
                    LayoutUtils.align(itemContent, img, Align.left);

                    img.setX(columnX[i]);
                    itemContent.addActor(img);
                }
            }

            final int index = k;
            Button btn;

            // Rows without an icon get a plain text button; the others get an image-text button
            // using the icon from the "everydayhelp" atlas.
            if (shopItems[k][11] == null) {
                btn = ButtonFactory.createTextButton(shopItems[k][12]);
            } else {
                btn = ButtonFactory.createImageTextButton(shopItems[k][12], "everydayhelp", shopItems[k][11]);
            }
            btn.setSize(290, 120);

            LayoutUtils.align(itemContent, btn, Align.right);
            // Final copies let the click listener pass the button and its row index.
            final Button button = btn;
            btn.addListener(new ClickListener() {
                public void clicked(InputEvent event,
                                    float x, float y) {
                    onItemClicked(button, index);
                }
            });
            itemContent.addActor(btn);
            buyButtons[k] = btn;

            // Row 2 is the coin purchase, so it shows the coin balance where the other rows have a
            // price label.
            if (k == 2) {
                coinButton = createBuyButton("btnicon");
                LayoutUtils.align(itemContent, coinButton, Align.bottomRight);

                itemContent.addActor(coinButton);
            } else {
                // Starts empty; refreshGiftState fills row 0's label and watchAd writes ad errors
                // into row 1's.
                ConvertingLabel label = new ConvertingLabel("", Styles.getLabelStyle());
                label.setSize(400, 100);
                label.setColor(TitledDialog.labelColor);
                label.setFontScale(0.6f);
                label.setAlignment(Align.right);
                LayoutUtils.align(itemContent, label, Align.bottomRight);

                itemContent.addActor(label);
                priceLabels[k] = label;
            }

            itemContent.setPosition(itemOffsetX, itemInsetY);
            itemGroup.addActor(itemContent);


            group.addActor(itemGroup);
        }

    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // The top bar is built after the base preparation so that content exists to align against.
        buildTopBar();
    }

    private void buildTopBar() {
        Group bg = new Group();
        bg.setSize(960, 130);

        cupButton = createBuyButton("btncup");
        LayoutUtils.align(bg, cupButton, Align.left);
        bg.addActor(cupButton);

        magicButton = createBuyButton("btnmagic");
        LayoutUtils.align(bg, magicButton, Align.right);
        bg.addActor(magicButton);

        LayoutUtils.align(content, bg, Align.top);
        // Places the bar titleBaseY plus contentOffsetTop below the top of the content, i.e. 350 +
        // 100 = 450 units.
        bg.setY(content.getHeight() - titleBaseY - contentOffsetTop);
        content.addActor(bg);
    }

    /**
     * Floating number for v at the target's position, rising 100 units while fading out over 0.3
     * s, then removing itself from the target's parent.
     */
    private void playRewardEffect(final Actor target, int v) {
        final NumberDisplay fx = new NumberDisplay(v, true);

        float x = target.getX();
        float y = target.getY();
        fx.setPosition(x, y);
        ((Group) target.getParent()).addActor(fx);

        float len = 100;
        fx.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, 0.3f), Actions.moveTo(x, y + len, 0.3f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                ((Group) target.getParent()).removeActor(fx);
            }
        })));
    }

    private TextButton createBuyButton(String imageName) {
        TextButton tbtn = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(), "0",
                "tournament", imageName, imageName, imageName);

        // Starts at "0" with right-aligned text; callers set the real value.
        tbtn.getLabel().setAlignment(Align.right);

        return tbtn;
    }

    private void claimDailyGift() {
        // check gift award
        if (LayoutUtils.isNewDay(playerStats.getGiftTime())) {
            addHintsAndCoins(3, 1);

            playerStats.setGiftTime(new Date());
            playerStats.save();
            refreshGiftState();
            resources.playSound("get");
        }
    }

    private void watchAd() {
        // The button is disabled and shows "Loading" while the ad runs; both callbacks restore
        // "Watch" and re-enable it.
        buyButtons[1].setDisabled(true);
        ((ImageTextButton) buyButtons[1]).setText(Assets.getString("Loading"));

        new IdleWatcher(game.getAdController().select(2), new AdCallback() {
            @Override
            public void onReward(String type, int amount) {
                addHintsAndCoins(3, 1);
                ((ImageTextButton) buyButtons[1]).setText(Assets.getString("Watch"));
                buyButtons[1].setDisabled(false);
            }

            @Override
            public void onFailed(int code, int extra) {
                // -1: no ad available, 0: ad closed (RewardedAd reports every close)
                switch (code) {
                    case -1:
                        priceLabels[1].setText(Assets.getString("adNotAvailable"));
                        break;
                    case 0:
                        priceLabels[1].setText(Assets.getString("adClose"));
                        break;
                    default:
                        break;
                }
                ((ImageTextButton) buyButtons[1]).setText(Assets.getString("Watch"));
                buyButtons[1].setDisabled(false);
            }
        });
    }

    private void buyWithCoins() {
        // Example: with 350 coins this grants 5 hints and 2 magic and leaves 51 coins, saved to
        // the progress and timeslice preferences. Below 299 a toast appears and the coin button
        // shakes to 10 and -10 degrees and back over 0.4 s.
        if (wallet.getCoinBank().coins >= 299) {
            addHintsAndCoins(5, 2);

            playRewardEffect(coinButton, -299);

            wallet.getCoinBank().coins -= 299;
            wallet.saveAll(game.getPreferences().getProgressPreferences(), game.getPreferences().getTimeslicePreferences());

            coinButton.setText(String.valueOf(wallet.getCoinBank().coins));
        } else {
            showToast(Assets.getString("coinNotEnough"));
            coinButton.addAction(Actions.sequence(Actions.rotateTo(10, 0.1f), Actions.rotateTo(-10, 0.2f), Actions.rotateTo(0, 0.1f)));
        }
    }

    private void onItemClicked(Button button, int index) {
        // Logs the row's product id and plays the click sound before dispatching on the row index.
        getGame().logEvent(productIds[index]);

        resources.playSound("button");

        switch (index) {
            case 0:
                claimDailyGift();
                break;

            case 1:
                watchAd();
                break;

            case 2:
                buyWithCoins();
                break;

            case 3:
                purchaseProduct("hints10_magic5");
                break;

            case 4:
                purchaseProduct("hints50_magic20");
                break;

            case 5:
                purchaseProduct("hints100_magic40");
                break;

            default:
                break;
        }
    }

    protected void purchaseProduct(String productName) {
        // The screen registers as the billing listener before purchasing so the IntStore callbacks
        // below receive the result.
        getGame().getBilling().addListener(this);
        getGame().getBilling().purchase(productName);
    }

    private Image loadItemImage(String name) {
        String atlasName = "everydayhelp";

        // A name with the separator after its first character picks the atlas from its prefix ("s"
        // gives "setting", "m" gives "main", others keep "everydayhelp") and uses the second piece
        // as the region, e.g. "m_tishi" gives atlas "main", region "tishi"; a name like "x" loads
        // from "everydayhelp".
        if (name.indexOf(separator) > 0) {
            String s1[] = name.split(separator);

            if (s1[0].equals("s")) {
                atlasName = "setting";
            } else if (s1[0].equals("m")) {
                atlasName = "main";
            }

            name = s1[1];
        }

        Gdx.app.log("ShopGroup", String.format("%s, %s", atlasName, name));
        return new Image(Assets.getInstance().getRegion(atlasName, name));
    }

    /**
     * Reads the current totals, saves the increased values, then animates each top-bar label from
     * the old to the new total, e.g. hints 7 with h = 3 counts from 7 to 10.
     */
    protected void addHintsAndCoins(int h, int magic) {
        PlayerProfile audio = game.getProfile();

        int hints = audio.getHints();
        int totalMagic = audio.getMagic();

        int newHints = hints + h;
        int newMagic = totalMagic + magic;

        audio.setHints(newHints);
        audio.setMagic(newMagic);
        audio.save();

        // Bound to the cup button's label and added to the screen once so it can update that
        // label.
        if (cupCounter == null) {
            cupCounter = new ScoreCounter(cupButton.getLabel(), 0.5f);
            addActor(cupCounter);
        }

        cupCounter.animateTo(hints, newHints);
        playRewardEffect(cupButton, h);

        if (magicCounter == null) {
            magicCounter = new ScoreCounter(magicButton.getLabel(), 0.5f);
            addActor(magicCounter);
        }

        magicCounter.animateTo(totalMagic, newMagic);
        playRewardEffect(magicButton, magic);
    }

    @Override
    public void setValue(String key, int value) {
    }

    @Override
    public void setLabel(int ik, String v) {
        // Shows the message with its numeric code as a toast.
        showToast(String.format("%s, code: %d", v, ik));
    }

    @Override
    public void clearLabel(int paramInt, String paramString) {

    }

    /**
     * Billing callback: credits 10/5, 50/20 or 100/40 hints and magic by product name and returns
     * 1, or returns 0 for any other name; v is not read.
     */
    @Override
    public int getValue(String s, int v) {
        int r = 1;
        int hintsValue = 0;
        int magicValue;

        if (s.equals("hints10_magic5")) {
            hintsValue = 10;
            magicValue = 5;
        } else if (s.equals("hints50_magic20")) {
            hintsValue = 50;
            magicValue = 20;
        } else if (s.equals("hints100_magic40")) {
            hintsValue = 100;
            magicValue = 40;
        } else {
            magicValue = 0;
            r = 0;
        }

        if (r > 0)
            addHintsAndCoins(hintsValue, magicValue);

        return r;
    }

    @Override
    public int increment(String s, int v) {
        // Returns 1 for the three product names without granting anything, 0 otherwise.
        int r = 0;
        if (s.equals("hints10_magic5") || s.equals("hints50_magic20") || s.equals("hints100_magic40"))
            r = 1;

        return r;
    }

    @Override
    public void removeLabel(int ik, String v) {
    }
}
