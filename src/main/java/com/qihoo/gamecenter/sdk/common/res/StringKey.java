/*
 * Every text the SDK shows on its pay, login and registration pages, as enum constants carrying
 * their Chinese text. ResourceStrings reads the package-private text field, so a lookup needs no
 * Android resources.
 */
package com.qihoo.gamecenter.sdk.common.res;

/** The SDK's shown strings, each with its text. */
public enum StringKey {
  confirm("确定"),
  io_exception("网络异常，请稍后重试"),
  loading_tip("正在加载..."),
  network_not_connected("网络未连接，请检查网络设置"),
  order_num_achieve_fail("获取订单号失败"),
  retry_for_recharge_order("支付失败，请重新下单"),
  pay_on_going("正在支付..."),
  pay_learn_more("了解更多"),
  pay_mobile_card_tips("请输入充值卡的卡号和密码"),
  pay_jcard_input_tips("请输入骏网一卡通的卡号和密码"),
  pay_login_user_name_tip("请输入帐号"),
  pay_login_user_pwd_tip("请输入密码"),
  pay_security_code_tip("验证码"),
  pay_security_code_hint_tip("请输入验证码"),
  pay_click_security_code_tip("看不清？点击换一张"),
  reg_btn("注册"),
  reg_cancle("取消"),
  reg_back_check("返回勾选"),
  reg_show_pwd("显示密码"),
  reg_user_contract("同意用户协议"),
  reg_approve_contract("请先阅读并同意用户协议"),
  /**
   * Texts holding %s or %d are format patterns that the caller must fill with String.format, e.g.
   * reg_name_too_short with 6 puts 6 in place of %d.
   */
  reg_success("注册成功，您的帐号是：%s"),
  reg_name_hint("请输入用户名"),
  reg_name_empty("用户名不能为空"),
  /**
   * Same text as reg_name_empty.
   */
  reg_name_vacant("用户名不能为空"),
  reg_name_too_short("用户名不能少于%d个字符"),
  reg_name_too_long("用户名不能超过%d个字符"),
  reg_name_only_digit("用户名不能全为数字"),
  reg_name_with_special("用户名不能包含特殊字符"),
  reg_name_have_chinese("用户名不能包含中文"),
  reg_name_start_360U("用户名不能以360U开头"),
  reg_name_invalid("用户名不合法"),
  reg_name_used("用户名已被占用"),
  reg_mail_format("邮箱格式不正确"),
  reg_mail_too_long("邮箱不能超过%d个字符"),
  reg_account_vacant("帐号或者密码为空"),
  reg_account_type("帐号格式错误"),
  reg_account_length("帐号长度不合法"),
  reg_account_invalid("帐号不合法"),
  reg_account_used("帐号已被占用"),
  /**
   * Needs two whole numbers, the lower and then the upper password length, e.g. 6 and 16 show
   * "6-16".
   */
  reg_pwd_hint("请输入%d-%d位密码"),
  reg_pwd_empty("密码不能为空"),
  reg_pwd_too_short("密码不能少于%d个字符"),
  reg_pwd_too_long("密码不能超过%d个字符"),
  reg_pwd_invalid("密码不合法"),
  reg_pwd_poor("密码太简单，请重新设置"),
  reg_verify_need("请输入验证码"),
  reg_verify_error("验证码错误"),
  reg_req_source("请求来源不合法"),
  reg_encryption_invalid("加密数据不合法"),
  reg_mid_invalid("机身码不合法");

  /**
   * Set once per constant by the constructor.
   */
  final String text;

  StringKey(String text) {
    this.text = text;
  }
}
