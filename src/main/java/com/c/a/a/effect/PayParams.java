/*
 * Holds an order number and subject for a WeChatPayManager payment; both public fields can be
 * changed after construction.
 */
package com.c.a.a.effect;

class PayParams {
    final WeChatPayManager owner;
    public String orderNo;
    public String subject;

    public PayParams(WeChatPayManager wechat, String orderNo, String subject) {
        super();
        this.owner = wechat;
        this.orderNo = orderNo;
        this.subject = subject;
    }
}
