/*
 * Prepares feed and comment text for display. The content may be plain text or a FeedContent JSON
 * object, and plainText picks the string to show. getSpannableString then colours mentions, topics
 * and URLs, optionally makes the URLs clickable, and swaps expression codes for images. All span
 * positions refer to that one plain string.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.other.model.Expression;
import com.cydetia.view.other.model.FeedContent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态、评论文字的显示：表情换成图片，@人、#话题#、链接着色；结构化内容（FeedContent 的 JSON）取其文字
 */
public class SpannableUtil {

	/** @人、话题、链接的颜色 */
	private static final int LINK_COLOR = 0xFF00ACE6;

	private static final Pattern AT_PATTERN = Pattern.compile("@[^\\s@#:：,，]+");
	/**
	 * A topic needs both hashes on one line, and "#a# #b#" gives two matches because the first
	 * match consumes its closing hash.
	 */
	private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\n]+#");
	/**
	 * Only http and https links match, and any character outside the class, such as whitespace or
	 * a Chinese character, ends the link.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

	/** 不带下划线的可点击文字 */
	public abstract static class NoLineClickSpan extends ClickableSpan {

		public NoLineClickSpan() {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(LINK_COLOR);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			processHyperLinkClick();
		}

		public abstract void processHyperLinkClick();
	}

	/**
	 * 输入框里的文字：atPersons 中每个人的 "@名字 " 标成一个整体（与选人后插入的一样）
	 */
	public static CharSequence getAtSpannableString(Context context, String message,
			HashMap<String, MContactPerson> atPersons) {
		SpannableString spannable = new SpannableString(StringUtil.getStringWithNoNull(message));
		if (atPersons == null) {
			return spannable;
		}
		String text = spannable.toString();
		for (MContactPerson person : atPersons.values()) {
			if (person == null || StringUtil.isEmpty(person.getpName())) {
				continue;
			}
			String at = "@" + person.getpName();
			int start = text.indexOf(at);
			// The search resumes after each span, so every occurrence of the same mention is
			// marked.
			while (start >= 0) {
				int end = start + at.length();
				if (end < text.length() && text.charAt(end) == ' ') {
					end++;
				}
				// The click handler is empty; what the span contributes here is the link colour
				// without an underline.
				spannable.setSpan(new NoLineClickSpan() {
					@Override
					public void processHyperLinkClick() {
					}
				}, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				start = text.indexOf(at, end);
			}
		}
		return spannable;
	}

	/**
	 * 某条动态的文字
	 * 
	 * @param feedID
	 *            文字所属的动态（样式与动态无关）
	 * @see #getSpannableString(Context, String, TextView, boolean)
	 */
	public static CharSequence getSpannableString(Context context, String content, String feedID, TextView textView,
			boolean clickable) {
		return getSpannableString(context, content, textView, clickable);
	}

	/**
	 * 显示用的文字：表情码换成表情图片，@人、#话题#、链接着色；toString() 得到纯文字
	 * 
	 * @param textView
	 *            要显示文字的控件，可为 null
	 * @param clickable
	 *            为 true 时链接可点击打开（textView 不为 null 时为它打开点击）
	 */
	public static CharSequence getSpannableString(Context context, String content, TextView textView,
			boolean clickable) {
		String text = plainText(content);
		SpannableString spannable = new SpannableString(text);
		// Mention, topic and URL spans can overlap, for example an @ inside a URL, and overlapping
		// colour spans simply draw the same colour.
		colorMatches(spannable, AT_PATTERN);
		colorMatches(spannable, TOPIC_PATTERN);
		Matcher url = URL_PATTERN.matcher(text);
		while (url.find()) {
			spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), url.start(), url.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (clickable) {
				// The URLSpan sits alongside the colour span and, when clicked, opens url.group()
				// through an ACTION_VIEW intent.
				spannable.setSpan(new URLSpan(url.group()), url.start(), url.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		addFaces(context, spannable);
		if (clickable && textView != null) {
			// LinkMovementMethod is what makes the clickable spans respond to touches in the
			// TextView.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return spannable;
	}

	/** 结构化内容的摘要（FeedContent.summary，没有时用标题）；不是结构化内容时就是原文字 */
	public static String getSummary(String content) {
		FeedContent feedContent = parse(content);
		if (feedContent == null) {
			return StringUtil.getStringWithNoNull(content);
		}
		if (!StringUtil.isEmpty(feedContent.summary)) {
			return feedContent.summary;
		}
		return StringUtil.getStringWithNoNull(feedContent.title);
	}

	/** 复制用的纯文字 */
	public static CharSequence getText(String content) {
		return plainText(content);
	}

	/** 结构化内容取正文（没有时取摘要），否则原文字；null 为空串 */
	private static String plainText(String content) {
		FeedContent feedContent = parse(content);
		if (feedContent == null) {
			return StringUtil.getStringWithNoNull(content);
		}
		if (!StringUtil.isEmpty(feedContent.content)) {
			return feedContent.content;
		}
		// getSummary parses the JSON again and falls back from summary to title, then to an empty
		// string.
		return getSummary(content);
	}

	/** 内容是 FeedContent 的 JSON 时解析出来，否则 null */
	private static FeedContent parse(String content) {
		// Only text that starts with '{' after trimming is tried as JSON; any RuntimeException
		// from parsing falls back to treating it as plain text.
		if (content == null || !content.trim().startsWith("{")) {
			return null;
		}
		try {
			return JSONUtil.parseJSON(content, FeedContent.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void colorMatches(SpannableString spannable, Pattern pattern) {
		Matcher matcher = pattern.matcher(spannable.toString());
		while (matcher.find()) {
			spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** 表情码（Expression.faceStrs）换成对应的表情图片，大小与文字行高相近 */
	private static void addFaces(Context context, SpannableString spannable) {
		String[] faceStrs = Expression.faceStrs;
		int[] faceIcons = Expression.faceIcons;
		if (context == null || faceStrs == null || faceIcons == null) {
			return;
		}
		String text = spannable.toString();
		// 20 dp rounded to pixels: at density 3 this is 60.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
		// The loop stops at the shorter array, so codes without an icon stay as text.
		for (int i = 0; i < faceStrs.length && i < faceIcons.length; i++) {
			String face = faceStrs[i];
			if (StringUtil.isEmpty(face)) {
				continue;
			}
			int start = text.indexOf(face);
			while (start >= 0) {
				Drawable drawable = context.getResources().getDrawable(faceIcons[i]);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + face.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Each code is matched on its own, so when one code contains another, both can get
				// image spans over the same text.
				start = text.indexOf(face, start + face.length());
			}
		}
	}
}
