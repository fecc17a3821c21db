/*
 * The tournament hub. It shows a top bar with coin, hint and magic counters, three stage cards
 * with per-tier tour counts, and a scrolling list of four entries, each with a play button. A tap
 * on an entry checks for a controller and for billing, then stores the index in selectedEntry. If
 * that tour was lost less than 300 seconds ago it opens a reward dialog, and a granted reward
 * leads on to the seek dialog; otherwise the seek dialog opens at once. Even entries use
 * VersusScreen2 and odd entries use VersusScreen. When their countdown ends, openFightScreen
 * configures screen 4 with a Difficulty built from the entry index and switches to it. Each
 * second, act relabels every play button with the lockout time still remaining.
 */
package com.zalrovel.tournament;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalrovel.common.Assets;
import com.zalrovel.common.LayoutUtils;
import com.zalrovel.d.animation.AnimatedIcon;
import com.zalrovel.assets.textures.Statistics;
import com.zalrovel.text.ConvertingLabel;
import com.zalrovel.text.Language;
import com.zalrovel.core.BaseGame;
import com.zalrovel.core.MainGame;
import com.zalrovel.model.difficulty.Difficulty;
import com.zalrovel.screen.PanelScreen;
import com.zalrovel.ui.widget.ButtonFactory;
import com.zalrovel.ui.widget.NumberDisplay;
import com.zalrovel.ui.widget.Styles;
import com.zalrovel.ui.data.StringTable;
import com.zalrovel.dialog.ScrollableScreen;
import com.zalrovel.dialog.ShopScreen;
import com.zalrovel.dialog.TitledDialog;
import com.zalrovel.stats.PlayerProfile;

import java.util.Date;

public class TournamentScreen extends ScrollableScreen {
    /**
     * The three arrays are read together by stage position i. They supply the banner drawable, the
     * value passed as the alignment argument of LayoutUtils.align (the slot other calls fill with
     * Align constants), and the icon index for the animated fighter on that card.
     */
    protected static final String[] stageNames = {"stage2", "stage1", "stage0"};
    protected static final int[] stageYOffsets = {20, 12, 4};
    protected static final int[] stageIndices = {0, 1, 2};

    /**
     * Preloaded by onPrepare, so the first playSound for each of these names does not have to load
     * it.
     */
    public static final String[] soundNames = {
            "countdown", "get", "go", "magic", "tourfail", "toursuccess", "seek"
    };

    /**
     * Durations in seconds for playCheerEffect: each of its two slide phases uses slideDuration
     * and the final fade uses fadeDuration.
     */
    private static float slideDuration = 3;
    private static float fadeDuration = 1;
    private static float pauseDuration = 1;

    Image avatarImage;
    ShopScreen shopDialog;
    NameEntryScreen avatarScreen;

    TournamentHelpScreen helpScreen;
    NumberDisplay burstEffect;

    private VersusScreen seekDialog;
    private VersusScreen2 seekScreen;

    TextButton iconButton;
    TextButton cupButton;
    TextButton magicButton;
    Image giftImage;

    AdWaitDialog rewardDialog;
    /**
     * Only used to centre the panel. With a screen width of 1203, for example, sidePadding is
     * (1203 - 1003) / 2 = 100.
     */
    public final int panelHeight = 1003;

    /**
     * Slot i holds the count label and the animated fighter for stage card i. onOpen fills labels
     * 0, 1 and 2 with the bronze, silver and gold tour counts. animateCheer uses the fighters as
     * flight targets.
     */
    ConvertingLabel[] stageLabels = new ConvertingLabel[3];
    AnimatedIcon[] stageFighters = new AnimatedIcon[3];

    private float rowSpacing = 20;
    private float paddingX = 30;
    private float paddingY = 30;
    /**
     * One row per entry, giving the atlas and region of its logo. The row count (4) sets how many
     * cards fillGroup builds. entryButtons, fighterIndices, fighterSlots and entryAvatars must
     * have the same length, because all of them are indexed by entry.
     */
    private String[][] entryIcons = {
            {"everyday", "menu1"}, {"everyday", "menu2"}, {"everyday", "menu3"},
            {"tournament", "04"}
    };

