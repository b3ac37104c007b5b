/*
 * Holds a fixed list of nine waypoints for MultiCutSkill. They alternate between x 1020 and x 180
 * and sit 66 above lane 1 or lane 3, so the path zigzags across and between the two lanes.
 * MultiCutSkill builds one instance in its static initializer and shares it.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.effect.BattleHelper;

class MultiCutPath extends Array<Vector2> {
   MultiCutPath() {
      this.add(new Vector2(1020.0F, BattleHelper.getDistanceByLine(1) + 66.0F));
      this.add(new Vector2(180.0F, BattleHelper.getDistanceByLine(3) + 66.0F));
      this.add(new Vector2(1020.0F, BattleHelper.getDistanceByLine(3) + 66.0F));
      this.add(new Vector2(180.0F, BattleHelper.getDistanceByLine(1) + 66.0F));
      this.add(new Vector2(1020.0F, BattleHelper.getDistanceByLine(1) + 66.0F));
      this.add(new Vector2(180.0F, BattleHelper.getDistanceByLine(1) + 66.0F));
      this.add(new Vector2(1020.0F, BattleHelper.getDistanceByLine(3) + 66.0F));
      this.add(new Vector2(180.0F, BattleHelper.getDistanceByLine(3) + 66.0F));
      this.add(new Vector2(1020.0F, BattleHelper.getDistanceByLine(1) + 66.0F));
   }
}
