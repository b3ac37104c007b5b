package com.qihoo.gamecenter.sdk.pay.model;

/**
 * A bank card as the card forms use it: number (or only its tail when bound), bank, card type,
 * the fields the bank asks for, and the last error.
 */
public class CardLimitInfo {

  private String cardId;
  private String cardNo;
  private String cardTail;
  private int bankCode;
  private String bankName;
  private String cardTypeName;
  private String payType;
  private String[] fields = new String[0];
  private String errorMsg;

  public String getCardId() {
    return cardId;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public String getCardNo() {
    return cardNo;
  }

  public void setCardNo(String cardNo) {
    this.cardNo = cardNo;
  }

  public void setCardTail(String tail) {
    cardTail = tail;
  }

  /** The last four digits. */
  public String getTailNumber() {
    if (cardTail != null) {
      return cardTail;
    }
    return cardNo == null || cardNo.length() < 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
  }

  public int getBankCode() {
    return bankCode;
  }

  public String getBankName() {
    return bankName;
  }

  public String getCardTypeName() {
    return cardTypeName;
  }

  public String getPayType() {
    return payType;
  }

  /** The names of the fields the bank asks for ("accname", "idno", "card_phone", ...). */
  public String[] getFields() {
    return fields;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  /** A bound card has an id from the server. */
  public boolean isBound() {
    return cardId != null && cardId.length() > 0;
  }
}
