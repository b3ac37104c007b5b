/*
 * Shows one egg's details in a purchase dialog and carries out the purchase when the player
 * confirms. The constructor builds the fixed layout once: price and hatch rows, talent and
 * contract skill panels, a bullet preview and a cost overlay on the confirm button. showEgg must
 * run first, because it stores the egg and fills every label, icon and button for it. The result
 * override then charges the player, going through the server first for eggs 11–13.
 * consumeRequirement finds the egg's store item and takes its currency. Only when that succeeds
 * does purchaseEgg start incubation, refresh the stage screen, post events and play the purchase
 * sound.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.game.data.AttackSkillInfo;
import com.game.data.BulletData;
import com.game.data.HeroConfig;
import com.game.data.SpriteInfo;
import com.game.data.StoreItem;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.TriggerTracker;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.c.a.a.effect.ServerSyncService;
import com.privodex.game.data.AnimationDef;
import com.privodex.game.security.UiUtils;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;

import java.text.NumberFormat;
import java.util.Locale;

public class EggPurchaseDialog extends BaseDialog {
	DialogManager screen;
	Label titleLabel;
	Label valueLabel, progressLabel;
	Label timeLabel;
	Label categoryLabel;
	Label talentLabel;
	Label talentDescription;
	Label contractLabel;
	Label contractDescription;
	Label amountLabel;
	
	Image diamondImage;
	Image currencyIcon;
	Image talentIcon;
	Image eggImage;
	AnimatedActor previewActor;
	AnimationDrawable extractionDrawable;
	Drawable levelUpDrawable;
	Drawable purpleButtonDrawable;
	/**
	 * Bullet preview animations keyed by sprite name, so each is built once and reused on later
	 * showEgg calls.
	 */
	ObjectMap<String, AnimationDrawable> drawableCache = new ObjectMap<String, AnimationDrawable>();
	
	/**
	 * Diamond icon plus shortfall amount, overlaid on the confirm button and shown only when
	 * shards fall short for eggs 11–13.
	 */
	HorizontalGroup costGroup;
	
	/**
	 * Set by showEgg; result, consumeRequirement and purchaseEgg all read it, so they need showEgg
	 * to have run first.
	 */
	HeroConfig egg;
	
	public EggPurchaseDialog(DialogManager screen) {
		super(screen.getSkin());
		this.screen = screen;
		buildLayout9();
	}
	
	private void buildLayout9() {
		AssetLoader loader = ServiceLocator.getDefault().getInstance(AssetLoader.class);
		Table content = new Table();
		
		levelUpDrawable = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
		purpleButtonDrawable = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_purple"));
		
		Table eggTable = new Table();
		eggTable.pad(6);
		eggTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg1")));
		
		/* egg table */
		Table detailTable = new Table();
		detailTable.defaults().space(6);
		// The label column is a fixed 110 wide so that the price, time and category rows line up.
		// The placeholder texts here ("10K", "(0/1000)", "02:00:00") are all overwritten by
		// showEgg.
		detailTable.add(titleLabel = new Label(BattleHelper.getText("tip_egg_price"), loader.getLabelStyle())).width(110);
		titleLabel.setFontScale(0.8f);
		
		detailTable.add(currencyIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(28);
		detailTable.add(valueLabel = new Label("10K", loader.getLabelStyle()));
		valueLabel.setFontScale(0.8f);
		valueLabel.setColor(Color.valueOf("ffbb34"));
		detailTable.add(progressLabel = new Label("(0/1000)", loader.getLabelStyle())).expandX().left();
		progressLabel.setFontScale(0.8f);
		progressLabel.setColor(Color.valueOf("ffbb34"));
		detailTable.row();
		
		Label label = new Label(BattleHelper.getText("tip_incubation_time"), loader.getLabelStyle());
		detailTable.add(label).width(110);
		label.setFontScale(0.8f);
		detailTable.add(new Image(skin.getDrawable("ic_time"), Scaling.fit)).size(28);
		detailTable.add(timeLabel = new Label("02:00:00", loader.getLabelStyle())).expandX().left().colspan(2);
		timeLabel.setFontScale(0.8f);
		timeLabel.setColor(Color.valueOf("5be77f"));
		detailTable.row();
		
		label = new Label(BattleHelper.getText("tip_dragon_category"), loader.getLabelStyle());
		detailTable.add(label).width(110);
		label.setFontScale(0.8f);
		detailTable.add(new Image(skin.getDrawable("ic_star_small"), Scaling.fit)).size(28);
		detailTable.add(categoryLabel = new Label("10K", loader.getLabelStyle())).expandX().left().colspan(2);
		categoryLabel.setFontScale(0.8f);
		
		eggTable.add(eggImage = new Image(skin.getDrawable("egg_billy"), Scaling.fit));
		eggTable.add(detailTable).expand().fill();
		
		/* talent skill table */
		Table talentSkillTable = new Table();
		talentSkillTable.pad(10);
		talentSkillTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg2")));
		
		Table descriptionTable = new Table();
		descriptionTable.defaults().space(9);
		
		descriptionTable.add(new Image(skin.getDrawable("pleft"))).width(12);
		label = new Label(BattleHelper.getText("text_talent_skill"), loader.getLabelStyle());
		descriptionTable.add(label);
		label.setFontScale(0.8f);
		label.setColor(Color.valueOf("393029"));
		descriptionTable.add(talentLabel = new Label("", loader.getLabelStyle()));
		talentLabel.setFontScale(0.8f);
		descriptionTable.add(new Image(skin.getDrawable("pright"))).width(12);
		descriptionTable.add().expandX();
		descriptionTable.row();
		// A fixed 450x70 box with wrapping keeps long talent text from resizing the panel; it
		// spans all five cells of the header row.
		descriptionTable.add(talentDescription = new Label("", loader.getLabelStyle())).size(450, 70).colspan(5).padRight(20);
		talentDescription.setFontScale(0.6f);
		talentDescription.setWrap(true);
		talentDescription.setAlignment(Align.topLeft);
		
		talentSkillTable.add(talentIcon = new Image(skin.getDrawable("tk_icon6"), Scaling.fit)).pad(10);
		talentSkillTable.add(descriptionTable).expandX().fillX();
		
		/* contract table */
		Table contractTable = new Table();
		contractTable.pad(10);
		contractTable.setBackground(UiUtils.wrapDrawable(skin.newDrawable("frame_bg3")));
		
		descriptionTable = new Table();
		descriptionTable.defaults().space(9);
		
		descriptionTable.add(new Image(skin.getDrawable("pleft"))).width(12);
		label = new Label(BattleHelper.getText("text_contract_skill"), loader.getLabelStyle());
		descriptionTable.add(label);
		label.setFontScale(0.8f);
		label.setColor(Color.valueOf("393029"));
		descriptionTable.add(contractLabel = new Label("", loader.getLabelStyle()));
		contractLabel.setFontScale(0.8f);
		descriptionTable.add(new Image(skin.getDrawable("pright"))).width(12);
		descriptionTable.add().expandX();
		descriptionTable.row();
		descriptionTable.add(contractDescription = new Label("", loader.getLabelStyle())).size(450, 70).colspan(5).padRight(20);
		contractDescription.setFontScale(0.6f);
		contractDescription.setWrap(true);
		contractDescription.setAlignment(Align.topLeft);
		
		contractTable.add(new Image(skin.getDrawable("contract_book"), Scaling.fit)).pad(10).padTop(40);
		contractTable.add(descriptionTable).expandX().fillX();
		
		// Placed at absolute coordinates with addActor, so it floats over the contract book
		// instead of taking a table cell. It has no drawable until showEgg sets one.
		previewActor = new AnimatedActor(null, Scaling.fit);
		previewActor.setSize(100, 60);
		previewActor.setPosition(16, 70);
		contractTable.addActor(previewActor);
		
		content.defaults().space(10);
		content.add(eggTable).expandX().fillX();
		content.row();
		content.add(talentSkillTable).expandX().fillX();
		content.row();
		content.add(contractTable).expandX().fillX();
		
		// The placeholder text is replaced in showEgg with " " plus the formatted diamond
		// shortfall.
		amountLabel = new Label("x 1000", loader.getLabelStyle());
		amountLabel.pack();
		amountLabel.setPosition(80, 15);
		diamondImage = new Image(skin.getDrawable("diamond"));
		costGroup = new HorizontalGroup();
		costGroup.space(5);
		costGroup.addActor(diamondImage);
		costGroup.addActor(amountLabel);
		costGroup.pack();
		// Attached as a raw child rather than a cell, so the button's own layout does not place
		// it; layout() centres it instead.
		confirmButton.addActor(costGroup);
		
		setContent(content, 80, 40, 10, 40);
		removeButtons(false, true);
	}
	
	@Override public void layout() {
		super.layout();
		
		// Runs after super.layout() so the button's final size is known. For example, a 190x60
		// button and a 90x30 group put the group at (50, 15).
		if (costGroup.isVisible()) {
			costGroup.setPosition((confirmButton.getWidth() - costGroup.getWidth()) / 2f, (confirmButton.getHeight() - costGroup.getHeight()) / 2f);
		}
	}
	
	@Override
	protected void result(Object object) {
		GameProfile profile = ServiceLocator.getDefault().getInstance(GameProfile.class);
		
		// An owned egg does nothing here, which matches showEgg turning the button into a plain
		// confirm for owned eggs.
		if (!profile.player.hasDragon(egg.monsterId)) {
			switch (egg.monsterId) {
			case 11:
			case 12:
			case 13:
				// Fragment eggs 11–13 are first sent to the server with their monster id. The
				// charge happens only in EggConsumeCallback.onSuccess, so a failed send charges
				// nothing.
				ServerSyncService sync = ServiceLocator.getDefault().getInstance(ServerSyncService.class);
				ActionParams params = new ActionParams(1);
				params.paramInt1 = egg.monsterId;
				sync.send(params, true, new EggConsumeCallback(this));
				break;
			default:
				consumeRequirement();
				break;
			}
		}
	}
	
	/**
	 * Charges the player for the current egg by the currency of its store item. Each failing
	 * branch either shows a tip or starts a purchase flow and leaves the flag false, so
	 * purchaseEgg runs only after a successful charge. A currency code not listed here also leaves
	 * it false.
	 */
	final void consumeRequirement() {
		GameProfile profile = ServiceLocator.getDefault().getInstance(GameProfile.class);

		/* try to find the store item that correspond to this egg */
		StoreItem item = null;
		// Linear scan; the first item with category 3 whose parami1 equals the monster id wins.
		var itor = profile.stores.getAll().iterator();
		while (itor.hasNext()) {
			StoreItem is = itor.next();
			if (is.category == 3 && is.parami1 == egg.monsterId) {
				item = is;
				break;
			}				
		}
		
		// With no matching store item the method returns silently, with nothing charged and no
		// feedback.
		if (item == null) return;
		
		boolean consumeRequirement = false;
		
		if (item.currency == 2) {
			/* cost coins */
			if (profile.player.spendMoney(item.value.get(), 6)) {
				consumeRequirement = true;
			} else {
				screen.showPurchaseCoinTip();
			}
		} else if (item.currency == 3) {
			/* cost diamonds */
			if (profile.player.spendDiamonds(item.value.get(), 8)) {
				consumeRequirement = true;
			} else {
				screen.showDiamondNotEnough();
			}
		} else if (item.currency == 103) {
			/* cost pink diamonds */
			if (profile.player.spendPinkDiamond(item.value.get(), 1)) {
				consumeRequirement = true;
			} else {
				screen.showPinkDiamondTip();
			}
		} else if (item.currency == 1) {
			/* the golden egg is paid with golden fragments */
			if (item.category == 3 && item.parami1 == 10) {
				if (!profile.player.hasDragon(10)) {
					if (profile.player.getFragment() >= 1000) {
						profile.player.addFragment(-1000);
						consumeRequirement = true;
					} else {
						BattleHelper.startPurchase(item);
					}
				}
			} else {
				BattleHelper.startPurchase(item);
			}
		} else if (item.currency == 10) {
			/* cost egg shard */
			int amount = item.value.get() / 10;
			int currentHeld = profile.player.getItemCount(item.parami2);
			
			// When short, all held shards are used and the rest is paid in diamonds. Holding 30 of
			// 100 costs 1000 - 300 = 700. Shards are consumed only after the diamond charge
			// succeeds, so a failed charge keeps them.
			if (currentHeld < amount) {
				/* we don't have enough shard, pay the rest with diamonds */
				if (egg.type == 2) {
					/* cost pink diamond */
					int costDiamond = item.value.get() - currentHeld * 10;
					
					if (profile.player.spendPinkDiamond(costDiamond, 1)) {
						profile.player.consumeItem(item.parami2, currentHeld);
						consumeRequirement = true;
					} else {
						screen.showPinkDiamondTip();
					}
				} else {
					/* cost diamond */
					int costDiamond = item.value.get() - currentHeld * 10;
					
					if (profile.player.spendDiamonds(costDiamond, 8)) {
						profile.player.consumeItem(item.parami2, currentHeld);
						consumeRequirement = true;
					} else {
						screen.showDiamondNotEnough();
					}
				}
			} else {
				// Enough shards: exactly the needed amount is taken. If consumeItem returns false
				// the flag stays false.
				if (profile.player.consumeItem(item.parami2, amount)) {
					consumeRequirement = true;
				}
			}
		} else if (item.currency == 4) {
			// When short of longzhu, the purchase flow opens only if DebugFlags.longzhuPurchasable
			// is set and parami2 is positive. With the flag set but no parami2 nothing happens;
			// without the flag a warning is shown.
			if (profile.player.spendLongzhu(item.value.get(), 6)) {
				consumeRequirement = true;
			} else {
				if (DebugFlags.longzhuPurchasable) {
					if (item.parami2 > 0) {
						consumeRequirement = false;
						BattleHelper.startPurchase(item);
					} else {
						consumeRequirement = false;
					}
				} else {
					screen.getGameApp().getHud().showWarning(BattleHelper.getText("tip_notenough_longzhu"));
				}
			}			
		}
		
		if (consumeRequirement) {
			purchaseEgg(item);
		}
	}
	
	/**
	 * Loads the egg into the dialog. Besides filling the display, it sets the confirm button's
	 * text, style and cost overlay from ownership and held currency.
	 */
	public void showEgg(HeroConfig egg) {
		this.egg = egg;
		final GameProfile profile = ServiceLocator.getDefault().getInstance(GameProfile.class);
		
		AttackSkillInfo skillInfo = profile.attackSkills.get(egg.talentSkill);
		BulletData bulletData = profile.bullets.get(egg.heroBullet);
		
		/* update the egg image and talent skill, contract skill layout */
		eggImage.setDrawable(skin.getDrawable(egg.egg));
		talentIcon.setDrawable(skin.getDrawable(skillInfo.icon));
		talentLabel.setText(BattleHelper.getText(skillInfo.name));
		talentDescription.setText(DescriptionText.talentDesc(skillInfo,
				profile.badges.get(egg.monsterId),
				profile.player.hasBadge(egg.monsterId)));
		contractLabel.setText(BattleHelper.getText(egg.contractName));
		contractDescription.setText(DescriptionText.petContractSkillDesc(egg));
		categoryLabel.setText(DescriptionText.categoryName(egg));
		
		/* also show the egg hatch time */
		int hour = egg.hatchTime / 3600;
		int minute = (egg.hatchTime % 3600) / 60;
		int second = egg.hatchTime % 60;
		timeLabel.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		
		/* find the store item of this egg */
		StoreItem item = profile.stores.findByMonster(egg.monsterId);
		
		// Eggs with a hero bullet preview its animation, flipped horizontally when the sprite does
		// not head right.
		if (bulletData != null) {
			/* show the animated actor to demonstrate the skill bullet */
			AnimationDrawable animationDrawable = drawableCache.get(bulletData.spriteName);
			if (animationDrawable == null) {
				AnimationCache cache = ServiceLocator.getDefault().getInstance(AnimationCache.class);
				AnimationDef animationDef = profile.spriteRes.get(bulletData.spriteName);
				animationDrawable = new AnimationDrawable(cache.createAnimation(animationDef));
				animationDrawable.setFlipX(!bulletData.headRight);
				drawableCache.put(bulletData.spriteName, animationDrawable);
			}
			previewActor.setDrawable(animationDrawable);
		} else {
			// Without a bullet, a one-region looping animation from the skin is built lazily once
			// and shared by all such eggs.
			if (extractionDrawable == null) {
				Animation<TextureRegion> animation = new Animation<TextureRegion>(1.0f, skin.getRegion("buff_extraction"));
				animation.setPlayMode(PlayMode.LOOP);
				extractionDrawable = new AnimationDrawable(animation);
			}
			previewActor.setDrawable(extractionDrawable);
		}
		
		/* fragment eggs show their collect progress, other eggs their price */
		switch (egg.monsterId) {
		case 10:
			titleLabel.setText(BattleHelper.getText("text_fragment_collect"));
			valueLabel.setText(BattleHelper.getText("text_golden_fragment"));
			progressLabel.setVisible(true);
			progressLabel.setText(String.format("(%d/%d)", profile.player.getFragment(), 1000));
			break;
		case 11:
			titleLabel.setText(BattleHelper.getText("text_fragment_collect"));
			valueLabel.setText(BattleHelper.getText("text_park_fragment"));
			progressLabel.setVisible(true);
			progressLabel.setText(String.format("(%d/%d)", profile.player.getItemCount(item.parami2), item.value.get() / 10));
			break;
		case 12:
			titleLabel.setText(BattleHelper.getText("text_fragment_collect"));
			valueLabel.setText(BattleHelper.getText("text_silver_fragment"));
			progressLabel.setVisible(true);
			progressLabel.setText(String.format("(%d/%d)", profile.player.getItemCount(item.parami2), item.value.get() / 10));
			break;
		case 13:
			titleLabel.setText(BattleHelper.getText("text_fragment_collect"));
			valueLabel.setText(BattleHelper.getText("text_bone_fragment"));
			progressLabel.setVisible(true);
			progressLabel.setText(String.format("(%d/%d)", profile.player.getItemCount(item.parami2), item.value.get() / 10));
			break;
		default:
			titleLabel.setText(BattleHelper.getText("tip_egg_price"));
			progressLabel.setVisible(false);
			valueLabel.setText(String.valueOf(item.value.get()));
			break;
		}
		
		/* correctly display the currency icon in the dialog */
		setMessage(BattleHelper.getText(egg.name));
		
		// The icon uses the same currency codes as consumeRequirement. For shard currency (10) the
		// icon comes from the item's sprite; if that item is missing, the icon from the previous
		// egg stays.
		if (item.currency == 2) {
			currencyIcon.setDrawable(skin.getDrawable("coin"));
		} else if (item.currency == 4) {
			currencyIcon.setDrawable(skin.getDrawable("longzu"));
		} else if (item.currency == 3) {
			currencyIcon.setDrawable(skin.getDrawable("diamond"));
		} else if (item.currency == 1) {
			currencyIcon.setDrawable(skin.getDrawable("fragment_golden"));
		} else if (item.currency == 103) {
			currencyIcon.setDrawable(skin.getDrawable("diamond_pink"));
		} else if (item.currency == 10) {
			SpriteInfo spriteInfo = profile.items.get(item.parami2);
			if (spriteInfo != null) {
				currencyIcon.setDrawable(skin.getDrawable(spriteInfo.spriteName));
			}
		}
		
		// Owned eggs hide the cost overlay and show a plain confirm button, because result does
		// nothing for them.
		if (profile.player.hasDragon(egg.monsterId)) {
			costGroup.setVisible(false);
			
			confirmButton.getStyle().up = levelUpDrawable;
			UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
			UiUtils.setMinWidth(confirmButton, 190);
			confirmButton.setText(BattleHelper.getText("text_confirm"));
		} else {
			switch (egg.monsterId) {
			case 10:
				// Egg 10 shows "redeem" once 1000 fragments are held. Otherwise it shows either a
				// plain confirm (when prices are hidden) or a price, where the store item's
				// modifyPrice replaces the default of a build-dependent prefix plus the value.
				if (profile.player.getFragment() >= 1000) {
					confirmButton.setText(BattleHelper.getText("text_redeem_now"));
				} else {
					if (DebugFlags.hidePrices) {
						confirmButton.setText(BattleHelper.getText("text_confirm"));
					} else {
						String defaultPrice = (!DebugFlags.chinaBuild && !DebugFlags.chinaTestBuild ? "$ " : "\uffe5 ") + item.value.get();
						String purchasePrice = (item != null) && (item.modifyPrice != null) ? item.modifyPrice : defaultPrice;
								
						confirmButton.setText(purchasePrice);
					}
				}
				
				// Egg 10 always hides the diamond overlay, since it is paid in fragments or
				// through the store flow.
				costGroup.setVisible(false);
				
				confirmButton.getStyle().up = levelUpDrawable;
				UiUtils.setMinWidth(confirmButton, 190);
				UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
				break;
			// With enough shards the button reads "redeem"; otherwise its text is cleared so only
			// the overlay shows. The overlay gives the diamond shortfall, floored at 0 and grouped
			// the US way. For example, a value of 20000 with 500 shards held shows " 15,000".
			case 12: {
				int consume = item.value.get() / 10;
				int holds = profile.player.getItemCount(item.parami2);
				if (holds >= consume) {
					confirmButton.setText(BattleHelper.getText("text_redeem_now"));
					costGroup.setVisible(false);
				} else {
					costGroup.setVisible(true);
					
					diamondImage.setDrawable(skin.getDrawable("diamond"));
					confirmButton.setText("");
					
					int costDiamond = item.value.get() - holds * 10;
					costDiamond = Math.max(0, costDiamond);
					NumberFormat format = NumberFormat.getInstance(Locale.US);
					amountLabel.setText(" " + format.format(costDiamond));
				}
				
				confirmButton.getStyle().up = levelUpDrawable;
				UiUtils.setMinWidth(confirmButton, 190);
				UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
				break;
			}
			// Same as egg 12, but the overlay shows the pink diamond icon.
			case 13: {
				int consume = item.value.get() / 10;
				int holds = profile.player.getItemCount(item.parami2);
				if (holds >= consume) {
					confirmButton.setText(BattleHelper.getText("text_redeem_now"));
					costGroup.setVisible(false);
				} else {
					costGroup.setVisible(true);
					
					diamondImage.setDrawable(skin.getDrawable("diamond_pink"));
					confirmButton.setText("");
					
					int costDiamond = item.value.get() - holds * 10;
					costDiamond = Math.max(0, costDiamond);
					NumberFormat format = NumberFormat.getInstance(Locale.US);
					amountLabel.setText(" " + format.format(costDiamond));
				}
				
				confirmButton.getStyle().up = levelUpDrawable;
				UiUtils.setMinWidth(confirmButton, 190);
				UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
				break;
			}
			// Same as egg 12, with the regular diamond icon.
			case 11: {
				int consume = item.value.get() / 10;
				int holds = profile.player.getItemCount(item.parami2);
				if (holds >= consume) {
					confirmButton.setText(BattleHelper.getText("text_redeem_now"));
					costGroup.setVisible(false);
				} else {
					costGroup.setVisible(true);
					
					diamondImage.setDrawable(skin.getDrawable("diamond"));
					confirmButton.setText("");
					
					int costDiamond = item.value.get() - holds * 10;
					costDiamond = Math.max(0, costDiamond);
					NumberFormat format = NumberFormat.getInstance(Locale.US);
					amountLabel.setText(" " + format.format(costDiamond));
				}
				
				confirmButton.getStyle().up = levelUpDrawable;
				UiUtils.setMinWidth(confirmButton, 190);
				UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
				break;
			}
			// Eggs without fragment handling get a "purchase" button with no overlay.
			default:
				costGroup.setVisible(false);
				confirmButton.setText(BattleHelper.getText("text_purchase"));
				confirmButton.getStyle().up = levelUpDrawable;
				UiUtils.setPadding(confirmButton, 30, 10, 30, 10);
				UiUtils.setMinWidth(confirmButton, 190);
				break;
			}			
		}
	}
	
	/**
	 * Grants the egg once its cost is paid: it sets the incubation goal, resets the dragon level,
	 * refreshes the stage screen, and posts events with a message and sound.
	 */
	public void purchaseEgg(StoreItem item) {
		GameProfile profile = ServiceLocator.getDefault().getInstance(GameProfile.class);
		ArtifactStats artifacts = ServiceLocator.getDefault().getInstance(ArtifactStats.class);
		
		/* artifacts shorten the incubation time */
		float decrease = egg.hatchTime;
		decrease *= (1f - artifacts.eggInbucationDecrease);
		int goalTime = (int)decrease;
		// When the courage wand is active but not held, the incubation goal is zero.
		if (profile.player.isCourageWandActive() && !profile.player.hasCourageWand()) {
			goalTime = 0;
		}
		
		/* reset progress and start the incubation timer */
		profile.player.setDragonLevel(egg.monsterId, 0);
		profile.player.setIncubation(egg.monsterId, goalTime);
		
		// The stage select dialog may not exist, so it is refreshed only when present.
		if (screen.stageSelectDialog != null) {
			screen.stageSelectDialog.refresh();
		}
		
		if (egg.monsterId == 12) {
			profile.player.resetEggTip(12);
		}
		
		/* notify listeners and show the purchase success message */
		ServiceLocator.getDefault().getInstance(EventBus.class).post(1016, null);
		
		String message = BattleHelper.formatText("tip_purchase_egg_success", new Object[]{BattleHelper.getText(egg.name)});
		screen.getGameApp().getHud().showText(message, Color.WHITE);
		ServiceLocator.getDefault().getInstance(TriggerTracker.class).triggerLevelTwo(egg.monsterId);
		ServiceLocator.getDefault().getInstance(EventBus.class).post(1007, null);
		ServiceLocator.getDefault().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
		
		// While mode 2 is on, buying egg 3 tracks it and turns the main panel to the lanes tab. The
		// location guide then opens 0.8 s later. Outside mode 2, flag 32 is marked instead.
		if (ModeFlags.isMode(2)) {
			if (egg.monsterId == 3) {
				profile.player.setTrackedEgg(egg.monsterId);
				if (screen.stageSelectDialog != null) {
					screen.stageSelectDialog.selectTab(1);
					UiUtils.delay(screen.getGameApp().getGameScreen().getRoot(), 0.8f, new ShowEggLocationRunnable(this));
				}
			}
		} else {
			ModeFlags.addFlag(32);
		}
	}
}
