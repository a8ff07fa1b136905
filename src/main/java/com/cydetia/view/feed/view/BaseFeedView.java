/*
 * Shared layout and binding for one feed, with subclasses supplying only the middle block. A view
 * is used in three steps. Construct it with a kind. Call buildView once to inflate view_feed, find
 * the child views and let buildBody add the subclass block. Then call setFeed for each feed shown,
 * which fills author and time, then calls setBody, and sets pictures, voice and comment count.
 * Because one view may be rebound to many feeds, each of these steps resets what it shows.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.R;
import com.cydetia.view.common.net.SoundDownloadUtil;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.feed.adapter.PictureAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.other.util.MediaPlayerUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 一条动态的视图：作者、时间、正文、图片、语音、评论数；子类在 feed_body 里画各自的内容块。
 * 用于列表行（FEED_VIEW_THEME、FEED_VIEW_TOPIC）和详情页的表头（FEED_VIEW_DETAIL）。
 * 子类须有公开的构造方法 (Context, GlobalApplication, Integer)，详情页用反射创建。
 */
public abstract class BaseFeedView extends LinearLayout {

	/** 预设应用的动态列表 */
	public static final Integer FEED_VIEW_THEME = 1;
	/** 话题的动态列表 */
	public static final Integer FEED_VIEW_TOPIC = 2;
	/** 动态详情 */
	public static final Integer FEED_VIEW_DETAIL = 3;

	protected Context mContext;
	protected GlobalApplication mApplication;
	/**
	 * Compared with equals against the FEED_VIEW_* constants; a null kind behaves as a list row.
	 */
	protected Integer mKind;
	protected MViewFeed mViewFeed;
	/**
	 * Row index from the latest setFeed, kept for subclasses.
	 */
	protected int mPosition;

	protected TextView feed_author;
	protected TextView feed_time;
	protected TextView feed_content;
	protected FrameLayout feed_body;
	protected LinearLayout feed_pics;
	protected View feed_voice;
	protected ImageView feed_voice_play;
	protected ImageView feed_voice_level;
	protected TextView feed_comment_num;

