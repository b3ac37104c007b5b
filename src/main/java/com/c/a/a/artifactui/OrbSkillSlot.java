/*
 * Draws one orb-skill slot that can show a learned skill, an empty learnable slot or a locked slot
 * with its diamond cost and unlock condition. The constructor builds two panels stacked in the
 * same cell, one with skill details and one for the empty and locked states, plus a wrapped tip
 * label underneath. The three show methods swap which panel is visible, swap the background and
 * refill the labels. showSkill stores the Skill as the actor's user object, and showLocked stores
 * the SlotUnlock that getSlotUnlock returns, so the slot listener can tell what was tapped.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.game.data.Skill;
import com.game.data.SlotUnlock;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

class OrbSkillSlot extends Table implements HitTarget {
    public SlotUnlock lockedSkill;
    final OrbSkillPanel owner;
    Table unlockedPanel, lockPanel;
    Drawable normalBackground, lockedBackground;
    Image skillIcon;
    ActorGrid orbThumbs;
    ActorGrid starRow;
    Label nameLabel, descriptionLabel, diamondCountLabel, chantTimeLabel, cooldownLabel;
    Image lockIcon;
    Image diamondIcon;
    Label lockHintLabel, costLabel, tipLabel;

    public OrbSkillSlot(OrbSkillPanel owner) {
        super();
        this.owner = owner;
        AssetLoader loader = ServiceLocator.instance().getInstance(AssetLoader.class);

        Skin skin = loader.getSkin();

        unlockedPanel = new Table();
        pad(10, 10, 8, 10);
        // Both backgrounds are prepared once here, so the show methods only have to swap them.
        normalBackground = UiUtils.prepareDrawable(skin.newDrawable("orb_skill_bg_normal"));
        lockedBackground = UiUtils.prepareDrawable(skin.newDrawable("orb_skill_bg_unlock"));
        setBackground(normalBackground);

        // unlocked slot
        unlockedPanel.add(skillIcon = new Image(skin.getDrawable("orb_skill_bozang"))).size(89).pad(15, 10, 8, 10).align(Align.topLeft);
        Table table = new Table();
        table.defaults().space(6);

        // Three placeholder orb thumbnails fill a 1x3 grid; showSkill replaces their drawables by
        // the skill's orb types.
        orbThumbs = new ActorGrid(1, 3);
        orbThumbs.setSpacing(5, 0);
        orbThumbs.addActor(new Image(skin.getDrawable("orb_golden_thumb"), Scaling.fit));
        orbThumbs.addActor(new Image(skin.getDrawable("orb_green_thumb"), Scaling.fit));
        orbThumbs.addActor(new Image(skin.getDrawable("orb_fire_thumb"), Scaling.fit));

        // Ten star images are created up front; showSkill hides the ones above the skill level
        // instead of adding or removing actors.
        starRow = new ActorGrid(1, 10);
        starRow.setSpacing(3, 0);
        for (int i = 0; i < 10; i++) {
            starRow.addActor(new Image(skin.getDrawable("ic_star_small"), Scaling.fit));
        }

        table.add(nameLabel = new Label("", loader.getLabelStyle())).left().padTop(5);
        nameLabel.setColor(Color.valueOf("63db52"));
        table.add(orbThumbs).expandX().right().size(60, 20).padRight(10);
        table.row();

        Table row = new Table();
        row.add(descriptionLabel = new Label("", loader.getLabelStyle())).left();
        descriptionLabel.setFontScale(0.7f);
        descriptionLabel.setColor(Color.valueOf("63db52"));
        row.add(starRow).size(220, 20).padLeft(10);
        table.add(row).left().colspan(2);
        table.row();

        row = new Table();
        Label label = new Label(BattleHelper.getText("text_chant"), loader.getLabelStyle());
        row.add(label);
        label.setFontScale(0.6f);

        // The "00'30" text is only a placeholder that showSkill overwrites, as is the cooldown
        // label below.
        row.add(chantTimeLabel = new Label("00'30", loader.getLabelStyle())).left().padLeft(5);
        chantTimeLabel.setFontScale(0.6f);
        // An empty cell 60 wide separates the chant time from the cooldown.
        row.add().width(60);
        label = new Label(BattleHelper.getText("text_cd"), loader.getLabelStyle());
        row.add(label);
        label.setFontScale(0.6f);
        row.add(cooldownLabel = new Label("00'30", loader.getLabelStyle())).expandX().left().padLeft(5);
        cooldownLabel.setFontScale(0.6f);

        table.add(row).padRight(50).colspan(2).expandX().left();
        unlockedPanel.add(table).expandX().fillX();

        // locked slot
        lockPanel = new Table();
        lockPanel.add(new Image(skin.getDrawable("orb_skill_frame"))).size(89).pad(15, 10, 8, 10).align(Align.topLeft);
        table = new Table();
        table.defaults().left().space(6);
        table.align(Align.topLeft);
        label = new Label(BattleHelper.getText("tip_orb_skill_slot"), loader.getLabelStyle());
        table.add(label).padTop(14).expandX().left();
        label.setColor(Color.valueOf("ffcb21"));

        table.add(diamondIcon = new Image(skin.getDrawable("diamond"), Scaling.fit)).size(30).padTop(14);
        // The " x 10" text is a placeholder; showLocked writes the real diamond cost.
        table.add(costLabel = new Label(" x 10", loader.getLabelStyle())).padRight(10).padTop(14);
        costLabel.setFontScale(0.8f);

        table.row();
        table.add(lockHintLabel = new Label("", loader.getLabelStyle())).colspan(3);
        lockHintLabel.setFontScale(0.8f);
        lockPanel.add(table).expand().fill();
        // The lock panel starts hidden, so a new slot shows the skill layout until a show method
        // runs.
        lockPanel.setVisible(false);

        lockIcon = new Image(skin.getDrawable("icon_lock"));
        lockIcon.pack();

        // The lock icon is added with addActor instead of add, so the table layout ignores it and
        // its fixed position holds over the panel.
        lockIcon.setPosition(28, 17);
        lockPanel.addActor(lockIcon);

        // Stack lays both panels over the same area, so only their visibility decides which one is
        // seen.
        add(new Stack(unlockedPanel, lockPanel)).expandX().fillX();
        row();
        // The tip gets a fixed 480x100 box with wrapping, so long descriptions don't change the
        // slot's height.
        add(tipLabel = new Label("", loader.getLabelStyle())).size(480, 100).center();
        tipLabel.setFontScale(0.7f);
        tipLabel.setWrap(true);
        tipLabel.setAlignment(Align.topLeft);
        UiUtils.initialize(this);
    }

    @Override
    public Rectangle getBounds() {
        // Hit testing uses the actor's bounds as computed by UiUtils.
        return UiUtils.getBounds((Actor) this);
    }

    public void showSkill(Skill skill) {
        AssetLoader loader = ServiceLocator.instance().getInstance(AssetLoader.class);
        Skin skin = loader.getSkin();

        // Storing the skill as the user object lets the listener read it; the other show methods
        // clear it.
        setUserObject(skill);
        setBackground(normalBackground);
        lockedSkill = null;
        skillIcon.setDrawable(skin.getDrawable(skill.icon));
        lockIcon.setVisible(false);
        nameLabel.setText(BattleHelper.getText(skill.name));
        tipLabel.setText(DescriptionText.getDetail(skill));
        descriptionLabel.setText(DescriptionText.getSummary(skill));
        // The cast drops any fraction, so 7.9 seconds shows as "00'07"; only seconds are formatted
        // here.
        chantTimeLabel.setText(String.format("00'%02d", (int) skill.chantDuration));

        // Splits the cooldown seconds into minutes and seconds, for example 95 becomes 1 and 35
        // and shows as "01'35".
        int minutes = skill.cd / 60;
        int seconds = skill.cd % 60;
        cooldownLabel.setText(String.format("%02d'%02d", minutes, seconds));
        unlockedPanel.setVisible(true);
        lockPanel.setVisible(false);

        SnapshotArray<Actor> children = orbThumbs.getChildren();
        // Each orb value indexes DragonConfig.orbThumbNames; orbs past the third are ignored, and
        // if a skill has fewer orbs the remaining thumbs keep their old drawables.
        for (int i = 0; i < skill.orbs.length; i++) {
            if (i < children.size) {
                Image image = (Image) children.get(i);
                image.setDrawable(skin.getDrawable(DragonConfig.orbThumbNames[skill.orbs[i]]));
            }
        }

        SnapshotArray<Actor> children1 = starRow.getChildren();
        int level = skill.level;
        // Index i <= level shows level + 1 stars, so level 2 shows three stars and any level of 9
        // or more shows all ten.
        for (int i = 0; i < children1.size; i++) {
            Actor actor = children1.get(i);
            actor.setVisible(i <= level);
        }
    }

    public void showLocked(SlotUnlock slot) {
        // Keeps the unlock entry for getSlotUnlock and clears the user object, so a listener can
        // tell a locked slot from a learned one.
        lockedSkill = slot;
        setUserObject(null);
        unlockedPanel.setVisible(false);
        lockPanel.setVisible(true);
        setBackground(lockedBackground);
        lockIcon.setVisible(true);
        lockHintLabel.setText(BattleHelper.getText("tip_orb_skill_locked"));
        diamondIcon.setVisible(true);
        costLabel.setVisible(true);
        costLabel.setText(String.format(" x %d", slot.diamondUnlock));

        // Types 2 and 3 pick different text keys but pass the same hero name, parameter and
        // diamond cost; any other type leaves the tip label with its previous text.
        switch (slot.type) {
            case 2:
                tipLabel.setText(BattleHelper.format("tip_orb_skill_unlock2",
                    new Object[]{BattleHelper.getText("text_hero_name"),
                    slot.parami,
                    slot.diamondUnlock}));
                break;
            case 3:
                tipLabel.setText(BattleHelper.format("tip_orb_skill_unlock3",
                    new Object[]{BattleHelper.getText("text_hero_name"),
                    slot.parami,
                    slot.diamondUnlock}));
                break;
        }
    }

    @Override
    public boolean handleInput(InputEvent event, int pointer) {
        // Always reports the event as not handled, so this slot consumes no input itself.
        return false;
    }

    /**
     * Reuses the lock panel with the normal background and a learn hint, and hides the lock icon
     * and diamond cost.
     */
    public void showEmptySlot() {
        unlockedPanel.setVisible(false);
        lockPanel.setVisible(true);
        setBackground(normalBackground);
        lockHintLabel.setText(BattleHelper.getText("tip_can_learn_new_orb_skill"));
        lockIcon.setVisible(false);
        setUserObject(null);
        diamondIcon.setVisible(false);
        costLabel.setVisible(false);
        tipLabel.setText(BattleHelper.getText("tip_new_orb_skill_slot_intro"));
    }

    public SlotUnlock getSlotUnlock() {
        // Holds the entry from the last showLocked call; showSkill resets it to null.
        return lockedSkill;
    }
}
