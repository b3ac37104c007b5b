/*
 * Holds shared game constants as public static fields: string lists, id lists, colors, weight
 * arrays, label arrays and one WeightedPool per drop table. The lists, maps and pools are built
 * once at class load by the package-private subclasses in this package, so each table's contents
 * live in its own small class. startOffset and endOffset are the only non-final fields, and the
 * collections themselves are mutable objects, so any change made through them is seen by every
 * reader.
 */
package com.c.a.a.assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.privodex.game.security.WeightedPool;

import java.util.HashSet;

public class DragonConfig {
   public static final HashSet<String> channelWhitelist = new ChannelWhitelist();
   /**
    * Seven thumbnail names; indexes 0 and 1 both hold the green orb thumbnail.
    */
   public static final String[] orbThumbNames = new String[]{"orb_green_thumb", "orb_green_thumb", "orb_water_thumb", "orb_fire_thumb", "orb_earth_thumb", "orb_thunder_thumb", "orb_golden_thumb"};
   /**
    * Holds each of 1 through 13 exactly once, in a fixed non-numeric order.
    */
   public static final int[] orderIds = new int[]{1, 3, 2, 6, 5, 7, 8, 9, 4, 10, 11, 12, 13};
   public static final Array<String> attackNames = new AttackAnimationNames();
   /**
    * A separate instance from levelIds, built with the same three ids 19, 20 and 21.
    */
   public static final IntArray skillIds = new SkillIdList();
   /**
    * Five colors indexed from 0; index 0 is plain white and the rest are parsed from RRGGBB hex
    * strings by Color.valueOf.
    */
   public static final Color[] rarityColors = new Color[]{Color.WHITE, Color.valueOf("ed8b53"), Color.valueOf("56c1f1"), Color.valueOf("bf87da"), Color.valueOf("bf1f1f")};
   public static final WeightedPool starterDrops = new StarterDropTable();
   public static final WeightedPool orbDrops = new OrbDropTable();
   public static final WeightedPool skillDrops = new SkillDropTable();
   public static final WeightedPool extendedSkillDrops = new ExtendedSkillDropTable();
   public static final WeightedPool eliteDrops = new EliteDropTable();
   public static final IntIntMap itemCounts = new ItemCountMap();
   public static final WeightedPool bossDrops = new BossDropTable();
   public static final IntArray levelIds = new LevelIdList();
   public static final IntArray itemIds = new ItemIdList();
   public static final Array<String> cloudEffects = new CloudEffectNames();
   /**
    * A single GlyphLayout shared by all callers; each setText overwrites the previous layout, so
    * results must be read before the next use.
    */
   public static final GlyphLayout glyphLayout = new GlyphLayout();
   /**
    * Mutable, unlike the other fields; 80 and 690 are only the values at class load.
    */
   public static float startOffset = 80.0F;
   public static float endOffset = 690.0F;
   /**
    * Ten values falling from 1.0 to 0.02; for example, index 3 is 0.3.
    */
   public static final float[] orbWeights = new float[]{1.0F, 0.6F, 0.4F, 0.3F, 0.2F, 0.1F, 0.08F, 0.06F, 0.04F, 0.02F};
   /**
    * Falls faster at the tail than orbWeights: index 9 is 0.005, against 0.02 there.
    */
   public static final float[] itemWeights = new float[]{1.0F, 0.8F, 0.4F, 0.2F, 0.1F, 0.08F, 0.04F, 0.02F, 0.01F, 0.005F};
   public static final Color shadowColor = Color.valueOf("474745");
   public static final String[] labelsA = new String[]{"2.0\u94bb\u77f3", "\u670d\u52a1\u7aef\u4e0b\u53d1", "\u6210\u5c31", "\u5185\u8d2d", "\u6361\u53d6", "\u6253\u91ce", "\u5356\u5b9d\u77f3", "\u5f69\u58f3\u9f99\u86cb"};
   /**
    * labelsB, labelsD and labelsF keep an empty string at index 0, so their first text entry sits
    * at index 1.
    */
   public static final String[] labelsB = new String[]{"", "\u590d\u6d3b\u9f99", "\u5151\u6362\u91d1\u5e01", "\u5347\u7ea7\u5723\u7269", "\u52a0\u901f\u5b75\u5316", "\u5347\u7ea7\u7edd\u4e16\u795e\u5668", "\u5408\u6210\u5b9d\u77f3", "\u53cc\u500d\u7075\u77ff", "\u8d2d\u4e70\u9f99", "\u5e7b\u8776\u9f99\u6280\u80fd", "\u8fdb\u5165\u9057\u8ff9", "\u89e3\u9501\u6280\u80fd\u69fd", "\u89e3\u9501\u8d85\u7ea7\u9f99\u73e0", "\u8d2d\u4e70\u65e0\u5c3d\u65f6\u95f4", "\u52c7\u6c14\u56de\u6536", "\u8d2d\u4e70\u52c7\u6c14\u6743\u6756", "\u8d2d\u4e70\u91d1\u5723\u9f99\u788e\u7247", "\u5347\u7ea7\u5f69\u58f3\u9f99"};
   public static final String[] labelsC = new String[]{"2.0\u91d1\u5e01", "\u670d\u52a1\u5668\u4e0b\u53d1", "\u94bb\u77f3\u5151\u6362", "\u7ae0\u8282\u8fc7\u5173\u5956\u52b1", "\u6361\u53d6", "\u6253\u91ce", "\u79bb\u7ebf\u6536\u76ca"};
   public static final String[] labelsD = new String[]{"", "\u5347\u7ea7\u9f99", "\u53ec\u5524\u9f99", "\u796d\u54c1\u53ec\u5524\u9f99", "\u5408\u6210\u5b9d\u77f3", "\u5347\u7ea7\u82f1\u96c4", "\u8d2d\u4e70\u9f99", "\u8715\u53d8\u56de\u6536"};
   public static final String[] labelsE = new String[]{"2.0\u9f99\u73e0", "\u670d\u52a1\u7aef\u4e0b\u53d1", "\u8715\u53d8\u5956\u52b1", "\u6361\u53d6", "\u8f6c\u751f\u5956\u52b1"};
   public static final String[] labelsF = new String[]{"", "\u5347\u7ea7\u5723\u7269", "\u8d2d\u4e70\u5723\u7269", "\u5347\u7ea7\u6cd5\u7403", "\u7194\u70bc\u8d85\u7ea7\u9f99\u73e0", "\u5347\u7ea7\u7edd\u4e16\u795e\u5668", "\u8d2d\u4e70\u9f99", "\u8f6c\u751f\u56de\u6536"};
}
