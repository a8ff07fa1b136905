package com.cydetia.mobile.esn.model.person;

/**
 * 社区（CommunityParser/CommunityListParser 的目标类型，树中不读取字段）
 */
public class MCommunity {
}
