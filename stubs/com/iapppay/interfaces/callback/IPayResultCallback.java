// Stand-in for the outside payment aggregator's callback (com.iapppay).
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
