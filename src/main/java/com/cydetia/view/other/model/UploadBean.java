/*
 * Serializable holder for one message: user, community and message IDs, JSON body, type, time and
 * an int status.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * 实体类
 */

public class UploadBean implements Serializable {

	private static final long serialVersionUID = 9109916787917310733L;

	public  String userID;
	public  String communityID;
	public  String messageID;
	public  String messageJson;
	public  String messageType;
	public  String messageTime;
	public  int  messageStatus;
}
