/*
 * Dialog describing one orb: its icon, name, level, current effect, attach effect and the effect
 * at the next level, plus a price button for upgrading it. showOrb fills every field from a Tower
 * and decides whether the button is usable. OrbUpgradeClickListener spends the cost, upgrades the
 * orb and calls showOrb again to redraw. getOrbAnimation keeps one looping Animation per sprite
 * name for the icon.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.game.data.Tower;
import com.privodex.game.widget.AnimatedImage;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.security.UiUtils;

public class OrbInfoDialog extends BaseDialog {

	private Label nameLabel;
	private Label levelLabel;
	private Label effectLabel;
	private Label nextLevelLabel;
	private Label attachDescLabel;
	private AnimatedImage orbIcon;
	/**
	 * Orb last passed to showOrb; the upgrade listener reads and updates it, so showOrb must run
	 * before any click.
	 */
	Tower orb;
    DialogManager parentScreen;
    /**
     * Keyed by spriteName only, so orbs that share a sprite also share one Animation instance.
     */
    private ObjectMap<String, Animation> animationCache = new ObjectMap<>();
    PriceButton upgradeButton;
    /**
     * The dialog's one upgrade listener; it ignores clicks from any actor other than
     * upgradeButton.
     */
    ClickListener upgradeListener = new OrbUpgradeClickListener(this);

	public OrbInfoDialog(DialogManager parentScreen) {
		super(parentScreen.getSkin());
        this.parentScreen = parentScreen;
		buildUi();
	}

    private void buildUi() {
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Table contentContainer = new Table();
        Table basicInfo = new Table();
        basicInfo.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg3")));

        AnimationCache animationCache = ServiceLocator.getInjector().getInstance(AnimationCache.class);
		// The thunder orb animation is only an initial image; showOrb swaps the animation for the
		// shown orb.
		this.orbIcon = new AnimatedImage(new AnimationDrawable(animationCache.getAnimation("orb_thunder")), Scaling.fit);
		basicInfo.add(this.orbIcon).pad(10.0f, 20.0f, 10.0f, 20.0f).size(80.0f);

        Table orbInfo = new Table();
		this.nameLabel = new Label("", assetLoader.getMediumLabelStyle());
		orbInfo.add(this.nameLabel).left();

        this.levelLabel = new Label("", assetLoader.getMediumLabelStyle());
		orbInfo.add(this.levelLabel).left().padLeft(40.0f).bottom().expandX();
		this.levelLabel.setFontScale(0.6f);
		this.levelLabel.setColor(Color.valueOf("ffcb21"));
		orbInfo.row();

        this.effectLabel = new Label("", assetLoader.getMediumLabelStyle());
		orbInfo.add(this.effectLabel).colspan(2).size(540.0f, 60.0f).padTop(5.0f).left();
		orbInfo.row();
		this.effectLabel.setFontScale(0.7f);
		this.effectLabel.setWrap(true);
		// Alignment 10 (top plus left) keeps the wrapped effect text anchored at the top-left of
		// its fixed 540 by 60 cell.
		this.effectLabel.setAlignment(10);

		orbInfo.add(new Image(Drawables.getDrawable("line_white"))).expandX().fillX().height(1.0f).colspan(2).pad(5.0f, 0.0f, 10.0f, 0.0f);
		orbInfo.row();

		Label effectTipLabel = new Label(BattleHelper.getLocalizedText("text_orb_attach_effect"), assetLoader.getMediumLabelStyle());
		orbInfo.add(effectTipLabel).colspan(2).left();
		orbInfo.row();

        // The wood attach text is replaced by showOrb with the shown orb's own attach description.
        this.attachDescLabel = new Label(BattleHelper.getLocalizedText("orb_wood_attach_desc"), assetLoader.getMediumLabelStyle());
		orbInfo.add(this.attachDescLabel).size(540.0f, 50.0f).colspan(2).left().padTop(5.0f);
		this.attachDescLabel.setFontScale(0.7f);
		this.attachDescLabel.setWrap(true);
		this.attachDescLabel.setAlignment(10);
		basicInfo.add(orbInfo).expandX().fillX().height(180.0f).padRight(20.0f);

        Table nextLevelInfo = new Table();
		nextLevelInfo.setBackground(UiUtils.wrapDrawable(Drawables.newDrawable("frame_bg1")));
        // This local header label shadows the nextLevelLabel field, which is created below and
        // holds the changing text.
        Label nextLevelLabel = new Label(BattleHelper.getLocalizedText("text_next_level"), assetLoader.getMediumLabelStyle());
		nextLevelInfo.add(nextLevelLabel).pad(5.0f);
		nextLevelLabel.setFontScale(0.8f);
		nextLevelLabel.setAlignment(1);
		nextLevelLabel.setColor(Color.valueOf("ffcb21"));
		nextLevelInfo.row();
		this.nextLevelLabel = new Label("", assetLoader.getMediumLabelStyle());
		nextLevelInfo.add(this.nextLevelLabel).size(590.0f, 60.0f);
		this.nextLevelLabel.setWrap(true);
		this.nextLevelLabel.setFontScale(0.7f);
		this.nextLevelLabel.setAlignment(1);

		contentContainer.add(basicInfo).expandX().fillX().height(230.0f);
		contentContainer.row();
		contentContainer.add(nextLevelInfo).expandX().fillX().height(130.0f).padTop(20.0f);
		contentContainer.row();

		// The selected state stands for unusable here: showOrb selects it at max level or when
		// longzhu is too low, and the listener ignores selected clicks.
		this.upgradeButton = new PriceButton();
		contentContainer.add(this.upgradeButton).center().padTop(25.0f);
		this.upgradeButton.setTitle(BattleHelper.getLocalizedText("text_levelup"));
		this.upgradeButton.setCoinIcon(Drawables.getDrawable("longzu"));
		this.upgradeButton.addListener(this.upgradeListener);
		setContent(contentContainer, 90.0F, 40.0F, 10.0F, 40.0F);
		clearButtons();
		setPreferredSize(700.0F, 500.0F);
		setMessage(BattleHelper.getLocalizedText("text_orb_info"));
	}

	/**
	 * Fills all labels from the orb's current level, picks the icon animation and then sets the
	 * price and button state. isLevelBagEmpty is treated as max level, with text_max in place of
	 * both the next-level text and the price.
	 */
	public void showOrb(Tower orb) {
        GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
		this.orb = orb;
		this.nameLabel.setText(BattleHelper.getLocalizedText(orb.name));
		this.levelLabel.setText(BattleHelper.getFormattedText("tip_lv", new Object[]{orb.levelBag.getValue()}));
		this.effectLabel.setText(DescriptionText.orbDesc(orb, orb.levelBag.getValue()));
		this.attachDescLabel.setText(DescriptionText.orbAttachDesc(orb));
		if (orb.isLevelBagEmpty()) {
			this.nextLevelLabel.setText(BattleHelper.getLocalizedText("text_max"));
		} else {
			// The next-level text uses the same description built for level + 1; for example,
			// level 4 shows the effect of level 5.
			this.nextLevelLabel.setText(DescriptionText.orbDesc(orb, orb.levelBag.getValue() + 1));
		}
		this.orbIcon.getAnimationDrawable().setAnimation(getOrbAnimation(orb));
		if (orb.isLevelBagEmpty()) {
			this.upgradeButton.setPrice(BattleHelper.getLocalizedText("text_max"));
			this.upgradeButton.setSelected(true);
			return;
		}
		// The cost comes from drawLevelupCost and is checked against getLongzhu, the currency that
		// the upgrade listener spends.
		int upgradeCost = orb.drawLevelupCost();
		long currentCoins = player.player.getLongzhu();
		this.upgradeButton.setPrice(BattleHelper.formatLargeNumber((long) upgradeCost));
		// equal longzhu is enough: a cost of 500 with 500 longzhu enables the button.
		if (currentCoins >= ((long) upgradeCost)) {
			this.upgradeButton.setSelected(false);
		} else {
			this.upgradeButton.setSelected(true);
		}
	}

	/**
	 * Returns a looping Animation for the orb's sprite at 0.1 s per frame and builds it only on
	 * the first request for that sprite name.
	 */
	public Animation getOrbAnimation(Tower orb) {
		Animation animation = this.animationCache.get(orb.spriteName);
		if (animation == null) {
            AnimationCache animationCache = ServiceLocator.getInjector().getInstance(AnimationCache.class);
            Animation tempAnimation = animationCache.getAnimation(orb.spriteName);
			// A new Animation is made from the cached frames, so setting LOOP here leaves the play
			// mode of the AnimationCache entry unchanged.
			animation = new Animation(0.1f, tempAnimation.getKeyFrames());
			animation.setPlayMode(PlayMode.LOOP);
			this.animationCache.put(orb.spriteName, animation);
		}
		return animation;
	}
}
