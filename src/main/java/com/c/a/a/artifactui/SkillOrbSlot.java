/*
 * Shows one slot in an OrbSkillPanel in one of three states. setOrbData shows a skill's icon,
 * setLocked shows a frame with a lock icon, and setUnlocked shows an empty frame. A seal mask lays
 * over any of these and is toggled on its own by setSealed. locked and unlocked are never both
 * true. setOrbData clears both, and the user object holds a skill only after setOrbData.
 * handleInput consumes no keys.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.game.data.Skill;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class SkillOrbSlot extends Table implements HitTarget {

    Image lockIcon;
    Image sealMask;

    /**
     * sealed is independent of the other two flags and is left unchanged by setOrbData, setLocked
     * and setUnlocked.
     */
    boolean sealed;
    boolean locked;
    boolean unlocked;

    final OrbSkillPanel owner;

    public SkillOrbSlot(OrbSkillPanel owner) {
        this.owner = owner;

        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();

        setBackground(skin.getDrawable("orb_skill_linkdmg"));
        add(lockIcon = new Image(skin.getDrawable("icon_lock"), Scaling.fit)).size(60).center();
        lockIcon.setVisible(false);
        sealMask = new Image(skin.getDrawable("orb_skill_mask_sealed"));
        sealMask.setSize(80,80);
        sealMask.setVisible(false);
        // The mask is a free actor at the table's origin with a fixed 80x80 size, so table layout
        // neither places nor resizes it.
        addActor(sealMask);

        UiUtils.initActor(this);
    }

    @Override
    public Rectangle getBounds() {
        return UiUtils.getBounds(this);
    }

    public void setOrbData(Skill def) {
        unlocked = false;
        locked = false;
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        // The skill stays as the user object until setLocked or setUnlocked set it back to null.
        setUserObject(def);
        lockIcon.setVisible(false);
        setBackground(skin.getDrawable(def.icon));
    }

    public void setSealed(boolean sealed) {
        this.sealed = sealed;
        sealMask.setVisible(this.sealed);
    }

    @Override
    public boolean handleInput(InputEvent event, int keyCode) {
        // Always reports the key as unhandled, so the slot itself reacts to no key.
        return false;
    }

    public void setLocked() {
        locked = true;
        unlocked = false;
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setUserObject(null);
        lockIcon.setVisible(true);
        setBackground(skin.getDrawable("orb_skill_frame"));
    }

    public void setUnlocked() {
        unlocked = true;
        locked = false;
        AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);
        Skin skin = assetLoader.getSkin();
        setUserObject(null);
        lockIcon.setVisible(false);
        setBackground(skin.getDrawable("orb_skill_frame"));
    }

    public boolean isSealed () {
        return sealed;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

}
