/*
 * Holds one name/value pair, fixed at construction, for an HTTP form post; ApiErrorReportTask uses
 * it to send the content field.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import org.apache.http.NameValuePair;

class ParamPair
  implements NameValuePair
{
  private String name;
  private String value;

  ParamPair(String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public String getValue()
  {
    return this.value;
  }
}
