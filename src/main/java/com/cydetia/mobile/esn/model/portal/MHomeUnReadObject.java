package com.cydetia.mobile.esn.model.portal;

/**
 * 首页未读数，整体转成 JSON 交给门户页面（树中不读取字段）
 */
public class MHomeUnReadObject {
}
