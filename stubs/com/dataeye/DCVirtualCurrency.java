// Stand-in for the DataEye analytics SDK's payment report (outside code): records each call in
// DCAgent.recorded.
package com.dataeye;

public class DCVirtualCurrency {

    public static void paymentSuccess(String orderId, String itemId, double amount, String currencyType, String paymentType) {
        DCAgent.record("DCVirtualCurrency.paymentSuccess", orderId, itemId, amount, currencyType, paymentType);
    }
}
