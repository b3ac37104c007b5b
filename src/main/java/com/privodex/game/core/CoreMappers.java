package com.privodex.game.core;

/** The registry's mappers under the name some systems use for it. */
public class CoreMappers extends CoreRegistry {
}
