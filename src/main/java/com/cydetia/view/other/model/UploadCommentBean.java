/*
 * Serializable holder for a comment to upload: the from source, user and community IDs, comment
 * ID, the MComment itself, an atPersons string map and attached FileBean list.
 */
package com.cydetia.view.other.model;

import com.cydetia.mobile.esn.model.comment.MComment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 实体类
 * 
 */
public class UploadCommentBean implements Serializable {

	private static final long serialVersionUID = 600926258970395113L;

	public int from;// 发送来源
	public String userID;
	public String communityID;
	public String commentID; // 评论ID
	public MComment comment;
	public HashMap<String, String> atPersons;
	public List<FileBean> fileList;
}
