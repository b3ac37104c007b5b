/*
 * Shows one Tower orb: a framed row with its looping animation, its name and a wrapping label, and
 * below it an unlock-condition panel. setOrb fills in the name and unlock description and swaps
 * the animation. getAnimation builds that animation once per sprite name from the shared
 * AnimationCache and keeps it in this dialog's own map.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.game.data.Tower;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.security.UiUtils;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.framework.core.service.ServiceLocator;

public class OrbPreviewDialog extends BaseDialog {
    private Label nameLabel;
    private Label unlockLabel;
    private Label descLabel;
    private AnimatedActor orbImage;
    private Tower orb;

    /**
     * Dialog-local animations keyed by spriteName, so the timing and play mode set here never
     * change the shared AnimationCache entries.
     */
    private ObjectMap<String, Animation> animationCache = new ObjectMap<String, Animation>();
    ClickListener clickListener = new OrbInfoClickListener(this);
    private DialogManager owner;

    public OrbPreviewDialog(DialogManager owner) {
        super( owner.getSkin() );
        this.owner = owner;
        buildLayout();
    }

    private void buildLayout() {
        AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);

        Table content = new Table();

        Table table = new Table();
        table.setBackground( UiUtils.toBackground( skin.newDrawable("frame_bg3")) );
        AnimationCache cache = ServiceLocator.instance().getInstance(AnimationCache.class);

        // Starts with the orb_thunder animation until setOrb replaces it.
        table.add( orbImage = new AnimatedActor(new AnimationDrawable(cache.getAnimation("orb_thunder")), Scaling.fit) ).pad(10, 20, 10, 20).size(90);

        Table infoTable = new Table();
        infoTable.add( nameLabel = new Label("", assets.getMediumLabelStyle()) ).left();
        infoTable.row();
        // A fixed 460x60 box with wrapping and top-left alignment keeps long text inside the row.
        infoTable.add( unlockLabel = new Label("?????", assets.getMediumLabelStyle()) ).size(460, 60).padTop(10);
        unlockLabel.setFontScale( .7f);
        unlockLabel.setWrap( true );
        unlockLabel.setAlignment( Align.topLeft );

        table.add( infoTable ).expandX().fillX().height( 100 ).padRight(20);

        Table guideTable = new Table();
        guideTable.setBackground( UiUtils.toBackground( skin.newDrawable("frame_bg1")) );
        Label guide = new Label( BattleHelper.getLocalizedText("text_unlock_condition"), assets.getMediumLabelStyle());
        guideTable.add( guide).pad(10).size(90, 90 );
        guide.setFontScale( .8f );
        guide.setAlignment( Align.center );
        guide.setColor( Color.valueOf("ffcb21"));
        guideTable.add( descLabel = new Label("", assets.getMediumLabelStyle())).size(460, 60);
        descLabel.setFontScale( .8f );
        descLabel.setAlignment( Align.left );

        content.add( table).expandX().fillX().height( 140 );
        content.row();
        content.add( guideTable ).expandX().fillX().height( 110 ).padTop( 20 );

        setContent( content, 70, 40, 0, 40);
        clearButtons();
        setPreferredSize( 700, 400 );
        setMessage( BattleHelper.getLocalizedText("text_orb_info") );
    }

    public void setOrb(Tower orb) {
        this.orb = orb;

        nameLabel.setText( BattleHelper.getLocalizedText( orb.name ) );
        // The unlock description goes to descLabel in the guide panel next to the fixed
        // unlock-condition caption.
        descLabel.setText( DescriptionText.orbUnlockDesc(orb) );

        orbImage.getAnimationDrawable().setAnimation( getAnimation(orb));
    }

    public Animation getAnimation(Tower orb) {
        Animation anim = animationCache.get( orb.spriteName );
        // On a cache miss, builds a new Animation over the source key frames at 0.1s per frame,
        // looping; 8 frames loop every 0.8s. Later calls with the same spriteName return that same
        // object.
        if (anim == null) {
            Animation source = ServiceLocator.instance().getInstance(AnimationCache.class).getAnimation( orb.spriteName );
            anim = new Animation( .1f, source.getKeyFrames());
            anim.setPlayMode( Animation.PlayMode.LOOP );
            animationCache.put( orb.spriteName, anim );
        }

        return anim;
    }

}
