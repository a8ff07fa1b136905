/*
 * Codes 1 to 4 for an authentication outcome: success, wrong account or password, no network,
 * other.
 */
package com.cydetia.mobile.android.base.constant;

public class OauthConstants
{
	/** 认证成功 */
	final static public int OAUTH_SUCCESS = 1;
	/** 密码或账号错误 */
	final static public int OAUTH_ACCOUNT_ERROR = 2;
	/** 网络错误 */
	final static public int OAUTH_NO_NET = 3;
	/** 其他错误 */
	final static public int OAUTH_UNKNOWN = 4;
}
