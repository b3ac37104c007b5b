// Stand-in for the outside patch library (com.qihoo.patch). The binary-diff tool is not here: no
// patch can be merged, so the caller falls back to a full download.
package com.qihoo.patch;

import com.qihoo.update.model.UpdateInfo;

public class PatchMerger {

    private static final PatchMerger INSTANCE = new PatchMerger();

    public static PatchMerger getInstance() {
        return INSTANCE;
    }

    public boolean merge(UpdateInfo info) {
        return false;
    }
}
