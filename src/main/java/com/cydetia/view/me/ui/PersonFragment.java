/*
 * The Me tab: requests the logged-in person's card with the cached token and fills the name,
 * position and community fields and the avatar. The avatar URL is built only after the reply, from
 * the card's own community and person IDs, so nothing is fetched until the card arrives.
 */
package com.cydetia.view.me.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.base.BaseTopFragment;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.me.provider.PersonService;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;

/**
 * 我的标签：当前登录人的名片（头像、姓名、职位、社区），取自服务器
 */
public class PersonFragment extends BaseTopFragment {

	private ImageView person_icon;
	private TextView person_name, person_position, person_community;

	@Override
	protected int getContentView() {
		return R.layout.fragment_person;
	}

	@Override
	protected void findView() {
		setTitle(getString(R.string.me));
		person_icon = (ImageView) findViewById(R.id.person_icon);
		person_name = (TextView) findViewById(R.id.person_name);
		person_position = (TextView) findViewById(R.id.person_position);
		person_community = (TextView) findViewById(R.id.person_community);
	}

	@Override
	protected void processLogic() {
		// Placeholder head shown until the avatar loads.
		person_icon.setImageResource(R.drawable.user_head_def);
		new PersonService(mContext).getCurrentPersonInfo(CacheUserData.readToken(mContext), new IDataCallback() {

			@Override
			public void onSuccess(Object obj, boolean isCache) {
				MPersonCard card = (MPersonCard) obj;
				// getView() is null once the fragment's view is gone, so a late reply is dropped
				// instead of writing to detached views.
				if (card == null || getView() == null) {
					return;
				}
				person_name.setText(StringUtil.getStringWithNoNull(card.getPersonName()));
				person_position.setText(StringUtil.getStringWithNoNull(card.getPosition()));
				person_community.setText(StringUtil.getStringWithNoNull(card.getCommunityName()));
				imageLoader.displayImage(UrlUtil.getPersonAvatarUrl(mContext, CacheUserData.readToken(mContext), card.getCommunityID(),
						card.getPersonID(), "1"), person_icon, defaultOptions);
			}

			@Override
			public void onRequestError(Object obj, boolean showError) {
				// Only MError objects are shown; other error objects, or showError set to false,
				// stay silent.
				if (showError && obj instanceof MError) {
					ToastUtil.showMessage(mContext, ((MError) obj).getErrorMessage());
				}
			}

			@Override
			public void onNoNetwork(String msg, boolean showError) {
				// Network and local errors are shown whatever showError says.
				ToastUtil.showMessage(mContext, msg);
			}

			@Override
			public void onLocaleError(String msg, boolean showError) {
				ToastUtil.showMessage(mContext, msg);
			}
		});
	}
}