    TextButton[] entryButtons = new TextButton[4];

    /**
     * Set only by onEntryClicked after its checks pass. Its value is the Difficulty argument and
     * picks the seek dialog by parity. animateCheer also uses it to choose the fighterSlots row.
     */
    private int selectedEntry = 0;

    /**
     * For each entry, the icon indices shown in its card. Each fighterSlots row has the same
     * length as the matching row here, so buildEntryDetails can store every icon at its position.
     */
    private int[][] fighterIndices = {{0}, {0, 1, 2}, {0}, {0, 1, 2}};
    private AnimatedIcon[][] fighterSlots = {new AnimatedIcon[1], new AnimatedIcon[3], new AnimatedIcon[1], new AnimatedIcon[3]};
    private String[] entryAvatars = {"p2", "p4", "p2", "p4"};

    /**
     * Cheer icons, created lazily and indexed by 2 - type in animateCheer.
     */
    AnimatedIcon[] cheerActors = new AnimatedIcon[3];
    PlayerProfile userData;
    Statistics playerProfile;
    /**
     * Seconds accumulated since act last relabelled the play buttons.
     */
    float refreshTimer = 0;

    public TournamentScreen(BaseGame game, String name) {
        super(game, name);
        closeAtlas = "tournament";
        closeIcon = "close";
        backgroundName = "portal-bg";
        titleBaseY = 700;
        contentOffsetBottom = 150;
        titleY = 60;
        // Centres the 1003-wide panel horizontally on the screen.
        sidePadding = (MainGame.getScreenWidth() - panelHeight) / 2;
        // The profile and stats store are kept as references, and onOpen reads its counters from
        // them each time it runs.
        userData = game.getProfile();
        playerProfile = game.getStatsStore();
        centered = true;
    }

    @Override
    public void onOpen() {
        // Refreshes every counter and the avatar. The shop and avatar dialogs call this when they
        // close, so changes show at once. Widgets built by buildLayout and onPrepare must already
        // exist.
        avatarImage.setDrawable(resources.getDrawable("tournament", userData.getAvatar()));
        iconButton.setText(String.valueOf(playerProfile.getCoinBank().coins));
        cupButton.setText(String.valueOf(userData.getHints()));
        magicButton.setText(String.valueOf(userData.getMagic()));

        stageLabels[0].setText(String.valueOf(userData.getBronzeTours()));
        stageLabels[1].setText(String.valueOf(userData.getSilverTours()));
        stageLabels[2].setText(String.valueOf(userData.getGoldTours()));
    }

    @Override
    protected void onPrepare() {
        // buildTopBar positions the gift next to avatarImage, which buildLayout creates, so
        // buildLayout has to have run before this method.
        buildTopBar();
        buildStageCards();
        buildExtras();
        preloadSounds();
    }

    private void preloadSounds() {
        for (String s : soundNames) {
            resources.loadSound(s);
        }
    }

