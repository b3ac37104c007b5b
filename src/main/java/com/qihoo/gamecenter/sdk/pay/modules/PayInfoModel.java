/*
 * A plain holder whose fields are public and whose setters only assign, so each field can be read
 * or written either way.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

/** One pay record: id, status and its text, time, amounts (fen), pay type and product. */
public class PayInfoModel {

  /**
   * Each field stays null or 0 until it is set.
   */
  public String id;
  public int status;
  public String statusText;
  public long createdTime;
  /**
   * The four amounts are stored separately as int fen, and nothing here checks that they add up.
   */
  public int amount;
  public int payAmount;
  public int couponAmount;
  public int qcoinAmount;
  public String payTypeName;
  public String productName;

  public void setId(String id) {
    this.id = id;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setStatusText(String statusText) {
    this.statusText = statusText;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public void setPayAmount(int payAmount) {
    this.payAmount = payAmount;
  }

  public void setCouponAmount(int couponAmount) {
    this.couponAmount = couponAmount;
  }

  public void setQcoinAmount(int qcoinAmount) {
    this.qcoinAmount = qcoinAmount;
  }

  public void setPayTypeName(String payTypeName) {
    this.payTypeName = payTypeName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }
}
