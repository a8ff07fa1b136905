/*
 * Pairs a personal-space background drawable with an avatar ring color, applied together by
 * SkinManager.setSpace. get indexes values() directly, so order must be 0 to 2. Setters change the
 * shared constant, which affects every later lookup.
 */
package com.cydetia.view.common.skin;

import com.cydetia.view.R;

public enum SpaceSkin {
	SpaceSkin_fdd16e(R.drawable.bg_individualcenter_1, 0XFFFDD16E),
	SpaceSkin_8fe5cc(R.drawable.bg_individualcenter_2, 0XFF8FE5CC),
	SpaceSkin_a9c782(R.drawable.bg_individualcenter_3, 0XFFA9C782),
	;

	SpaceSkin(int backgroundRes, int color) {
		this.backgroundRes = backgroundRes;
		this.color = color;
	}

	private int backgroundRes;
	private int color;

	public static SpaceSkin get(int order) {
		return SpaceSkin.values()[order];
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
