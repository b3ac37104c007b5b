package com.ecs;

import com.artemis.Component;

/** Shorthand for artemis' Aspect.getAspectForAll. */
public final class Aspect {
    private Aspect() {
    }

    @SafeVarargs
    public static com.artemis.Aspect all(Class<? extends Component> type, Class<? extends Component>... types) {
        return com.artemis.Aspect.getAspectForAll(type, types);
    }
}
