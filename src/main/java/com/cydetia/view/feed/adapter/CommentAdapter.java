/*
 * Renders a feed detail page's comments, one row per comment, from a list held by reference. Each
 * row shows the author, or "A 回复 B" for replies, the time and the message as a spannable string.
 * Below these are picture thumbnails built from PictureAdapter views, and a voice bar whose click
 * listener comes from the detail page. Rows are recycled, so every call resets what it shows:
 * pictures removed, voice icons reset, visibility set again.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.view.R;
import com.cydetia.view.feed.ui.FeedDetailActivity;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.StringUtil;

import java.util.List;

/**
 * 动态详情里的评论列表：作者、回复对象、内容、时间、图片、语音（点了由详情页下载播放）
 */
public class CommentAdapter extends MBaseAdapter {

	private List<MComment> mComments;
	private String mAccessToken;
	private String mCommunityID;

	public CommentAdapter(Context context, List<MComment> comments, String accessToken, String userID,
			String communityID) {
		super(context);
		mComments = comments;
		mAccessToken = accessToken;
		mCommunityID = communityID;
	}

	@Override
	public int getCount() {
		return mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so each call looks the child views up again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_comment, null);
		}
		MComment comment = mComments.get(position);
		TextView author = (TextView) convertView.findViewById(R.id.comment_author);
		TextView time = (TextView) convertView.findViewById(R.id.comment_time);
		TextView message = (TextView) convertView.findViewById(R.id.comment_message);
		View voice = convertView.findViewById(R.id.comment_voice);
		LinearLayout pics = (LinearLayout) convertView.findViewById(R.id.comment_pics);

		// 回复某条评论时显示 "A 回复 B"
		if (comment.getReplyType() != null && comment.getReplyType() == 1 && !StringUtil.isEmpty(comment.getToAuthorName())) {
			// Only replyType 1 with a non-empty target name adds the reply form. The null check
			// comes first to avoid unboxing null.
			author.setText(comment.getAuthorName() + " 回复 " + comment.getToAuthorName());
		} else {
			author.setText(comment.getAuthorName());
		}
		time.setText(FeedUtil.getTime(comment.getCreateTime()));
		message.setText(SpannableUtil.getSpannableString(mContext, comment.getMessage(), null, false));
		// An empty message hides the text view.
		message.setVisibility(StringUtil.isEmpty(comment.getMessage()) ? View.GONE : View.VISIBLE);

		// A reused row would otherwise keep the previous comment's thumbnails.
		pics.removeAllViews();
		List<MAttachment> pictures = FeedUtil.getPictures(comment.getAttachments());
		if (!pictures.isEmpty()) {
			PictureAdapter pictureAdapter = new PictureAdapter(mContext, mAccessToken, mCommunityID, pictures);
			int size = mContext.getResources().getDimensionPixelSize(R.dimen.feed_pic_size);
			// Each thumbnail is a square of feed_pic_size pixels with an 8 pixel right margin,
			// added in attachment order.
			for (int i = 0; i < pictureAdapter.getCount(); i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.setMargins(0, 0, 8, 0);
				// Passing null asks for a fresh view each time, since pics was emptied above.
				pics.addView(pictureAdapter.getView(i, null, pics), params);
			}
		}

		MAttachment voiceFile = FeedUtil.getVoice(comment.getAttachments());
		if (voiceFile == null) {
			voice.setVisibility(View.GONE);
		} else {
			voice.setVisibility(View.VISIBLE);
			ImageView play = (ImageView) convertView.findViewById(R.id.comment_voice_play);
			ImageView level = (ImageView) convertView.findViewById(R.id.comment_voice_level);
			// Icons go back to the idle state, since the reused row may have been playing another
			// comment's voice.
			play.setImageResource(R.drawable.button_play);
			level.setImageResource(R.drawable.play_level_def);
			// mContext must be a FeedDetailActivity whenever a comment has a voice attachment, or
			// this cast fails.
			voice.setOnClickListener(((FeedDetailActivity) mContext).new VoiceOnClickListener(mContext, mAccessToken,
					mCommunityID, voiceFile.getFileID(), play, level));
		}
		return convertView;
	}
}
