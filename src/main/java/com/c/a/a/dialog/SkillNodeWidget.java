/*
 * Draws one talent as its icon over a name label, with a lock image laid over the icon until the
 * talent is learned. Talents 4, 5, 9 and 10, which SkillTreeGroup places at the ends of its branch
 * lines, get a different lock image and a looping marquee animation shown only while the node is
 * active. update reads the swordman's learned levels and equipped skills from GameProfile, and
 * layout keeps the overlays matched to the icon.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntSet;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.effect.BattleHelper;
import com.game.data.TalentInfo;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

class SkillNodeWidget extends Table {
    final SkillTreePanel owner;
    TalentInfo skill;
    boolean active;

    Image icon;
    Label nameLabel;
    Image lockIcon;
    AnimatedActor glowEffect;

    public SkillNodeWidget(SkillTreePanel owner, TalentInfo talent) {
        super();
        this.owner = owner;
        this.skill = talent;
        final AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
        add(icon = new Image(owner.skin.getDrawable(talent.icon)));
        row();
        add(nameLabel = new Label(BattleHelper.getLocalizedText(talent.name), loader.getMediumLabelStyle())).center().expandX().padTop(2f);
        nameLabel.setFontScale(0.7f);
        // Type 1 talents get a green name, all others purple.
        nameLabel.setColor(Color.valueOf(talent.type == 1 ? "0ab757" : "ae5da1"));

        IntSet fiveStarMask = new IntSet();
        fiveStarMask.add(9);
        fiveStarMask.add(10);
        fiveStarMask.add(5);
        fiveStarMask.add(4);

        lockIcon = new Image(owner.skin.getDrawable(fiveStarMask.contains(talent.id) ? "extend_icon_mask5" : "extend_icon_mask"));
        addActor(lockIcon);

        if (fiveStarMask.contains(talent.id)) {
            TextureAtlas atlas = loader.getAtlas("pack/other.atlas");
            // Frames of marquee_five advance every 0.1 s and loop.
            Animation animation = new Animation(0.1f, atlas.findRegions("marquee_five"));
            animation.setPlayMode(Animation.PlayMode.LOOP);
            glowEffect = new AnimatedActor(new AnimationDrawable(animation), Scaling.fit);
            addActor(glowEffect);
        }

        UiUtils.setupWidget(this);
        BattleHelper.addClickListener(this);
    }

    public void update() {
        GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);
        ObfuscatedInt skillLevel = gameProfile.player.swordman.eskMap.get(skill.id);
        // No entry in eskMap means unlearned: the lock stays visible and the name label keeps its
        // current text.
        lockIcon.setVisible(skillLevel == null);
        if (skillLevel != null) {
            // Stored levels start at 0, so a stored 0 shows as Lv.1.
            nameLabel.setText(BattleHelper.getLocalizedText(skill.name) + String.format(" Lv.%d", skillLevel.getValue() + 1));
        }
        // A node counts as active when its id equals the swordman's actAI or actTrick.
        boolean effected = skill.id == gameProfile.player.swordman.actAI || skill.id == gameProfile.player.swordman.actTrick;
        if (effected) {
            setActive(true);
        } else {
            setActive(false);
        }
    }

    public void setActive(boolean enable) {
        active = enable;
        if (glowEffect != null) {
            glowEffect.setVisible(enable);
        }
    }

    @Override
    public void layout() {
        super.layout();
        // Runs after super.layout so the icon already has its final bounds; the overlays were
        // added with addActor and have no cell, so this is what makes them cover the icon.
        lockIcon.setBounds(icon.getX(), icon.getY(), icon.getWidth(), icon.getHeight());
        if (glowEffect != null) {
            glowEffect.setBounds(icon.getX(), icon.getY(), icon.getWidth(), icon.getHeight());
        }
    }
}
