package com.cydetia.mobile.esn.model.personInfo;

/**
 * 人员信息（PersonInfoProvider 的目标类型，树中不读取字段）
 */
public class MPersonCommon {
}
