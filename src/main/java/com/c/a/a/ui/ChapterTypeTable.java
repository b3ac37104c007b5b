/*
 * Builds a padded row of three type slots (normal, elder, challenge) over a scaled background,
 * each with its own icon and localized label. A single ModeClickListener instance is attached to
 * all three, so any slot click reaches the same handler. Normal starts highlighted and the other
 * two do not.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;

class ChapterTypeTable extends Table {
	final TopBar owner;
	/**
	 * This is a field initializer, so it runs before the constructor body and already exists when
	 * the slots get their listeners.
	 */
	ClickListener typeListener = new ModeClickListener(this);
	ItemSlot normalType;
	ItemSlot elderType;
	ItemSlot challengeType;
	
	public ChapterTypeTable(TopBar owner) {
		super();
		this.owner = owner;
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		setBackground(UiUtils.scale(skin.newDrawable("chapter_type_bg")));
		pad(0, 40, 0, 40);
		// Every cell added after this expands and fills horizontally with 10 units between cells,
		// so the three slots share the width inside the 40-unit side pads.
		defaults().expandX().fillX().space(10);
		// The slots receive the TopBar, not this table, as their owner.
		add(normalType = new ItemSlot(owner, skin.getDrawable("ic_type_dungeon1"),
									  BattleHelper.getLocalizedText("text_chapter_type_normal")));
		add(elderType = new ItemSlot(owner, skin.getDrawable("ic_type_dungeon2_light"),
									 BattleHelper.getLocalizedText("text_chapter_type_elder")));
		add(challengeType = new ItemSlot(owner, skin.getDrawable("ic_type_dungeon3"),
										 BattleHelper.getLocalizedText("text_chapter_type_challenge")));
		normalType.setHighlighted(true);
		elderType.setHighlighted(false);
		challengeType.setHighlighted(false);
		normalType.addListener(typeListener);
		elderType.addListener(typeListener);
		challengeType.addListener(typeListener);
	}
}
