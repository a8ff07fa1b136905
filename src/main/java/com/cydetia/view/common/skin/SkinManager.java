/*
 * Applies text colors and backgrounds to views for menus, community tabs, options, top bars and
 * themed avatars. One shared instance holds the Context used to resolve color resources. The
 * order-based methods leave the color choice to the skin enums: SendSkin, CardSkin and SpaceSkin
 * index directly, while ReceiveSkinBox and SkinCircle wrap around.
 */
package com.cydetia.view.common.skin;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.common.widget.CircleWithCirqueImageView;
import com.cydetia.view.main.view.TopbarView;

public class SkinManager {

	private Context context;
	private static SkinManager skinManager;

	private SkinManager(Context context) {
		this.context = context;
	}

	/**
	 * The Context from the first call is kept for the life of the process and used for every color
	 * lookup; later arguments are ignored.
	 */
	public static SkinManager getInstance(Context context) {
		if (null == skinManager) {
			skinManager = new SkinManager(context);
		}
		return skinManager;
	}

	public void setMenu(TextView textView, boolean isSelected) {
		if (isSelected) {
			textView.setTextColor(getColorValue(R.color.color_white));
		} else {
			textView.setTextColor(getColorValue(R.color.color_666666));
		}
	}
	
	/**
	 * A selected item's background comes from ThemeEngine under the key portalThemeColor, with
	 * R.color.topbar_blue passed alongside; an unselected item gets a transparent background.
	 */
	public void setCommunity(TextView textView, boolean isSelected) {
		if (isSelected) {
			textView.setBackgroundColor(ThemeEngine.getInstance().getColor("portalThemeColor", R.color.topbar_blue));
			textView.setTextColor(getColorValue(R.color.color_white));
		} else {
			textView.setBackgroundResource(android.R.color.transparent);
			textView.setTextColor(getColorValue(R.color.color_666666));
		}
	}
	

	/**
	 * The overloads apply the fixed topbar_blue resource, an explicit ARGB color, or the same
	 * resource to any View.
	 */
	public void setTopbarView(TopbarView topbarView) {
		topbarView.setBackgroundResource(R.color.topbar_blue);
	}

	public void setTopbarView(TopbarView topbarView, int color) {
		topbarView.setBackgroundColor(color);
	}

	public void setTopbarView(View topView) {
		topView.setBackgroundResource(R.color.topbar_blue);
	}

	/**
	 * Turns a color resource ID into its ARGB value through the cached Context's resources.
	 */
	public int getColorValue(int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	public void setName(TextView user_name) {
		user_name.setTextColor(getColorValue(R.color.topbar_blue));
	}

	public void setTheme(View imageView, int order) {
		imageView.setBackgroundColor(SendSkin.get(order));
	}

	public void setBoxTheme(View imageView, int order) {
		imageView.setBackgroundColor(ReceiveSkinBox.get(order));
	}

	public void setCircleTheme(View imageView, int order) {
		imageView.setBackgroundColor(SkinCircle.get(order));
	}

	/**
	 * order must be 0 to 2 because SpaceSkin.get indexes directly; one entry supplies both the
	 * background and the ring color, so they stay matched.
	 */
	public void setSpace(RelativeLayout space_rl, CircleWithCirqueImageView person_userhead, int order) {
		SpaceSkin spaceSkin = SpaceSkin.get(order);
		space_rl.setBackgroundResource(spaceSkin.getBackgroundRes());
		person_userhead.setCircleColor(spaceSkin.getColor());
	}

	/**
	 * order must be 0 to 2 because CardSkin.get indexes directly; one entry supplies both the card
	 * background and the ring color.
	 */
	public void setCard(RelativeLayout card_rl, CircleWithCirqueImageView person_userhead, int order) {
		CardSkin cardSkin = CardSkin.get(order);
		card_rl.setBackgroundResource(cardSkin.getBackgroundRes());
		person_userhead.setCircleColor(cardSkin.getColor());
	}

	/**
	 * 内容选项的主题皮肤管理
	 * 
	 * @param optionsView
	 * @param optionText
	 * @param isSelected
	 */
	public void setOption(View optionsView, TextView optionText, boolean isSelected) {
		// Unlike setCommunity, the selected background here is the fixed topbar_blue resource, not
		// the ThemeEngine color.
		if (isSelected) {
			optionsView.setBackgroundResource(R.color.topbar_blue);
			optionText.setTextColor(getColorValue(R.color.color_white));
		} else {
			optionsView.setBackgroundResource(android.R.color.transparent);
			optionText.setTextColor(getColorValue(R.color.color_666666));
		}
	}
}
