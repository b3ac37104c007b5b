/*
 * Supplies the content actor for each tab index by calling one of MainDialog's builders, for
 * indices 0 through 9. Any other index yields null, so a caller cannot count on a non-null actor.
 * Each call runs the builder again rather than returning a stored actor.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.c.a.a.artifactui.TabFactory;

class MenuActorResolver implements TabFactory {
    final MainDialog owner;

    MenuActorResolver(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public Actor createActor(int index) {
        Actor actor;
        // Indices map to builders in this order: hero tab, road, shop grid, artifacts, skills,
        // action, weapon, hero panel, dragon, shop panel.
        switch (index) {
            case 0:
                actor = this.owner.buildHeroTab();
                break;
            case 1:
                actor = this.owner.buildRoadPanel();
                break;
            case 2:
                actor = this.owner.buildShopGrid();
                break;
            case 3:
                actor = this.owner.buildArtifactStack();
                break;
            case 4:
                actor = this.owner.buildSkillStack();
                break;
            case 5:
                actor = this.owner.buildActionPanel();
                break;
            case 6:
                actor = this.owner.buildWeaponPanel();
                break;
            case 7:
                actor = this.owner.buildHeroPanel();
                break;
            case 8:
                actor = this.owner.buildDragonPanel();
                break;
            case 9:
                actor = this.owner.buildShopPanel();
                break;
            default:
                actor = null;
        }

        return actor;
    }
}
