/*
 * Pairs a card background drawable with an avatar ring color, applied together by
 * SkinManager.setCard. get indexes values() directly, so order must be 0 to 2. Setters change the
 * shared constant for every later lookup.
 */
package com.cydetia.view.common.skin;

import com.cydetia.view.R;

public enum CardSkin {
	CardSkin_fdd16e(R.drawable.bg_card_1, 0XFFFDD16E),
	CardSkin_8fe5cc(R.drawable.bg_card_2, 0XFF8FE5CC),
	CardSkin_a9c782(R.drawable.bg_card_3, 0XFFA9C782),
	;

	CardSkin(int backgroundRes, int color) {
		this.backgroundRes = backgroundRes;
		this.color = color;
	}

	private int backgroundRes;
	private int color;

	public static CardSkin get(int order) {
		return CardSkin.values()[order];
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
