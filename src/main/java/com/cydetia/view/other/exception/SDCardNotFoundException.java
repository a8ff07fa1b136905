/*
 * Checked exception with no extra state; its type alone signals the problem.
 */
package com.cydetia.view.other.exception;

/**
 * 需要 SD 卡而 SD 卡不可用
 */
public class SDCardNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
}
