package com.cydetia.mobile.esn.model.groupInfo;

/**
 * 推荐群组及其成员（服务器 JSON 的目标类型，树中不读取字段）
 */
public class MGroupAndMembers {
}
