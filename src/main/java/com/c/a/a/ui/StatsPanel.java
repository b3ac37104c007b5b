/*
 * An end-of-game stats card for EndingScene, laid out in three parts. A golden avatar sits at the
 * left, a column of text labels in the middle, and a QR code with a tap hint at the right. The
 * constructor builds the layout once and leaves the stat labels empty. They stay empty until
 * updateStats reads the GameProfile and fills in taps, play time, diamonds spent and money.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.game.network.QrCodeGenerator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

import java.text.NumberFormat;
import java.util.Locale;

class StatsPanel extends Table {

	final EndingScene owner;
	Label tipCompleteLabel, gameTimeLabel, tapStatLabel, iapLabel, moneyLabel;
	Image statIcon;

	public StatsPanel(EndingScene ui) {
		this.owner = ui;

		final AssetLoader as = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = as.getSkin();
		add(statIcon = new Image(skin.getDrawable("avatar_player_golden"), Scaling.fit)).align(Align.topLeft)
				.padLeft(15).size(55).padTop(5);
		
		Table sub1 = new Table();
		sub1.defaults().space(8).expandX().left();
		sub1.add(tipCompleteLabel = new Label(BattleHelper.format("tip_complete_stat", BattleHelper.getPlayerName()), as.getLabelStyle())).padBottom(4);
		sub1.row();
		tipCompleteLabel.setFontScale(0.9f);
		tipCompleteLabel.setColor(new Color(0.98823531f, 0.69411767f, 0.37647060f, 1f));
		sub1.add(tapStatLabel = new Label("", as.getLabelStyle()));
		sub1.row();
		tapStatLabel.setFontScale(0.7f);
		sub1.add(gameTimeLabel = new Label("", as.getLabelStyle()));
		sub1.row();
		gameTimeLabel.setFontScale(0.7f);
		sub1.add(iapLabel = new Label("", as.getLabelStyle()));
		sub1.row();
		iapLabel.setFontScale(0.7f);
		sub1.add(moneyLabel = new Label("", as.getLabelStyle()));
		sub1.row();
		moneyLabel.setFontScale(0.7f);
		
		add(sub1).expand().fill().pad(10, 20, 10, 20);
		
		
		Table sub2 = new Table();
		
		// The QR image is encoded once, at construction, from a fixed address. The pixmap is freed
		// as soon as the Texture has been built from it.
		Pixmap pixmap = ServiceLocator.get().getInstance(QrCodeGenerator.class)
				.createQrPixmap("http://promo.example/download.shtml");
		Texture qrTexture = new Texture(pixmap);
		pixmap.dispose();
		sub2.add(new Image(new TextureRegionDrawable(new TextureRegion(qrTexture)), Scaling.fit)).size(128);
		sub2.row();
		Label tip = new Label(BattleHelper.getString("tip_tap_to_next2"), as.getLabelStyle());
		sub2.add(tip).center().padTop(10).bottom();
		tip.setFontScale(0.7f);
		
		add(sub2).expandY().fillY().padRight(15);
	}
	
	public void updateStats() {
		GameProfile gp = ServiceLocator.get().getInstance(GameProfile.class);
		NumberFormat num = NumberFormat.getInstance(Locale.US);
		long allTaps = gp.player.extraClick;
		long gold = gp.player.getTotalTraceSrc1();
		int expentIver = gp.player.getTraceSrc2(3) + gp.player.getTraceSrc2(2);
		int gameTime = (int) gp.player.gameTime;
		// Taps become an integer percent of 18000; for example, 9000 taps give 50. The long
		// multiply avoids int overflow on large counts. Counts above 18000 give values over 100.
		int tapPercent = (int) (allTaps * 100L / 18000L);
		// gameTime is treated as seconds. For 90061: 90061 / 86400 gives day 1; 90061 % 86400 =
		// 3661, and 3661 / 3600 gives hour 1; 90061 % 3600 = 61, and 61 / 60 gives min 1.
		int day = gameTime / 86400;
		int hour = (gameTime % 86400) / 3600;
		int min = (gameTime % 3600) / 60;
		// Dividing by 25 is integer division, done before the float divide. For 2500: 2500 / 25 =
		// 100, and 100 / 50.0 = 2.0, which rounds to 2. A discountWeek of 1 or more adds one,
		// making 3.
		int socialPoint = Math.round(expentIver / 25 / 50.0f);
		if (gp.player.discountWeek >= 1)
			socialPoint++;
		// A socialPoint of 1 shows "0.5". Otherwise (socialPoint + 1) / 2 is integer division, so
		// 3 shows "2" and 0 shows "0".
		String spPercent = (socialPoint == 1) ? "0.5" : num.format((socialPoint + 1) / 2);
		tapStatLabel.setText(BattleHelper.format("tip_statistics_tap", num.format(allTaps), num.format(tapPercent)));
		gameTimeLabel.setText(BattleHelper.format("tip_statistics_game_time", num.format(gameTime), day, hour, min));
		iapLabel.setText(BattleHelper.format("tip_statistics_iap_diamonds", expentIver, spPercent));
		// Region 2 divides gold by 1300000000 and other regions divide by 7500000000, dropping any
		// remainder. For example, 3000000000 gold gives 2 in region 2 and 0 elsewhere. Each case
		// uses its own text key.
		if (BattleHelper.getRegion() == 2) {
			long people = gold/1300000000L;
			moneyLabel.setText(BattleHelper.format("tip_statistics_money_cn", BattleHelper.formatMoney(gold), num.format(people)));
		} else {
			long people = gold/7500000000L;
			moneyLabel.setText(BattleHelper.format("tip_statistics_money_global", BattleHelper.formatMoney(gold), num.format(people)));
		}
	}
}
