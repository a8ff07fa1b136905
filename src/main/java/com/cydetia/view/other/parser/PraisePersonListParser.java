package com.cydetia.view.other.parser;

/**
 * 赞过动态的人（分页），与 PersonListParser 同形
 */
public class PraisePersonListParser extends PersonListParser {
}
