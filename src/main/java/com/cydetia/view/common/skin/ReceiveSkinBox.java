/*
 * Six colors for the receive box, chosen by SkinManager.setBoxTheme. get wraps order modulo 6 over
 * the cached values() array, so order 6 reuses index 0, 0XFFFFB219; order must not be negative.
 */
package com.cydetia.view.common.skin;

public enum ReceiveSkinBox {

	/* 接收框主题色的跟circle是一样的 */

	COLOR_ff9318(0XFFFFB219),
	COLOR_abcb1b(0XFF19D1AA),
	COLOR_4faff2(0XFF1AC5E8),
	COLOR_d787d0(0XFF4FAFF2),
	COLOR_e872a3(0XFFD787D0),
	COLOR_1ac5e8(0XFFE872A3),
	;

	ReceiveSkinBox(int color) {
		this.color = color;
	}

	private static ReceiveSkinBox[] colors = ReceiveSkinBox.values();

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public static int get(int order) {
		return ReceiveSkinBox.colors[(order % 6)].getColor();
	}
}
