/*
 * Hosts the skill tree dialog, with a sideways-scrolling SkillTreeGroup above a 152-high
 * SkillDetailPanel; refresh updates both of them.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

public class SkillTreePanel extends BaseDialog {
	DialogManager owner;
	SkillTreeGroup skillList;
	SkillDetailPanel skillDetail;
	ClickListener selectListener = new SkillSelectListener(this);
	
	public SkillTreePanel(DialogManager om) {
		super(om.getSkin());
		owner = om;
		build();
	}
	
	private void build(){
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Table content = new Table();
		content.defaults().space(6);
		ScrollPane scroll = new ScrollPane(skillList = new SkillTreeGroup(this));
		// Vertical scrolling is disabled, so the 1140×410 pane scrolls only sideways.
		scroll.setScrollingDisabled(false, true);
		content.add(scroll).width(1140).height(410);
		content.row();
		content.add(skillDetail = new SkillDetailPanel(this)).expandX().fillX().height(152);
		setContent(content, 80, 30, 0, 30);
		clearButtons();
		setMessage(BattleHelper.getLocalizedText("tip_extend_skill_name"));
		setPreferredSize(1200, 600);
	}
	
	public void refresh(){
		// SkillLearnListener calls this after points are spent, so both the list and the selected
		// skill's details show the new level.
		skillList.update();
		skillDetail.refresh();
	}
}
