/*
 * Handles clicks on the item cards in the grid. A click away from the card's button only previews
 * the dress. A click on the button tries to buy a dress the player does not own, or for an owned
 * dress switches whether it is worn and refreshes the grid. The listener reaches the FashionPanel
 * through ItemGrid.owner.
 */
package com.game.core.app.artifactui.fashion;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.GemInfo;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ItemClickListener extends ClickListener {
    final ItemGrid owner;

    ItemClickListener(ItemGrid owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // One listener is shared by all cards, so the clicked card is taken from the event's
        // listener actor.
        ItemCard card = (ItemCard) event.getListenerActor();
        if( card.isHit(event.getStageX(), event.getStageY()) ) {
            GameProfile profile = ServiceLocator.current().getInstance(GameProfile.class);
            GemInfo item = card.item;
            ServiceLocator.current().getInstance(MusicManager.class).playClickSound();

            if( !profile.player.dresses.contains(item.id) ) {
                // Currency 1 dispatches a reward event for the store item "dress_man" instead of
                // buying here; types other than 1 and 104 do nothing.
                switch (item.currencyType) {
                    case 1:  {
                        StoreItem flyItem = profile.stores.findItem("dress_man");
                        BattleHelper.dispatchRewardEvent(flyItem);
                        break;
                    }

                    case 104:   {
                        // The dress is added only when consumeItem succeeds, and nothing is
                        // refreshed if addDress returns false. When the payment fails, the
                        // "coin_dress" store item is dispatched instead.
                        if(profile.player.consumeItem(1008, item.currencyValue)) {
                            if( profile.player.addDress(item.id) ) {
                                // Refreshes the whole FashionPanel so the slot list, the cards and
                                // the preview all show the new dress.
                                owner.owner.refresh();
                            }
                        }
                        else {
                            StoreItem flyItem = profile.stores.findItem("coin_dress");
                            BattleHelper.dispatchRewardEvent(flyItem);
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
            else {
                // Switches the worn dress: clicking another owned dress wears and previews it,
                // while clicking the worn one sets dressId to 0, and selectItem(null) returns the
                // preview to the base look.
                if(profile.player.dressId != item.id ) {
                    profile.player.dressId = item.id;
                    owner.owner.selectItem(item);
                }
                else {
                    profile.player.dressId = 0;
                    owner.owner.selectItem(null);
                }
                // Only the grid is refreshed, to update the button labels; the slot list reads the
                // owned ids, not dressId.
                owner.refresh();
            }
        }
        else {
            owner.owner.selectItem(card.item);
        }
    }
}
