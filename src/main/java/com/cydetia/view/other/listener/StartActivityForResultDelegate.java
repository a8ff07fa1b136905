/*
 * Abstracts startActivityForResult so callers need not know whether an Activity or a Fragment
 * receives the result.
 */
package com.cydetia.view.other.listener;

import android.content.Intent;

/**
 * 代为启动需要返回结果的页面（Activity 或 Fragment 实现，结果回到它的 onActivityResult）
 */
public interface StartActivityForResultDelegate {

	void startActivityForResult(Intent intent, int requestCode);
}
