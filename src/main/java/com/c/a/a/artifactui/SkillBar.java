/*
 * Shows up to four skill slots for the completed tasks of the current battle, rebuilt about every
 * half second from BattleState.progressList. Each slot is a TalentFrame, and all of them share one
 * ItemUseListener. A visible slot carries its TaskProgress as user object for that listener to
 * read, and unused slots are hidden with no user object.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TaskProgress;
import com.game.data.HeroConfig;
import com.c.a.a.ui.BattleHud;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

public class SkillBar extends HorizontalGroup {
    BattleHud slotSource;
    float elapsed;
    ClickListener slotClickListener = new ItemUseListener(this);
    Skin skin;

    public SkillBar(BattleHud hud){
        this.slotSource = hud;
        this.buildSlots();
    }


    private void buildSlots(){
        this.skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        this.space(15f);
        for(int i=0; i<4; i++) {
            TalentFrame skillSlot = new TalentFrame(this);
            skillSlot.addListener(this.slotClickListener);
            this.addActor(skillSlot);
        }
    }

    public void refreshSlots(){
        Skin sk = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
        GameProfile player = ServiceLocator.get().getInstance(GameProfile.class);
        BattleState battleStatus = ServiceLocator.get().getInstance(BattleState.class);
        SnapshotArray<Actor> arr = getChildren();

        // Slots fill in list order from completed entries only, and index counts the filled slots.
        // With six completed entries only the first four appear; with two, the last two slots are
        // hidden.
        int index = 0;
        for(int j=0; j < battleStatus.progressList.size; j++){
            TaskProgress progress = battleStatus.progressList.get(j);
            if(progress.isComplete() && index < arr.size) {
                String iconStr = "";
                // 113 marks the active pet's skill
                if(progress.count == 113) {
                    // For count 113 the icon comes from the talent skill of the pet chosen by
                    // battleStatus.getCap(), and only that slot shows its extra frame. Otherwise
                    // count is used directly as the attackSkills key.
                    HeroConfig activePet = player.pets.get(battleStatus.getCap());
                    var petSkill = player.attackSkills.get(activePet.talentSkill);
                    iconStr = petSkill.icon;
                } else {
                    var skill = player.attackSkills.get(progress.count);
                    iconStr = skill.icon;
                }

                TalentFrame frame = (TalentFrame)arr.get(index);
                frame.setIcon(sk.getDrawable(iconStr));
                frame.setVisible(true);
                frame.setFrameVisible(progress.count == 113);
                frame.setUserObject(progress);
                index++;
            }
        }
        for(int i=index; i < arr.size; i++){
            Actor actor = arr.get(i);
            actor.setVisible(false);
            actor.setUserObject(null);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed+=delta;
        // Elapsed is reset to 0 rather than reduced by 0.5, so the time past 0.5 s is dropped and
        // refreshes come slightly more than half a second apart.
        if(elapsed > 0.5f){
            elapsed = 0;
            this.refreshSlots();
        }
    }
}
