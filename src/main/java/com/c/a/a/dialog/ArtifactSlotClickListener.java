/*
 * Opens the epic artifact view for a clicked card. Starting at the listener actor, it climbs
 * parent links to the nearest EpicArtifactCard. It then shows that artifact through the owner's
 * game if the player's level for it is above zero, and otherwise shows a red localized message on
 * the owning MainDialog.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.artifactui.EpicArtifactCard;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ArtifactSlotClickListener extends ClickListener {
    final MainDialog owner;

    ArtifactSlotClickListener(MainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor actor;
        // walk up to the enclosing artifact card
        for(actor = event.getListenerActor(); actor != null && !(actor instanceof EpicArtifactCard); actor = actor.getParent()) {
        }

        // actor is null when no ancestor is an EpicArtifactCard, because the loop ran past the
        // root; the click is then ignored.
        if (actor != null && actor instanceof EpicArtifactCard) {
            GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
            EpicArtifactCard card = (EpicArtifactCard)actor;
            int artifactId = card.getArtifactId();
            if (profile.player.getEpicArtifactLevel(artifactId) > 0) {
                this.owner.game.showEpicArtifact(card.getArtifactId());
            } else {
                this.owner.showMessage(BattleHelper.getLocalizedText("tip_epic_artifact_unlocked"), Color.RED);
            }
        }

    }
}
