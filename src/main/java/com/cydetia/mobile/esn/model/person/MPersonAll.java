package com.cydetia.mobile.esn.model.person;

/**
 * 人员全部信息（PersonParser 的目标类型，树中不读取字段）
 */
public class MPersonAll {
}
