/*
 * Fixed error codes, each with a number for callers, a description for logs and text shown to
 * users. AppException reads code() and, by default, content().
 */
package com.cydetia.android.base.exception;

/**
 * 错误码：code 为数字码，desc 为日志用的描述，content 为提示给用户的文字
 */
public enum ErrorCode {

	/** 系统错误 */
	e3000(3000, "系统错误", "系统繁忙，请稍候再试"),
	/** 网络连接失败或需要升级 */
	e3006(3006, "无法连接服务器，请稍候再试", "当前版本过低，请升级到最新版本"),
	/** 服务器返回错误 */
	e9000(9000, "服务器返回错误", "请求失败，请稍候再试");

	private final int code;
	private final String desc;
	private final String content;

	private ErrorCode(int code, String desc, String content) {
		this.code = code;
		this.desc = desc;
		this.content = content;
	}

	/**
	 * This value is what AppException.getErrorCode returns, and DefaultDataCallbackHandler sends
	 * it as the Message what.
	 */
	public int code() {
		return code;
	}

	public String desc() {
		return desc;
	}

	public String content() {
		return content;
	}
}
