// Stand-in for the DataEye analytics SDK's virtual-coin report (outside code): records each call
// in DCAgent.recorded.
package com.dataeye;

public class DCCoin {

    public static void gain(String type, String reason, long amount, long balance) {
        DCAgent.record("DCCoin.gain", type, reason, amount, balance);
    }

    public static void lost(String type, String reason, long amount, long balance) {
        DCAgent.record("DCCoin.lost", type, reason, amount, balance);
    }
}
