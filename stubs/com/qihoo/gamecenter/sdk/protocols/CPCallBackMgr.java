// Stand-in for the vendor game-center SDK's callback registry (outside code, not in this tree):
// only the callback type the game registers through Matrix.init.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {

        void execute(Context context, int functionCode, String resultJson);
    }
}
