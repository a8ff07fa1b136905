package com.cydetia.view.other.parser;

/**
 * 信息墙动态（blog_show），与 FeedOneParser 同形
 */
public class BlogParser extends FeedOneParser {
}
