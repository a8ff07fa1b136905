/*
 * Plain holder for a feed's title, summary, content and type, plus LinkMap arrays named at, link,
 * topic and others.
 */
package com.cydetia.view.other.model;

public class FeedContent {

	public LinkMap[] at;

	public String summary;

	public String title;

	public LinkMap[] link;

	public LinkMap[] topic;

	public LinkMap[] others;
	
	public String content;

	public String type;
}
