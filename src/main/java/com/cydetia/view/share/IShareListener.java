/*
 * Callbacks for one share attempt: success, failure with a message, or cancellation.
 */
package com.cydetia.view.share;

/**
 * 分享结果回调
 */
public interface IShareListener {

	public void onSuccess();

	public void onFail(String message);

	public void onCancel();
}
