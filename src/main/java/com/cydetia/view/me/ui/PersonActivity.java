/*
 * Shows another person's card and lets the user follow or unfollow them. processLogic builds the
 * avatar URL and the card request from the token and IDs that loadLayout reads from the cache and
 * from the personID extra, and the reply fills the labels. mCard keeps the last card, and its
 * followed flag decides both the button's look and what a click does. After a follow or unfollow
 * succeeds, the flag is changed locally and showFollowed redraws the button, so the card is not
 * fetched again.
 */
package com.cydetia.view.me.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.provider.FriendShipService;
import com.cydetia.view.me.provider.PersonService;
import com.cydetia.view.other.util.DialogUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

/**
 * 个人资料：名片取自服务器，可关注 / 取消关注（体验环境下不能取消关注）
 * 
 * extras：personID，pName（可无）
 */
public class PersonActivity extends BaseTopActivity {

	private ImageView person_icon;
	private TextView person_name, person_position, person_community;
	private Button person_follow;

	private FriendShipService friendShipService;
	private String mAccessToken;
	private String mUserID;
	private String mCommunityID;
	private String mPersonID;
	private MPersonCard mCard;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_person);
		friendShipService = new FriendShipService(mContext);
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mCommunityID = CacheUserData.readCommunityID(mContext);
		// May be null when the extra is absent; showFollowed then hides the follow button.
		mPersonID = getIntent().getStringExtra("personID");
	}

	@Override
	protected void findView() {
		String pName = getIntent().getStringExtra("pName");
		// Falls back to the generic title when pName is missing or empty.
		topbarView.setTitle(StringUtil.isEmpty(pName) ? getString(R.string.person_title) : pName);
		topbarView.setLeftImage(R.drawable.button_back);
		person_icon = (ImageView) findViewById(R.id.person_icon);
		person_name = (TextView) findViewById(R.id.person_name);
		person_position = (TextView) findViewById(R.id.person_position);
		person_community = (TextView) findViewById(R.id.person_community);
		person_follow = (Button) findViewById(R.id.person_follow);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		person_follow.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The default head is set first so the view shows something before, or without, the remote
		// avatar.
		person_icon.setImageResource(R.drawable.user_head_def);
		imageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mContext, mAccessToken, mCommunityID, mPersonID, "1"), person_icon, defaultOptions);
		// Callback is the inner class below, so errors go to its toasts and only onSuccess is
		// written here; a null card leaves the page's default content unchanged.
		new PersonService(mContext).getPersonCard(mAccessToken, mCommunityID, mPersonID, new Callback() {

			@Override
			public void onSuccess(Object obj, boolean isCache) {
				mCard = (MPersonCard) obj;
				if (mCard == null) {
					return;
				}
				person_name.setText(StringUtil.getStringWithNoNull(mCard.getPersonName()));
				person_position.setText(StringUtil.getStringWithNoNull(mCard.getPosition()));
				person_community.setText(StringUtil.getStringWithNoNull(mCard.getCommunityName()));
				showFollowed();
			}
		});
	}

	/** 自己的名片不显示关注按钮 */
	private void showFollowed() {
		// INVISIBLE rather than GONE keeps the button's space in the layout; this covers both your
		// own card and a missing personID.
		if (mPersonID == null || mPersonID.equals(mUserID)) {
			person_follow.setVisibility(View.INVISIBLE);
			return;
		}
		person_follow.setVisibility(View.VISIBLE);
		// Only a followed value of exactly 1 counts as followed. For example, followed=1 gives the
		// white unfollow style, while 0 or null gives the blue follow style.
		if (mCard.getFollowed() != null && mCard.getFollowed().intValue() == 1) {
			person_follow.setText("取消关注");
			person_follow.setBackgroundResource(R.drawable.button_white44_selector);
			person_follow.setTextColor(skinManager.getColorValue(R.color.color_202020));
		} else {
			person_follow.setText("关注");
			person_follow.setBackgroundResource(R.drawable.button_blue50_normal);
			person_follow.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.person_follow:
			// Same test as showFollowed, so the action always matches the label the user sees.
			if (mCard.getFollowed() != null && mCard.getFollowed().intValue() == 1) {
				// 取消关注
				if (Configuration.getMISEXP(mContext) != Configuration.ExpState.ExpStateNo) {
					// Any experience state other than ExpStateNo blocks unfollowing, and the user
					// only sees this hint.
					ToastUtil.showHintToast(mContext, "体验环境下，\n暂不支持该操作");
				} else {
					// The cancel button only closes the dialog; the unfollow request is sent only
					// from the confirm button.
					DialogUtil.showAlert(mContext, "你确定要取消关注吗？", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							friendShipService.cancelFollowedPerson(mAccessToken, mPersonID, mCommunityID, new Callback() {
								@Override
								public void onSuccess(Object obj, boolean isCache) {
									// The flag is updated only after the server accepts, so a
									// failed request leaves the button as it was.
									mCard.setFollowed(0);
									showFollowed();
								}
							});
						}
					}, false);
				}
			} else {
				// 关注
				friendShipService.followedPerson(mAccessToken, mPersonID, mCommunityID, new Callback() {
					@Override
					public void onSuccess(Object obj, boolean isCache) {
						// Marks the card as followed so the next click takes the unfollow path.
						mCard.setFollowed(1);
						showFollowed();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/** 出错时提示 */
	private abstract class Callback implements IDataCallback {

		@Override
		public void onRequestError(Object obj, boolean showError) {
			if (showError) {
				showErrorToast(obj instanceof MError ? ((MError) obj).getErrorMessage() : "获取失败");
			}
		}

		@Override
		public void onNoNetwork(String msg, boolean showError) {
			showErrorToast(msg);
		}

		@Override
		public void onLocaleError(String msg, boolean showError) {
			showErrorToast(msg);
		}
	}

	@Override
	public String getPageID() {
		return "PersonInfo";
	}
}
