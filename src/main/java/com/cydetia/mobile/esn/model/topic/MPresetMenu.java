package com.cydetia.mobile.esn.model.topic;

/**
 * 服务器的预设菜单（PresetMenuListParser 的目标类型，树中不读取字段）
 */
public class MPresetMenu {
}
