package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

/**
 * 社区简要信息（MCommunityInfo.community，树中不读取字段）
 */
public class MCommunityMini implements Serializable {

	private static final long serialVersionUID = 1931656615146089544L;
}
