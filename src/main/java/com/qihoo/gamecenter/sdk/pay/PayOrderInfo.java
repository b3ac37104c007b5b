/*
 * Holds the fields of one pay order as a plain mutable bean: id, token, text, paging counts, error
 * code and a duration. Each setter stores its value and each getter returns it unchanged, except
 * duration, which is converted.
 */
package com.qihoo.gamecenter.sdk.pay;

public class PayOrderInfo {
	private String orderId;
	private String token;
	private String description;
	private long durationMillis;
	/**
	 * Starts false, so isEnabled reports false until setEnabled(true) is called.
	 */
	private boolean enabled = false;
	private int pageCount;
	private int pageIndex;
	private int limit;
	private int total;
	private String imageUrl;
	private int errorCode;
	private String title;

	public PayOrderInfo() {
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Converts seconds to the milliseconds kept in durationMillis and returned by
	 * getDurationMillis; for example, 90 seconds becomes 90000. No setter takes milliseconds
	 * directly.
	 */
	public void setDurationSeconds(long durationSeconds) {
		this.durationMillis = 1000 * durationSeconds;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getToken() {
		return token;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getTotal() {
		return total;
	}
}
