/*
 * Ten colors chosen by SkinManager.setTheme. Unlike the wrapping color enums, get indexes values()
 * directly, so order must be 0 to 9; order 3 returns 0XFF56BFA5.
 */
package com.cydetia.view.common.skin;

public enum SendSkin {
	COLOR_ed8282(0XFFED8282),
	COLOR_d9a816(0XFFD9A816),
	COLOR_5acc8f(0XFF5ACC8F),
	COLOR_56bfa5(0XFF56BFA5),
	COLOR_39b7d4(0XFF39B7D4),
	COLOR_41a1d9(0XFF41A1D9),
	COLOR_6c87d9(0XFF6C87D9),
	COLOR_877cbf(0XFF877CBF),
	COLOR_d977b0(0XFFD977B0),
	COLOR_cccccc(0XFFCCCCCC),
	;

	SendSkin(int color) {
		this.color = color;
	}

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static int get(int order) {
		return SendSkin.values()[order].getColor();
	}
}
