/*
 * Fills one row of app tiles from an MAppRow. It picks a two, three or four tile layout from the
 * view type and inflates it unless a view is passed in. Each numbered child slot is then bound to
 * the matching PresetMenu's color theme, icon, title, unread dot and NEW marker. Tapping a tile
 * opens either a web page or the app's theme screen, and clears the NEW marker on screen and in
 * the stored menu. setAppRow must be called before buildView.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.view.R;
import com.cydetia.view.app.model.MAppRow;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeActivity;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.main.view.ViewBuilder;
import com.cydetia.view.other.util.IconUtil;

import java.util.List;

public class AppsViewBuilder extends ViewBuilder {

	/**
	 * app 行的视图类型，决定使用的布局
	 */
	public enum ViewType {
		/**
		 * The int codes 0, 1 and 2 are what the constructor's viewType is compared against; any
		 * other int falls through to the four-tile layout.
		 */
		ViewTypeTwo(0),
		ViewTypeThree(1),
		ViewTypeFour(2);

		int viewType;

		ViewType(int viewType) {
			this.viewType = viewType;
		}

		public int viewType() {
			return viewType;
		}
	}

	// 视图类型
	private int viewType;

	/**
	 * viewType should be one of the ViewType codes; it is fixed for the builder's life, so each
	 * builder yields one layout.
	 */
	public AppsViewBuilder(Context context, int viewType) {
		super(context);
		this.viewType = viewType;
	}

	public MAppRow getAppRow() {
		return appRow;
	}

	public void setAppRow(MAppRow appRow) {
		this.appRow = appRow;
	}

	private MAppRow appRow;

	@Override
	public View buildView(View view) {

		// Without a row there is nothing to bind, so building fails at once with an unchecked
		// exception.
		if (appRow == null) {
			throw new RuntimeException("'presetMenus' can't null!");
		}

		final int layout;

		if (ViewType.ViewTypeTwo.viewType() == this.viewType) {

			layout = R.layout.view_app_two;

		} else if (ViewType.ViewTypeThree.viewType() == this.viewType) {

			layout = R.layout.view_app_three;

		} else {

			layout = R.layout.view_app_four;
		}

		// A passed-in view is reused without checking its layout, so callers must recycle views
		// built with the same viewType, or the app_child ids may not be found.
		if (view == null) {
			view = View.inflate(mContext, layout, null);
		}

		final List<PresetMenu> presetMenus = appRow.getPresetMenuList();

		// The row type is a 1-based index into Constants.LINENUM, which gives how many slots the
		// row has; row type 1 reads LINENUM[0]. This count, not the menu list size, drives the
		// loop.
		int itemCount = Constants.LINENUM[Integer.valueOf(appRow.getRowType()).intValue() - 1];

		// 给所有子View 填入数据
		for (int j = 0; j < itemCount; j++) {

			// Slots are found by resource name, so j=0 resolves the id app_child_1; the layout
			// must define an id for every slot up to itemCount.
			final View child = view.findViewById(mContext.getResources().getIdentifier("app_child_" + (j + 1), "id", mContext.getPackageName()));

			// 填入app 对应的图标
			final TextView app_icon = (TextView) child.findViewById(R.id.app_icon);

			// 填入app 对应的标题
			final TextView app_title = (TextView) child.findViewById(R.id.app_title);

			final View isNew = child.findViewById(R.id.isNew);

			// 是否含有未读消息
			final View unRead = child.findViewById(R.id.unRead);

			// Slots past the end of the list, or with a null entry, are made INVISIBLE rather than
			// GONE so they keep their space and the filled tiles keep their positions. For
			// example, three menus in a four-slot row leave app_child_4 hidden.
			if ((j < presetMenus.size()) && (presetMenus.get(j) != null)) {

				final PresetMenu presetMenu = presetMenus.get(j);

				// ViewTypeThree 时只给图标设置主题，其余给整个子项设置
				if (ViewType.ViewTypeThree.viewType() == this.viewType) {

					skinManager.setBoxTheme(app_icon, presetMenu.getPresetMenuColor());

				} else {

					skinManager.setBoxTheme(child, presetMenu.getPresetMenuColor());
				}

				// getIconCode returns a resource id, so setText(int) loads the icon's text from
				// string resources instead of showing the number.
				app_icon.setText(IconUtil.getIconCode(mContext, presetMenu.getIcon()).intValue());

				app_title.setText(presetMenu.getmName());

				if (presetMenu.getUnReadNum().intValue() > 0) {

					unRead.setVisibility(View.VISIBLE);

				} else {
					unRead.setVisibility(View.GONE);
				}

				// 新应用显示“NEW”，点击后去掉
				if ((presetMenu.getIsNew() != null) && (presetMenu.getIsNew().intValue() == 1)) {
					isNew.setVisibility(View.VISIBLE);
				} else {
					isNew.setVisibility(View.GONE);
				}

				// Visibility is reset here because a recycled view may still carry INVISIBLE from
				// an earlier, shorter row.
				child.setVisibility(View.VISIBLE);

				// The listener captures this slot's presetMenu and isNew view, replacing any
				// listener a recycled view carried.
				child.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 如果是门户模板,或者是WEB模板,就直接访问URL
						if ("portal".equals(presetMenu.getCode()) || "web".equals(presetMenu.getCode())) {

							// Portal and web menus open their content URL; the title and tagName
							// extras both carry the menu name, and sourceID carries its id.
							Intent intent = new Intent(mContext, PullWebActivity.class);

							int category = Constants.WEB_PORTAL;

							// Content that contains the configured form-show URL is opened as a
							// theme form instead of a plain portal page.
							if ((presetMenu.getContent() != null) && (presetMenu.getContent().indexOf(Configuration.getFormShowUrl(mContext)) != -1)) {

								category = Constants.WEB_THEME_FORM;
							}

							intent.putExtra("category", category);

							intent.putExtra("web_url", presetMenu.getContent());

							intent.putExtra("title", presetMenu.getmName());

							intent.putExtra("tagName", presetMenu.getmName());

							intent.putExtra("sourceID", presetMenu.getmID());

							intent.putExtra("sourceType", "10");

							mContext.startActivity(intent);

						} else {
							// 进入到该应用对应的功能首页面
							Intent intent = new Intent(mContext, ThemeActivity.class);

							intent.putExtra("presetMenu", presetMenu);

							mContext.startActivity(intent);
						}

						// 点击将“NEW” 去掉
						if ((presetMenu.getIsNew() != null) //
								&& (presetMenu.getIsNew().intValue() == 1)) {

							// 去掉“NEW”图标
							isNew.setVisibility(View.GONE);

							// The flag is cleared in memory before the update call so the stored
							// record is written with isNew 0.
							presetMenu.setIsNew(Integer.valueOf(0));

							// 更新本地数据库
							ServiceFactory.getTopicService(mContext).updatePresetMenu(CacheUserData.readCommunityID(mContext), presetMenu);
						}
					}
				});
			} else {

				// 如果没有子项则隐藏
				child.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

}