	public BaseFeedView(Context context, GlobalApplication application, Integer kind) {
		super(context);
		mContext = context;
		mApplication = application;
		mKind = kind;
		setOrientation(VERTICAL);
		// 行内的图片、语音可点，行本身仍响应列表的点击
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/** 填入布局并找到控件；setFeed 之前调用一次 */
	public void buildView() {
		// Children go straight into this LinearLayout, stacked by the vertical orientation set in
		// the constructor.
		View.inflate(mContext, R.layout.view_feed, this);
		feed_author = (TextView) findViewById(R.id.feed_author);
		feed_time = (TextView) findViewById(R.id.feed_time);
		feed_content = (TextView) findViewById(R.id.feed_content);
		feed_body = (FrameLayout) findViewById(R.id.feed_body);
		feed_pics = (LinearLayout) findViewById(R.id.feed_pics);
		feed_voice = findViewById(R.id.feed_voice);
		feed_voice_play = (ImageView) findViewById(R.id.feed_voice_play);
		feed_voice_level = (ImageView) findViewById(R.id.feed_voice_level);
		feed_comment_num = (TextView) findViewById(R.id.feed_comment_num);
		if (!FEED_VIEW_DETAIL.equals(mKind)) {
			feed_content.setMaxLines(6);
		}
		// Runs after all child lookups, so subclasses may use these fields in buildBody.
		buildBody(feed_body);
	}

	/** 子类在此向 feed_body 加入自己的内容块 */
	protected abstract void buildBody(FrameLayout body);

	/** 子类按动态填写正文和内容块 */
	protected abstract void setBody(MFeed feed);

	public void setFeed(int position, MViewFeed viewFeed) {
		mPosition = position;
		// Assigned before setBody because setContentText reads the feed ID from mViewFeed; calling
		// setContentText before the first setFeed would fail.
		mViewFeed = viewFeed;
		// viewFeed and its feed must be non-null; only author and comment count are null-guarded
		// below.
		MFeed feed = viewFeed.getFeed();
		feed_author.setText(feed.getAuthor() == null ? "" : feed.getAuthor().getAuthName());
		feed_time.setText(FeedUtil.getTime(feed.getCreateTime()));
		setBody(feed);
		setPics(feed);
		setVoice(feed);
		// A null count shows 0.
		setCommentNum(feed.getCommentsNum() == null ? 0 : feed.getCommentsNum().intValue());
	}

	/** 正文文字：详情里链接可点 */
	protected void setContentText(String content) {
		boolean detail = FEED_VIEW_DETAIL.equals(mKind);
		// Only the detail page passes the TextView and true; list rows pass null and false.
		feed_content.setText(SpannableUtil.getSpannableString(mContext, content, mViewFeed.getFeed().getFeedID(),
				detail ? feed_content : null, detail));
		// Null or empty content hides the line; FeedViewBB relies on this by passing null.
		feed_content.setVisibility(StringUtil.isEmpty(content) ? View.GONE : View.VISIBLE);
	}

	public void setCommentNum(int num) {
		feed_comment_num.setText(mContext.getString(R.string.feed_comment_num, num));
	}

	/** 图片三张一行，点开看大图 */
	private void setPics(MFeed feed) {
		// Cleared on every bind because the view is reused; otherwise the previous feed's pictures
		// would stay.
		feed_pics.removeAllViews();
		List<MAttachment> pics = FeedUtil.getPictures(feed.getAttachments());
		if (pics.isEmpty()) {
			feed_pics.setVisibility(View.GONE);
			return;
		}
		feed_pics.setVisibility(View.VISIBLE);
		// The adapter only produces the cell views; it is not attached to any list.
		PictureAdapter adapter = new PictureAdapter(mContext, CacheUserData.readToken(mContext),
				CacheUserData.readCommunityID(mContext), pics);
		int size = getResources().getDimensionPixelSize(R.dimen.feed_pic_size);
		LinearLayout row = null;
		// Every third picture starts a new row: 5 pictures give rows of 3 and 2, started at i = 0
		// and i = 3.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(mContext);
				feed_pics.addView(row);
			}
			// row is never null here because i = 0 always creates one first; each cell is built
			// fresh with no recycled view.
			View cell = adapter.getView(i, null, row);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Right and bottom gaps in pixels between cells.
			params.setMargins(0, 0, 8, 8);
			row.addView(cell, params);
		}
	}

	/** 语音：点一下下载（已下载的直接用）并播放，再点暂停 */
	private void setVoice(MFeed feed) {
		final MAttachment voice = FeedUtil.getVoice(feed.getAttachments());
		// With no voice attachment the block is hidden.
		if (voice == null) {
			feed_voice.setVisibility(View.GONE);
			return;
		}
		feed_voice.setVisibility(View.VISIBLE);
		// Icons are reset on every bind because a reused view may still show the stop state from
		// another feed.
		feed_voice_play.setImageResource(R.drawable.button_play);
		feed_voice_level.setImageResource(R.drawable.play_level_def);
		feed_voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stop icon shows while the clip loads; onSoundError turns it back to play and
				// tells the user.
				feed_voice_play.setImageResource(R.drawable.button_stop);
				String soundPath = SoundDownloadUtil.loadSound(mContext, CacheUserData.readToken(mContext),
						CacheUserData.readCommunityID(mContext), voice.getFileID(), new SoundDownloadUtil.ISoundCallback() {

							@Override
							public void onSoundLoaded(String filePath) {
								MediaPlayerUtil.play(mContext, filePath, feed_voice_play, feed_voice_level);
							}

							@Override
							public void onSoundError() {
								feed_voice_play.setImageResource(R.drawable.button_play);
								Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
							}
						});
				// A non-empty returned path is played at once; otherwise playback waits for
				// onSoundLoaded.
				if (!StringUtil.isEmpty(soundPath)) {
					MediaPlayerUtil.play(mContext, soundPath, feed_voice_play, feed_voice_level);
				}
			}
		});
	}

	/** 卡片块（转发的链接、文章）：一段摘要 */
	protected TextView addCard(ViewGroup body) {
		// Inflated without a parent and then added, so the card gets the body's default layout
		// params; the summary TextView is returned for the subclass to fill.
		View card = View.inflate(mContext, R.layout.view_feed_card, null);
		body.addView(card);
		return (TextView) card.findViewById(R.id.feed_card_text);
	}
}
