/*
 * Forwards every click to the forge panel's learnRandomSkill; the panel attaches it only to the
 * learn button shown under a debug flag.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LearnSkillClickListener extends ClickListener {
	final OrbForgePanel owner;

    LearnSkillClickListener(OrbForgePanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.learnRandomSkill();
    }
}
