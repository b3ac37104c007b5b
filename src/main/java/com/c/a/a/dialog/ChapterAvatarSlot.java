/*
 * One slot of ElderChapterDialog, showing a pet's avatar above a badge icon. updateSlot fills both
 * images from GameProfile by pet index and grays them when the player lacks the badge for that
 * index.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.game.data.ResInfo;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.security.UiUtils;

class ChapterAvatarSlot extends Table
{
    ScaledImage          avatarImage;
    ScaledImage          badgeImage;
    /**
     * Supplies the skin for every drawable used by the slot.
     */
    final ElderChapterDialog owner;

    public ChapterAvatarSlot( ElderChapterDialog owner )
    {
        this.owner = owner;

        // Placeholder drawable shown until updateSlot sets the pet's avatar.
        avatarImage = new ScaledImage( owner.skin.getDrawable( "avatar_golden" ), Scaling.fit );
        avatarImage.setSize( 60, 60 );

        Container container = new Container( avatarImage );
        container.pad( 20 );
        container.setBackground( UiUtils.toDrawable( owner.skin.newDrawable( "bg_road_avatar_bg" ) ) );
        add( container ).size( 100 );

        row();

        badgeImage = new ScaledImage( owner.skin.getDrawable( "badge_ic_barlong" ), Scaling.fit );
        add( badgeImage ).center().size( 50 ).padTop( 20 );
    }

    /**
     * Index 0 marks an empty slot, and both images are hidden. A nonzero index with no pet entry
     * leaves the images as they were. Otherwise the avatar comes from resConfig, keyed by the
     * pet's current-level rangeDamage value, and the badge comes from badges at the same index.
     */
    public void updateSlot( GameProfile profile, int index )
    {
        if ( index == 0 )
        {
            badgeImage.setVisible( false );
            avatarImage.setVisible( false );
            return;
        }

        HeroConfig pet = profile.pets.get( index );

        if ( null != pet )
        {
            badgeImage.setVisible( true );
            avatarImage.setVisible( true );

            ResInfo resInfo = profile.resConfig.get( pet.getCurrentLevel().rangeDamage );
            avatarImage.setDrawable( owner.skin.getDrawable( resInfo.avatar ) );
            badgeImage.setDrawable( owner.skin.getDrawable( profile.badges.get( index ).icon ) );
            badgeImage.setGrayed( !profile.player.hasBadge( index ) );
            // The avatar is grayed exactly when the badge is, so both reflect hasBadge.
            avatarImage.setGrayed( badgeImage.isGrayed() );
        }
    }
}
