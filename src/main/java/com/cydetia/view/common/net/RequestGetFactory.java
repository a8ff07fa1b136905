/*
 * Hands out a new RequestGet on each produce call.
 */
package com.cydetia.view.common.net;

import com.cydetia.view.common.net.impl.RequestGet;

public class RequestGetFactory implements RequestProvider {

	@Override
	public IRequestMethod produce() {
		return new RequestGet();
	}
}
