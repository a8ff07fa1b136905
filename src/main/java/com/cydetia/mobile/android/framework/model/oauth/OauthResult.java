package com.cydetia.mobile.android.framework.model.oauth;

/** 用户oauth的结果对象 */
public class OauthResult
{
	/** oauth的返回码 */
	public int responseCode;
	/** 结果码 */
	public Integer resultCode;
	/** 结果信息 */
	public String resultMessage;

}
