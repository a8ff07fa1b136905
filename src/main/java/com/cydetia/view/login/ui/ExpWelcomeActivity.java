/*
 * Welcome screen for the trial flow. It greets the user with the cached community name and person
 * name, plus an optional role passed in the intent. It then loads the community's organisation
 * chart image from a URL built from the token and community ID. A progress bar stays visible until
 * the image load succeeds or fails. The "know" button closes the screen.
 */
package com.cydetia.view.login.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 体验欢迎页
 * 
 */
public class ExpWelcomeActivity extends CydetiaBaseActivity {
	private String mAccessToken;
	private String mUserName;// 姓名
	private String mCommunityID;// 社区ID

	private ProgressBar progress;
	private ImageView community_org;// 组织机构图
	private TextView tv_welcome;
	private TextView tv_message;
	private Button btn_know;
	private RelativeLayout community_rl;
	private String mCommunityName; // 记录当前选中社区名称
	private String mRole;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_exp_welcome);
		/** 读取应用缓存信息 */
		mAccessToken = CacheUserData.readToken(mContext);
		mUserName = CacheUserData.read(mContext, "personName");
		mCommunityID = CacheUserData.readCommunityID(mContext);
		mCommunityName = CacheUserData.read(mContext, "communityName");
		// The role is optional and comes from the launching intent, not from the cache.
		mRole = getIntent().getStringExtra("role");
		super.setCanLog(false);
	}

	@Override
	protected void findView() {
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		tv_message = (TextView) findViewById(R.id.tv_message);
		community_org = (ImageView) findViewById(R.id.community_org);
		progress = (ProgressBar) findViewById(R.id.progress);
		btn_know = (Button) findViewById(R.id.btn_know);

		community_rl = (RelativeLayout) findViewById(R.id.community_rl);
	}

	@Override
	protected void setListener() {
		btn_know.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		/** 知道了 */
		case R.id.btn_know:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		tv_welcome.setText("欢迎进入" + mCommunityName);
		// When the role is empty the greeting is just "您是" plus the name; otherwise the role is
		// put in front of the name.
		if (StringUtil.isEmpty(mRole)) {
			tv_message.setText("您是" + mUserName);
		} else {
			tv_message.setText("您是" + mRole + mUserName);
		}
		/** 加载图片 */
		progress.setVisibility(View.VISIBLE);
		imageLoader.displayImage(UrlUtil.getCommunityOrgUrl(mContext, mAccessToken, mCommunityID), community_org,
				defaultOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progress.setVisibility(View.GONE);
						// Android reads this int as ARGB; the alpha byte is 0, so the background
						// becomes fully transparent.
						community_rl.setBackgroundColor(0xffffff);
						super.onLoadingComplete(imageUri, view, loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progress.setVisibility(View.GONE);
						// On failure the image view keeps whatever defaultOptions supplies, and
						// the user is told to retry later.
						ToastUtil.showMessage(mContext, "图片下载失败，请稍候再试");
						super.onLoadingFailed(imageUri, view, failReason);
					}
				}

		);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
