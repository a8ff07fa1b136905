/*
 * Binds a list of person cards to rows that show avatar, name, position and a follow toggle, and
 * opens a person's page when a row is tapped. getView reuses row views through ViewHolder and
 * rebinds every field on each call, so a recycled row keeps nothing from the previous person. The
 * follow button's look comes from the card's followed value. MOnClickListener flips that value and
 * the button straight away, then sends the follow or unfollow request through FriendShipService.
 * The user list is held by reference, so callers change it and then notify the adapter.
 */
package com.cydetia.view.contact.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.provider.FriendShipService;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.util.DialogUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

import java.util.List;

/**
 * 联系人在职员工
 */
public class PersonUserAdapter extends MBaseAdapter {

	/**
	 * The same list object the caller passed in; the constructor does not copy it.
	 */
	private List<MPersonCard> mUsers;
	private FriendShipService friendShipService;
	private String mAccessToken;
	private String mCommunityID;
	/**
	 * ID of the viewing user. It must not be null, because getView calls equals on it to hide the
	 * follow button on that user's own row.
	 */
	private String mUserID;

	public PersonUserAdapter(Context mContext, String mAccessToken,
			String mUserID, String mCommunityID, List<MPersonCard> list) {
		super(mContext);
		this.mUsers = list;
		this.friendShipService = new FriendShipService(mContext);
		this.mAccessToken = mAccessToken;
		this.mCommunityID = mCommunityID;
		this.mUserID = mUserID;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
          
		final MPersonCard mUser = mUsers.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_user, null);
			holder.adapter_user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.adapter_user_position = (TextView) convertView
					.findViewById(R.id.user_position);
			holder.adapter_attent_state = (Button) convertView
					.findViewById(R.id.attent_state);
			holder.adapter_user_icon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		// The default avatar is set first because the row may be recycled. A card with no person
		// ID then keeps this image instead of the previous person's picture.
		holder.adapter_user_icon.setImageResource(R.drawable.user_head_def);
		if (!StringUtil.isEmpty(mUser.getPersonID())) {
			imageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mContext,
					mAccessToken, mCommunityID, mUser.getPersonID(), "1"),
					holder.adapter_user_icon, defaultOptions);
		}
		holder.adapter_user_name.setText(StringUtil.getStringWithNoNull(mUser
				.getPersonName()));
		holder.adapter_user_position.setText(StringUtil
				.getStringWithNoNull(mUser.getPosition()));
		// The viewer's own card gets no follow button. INVISIBLE rather than GONE keeps the row
		// layout the same.
		if (!mUserID.equals(mUser.getPersonID())) {
			holder.adapter_attent_state.setVisibility(View.VISIBLE);
			// Only a followed value of exactly 1 counts as followed. Null or any other number
			// shows the Follow state.
			if (mUser.getFollowed() != null
					&& 1 == mUser.getFollowed().intValue()) {
				holder.adapter_attent_state.setText("取消关注");
				holder.adapter_attent_state
						.setBackgroundResource(R.drawable.button_white44_selector);
				holder.adapter_attent_state.setTextColor(skinManager
						.getColorValue(R.color.color_202020));
			} else {
				holder.adapter_attent_state.setText("关注");
				holder.adapter_attent_state
						.setBackgroundResource(R.drawable.button_blue50_normal);
				holder.adapter_attent_state.setTextColor(Color.WHITE);
			}
			// 如果state=1已关注
			holder.adapter_attent_state.setOnClickListener(new MOnClickListener(
					mUser, holder.adapter_attent_state));
		} else {
			holder.adapter_attent_state.setVisibility(View.INVISIBLE);
		}
		// Tapping a row opens PersonActivity with the extras personID and pName.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent personIntent = new Intent(mContext,
						PersonActivity.class);
				personIntent.putExtra("personID", mUser.getPersonID());
				personIntent.putExtra("pName", mUser.getPersonName());
				mContext.startActivity(personIntent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView adapter_user_name;
		TextView adapter_user_position;
		 Button adapter_attent_state;
		ImageView adapter_user_icon;
	}

	/**
	 * 关注事件
	 */
	private class MOnClickListener implements View.OnClickListener {
		/**
		 * The card whose followed field this listener flips. It is the same object held in mUsers,
		 * so getView shows the new state when the row is bound again.
		 */
		private MPersonCard mUser;
		private Button mAttentButton;

		public MOnClickListener(MPersonCard user, Button attentButton) {
			this.mUser = user;
			this.mAttentButton = attentButton;
		}

		@Override
		public void onClick(View v) {
			if (mUser.getFollowed() != null
					&& mUser.getFollowed().intValue() == 1) {
				// 取消关注请求
				if (Configuration.getMISEXP(mContext) != Configuration.ExpState.ExpStateNo) {
					ToastUtil.showHintToast(mContext, "体验环境下，\n暂不支持该操作");
				} else {
					// Cancel only dismisses the dialog. Confirm updates the model and the button,
					// then sends the unfollow request.
					DialogUtil.showAlert(mContext, "你确定要取消关注吗？", "取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The model and button change before the server answers. The
									// callback below only reports errors.
									mUser.setFollowed(0);
									mAttentButton.setText("关注");
									mAttentButton.setTextColor(Color.WHITE);
									mAttentButton
											.setBackgroundResource(R.drawable.button_blue44_selector);
									friendShipService.cancelFollowedPerson(
											mAccessToken, mUser.getPersonID(),
											mCommunityID, new IDataCallback() {

												@Override
												public void onSuccess(
														Object obj,
														boolean isCache) {

												}

												@Override
												public void onRequestError(
														Object obj,
														boolean showError) {
													// obj is cast to MError only when showError is set,
													// so the error message appears only in that case.
													if (showError) {
														MError mError = (MError) obj;
														ToastUtil
																.showImageToast(
																		mContext,
																		mError.getErrorMessage(),
																		R.drawable.prompt_error,
																		0);
													}
												}

												@Override
												public void onNoNetwork(
														String msg,
														boolean showError) {
													// No-network and local errors show msg whatever
													// showError says.
													ToastUtil
															.showImageToast(
																	mContext,
																	msg,
																	R.drawable.prompt_error,
																	0);
												}

												@Override
												public void onLocaleError(
														String msg,
														boolean showError) {
													ToastUtil
															.showImageToast(
																	mContext,
																	msg,
																	R.drawable.prompt_error,
																	0);
												}
											});
								}
							}, false);
				}
			} else {
				// 关注请求
				mUser.setFollowed(1);
				// Following needs no confirmation. As with unfollow, the state flips before the
				// request is sent.
				mAttentButton.setText("取消关注");
				mAttentButton.setTextColor(skinManager
						.getColorValue(R.color.color_202020));
				mAttentButton
						.setBackgroundResource(R.drawable.button_white44_selector);
				friendShipService.followedPerson(mAccessToken,
						mUser.getPersonID(), mCommunityID, new IDataCallback() {

							@Override
							public void onSuccess(Object obj, boolean isCache) {

							}

							@Override
							public void onRequestError(Object obj,
									boolean showError) {
								if (showError) {
									MError mError = (MError) obj;
									ToastUtil
											.showImageToast(
													mContext,
													mError.getErrorMessage(),
													R.drawable.prompt_error, 0);
								}
							}

							@Override
							public void onNoNetwork(String msg,
									boolean showError) {
								ToastUtil.showImageToast(mContext, msg,
										R.drawable.prompt_error, 0);
							}

							@Override
							public void onLocaleError(String msg,
									boolean showError) {
								ToastUtil.showImageToast(mContext, msg,
										R.drawable.prompt_error, 0);
							}
						});
			}

		}
	}
}
