/*
 * A factory interface; each implementation returns one request method.
 */
package com.cydetia.view.common.net;

/**
 * 产生请求方式的工厂
 */
public interface RequestProvider {

	IRequestMethod produce();
}
