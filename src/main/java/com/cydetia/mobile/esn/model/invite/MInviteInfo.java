package com.cydetia.mobile.esn.model.invite;

/**
 * 邀请信息（作为 inviteInfo 整体发送，树中不读取字段）
 */
public class MInviteInfo {
}