    private TextButton createTabButton(String icon) {
        // Each button starts with the text "0" until onOpen sets the real count, and all three
        // button states use the same drawable. The label is right-aligned within the button.
        TextButton button = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(), "0", "tournament", icon, icon, icon);
        button.getLabel().setAlignment(Align.right);
        return button;
    }

    private void buildTopBar() {
        Group sectionTabs = new Group();
        // The bar is 960 by 130. Aligning the three buttons left, centre and right spreads them
        // across its width.
        sectionTabs.setSize(960, 130);

        iconButton = createTabButton("btnicon");
        LayoutUtils.align(sectionTabs, iconButton, Align.left);
        sectionTabs.addActor(iconButton);

        cupButton = createTabButton("btncup");
        LayoutUtils.align(sectionTabs, cupButton, Align.center);
        sectionTabs.addActor(cupButton);

        magicButton = createTabButton("btnmagic");
        LayoutUtils.align(sectionTabs, magicButton, Align.right);
        sectionTabs.addActor(magicButton);

        giftImage = new Image(resources.getDrawable("tournament", "gift"));
        // The gift is shown at twice its natural size, with its bottom-left corner at the avatar's
        // bottom-right corner.
        giftImage.setSize(giftImage.getPrefWidth() * 2, giftImage.getPrefHeight() * 2);
        giftImage.setPosition(avatarImage.getX() + avatarImage.getWidth(), avatarImage.getY());
        giftImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openShop();
            }
        });
        giftImage.setOrigin(Align.center);
        // With the origin at its centre, the gift rotates to 30 degrees over 0.1 s, to -30 over
        // 0.2 s and back to 0 over 0.1 s. That wiggle plays twice (0.8 s), then pauses 10 s, and
        // the cycle repeats forever.
        giftImage.addAction(Actions.forever(Actions.sequence(
                Actions.repeat(2, Actions.sequence(Actions.rotateTo(30, 0.1f),
                        Actions.rotateTo(-30, 0.2f),
                        Actions.rotateTo(0, 0.1f))), Actions.delay(10)
        )));
        content.addActor(giftImage);

        LayoutUtils.align(content, sectionTabs, Align.top);
        // The top alignment sets only the horizontal placement here; y is then fixed at 1600.
        sectionTabs.setY(1600);

        content.addActor(sectionTabs);
    }

    protected void buildStageCards() {
        Group stageCards = new Group();
        stageCards.setSize(1000, 300);

        for (int i = 0; i < 3; i++) {
            Image stageBanner = new Image(resources.getDrawable("tournament", stageNames[i]));
            // The stage's value from stageYOffsets goes into the alignment argument, not into a y
            // coordinate.
            LayoutUtils.align(stageCards, stageBanner, stageYOffsets[i]);
            stageCards.addActor(stageBanner);

            AnimatedIcon fighter = AnimatedIcon.createIcon(stageIndices[i]);
            fighter.play();
            // The fighter is centred horizontally on its banner, with its bottom edge 100 below
            // the banner's top edge.
            fighter.setPosition(stageBanner.getX() + ((stageBanner.getWidth() - fighter.getWidth()) / 2),
                    stageBanner.getY() + stageBanner.getHeight() - 100);
            stageCards.addActor(fighter);
            stageFighters[i] = fighter;

            ConvertingLabel score = new ConvertingLabel("0", Styles.getLabelStyle());
            score.setSize(150, 50);
            // The 150-wide label's right edge sits flush with the banner's right edge, and its
            // bottom is 50 below the banner's top.
            score.setPosition(stageBanner.getX() + stageBanner.getWidth() - score.getWidth(),
                    stageBanner.getY() + stageBanner.getHeight() - 50);
            score.setColor(TitledDialog.subTextColor);
            score.setAlignment(Align.left);
            stageCards.addActor(score);
            stageLabels[i] = score;
        }

        LayoutUtils.align(content, stageCards, Align.top);
        // As with the top bar, alignment supplies x and y is then fixed at 1140.
        stageCards.setY(1140);

        content.addActor(stageCards);
    }

    @Override
    protected void fillGroup(VerticalGroup tableGroup) {
        for (int i = 0; i < entryIcons.length; i++) {
            Group entryCard = new Group();
            Image cardBackground = new Image(Assets.getInstance().getDrawable("tournament", "bg"));
            // The card is rowSpacing taller than its background. Because the background is aligned
            // to the bottom, this leaves a 20-unit gap above each card in the list.
            entryCard.setSize(cardBackground.getWidth(), cardBackground.getHeight() + rowSpacing);
            LayoutUtils.align(entryCard, cardBackground, Align.bottom);
            entryCard.addActor(cardBackground);

            // The first padding adds rowSpacing, matching the extra card height, so the logo,
            // details and button stay inside the background.
            Group contentArea = LayoutUtils.createInset(entryCard, paddingY + rowSpacing, paddingX, paddingY, paddingX);

            Image entryLogo = new Image(Assets.getInstance().getDrawable(entryIcons[i][0], entryIcons[i][1]));
            LayoutUtils.align(contentArea, entryLogo, Align.left);
            contentArea.addActor(entryLogo);

            Group entryDetail = new Group();
            entryDetail.setSize(300, contentArea.getHeight());
            buildEntryDetails(i, entryDetail);
            LayoutUtils.align(contentArea, entryDetail, Align.left);
            // The left alignment would place the details at x 0 over the logo, so x is moved to
            // just past the logo plus rowSpacing.
            entryDetail.setX(entryLogo.getWidth() + rowSpacing);
            contentArea.addActor(entryDetail);

            // The "play" text is only the initial label; act replaces it with a countdown while
            // the entry is locked.
            TextButton entryButton = ButtonFactory.createStyledTextButton(Styles.createTextButtonStyle(), Assets.getString("play"), "everyday", "btnEveryday1", "btnEveryday3", "btnEveryday2");
            entryButton.setSize(270, 120);
            LayoutUtils.align(contentArea, entryButton, Align.right);
            // A final copy of the loop index, so each listener keeps its own entry.
            final int index = i;
            entryButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onEntryClicked(index);
                }
            });

            // Stored so that act can relabel the button every second.
            entryButtons[i] = entryButton;
            contentArea.addActor(entryButton);

            tableGroup.addActor(entryCard);
        }
    }

    /**
     * Screen 4 is cast to PanelScreen. The difficulty comes from selectedEntry and is set before
     * newGame() so the new round uses it.
     */
    protected void openFightScreen() {
        PanelScreen fightScreen = (PanelScreen) game.getScreen(4);
        // selectedEntry is an entry index from 0 to 3, because only onEntryClicked sets it.
        fightScreen.getPanelModel().setConfig(new Difficulty(selectedEntry));
        fightScreen.getPanelModel().newGame();
        game.getRoot().setScreen(fightScreen);
    }

    private void onEntryClicked(int index) {
        resources.playSound("button");
        // Without a controller the tap ends with a "coming soon" toast. These early returns leave
        // selectedEntry unchanged.
        if (game.getController() == null) {
            showToast(Assets.getString("comingSoon"));
            return;
        }
        // If billing is not enabled the tap ends with a network-needed toast, before anything is
        // logged.
        if (!getGame().getBilling().isEnabled()) {
            showToast(Assets.getString("networkNeeded"));
            return;
        }
        // The logged event name carries the entry index; a tap on the third entry logs
        // "tourport2".
        getGame().logEvent("tourport" + index);
        selectedEntry = index;
        PlayerProfile playerData = game.getProfile();
        Date lastLost = playerData.getLostTourTime(index);
        Date now = new Date();
        // Seconds since this tour was last lost. For example, a loss 120 s ago gives 120, which is
        // below 300, so the reward dialog opens. A loss time later than now gives a negative
        // value, which also counts as locked.
        long seconds = (now.getTime() - lastLost.getTime()) / 1000;
        // less than five minutes since this tour was last lost
        if (seconds < 300) {
            // The reward dialog is built once and reused. Its grant handler posts showSeekDialog
            // through Gdx.app.postRunnable, so the dialog opens on the render thread whichever
            // thread reports the reward.
            if (rewardDialog == null) {
                rewardDialog = new AdWaitDialog(game, "Reward") {
                    @Override
                    protected void onRewardGranted(String item, int quantity) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                showSeekDialog();
                            }
                        });
                    }
                };
                // Added to content only when created, so repeated taps reuse the same actor.
                content.addActor(rewardDialog);
            }
            rewardDialog.switchTo(true);
        } else {
            showSeekDialog();
        }
    }

    private void showSeekDialog() {
        // Entries 0 and 2, whose fighterIndices rows hold one icon, use VersusScreen2. Entries 1
        // and 3, with three icons, use VersusScreen. Each dialog is created lazily and added to
        // content once.
        if (selectedEntry % 2 == 0) {
            if (seekScreen == null) {
                seekScreen = new VersusScreen2(game, "seekTitle") {

                    @Override
                    protected void onCountdownFinished() {
                        // Dismissing first runs the dialog's resetState before the game switches
                        // to the fight screen.
                        seekScreen.dismiss();
                        openFightScreen();
                    }
                };
                content.addActor(seekScreen);
            }
            seekScreen.switchTo(true);
        } else {
            if (seekDialog == null) {
                seekDialog = new VersusScreen(game, "seekTitle") {

                    @Override
                    protected void onCountdownFinished() {
                        seekDialog.dismiss();
                        openFightScreen();
                    }
                };
                content.addActor(seekDialog);
            }
            seekDialog.switchTo(true);
        }
    }

    private Group buildEntryDetails(int index, Group detailGroup) {
        StringTable data = game.getChallengeList();
        // Portrait height is a third of the group height. For a height of 240, each fighter icon
        // is scaled to 80 high with its width kept in proportion.
        float portraitSize = detailGroup.getHeight() / 3;
        // The flag image depends on Language.getCodes() through LayoutUtils.iconFor, not on the
        // entry.
        Image languageImage = new Image(resources.getDrawable("setting", LayoutUtils.iconFor(Language.getCodes())));
        languageImage.setSize(82, 68);
        LayoutUtils.align(detailGroup, languageImage, Align.top + Align.left);
        detailGroup.addActor(languageImage);
        // Columns 0 and 1 of the challenge list row for this entry are string keys, resolved
        // through Assets.getString for the two labels.
        ConvertingLabel languageLabel = new ConvertingLabel(Assets.getString(data.tournamentAt(index, 0)), Styles.getLabelStyle());
        languageLabel.setColor(textColor);
        languageLabel.setFontScale(1);
        LayoutUtils.align(detailGroup, languageLabel, Align.top + Align.left);
        languageLabel.setX(languageImage.getX() + languageImage.getWidth() + rowSpacing);
        detailGroup.addActor(languageLabel);

        Image avatar = new Image(resources.getDrawable("tournament", entryAvatars[index]));
        LayoutUtils.align(detailGroup, avatar, Align.left);
        detailGroup.addActor(avatar);
        ConvertingLabel difficultyText = new ConvertingLabel(Assets.getString(data.tournamentAt(index, 1)), Styles.getLabelStyle());
        difficultyText.setColor(subTextColor);
        difficultyText.setFontScale(0.7f);
        LayoutUtils.align(detailGroup, difficultyText, Align.left);
        difficultyText.setX(avatar.getX() + avatar.getWidth() + rowSpacing);
        detailGroup.addActor(difficultyText);

        // Each value in the entry's row is passed to createIcon as an icon index. The icons are
        // laid left to right along the bottom, and startX advances by width plus 20. For example,
        // a 100 by 200 icon scaled to a height of 80 becomes 40 wide, so the next icon starts at x
        // 60.
        int fighterIndex = 0;
        int[] activeFighters = fighterIndices[index];
        float startX = 0;
        for (int numFighters : activeFighters) {
            AnimatedIcon fighter = AnimatedIcon.createIcon(numFighters);
            fighter.play();
            fighter.setSize(fighter.getWidth() * portraitSize / fighter.getHeight(), portraitSize);
            fighter.setPosition(startX, 0);
            startX += fighter.getWidth() + rowSpacing;
            // The row is filled in order. animateCheer later reads fighterSlots[selectedEntry][2 -
            // type], so for entries 0 and 2 only type 2 finds a slot.
            fighterSlots[index][fighterIndex] = fighter;
            detailGroup.addActor(fighter);
            fighterIndex++;
        }

        return detailGroup;
    }

    @Override
    protected void buildLayout() {
        // The superclass builds closeButton, titleLabel and background2, which the lines below
        // reposition or change.
        super.buildLayout();

        // When the challenge list supplies a "watermark" value, background2 loses its drawable and
        // that image from the "everyday" atlas is shown instead.
        String board = game.getChallengeList().getValue("watermark");
        if (board != null) {
            background2.setDrawable(null);
            Image watermark = new Image(resources.getDrawable("everyday", board));
            LayoutUtils.align(content, watermark, Align.top);
            // Puts the watermark's top edge directly under the header.
            watermark.setY(MainGame.getScreenHeight() - headerHeight - watermark.getHeight());
            content.addActor(watermark);
        }

        Image topBgImage = new Image(resources.getDrawable("tournament", "topbg"));
        LayoutUtils.align(content, topBgImage, Align.top);
        content.addActor(topBgImage);

        // The close button sits 60 from the right edge and 20 from the top; the help button is
        // placed 20 to its left. Both are brought in front of the layers added above.
        closeButton.setPosition(
                MainGame.getScreenWidth() - closeButton.getWidth() - 60,
                MainGame.getScreenHeight() - closeButton.getHeight() - 20);
        closeButton.toFront();
        // Centres the title vertically within the top 130-pixel band of the screen.
        titleLabel.setY(MainGame.getScreenHeight() - 130 + (130 - titleLabel.getHeight()) / 2);
        titleLabel.toFront();

        // "avt0" is shown until onOpen sets the profile's avatar. The avatar is pinned to the
        // top-left of content, and buildTopBar places the gift against it.
        avatarImage = new Image(resources.getDrawable("tournament", "avt0"));
        avatarImage.setPosition(0, content.getHeight() - avatarImage.getHeight());
        avatarImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openAvatar();
            }
        });
        content.addActor(avatarImage);

        ImageButton helpButton = ButtonFactory.createImageButton("everyday", "help");
        helpButton.setPosition(closeButton.getX() - helpButton.getWidth() - 20,
                MainGame.getScreenHeight() - helpButton.getHeight() - 20);
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openHelp();
            }
        });
        content.addActor(helpButton);

    }

    private void buildExtras() {
    }

    private void openShop() {
        if (shopDialog == null) {
            // The shop is added to the stage rather than to content. Its dismiss override calls
            // onOpen, so purchases appear in the counters as soon as it closes.
            shopDialog = new ShopScreen(getGame(), "shop") {
                @Override
                public void dismiss() {
                    super.dismiss();
                    TournamentScreen.this.onOpen();
                }
            };
            getStage().addActor(shopDialog);
        }
        shopDialog.switchTo(true);
    }

    private void openAvatar() {
        if (avatarScreen == null) {
            // As with the shop, closing the name entry screen calls onOpen so the new avatar and
            // counters appear.
            avatarScreen = new NameEntryScreen(getGame()) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    TournamentScreen.this.onOpen();
                }
            };
            getStage().addActor(avatarScreen);
        }
        avatarScreen.switchTo(true);
    }

    private void openHelp() {
        if (helpScreen == null) {
            helpScreen = new TournamentHelpScreen(getGame(), "help");
            getStage().addActor(helpScreen);
        }
        helpScreen.switchTo(true);
    }

    public void animateCheer(int type) {
        // Maps type to slot in reverse: type 2 uses slot 0 and type 0 uses slot 2. Each slot's
        // cheer icon is created once, with createIcon(index), and then reused.
        int index = 2 - type;
        AnimatedIcon cheerSlot = cheerActors[index];
        if (cheerSlot == null) {
            cheerSlot = AnimatedIcon.createIcon(index);
            cheerActors[index] = cheerSlot;
            content.addActor(cheerSlot);
        }
        resources.playSound("cheer");
        // The cheer flies from the selected entry's fighter icon to the stage fighter with the
        // same index.
        playCheerEffect(cheerSlot, fighterSlots[selectedEntry][index], stageFighters[index], new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void dismiss() {
        // Closing the hub always switches the game's root to screen 1.
        super.dismiss();
        game.getRoot().setScreen(game.getScreen(1));
    }

    /**
     * Flies fighter from source to target in content coordinates: it grows 5x toward (-20, -20)
     * for 3 s, shrinks back onto the target for 3 s and fades for 1 s. It then pulses both ends
     * and, 0.5 s later, asks for an interstitial ad, 7.5 s in all.
     */
    private void playCheerEffect(AnimatedIcon fighter, final AnimatedIcon source, final AnimatedIcon target, final Runnable onArrive) {
        // The source position is taken from its parent into stage space and then into content
        // space, so it shares a frame with the flying icon, which lives in content.
        Vector2 tmp = source.getParent().localToStageCoordinates(new Vector2(source.getX(), source.getY()));
        tmp = content.stageToLocalCoordinates(tmp);
        // Alpha is set back to 1 because the previous run ends with the icon faded to 0.
        fighter.getColor().a = 1;
        fighter.setPosition(tmp.x, tmp.y);
        fighter.setScale(source.getScaleX());

        // The target goes through the same conversion, and target2 is reused for the burst effect
        // below.
        Vector2 target2 = target.getParent().localToStageCoordinates(new Vector2(target.getX(), target.getY()));
        target2 = content.stageToLocalCoordinates(target2);

        fighter.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(5, 5, slideDuration, Interpolation.pow3Out),
                        Actions.moveTo(-20, -20, slideDuration, Interpolation.pow3Out)
                ),
                Actions.parallel(
                        Actions.scaleTo(1, 1, slideDuration, Interpolation.pow3Out),
                        Actions.moveTo(target2.x, target2.y, slideDuration, Interpolation.pow3Out)
                ),
                Actions.alpha(0, fadeDuration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        source.pulse();
                        target.pulse();
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.getController().showAdIfAllowed();
                    }
                })));
        // The burst is created once and reused. It appears at the target at once, waits
        // slideDuration + fadeDuration (4 s), then fades and rises 100 over 3 s. The flying icon
        // reaches the target at 6 s.
        if (burstEffect == null) {
            burstEffect = new NumberDisplay(1, true);
            content.addActor(burstEffect);
        }
        burstEffect.setPosition(target2.x, target2.y);
        burstEffect.getColor().a = 1;
        // Its alpha is reset above so that a repeated cheer shows the burst again.
        burstEffect.addAction(Actions.sequence(
                Actions.delay(slideDuration + fadeDuration),
                Actions.parallel(
                        Actions.alpha(0, slideDuration),
                        Actions.moveTo(target2.x, target2.y + 100, slideDuration)
                )
        ));
    }

    @Override
    public void act(float delta) {
        refreshTimer += delta;
        // Runs once more than one second has built up. The timer is set back to 0, so any excess
        // time is dropped. The built check means the buttons exist before they are touched.
        if (refreshTimer > 1) {
            refreshTimer = 0;
            if (built) {
                for (int i = 0; i < entryButtons.length; i++) {
                    String text = Assets.getString("play");
                    Date lastLost = userData.getLostTourTime(i);
                    Date now = new Date();
                    long seconds = (now.getTime() - lastLost.getTime()) / 1000;
                    // For a loss 70 s ago, seconds is 70 and formatTime receives 230. At 300 s or
                    // more the button shows "play" again.
                    if (seconds < 300) {
                        text = LayoutUtils.formatTime(300 - seconds);
                    }
                    entryButtons[i].setText(text);
                }
            }
        }
        // The superclass act still runs every frame, whether or not the labels were refreshed.
        super.act(delta);
    }

    @Override
    public void onToggle(boolean open) {
    }
}
