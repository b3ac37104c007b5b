/*
 * Callback through which the payment check listeners report the server's outcome.
 */
package com.c.a.a.assets;

public interface PayCallback {

    /**
     * 收到结果
     */
    void onResult(int result);

    /**
     * 服务器调用失败了
     */
    void onError(Throwable t);
}
