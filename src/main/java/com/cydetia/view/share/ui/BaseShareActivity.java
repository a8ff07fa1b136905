/*
 * Base for activities with a share menu. showShare opens ShareActivity for a result and passes it
 * the option flags. onActivityResult then does one of three things: it builds the chosen platform
 * and asks the subclass for its message via getShareMessage, it shows a toast when sharing is
 * forbidden, or it hands other codes to shareOperate. shareMessage uses the stored platform and,
 * after a successful share, reports the web page through PortalService.
 */
package com.cydetia.view.share.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.common.webview.model.WebViewCydeTiaParam;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.IShareListener;
import com.cydetia.view.share.ShareFactory;
import com.cydetia.view.share.model.ShareMessage;

public abstract class BaseShareActivity extends BaseTopActivity{

	/**
	 * Request code that links the launch in showShare to the branch in onActivityResult.
	 */
	public static final int REQUEST_SHARE = 0x120;
	
	public static final int RESULT_TIPOFF = 0x02;//举报
	public static final int RESULT_DELETE = 0x03;//删除
	public static final int RESULT_TRANSFORM = 0x04;//转发
	public static final int RESULT_FORBIDDEN = 0x05;//被禁止分享
	
	protected boolean canForward = false;//是否显示转发
	protected boolean canShare=true;//是否显示分享
	protected boolean isMe=false;//是否是自己的
	protected boolean canTipoff = true;//是否能被举报
	
	protected WebViewCydeTiaParam webParam;

	private BaseShare share;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case REQUEST_SHARE:
			// Code 1 means a platform was picked and its id arrives in the platform extra. A value
			// of -1 means no id was sent, so nothing happens.
			if(resultCode==1){
				int platformType = data.getIntExtra("platform", -1);
				if(platformType != -1){
					share = ShareFactory.getSharePlatform(mContext, platformType);
					share.init();//需要重新初始化一次
					getShareMessage();//获取分享消息
				}
			}else if(resultCode==RESULT_FORBIDDEN){
				ToastUtil.showMessage(mContext,"该内容不允许分享");
			}else if(resultCode!=RESULT_CANCELED){
				shareOperate(resultCode);//其他操作
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//分享处理方法
	protected void shareOperate(int resultCode){
		
	}
	
	
	/**
	 * 得到分享信息
	 */
	protected abstract void getShareMessage();
	
	/**
	 * 显示分享操作
	 */
	protected void showShare(){
		Intent intent = new Intent(mContext,ShareActivity.class);
		intent.putExtra("canForward", canForward);
		intent.putExtra("canTipoff", canTipoff);
		intent.putExtra("canShare", canShare);
		intent.putExtra("isMe", isMe);
		startActivityForResult(intent,REQUEST_SHARE);
	}
	
	/**
	 * 分享消息
	 * @param shareMessage
	 */
	protected void shareMessage(Bitmap bitmap,ShareMessage shareMessage){
		
		// share is only assigned in onActivityResult, so a platform must have been chosen before
		// this runs.
		share.share(shareMessage, new IShareListener() {
			
			@Override
			public void onSuccess() {
				com.cydetia.view.other.util.ToastUtil.showMessage(mContext,"分享成功");
				
				//告诉服务端目前分享的连接是哪个
				if(webParam!=null){
					String pageID = webParam.getPageID();
					// Only pages with a non-blank ID are reported. The platform's type is sent as
					// the target type, and with no handler the outcome is never observed.
					if(StringUtil.isNotBlank(pageID)){
						ServiceFactory.getPortalService(mContext).forward(pageID, webParam.getPageType(), share.getType(), webParam.isPreview(), null);
					}
				}
			}
			
			@Override
			public void onFail(String message) {
				com.cydetia.view.other.util.ToastUtil.showMessage(mContext,"分享失败");
			}

			@Override
			public void onCancel() {
				//取消
			}
		});
	}
}
