/*
 * One way of sending a RequestVo. Instances come from RequestProvider factories.
 */
package com.cydetia.view.common.net;

import com.cydetia.view.other.model.RequestVo;

/**
 * 一种请求方式（GET / POST）
 */
public interface IRequestMethod {

	Object request(RequestVo vo) throws Exception;
}
