package com.c.a.a.effect;

/**
 * One step of a simulated forge fight (BattleSimulator): its kind (0 none), the value it moves,
 * its chance and the gem attribute it works on.
 */
public class BattleAction {
    public int type;
    public float value;
    public float chance;
    public int attribute;

    public void set(int type, float value, float chance, int attribute) {
        this.type = type;
        this.value = value;
        this.chance = chance;
        this.attribute = attribute;
    }
}
