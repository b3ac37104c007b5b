/*
 * Shows one hero's contract skill: a book icon, the hero's name as a title, the contract name, a
 * wrapped description and a small animated preview of the hero's bullet sprite. buildLayout4
 * creates the widgets once, and showEntry fills them for a given hero on each call. Bullet preview
 * drawables are built lazily and kept in drawableCache, keyed by sprite name, so later entries
 * with the same sprite reuse one drawable. Heroes without a bullet share a single fallback
 * animation.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.game.data.BulletData;
import com.game.data.HeroConfig;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.data.AnimationDef;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.security.UiUtils;

/** 显示契约卡 */
public class ContractDialog extends BaseDialog {
    Image bookIcon;
    Label nameLabel;
    Label titleLabel;
    Label descLabel;
    AnimatedActor preview;
    AnimationDrawable defaultDrawable;
    /**
     * Holds one drawable per sprite name, with its flip already applied. Entries are not removed
     * here, so the cache grows with each distinct bullet sprite shown.
     */
    ObjectMap<String,AnimationDrawable> drawableCache = new ObjectMap<>();

    public ContractDialog(DialogManager context) {
        super(context.getSkin());
        buildLayout4();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void buildLayout4() {
        final AssetLoader loader = ServiceLocator.injector().getInstance(AssetLoader.class);
        Table top = new Table();
        top.setBackground(UiUtils.asBackground(Drawables.newDrawable("frame_bg3")));
        top.add(bookIcon = new Image(Drawables.getDrawable("contract_book"))).pad(20, 30, 0, 10);

        Table right = new Table();
        right.add(titleLabel = new Label("", loader.getMediumLabelStyle())).padRight(10).padLeft(10);
        right.add(nameLabel = new Label("22222", loader.getMediumLabelStyle())).left().expandX();
        right.row().padTop(10);
        right.add(descLabel = new Label("", loader.getMediumLabelStyle())).size(400, 110).colspan(2).left();
        descLabel.setFontScale(0.8f);
        descLabel.setWrap(true);
        descLabel.setAlignment(Align.topLeft);

        // Added with addActor rather than add, so the preview sits at an absolute position over
        // the table's cells instead of taking part in the layout.
        preview = new AnimatedActor(null, Scaling.fit);
        preview.setSize(90.0f, 60.0f);
        preview.setPosition(30f, 110);
        top.addActor(preview);

        top.add(right).expand().fill().padLeft(10.0f);

        removeButtons(false, true);
        setContent(top, 100, 40f, 10f, 40.0f);
        setPreferredSize(700.0f, 400.0f);

        setMessage(BattleHelper.getLocalizedText("text_contract_skill"));
    }

    public void showEntry(HeroConfig hero) {
        final GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);

        // Null when the hero's bullet id has no entry, which selects the fallback preview below.
        BulletData bullet = profile.bullets.get(hero.heroBullet);
        nameLabel.setText(BattleHelper.getLocalizedText(hero.contractName));
        descLabel.setText(DescriptionText.build(hero));
        titleLabel.setText(BattleHelper.getLocalizedText(hero.name) + ":");

        if( bullet != null ) {
            AnimationDrawable drawable = drawableCache.get(bullet.spriteName);
            if( drawable == null ) {
                AnimationCache cache = ServiceLocator.injector().getInstance(AnimationCache.class);
                AnimationDef def = profile.spriteRes.get(bullet.spriteName);

                drawable = new AnimationDrawable(cache.createAnimation(def));
                // Flips the sprite when the bullet is not marked as facing right.
                drawable.setFlipped(!bullet.headRight);
                drawableCache.put(bullet.spriteName, drawable);
            }
            preview.setDrawable(drawable);
        } else {
            if( defaultDrawable == null ) {
                // The fallback is a looping animation with a 1-second frame duration over the
                // buff_extraction region. It is created only the first time it is needed.
                Animation animation = new Animation<>(1f, Drawables.getRegion("buff_extraction"));
                animation.setPlayMode(PlayMode.LOOP);
                defaultDrawable = new AnimationDrawable(animation);
            }
            preview.setDrawable(defaultDrawable);
        }
    }
}
