// Stand-in for the vendor game-center SDK's result callback (outside code, not in this tree).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
