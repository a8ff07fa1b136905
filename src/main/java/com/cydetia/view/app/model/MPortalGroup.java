package com.cydetia.view.app.model;

/**
 * 门户页面的群组数据（整体转成 JSON 交给门户页面，树中不读取字段）
 */
public class MPortalGroup {
}
