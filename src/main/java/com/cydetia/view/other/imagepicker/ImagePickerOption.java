/*
 * Immutable crop settings: an X:Y aspect ratio and the output width and height. For example, 1, 1,
 * 200, 200 asks for a square 200-pixel crop.
 */
package com.cydetia.view.other.imagepicker;

/**
 * 选图后裁剪的配置：宽高比与输出大小（像素）
 */
public class ImagePickerOption {

	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;

	public ImagePickerOption(int aspectX, int aspectY, int outputX, int outputY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}
}
