/*
 * Serializable holder for a feed to upload: source, IDs, the MFeed and, for a share, its original,
 * range type, notice flag, string maps for persons, groups, atPersons and categories, a
 * TransformCard, attached files and a topic preset by ID and object.
 */
package com.cydetia.view.other.model;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.TransformCard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 实体类
 * 
 */
public class UploadFeedBean implements Serializable {

	private static final long serialVersionUID = 600926258970395113L;

	public int from;// 发送来源
	public String feedID;
	public String userID;
	public String communityID;
	/**
	 * Serializing this object succeeds only if each non-null object field, such as MFeed,
	 * TransformCard, TopicPreset and FileBean, is Serializable; otherwise NotSerializableException
	 * is thrown.
	 */
	public MFeed feed;
	public MFeed orgFeed; // 当feed为分享类型时，携带orgFeed分享的MFeed
	public int rangeType;
	/**
	 * An Integer rather than an int, so it may also be null.
	 */
	public Integer sendNotice; // 是否推送
	public HashMap<String, String> persons;// 点对点发送字典
	public HashMap<String, String> groups;// 群发送字典
	public HashMap<String, String> atPersons;// @ 字典
	public HashMap<String, String> categories;// 话题分类字典
	public TransformCard transformCard;
	public List<FileBean> fileList;
	public String topicPresetID;
	public TopicPreset mTopicPreset;
}
