/*
 * Runnable that stores an engine, a target entity and a skill info, and when run passes all three
 * unchanged to SkillEffects2.castGoddessFirebomb.
 */
package com.c.a.a.effect;

import com.game.data.AttackSkillInfo;

class DeferredTask implements Runnable {
    private final com.ecs.Engine stage;
    private final com.artemis.Entity target;
    private final AttackSkillInfo event;

    DeferredTask(com.ecs.Engine engine, com.artemis.Entity targetIn, AttackSkillInfo eventIn) {
        this.stage = engine;
        this.target = targetIn;
        this.event = eventIn;
    }
    public void run() {
        SkillEffects2.castGoddessFirebomb(stage, target, event);
    }
}
