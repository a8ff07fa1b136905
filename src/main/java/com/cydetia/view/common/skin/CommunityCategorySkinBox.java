/*
 * Six ARGB colors picked by position. get reduces order modulo 6 over a values() array cached
 * once, so order 7 maps to index 1 and returns 0XFF19D1AA; order must not be negative.
 */
package com.cydetia.view.common.skin;

public enum CommunityCategorySkinBox {
	COLOR_ff9318(0XFFFFB219),
	COLOR_abcb1b(0XFF19D1AA),
	COLOR_4faff2(0XFF1AC5E8),
	COLOR_d787d0(0XFF4FAFF2),
	COLOR_e872a3(0XFFD787D0),
	COLOR_1ac5e8(0XFFE872A3),
	;

	CommunityCategorySkinBox(int color) {
		this.color = color;
	}

	private static CommunityCategorySkinBox[] colors = CommunityCategorySkinBox.values();

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static int get(int order) {
		return CommunityCategorySkinBox.colors[(order % 6)].getColor();
	}
}
