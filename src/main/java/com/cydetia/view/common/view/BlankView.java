/*
 * Shows an empty-state placeholder: it inflates view_blank into itself and keeps its icon and text
 * views. Icon and text can come from the blankIcon and blankText XML attributes at inflation, or
 * later from the setters.
 */
package com.cydetia.view.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.R;
import com.cydetia.view.common.widget.IconView;

/**
 * 无数据显示
 * 
 */
public class BlankView extends RelativeLayout {

	/** icon **/
	private IconView mBlankIV;

	/** 内容 **/
	private TextView mBlankTV;

	/**
	 * Both shorter constructors delegate here, so inflation and attribute reading happen once per
	 * instance whichever constructor is used.
	 */
	public BlankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(getContext(), R.layout.view_blank, this);

		mBlankIV = (IconView) findViewById(R.id.blankIV);
		mBlankTV = (TextView) findViewById(R.id.blankTV);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.blankView);
			// 第一个属性：图标
			if (a.hasValue(R.styleable.blankView_blankIcon)) {
				// The XML icon value is shown as given, unlike setBlankIcon, which treats its
				// argument as a string resource name.
				String iconName = a.getString(R.styleable.blankView_blankIcon);
				if (iconName != null) {
					mBlankIV.setText(iconName);
				}
			}

			// 第二个属性：文字
			if (a.hasValue(R.styleable.blankView_blankText)) {
				mBlankTV.setText(a.getText(R.styleable.blankView_blankText));
			}

			// The TypedArray must be recycled after reading, since the framework reuses these
			// arrays.
			a.recycle();
		}

	}

	public BlankView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BlankView(Context context) {
		this(context, null, 0);
	}

	/**
	 * 设置icon
	 * 
	 * @param iconName
	 */
	public void setBlankIcon(String iconName) {
		// iconName is a string resource name. An unknown name resolves to id 0, and setText(0)
		// throws Resources.NotFoundException.
		mBlankIV.setText(getResources().getIdentifier(iconName, "string", getContext().getPackageName()));
	}

	/**
	 * 设置文字
	 * 
	 * @param resId
	 */
	public void setBlankText(int resId) {
		// resId must be a string resource id; setText(int) loads the text from resources.
		mBlankTV.setText(resId);
	}

	/**
	 * 设置文字
	 * 
	 * @param str
	 *            文字
	 */
	public void setBlankText(String str) {
		mBlankTV.setText(str);
	}

	/**
	 * 同时设置icon和文字
	 * 
	 * @param iconName
	 *            icon
	 * @param resId
	 *            文字
	 */
	public void setBlankImageAndText(String iconName, int resId) {
		// Resolves iconName just as setBlankIcon does, so an unknown name fails the same way.
		mBlankIV.setText(getResources().getIdentifier(iconName, "string", getContext().getPackageName()));
		mBlankTV.setText(resId);
	}
}
