package com.game.app.client.manager;

import com.badlogic.gdx.utils.ObjectSet;

/** Process-wide helpers the effect widgets reach statically. */
public final class Globals {
    /** Records the actor tags whose effect has been shown. */
    public static final Tracker tracker = new Tracker();

    private Globals() {
    }

    public static final class Tracker {
        private final ObjectSet<String> marked = new ObjectSet<>();

        /** Marks a tag (for example "tg_swordman") as shown; marking it again changes nothing. */
        public void mark(String tag) {
            marked.add(tag);
        }

        public boolean isMarked(String tag) {
            return marked.contains(tag);
        }
    }
}
