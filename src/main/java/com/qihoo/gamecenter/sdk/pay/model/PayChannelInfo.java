/*
 * Holds one channel's settings as final values set through a sixteen-argument constructor, plus a
 * settable icon address and a recorded paid amount.
 */
package com.qihoo.gamecenter.sdk.pay.model;

/**
 * One pay channel of the pay centre: its type ("zfb", "MOBILE_WEIXIN", "ZFB_DAIKOU", ...), name,
 * amount range in fen, texts, amount choices and switches.
 */
public class PayChannelInfo {

  private final int iconKey;
  private final String paymentType;
  private final String name;
  private final int kind;
  private final int minAmount;
  private final int maxAmount;
  private final String tip;
  private final String buttonText;
  private final float rate;
  private final String currency;
  private final String[] amountOptions;
  private final String discountText;
  private final int sort;
  private final int defaultAmount;
  private final int couponEnabled;
  private final int qcoinEnabled;
  private String iconUrl;
  private long paidAmount;

  /**
   * Arguments are positional and many share a type: minAmount comes before maxAmount and
   * couponEnabled before qcoinEnabled, so a swapped pair compiles silently. The code argument is
   * stored as kind, and the amountOptions array is kept as passed, not copied.
   */
  public PayChannelInfo(int iconKey, String paymentType, String name, int code, int minAmount, int maxAmount, String tip,
      String buttonText, float rate, String currency, String[] amountOptions, String discountText, int sort,
      int defaultAmount, int couponEnabled, int qcoinEnabled) {
    this.iconKey = iconKey;
    this.paymentType = paymentType;
    this.name = name;
    this.kind = code;
    this.minAmount = minAmount;
    this.maxAmount = maxAmount;
    this.tip = tip;
    this.buttonText = buttonText;
    this.rate = rate;
    this.currency = currency;
    this.amountOptions = amountOptions;
    this.discountText = discountText;
    this.sort = sort;
    this.defaultAmount = defaultAmount;
    this.couponEnabled = couponEnabled;
    this.qcoinEnabled = qcoinEnabled;
  }

  public String getPaymentType() {
    return paymentType;
  }

  /**
   * getChannelCode and getCode both return paymentType, the same value as getPaymentType.
   */
  public String getChannelCode() {
    return paymentType;
  }

  public String getCode() {
    return paymentType;
  }

  public String getName() {
    return name;
  }

  public int getIconKey() {
    return iconKey;
  }

  /**
   * Null until setIconUrl is called. Besides the paid amount, this is the only field that changes
   * after construction.
   */
  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public int getMinAmount() {
    return minAmount;
  }

  public int getMaxAmount() {
    return maxAmount;
  }

  public String getTip() {
    return tip;
  }

  public String getButtonText() {
    return buttonText;
  }

  public String getDiscountText() {
    return discountText;
  }

  /**
   * Returns the stored array itself, so a caller's change to it alters this channel's options.
   */
  public String[] getAmountOptions() {
    return amountOptions;
  }

  public int getDefaultAmount() {
    return defaultAmount;
  }

  public int getCouponEnabled() {
    return couponEnabled;
  }

  public int getQcoinEnabled() {
    return qcoinEnabled;
  }

  /**
   * Overwrites any amount recorded earlier. The value is in fen.
   */
  public void recordPaidAmount(long amountFen) {
    paidAmount = amountFen;
  }
}
