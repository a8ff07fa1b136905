package com.cydetia.view.other.parser;

/**
 * 群公告（分页动态），与 FeedParser 同形
 */
public class GroupMessageParser extends FeedParser {
}
