/*
 * Hands out a new RequestPost on each call to produce.
 */
package com.cydetia.view.common.net;

import com.cydetia.view.common.net.impl.RequestPost;

public class RequestPostFactory implements RequestProvider {

	@Override
	public IRequestMethod produce() {
		return new RequestPost();
	}
}
