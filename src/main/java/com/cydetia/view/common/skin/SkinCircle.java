/*
 * Eight circle colors chosen by SkinManager.setCircleTheme. get wraps order modulo 8 over the
 * cached values() array, so order 10 maps to index 2, 0XFFABCB1B; order must not be negative.
 */
package com.cydetia.view.common.skin;

public enum SkinCircle {

	COLOR_ff9318(0XFFFF9318),
	COLOR_ffb219(0XFFFFB219),
	COLOR_abcb1b(0XFFABCB1B),
	COLOR_19d1aa(0XFF19D1AA),
	COLOR_1ac5e8(0XFF1AC5E8),
	COLOR_4faff2(0XFF4FAFF2),
	COLOR_d787d0(0XFFD787D0),
	COLOR_e872a3(0XFFE872A3),
	;

	SkinCircle(int color) {
		this.color = color;
	}

	private static SkinCircle[] colors = SkinCircle.values();

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static int get(int order) {
		return SkinCircle.colors[(order % 8)].getColor();
	}
}
