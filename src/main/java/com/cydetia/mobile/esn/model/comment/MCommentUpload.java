/*
 * Request body for posting a comment; Gson emits it as {"mComment":{...},"atPersons":{...}}.
 */
package com.cydetia.mobile.esn.model.comment;

import java.util.HashMap;

/**
 * 发表评论的请求体（commentUpload）
 */
public class MCommentUpload {

	/** 评论 */
	private MComment mComment;
	/** @的人：ID → 姓名 */
	private HashMap<String, String> atPersons;

	public void setmComment(MComment mComment) {
		this.mComment = mComment;
	}

	public HashMap<String, String> getAtPersons() {
		return atPersons;
	}

	/**
	 * Each entry becomes a JSON property named by the person ID, with the name as its value.
	 */
	public void setAtPersons(HashMap<String, String> atPersons) {
		this.atPersons = atPersons;
	}
}
