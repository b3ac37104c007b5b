/*
 * Acts only on function code 258, calling launcher.openSwitchAccount with the context's landscape
 * check. Every other code, and the result JSON, is ignored.
 */
package com.privodex.game.master;

import android.content.Context;

import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

class MatrixCallback implements CPCallBackMgr.MatrixCallBack {

    final AndroidLauncher launcher;

    MatrixCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void execute(Context context, int functionCode, String resultJson) {
        if (functionCode == 258) {
            launcher.openSwitchAccount(launcher.isLandscape(context));
        }
    }
}
