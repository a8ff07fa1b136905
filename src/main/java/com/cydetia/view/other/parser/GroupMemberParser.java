package com.cydetia.view.other.parser;

/**
 * 群成员（分页），与 PersonListParser 同形
 */
public class GroupMemberParser extends PersonListParser {
}
