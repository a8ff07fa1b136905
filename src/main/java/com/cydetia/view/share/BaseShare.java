/*
 * Base class for share platforms, holding the context, the platform type, the listener and the
 * text prefix. type stays null unless a subclass assigns it, so getType returns null until then.
 */
package com.cydetia.view.share;

import android.content.Context;

import com.cydetia.view.share.model.ShareMessage;

/**
 * 分享平台基类：init 设定平台类型，share 发出消息并回调结果
 */
public abstract class BaseShare {

	protected Context mContext;
	/** 平台类型，分享成功后报给服务器 */
	protected String type;
	protected IShareListener shareListener;
	/** 发出文字的前缀 */
	protected String headString = "";

	public BaseShare(Context mContext) {
		this.mContext = mContext;
	}

	public abstract void init();

	public abstract void share(ShareMessage content, IShareListener listener);

	/** 平台客户端是否已安装 */
	public abstract boolean isInstalled();

	public String getType() {
		return type;
	}
}
