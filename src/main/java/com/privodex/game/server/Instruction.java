package com.privodex.game.server;

/**
 * An instruction the game server sends with a response (its "instruction" field): its kind, which
 * picks the handler ServerApi hands it to, two numbers and up to three texts, whose meaning
 * depends on the message it travels with.
 */
public class Instruction {

    public int kind;

    public int intParam1;

    public int intParam2;

    public String strParam1;

    public String strParam2;

    public String strParam3;
}
