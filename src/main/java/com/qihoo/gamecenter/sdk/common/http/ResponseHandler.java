package com.qihoo.gamecenter.sdk.common.http;

import org.apache.http.HttpResponse;

/** Turns an HTTP answer with its status code into the text the caller wants, or null. */
public interface ResponseHandler {

  String handleResponse(HttpResponse response, int statusCode);
}
