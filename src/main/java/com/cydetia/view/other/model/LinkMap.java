package com.cydetia.view.other.model;

/**
 * FeedContent 中 @、链接、话题等数组的元素（树中不读取字段）
 */
public class LinkMap {
}
