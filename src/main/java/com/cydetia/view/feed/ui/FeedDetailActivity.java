/*
 * Shows one feed with its paged comments and lets the user write a reply made of text, @-mentions,
 * emoji, camera photos, gallery images, a recording from RecordActivity and a press-and-hold voice
 * clip. The feed either arrives as the "mFeed" extra or is fetched by the "feedID" extra; after
 * that, a header view built by reflection is added and page 1 of the comments is loaded. A
 * finished reply is packed into an UploadCommentBean and handed to UploadService, and the
 * service's success broadcast makes CommentReceiver reload page 1. Changes made here are gathered
 * in broadcastTypeList and sent in one broadcast when exit() runs.
 */
package com.cydetia.view.feed.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAuth;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.mobile.esn.model.topic.MPresetMenuParam;
import com.cydetia.view.R;
import com.cydetia.view.common.favorite.service.FavoriteService;
import com.cydetia.view.common.multimage.ui.ImageBrowseActivity;
import com.cydetia.view.common.multimage.ui.ImageFolerActivity;
import com.cydetia.view.common.multimage.util.Util;
import com.cydetia.view.common.net.SoundDownloadUtil;
import com.cydetia.view.common.ui.ImageActivity;
import com.cydetia.view.common.view.BlankView;
import com.cydetia.view.common.webview.model.TipoffParam;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.common.widget.MUListView;
import com.cydetia.view.context.GlobalApplication;
import com.cydetia.view.feed.adapter.CommentAdapter;
import com.cydetia.view.feed.adapter.FeedAdapter;
import com.cydetia.view.feed.adapter.GridAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.provider.CommentService;
import com.cydetia.view.feed.provider.FeedService;
import com.cydetia.view.feed.service.PlazaService;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.callback.SoundManager;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.main.util.ShareManager;
import com.cydetia.view.other.db.FeedDao;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.model.Expression;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.UploadCommentBean;
import com.cydetia.view.other.util.DialogUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.MediaPlayerUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.util.SoundMeter;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.BaseShareActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the list's item-click and long-click listener and as the view click listener passed to
 * every button. Clicks are handled in onClickEvent, and recording gestures in onTouchEvent.
 */
public class FeedDetailActivity extends BaseShareActivity implements OnItemClickListener, OnItemLongClickListener,
		OnClickListener {
	/**
	 * 1-based page of comments last requested. Load-more raises it before the request and failures
	 * lower it again; init and refresh set it back to 1.
	 */
	private int curPage = 1;
	/**
	 * Feed on screen. It stays null until getFeed succeeds when the activity was opened with only
	 * a feed ID, which is why several paths fall back to the "feedID" extra.
	 */
	private MViewFeed mViewFeed;

	private MUListView commentListview;
	private FeedService feedService;
	/**
	 * Token, user ID, user name and community ID are read once from CacheUserData in loadLayout
	 * and reused for every request and for the reply bean.
	 */
	private String mAccessToken;
	private String mUserID;
	private String mUserName;
	private String mCommunityID;

	private CommentAdapter commentAdapter;

	/**
	 * Shared by reference with commentAdapter, so it is cleared and refilled in place and the
	 * adapter is then notified, never replaced.
	 */
	private List<MComment> mCommentList;

	/**
	 * Built in initHeadView and added as the first list header, so it takes list position 0.
	 * onItemClick and onItemLongClick rely on that position.
	 */
	private BaseFeedView headView;

	private Intent mIntent;
	private CommentService commentService;
	private CommentReceiver commentReceiver;
	private EditText comment_et;
	private Button button_send;
	/**
	 * One bean is reused for every send. Its fileList holds the pending attachments whose
	 * thumbnails sit in new_attach_container, and the two are kept in step.
	 */
	private UploadCommentBean mUploadCommentBean;
	/**
	 * Mentions picked in AtOptionActivity, keyed as in the JSON it returns. The text watcher
	 * prunes entries whose names have left the text, and send copies them into the bean.
	 */
	private HashMap<String, MContactPerson> mAtPersonMap;

	private RelativeLayout add_comment_rl;

	private RelativeLayout edit_comment_rl;
	private TextView add_comment;
	private LinearLayout new_attach_container;
	private HorizontalScrollView new_hsv;
	private InputMethodManager inputManager;
	private ImageView button_attachment;
	private ImageView button_face;
	private ImageView button_at;
	private ImageView button_set;

	private RelativeLayout attach_rl;
	private ImageView new_tab_arrow;
	private LinearLayout new_tab_arrow_ll;
	private ImageView attach_new;
	private RelativeLayout set_rl;
	private RelativeLayout listview_bg;
	private TextView button_fav;
	private RelativeLayout face_ll;
	private GridView faceGv;
	private ImageView face_delete;

	private LinearLayout new_capture_ll;
	private LinearLayout new_pic_ll;
	private LinearLayout new_record_ll;
	private LinearLayout new_voice_ll;

	/**
	 * Created anew by each start(), because a cancelled Timer cannot be scheduled again. It ticks
	 * once a second while recording.
	 */
	private Timer mTimer;

	/**
	 * File the camera app is told to write to. It is kept in the saved instance state so the
	 * capture result can still be found if this activity is recreated while the camera is open.
	 */
	private File captureImagePath;

	private View rcChat_popup;
	private ImageView volume;
	private LinearLayout voice_rcd_hint_tooshort;
	private LinearLayout voice_volume;
	private TextView volume_length;
	private TextView volume_exp;
	private TextView voice_rcd_hint_tooshort_exp;
	private ImageView ispublishCK;
	private SoundMeter soundMeter;
	/**
	 * Set by the voice button's touch listener and cleared on release. onTouchEvent handles
	 * recording gestures only while it is true.
	 */
	private boolean isVoicePressed = false;

	private Handler mHandler = new Handler();
	/**
	 * 1 means idle and 2 means recording.
	 */
	private int recordState = 1;
	private long startVoiceT;
	private long endVoiceT;
	private String voiceName;
	/**
	 * True for the 500 ms in which the "too short" hint is shown.
	 */
	private boolean isShort = false;
	/**
	 * True while @-mention spans are being inserted, so afterTextChanged does not prune
	 * mAtPersonMap midway through the insert.
	 */
	private boolean isLoop = false;

	private int replyType = -1;// 1表示回复内容 2 表示回复评论
	private MComment replyComment;
	/**
	 * isHaveSound marks an attached press-and-hold clip and isHaveRecord an attached
	 * RecordActivity recording. Each allows only one of its kind, and both are subtracted when
	 * images are counted against the limit of 9.
	 */
	private boolean isHaveSound = false;
	private boolean isHaveRecord = false;
	private SoundManager mSoundManager;

	private FeedDao feedDao;
	private NotificationDao notificationDao;
	/**
	 * Last touch seen by onTouchEvent. onWindowFocusChanged replays it as a release.
	 */
	private MotionEvent event;

	/**
	 * Change tags such as favorite, comment insert or delete and feed delete. exit() sends them
	 * with the feed in one broadcast, and only if the list is not empty.
	 */
	private List<String> broadcastTypeList = new ArrayList<String>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the path is saved, and only when a capture has been started.
		if (outState != null && captureImagePath != null) {
			outState.putString("captureImagePath", captureImagePath.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String imagePath = savedInstanceState.getString("captureImagePath");
			// An empty or missing string leaves captureImagePath unchanged, so onActivityResult
			// then reports "添加失败".
			if (!StringUtil.isEmpty(imagePath)) {
				captureImagePath = new File(imagePath);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void loadLayout() {
		// Reads the cached user fields, takes the feed from the intent and prepares the reusable
		// reply bean with empty at-person and file collections.
		feedDao = new FeedDao(mContext);
		setContentView(R.layout.activity_feed_detail);
		mAccessToken = CacheUserData.readToken(mContext);
		mUserID = CacheUserData.readPersonID(mContext);
		mUserName = CacheUserData.read(mContext, "personName");
		mCommunityID = CacheUserData.readCommunityID(mContext);
		mIntent = getIntent();
		mViewFeed = (MViewFeed) mIntent.getSerializableExtra("mFeed");
		mCommentList = new ArrayList<MComment>();
		commentService = new CommentService(mContext);
		feedService = new FeedService(mContext);
		mUploadCommentBean = new UploadCommentBean();
		mUploadCommentBean.userID = mUserID;
		mUploadCommentBean.communityID = mCommunityID;
		mUploadCommentBean.atPersons = new HashMap<String, String>();
		mUploadCommentBean.fileList = new ArrayList<FileBean>();
		mUploadCommentBean.from = 0;
		mAtPersonMap = new HashMap<String, MContactPerson>();

		// The null check keeps the receiver from being registered twice. onDestroy unregisters it
		// and sets the field back to null.
		if (commentReceiver == null) {
			commentReceiver = new CommentReceiver();
			IntentFilter msgFilter = new IntentFilter();
			msgFilter.addAction(UploadService.COMMENT_SEND_SUCCESS);
			registerReceiver(commentReceiver, msgFilter);
		}
		iskeydown = false;
		// Created here because onStart registers its listener and onStop unregisters it, so it
		// must exist before the first onStart.
		mSoundManager = new SoundManager(mContext);
	}

	@Override
	protected void onStart() {
		mSoundManager.registerListener();
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stops any voice comment that is playing once the screen is no longer visible.
		MediaPlayerUtil.stop();
		mSoundManager.unregisterListener();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// a recording still held when the screen goes ends with it
		stop();
		// Unregisters the receiver registered in loadLayout; the null check and reset keep it from
		// being unregistered twice.
		if (commentReceiver != null) {
			unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findView() {
		// When opened from a notification, the left button shows a close icon instead of a back
		// icon. exit() also resets that app-from state.
		if (Constants.APPFROM_NOTIFICATION == mApplication.getAppfrom()) {
			topbarView.setLeftImage(R.drawable.button_close);
		} else {
			topbarView.setLeftImage(R.drawable.button_back);
		}
		topbarView.setRightTV("分享");
		topbarView.setTitle(R.string.detail);
		commentListview = (MUListView) findViewById(R.id.mulistview);
		// processLogic turns load-more off again until a page shows there are more pages.
		commentListview.setPullLoadEnable(true);

		add_comment = (TextView) findViewById(R.id.add_comment);
		edit_comment_rl = (RelativeLayout) findViewById(R.id.edit_comment_rl);
		comment_et = (EditText) findViewById(R.id.comment_et);
		inputManager = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
		button_attachment = (ImageView) findViewById(R.id.button_attachment);
		attach_new = (ImageView) findViewById(R.id.attach_new);
		button_face = (ImageView) findViewById(R.id.button_face);
		button_at = (ImageView) findViewById(R.id.button_at);
		button_set = (ImageView) findViewById(R.id.button_set);
		button_send = (Button) findViewById(R.id.button_send);
		new_tab_arrow_ll = (LinearLayout) findViewById(R.id.new_tab_arrow_ll);
		new_tab_arrow = (ImageView) findViewById(R.id.new_tab_arrow);
		attach_rl = (RelativeLayout) findViewById(R.id.attach_rl);
		set_rl = (RelativeLayout) findViewById(R.id.set_rl);
		button_fav = (TextView) findViewById(R.id.button_fav);
		ispublishCK = (ImageView) findViewById(R.id.ispublishCK);

		face_ll = (RelativeLayout) findViewById(R.id.face_ll);
		faceGv = (GridView) findViewById(R.id.faceGv);
		face_delete = (ImageView) findViewById(R.id.face_delete);

		new_capture_ll = (LinearLayout) findViewById(R.id.new_capture_ll);
		new_pic_ll = (LinearLayout) findViewById(R.id.new_pic_ll);
		new_record_ll = (LinearLayout) findViewById(R.id.new_record_ll);
		new_voice_ll = (LinearLayout) findViewById(R.id.new_voice_ll);
		rcChat_popup = findViewById(R.id.rcChat_popup);
		volume = (ImageView) findViewById(R.id.volume);
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		// The recording popup consumes all touches, so taps on it do not reach the views beneath.
		rcChat_popup.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		voice_volume = (LinearLayout) findViewById(R.id.voice_volume);
		volume_length = (TextView) findViewById(R.id.volume_length);
		volume_exp = (TextView) findViewById(R.id.volume_exp);
		voice_rcd_hint_tooshort_exp = (TextView) findViewById(R.id.voice_rcd_hint_tooshort_exp);
		soundMeter = new SoundMeter();

		new_hsv = (HorizontalScrollView) findViewById(R.id.new_hsv);
		new_attach_container = (LinearLayout) findViewById(R.id.new_attach_container);
		add_comment_rl = (RelativeLayout) findViewById(R.id.add_comment_rl);
		listview_bg = (RelativeLayout) findViewById(R.id.listview_bg);

		// Both times are zeroed, so the duration is 0 until a recording sets them.
		startVoiceT = 0;
		endVoiceT = 0;
	}

	/**
	 * Wires the top bar, buttons and list to this activity and adds the load-more, text box, voice
	 * button, emoji and text-change listeners.
	 */
	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);

		button_fav.setOnClickListener(this);
		add_comment.setOnClickListener(this);
		listview_bg.setOnClickListener(this);
		ispublishCK.setOnClickListener(this);

		commentListview.setOnItemLongClickListener(this);
		commentListview.setXListViewListener(new MUListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// Without a loaded feed, the ID comes from the "feedID" extra that was used to
				// fetch it.
				if (mViewFeed != null) {
					// The page counter is advanced before the request, and put back if it fails.
					// Action 3 makes the result append to the list.
					loadLvCommentData(mAccessToken, mCommunityID, ++curPage, Constants.PAGE_SIZE, mViewFeed
							.getFeed().getFeedID(), "1", Constants.LISTVIEW_ACTION_MORE);
				} else {
					loadLvCommentData(mAccessToken, mCommunityID, ++curPage, Constants.PAGE_SIZE,
							mIntent.getStringExtra("feedID"), "1", Constants.LISTVIEW_ACTION_MORE);
				}
			}
		});

		// Touching the text box closes every open panel. Returning false lets the EditText still
		// handle the touch and bring up the keyboard.
		comment_et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (attach_rl.isShown()) {
					attach_rl.setVisibility(View.GONE);
				}
				if (face_ll.isShown()) {
					face_ll.setVisibility(View.GONE);
				}

				if (new_tab_arrow_ll.isShown()) {
					new_tab_arrow_ll.setVisibility(View.GONE);
				}
				if (set_rl.isShown()) {
					set_rl.setVisibility(View.GONE);
				}
				return false;
			}
		});

		button_attachment.setOnClickListener(this);
		button_face.setOnClickListener(this);
		button_at.setOnClickListener(this);
		button_set.setOnClickListener(this);
		button_send.setOnClickListener(this);

		new_capture_ll.setOnClickListener(this);
		new_pic_ll.setOnClickListener(this);
		new_record_ll.setOnClickListener(this);
		new_voice_ll.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only flags the press. Returning false leaves the touch unconsumed, and
				// onTouchEvent reacts to the flag.
				isVoicePressed = true;
				return false;
			}
		});
		faceGv.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint({ "NewApi", "NewApi" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid items are the emoji strings from Expression.faceStrs. The tapped one is
				// inserted at the cursor as text.
				String str = (String) parent.getItemAtPosition(position);
				comment_et.getText().insert(comment_et.getSelectionStart(), str);
			}
		});
		face_delete.setOnClickListener(this);
		comment_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Skipped during mention inserts and when there are no mentions. Each mention
				// whose name no longer appears in the text is collected.
				if (!isLoop && !StringUtil.isEmpty(content) && mAtPersonMap != null && mAtPersonMap.size() > 0) {
					List<String> temp = new ArrayList<String>();
					for (Map.Entry<String, MContactPerson> entry : mAtPersonMap.entrySet()) {
						String personName = entry.getValue().getpName();
						if (!content.contains(personName)) {
							temp.add(personName);
						}
					}
					// The removal is done in a second pass, because removing from the map while
					// iterating its entrySet would throw ConcurrentModificationException.
					Iterator<String> iterator = temp.iterator();
					while (iterator.hasNext()) {
						String p = iterator.next();
						mAtPersonMap.remove(p);
					}
				}
			}
		});
	}

	/**
	 * Marks only the attachment, face or set button whose ID matches as selected; the other two
	 * are deselected. Any other ID deselects all three.
	 */
	private void switchAttach(int viewID) {

		button_attachment.setSelected(R.id.button_attachment == viewID);
		button_face.setSelected(R.id.button_face == viewID);
		button_set.setSelected(R.id.button_set == viewID);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_fav:
			FavoriteService favorite = ServiceFactory.getFavoriteService(mContext);

			// A collStatus of 1 takes the cancel path. A null or any other value adds the feed as
			// a favorite.
			if (mViewFeed.getFeed().getCollStatus() != null && 1 == mViewFeed.getFeed().getCollStatus().intValue()) {
				progressShow("取消收藏", true);
				favorite.cancel(mViewFeed.getFeed(), "1", mCommunityID,
						new DefaultDataCallbackHandler<Void, Void, Integer>() {
							@Override
							public void onSuccess(Integer result) {
								// The server's result becomes the new favorite count.
								mViewFeed.getFeed().setCollStatus(0);
								mViewFeed.getFeed().setCollectionNum(result);
								button_fav.setTextColor(getResources().getColor(R.color.color_666666));
								// Adds one tag and removes the opposite one, so the list holds the
								// tag of the last successful toggle.
								broadcastTypeList.add(Constants.FEED_FAVORITE_CANCEL);
								broadcastTypeList.remove(Constants.FEED_FAVORITE);
								super.onSuccess(result);
							}

							@Override
							public void onError(AppException e) {
								showErrorToast("取消收藏失败");
								super.onError(e);
							}

							@Override
							public void onHandleFinal() {
								progressHide();
								super.onHandleFinal();
							}
						});
			} else {
				progressShow("正在收藏", true);
				MLogger.onEvent(mContext, Constants.MONITOR_EVENT_FEEDFAVORITE, Constants.MONITOR_PAGE_FEEDDETAIL);
				favorite.add(mViewFeed.getFeed(), "1", mCommunityID,
						new DefaultDataCallbackHandler<Void, Void, Integer>() {
							@Override
							public void onSuccess(Integer result) {
								mViewFeed.getFeed().setCollStatus(1);
								mViewFeed.getFeed().setCollectionNum(result);
								// The icon text is set only on add; cancel changes only the
								// colour.
								button_fav.setText(R.string.icon_fav);
								button_fav.setTextColor(getResources().getColor(R.color.color_ff8833));
								broadcastTypeList.remove(Constants.FEED_FAVORITE_CANCEL);
								broadcastTypeList.add(Constants.FEED_FAVORITE);
								super.onSuccess(result);
							}

							@Override
							public void onError(AppException e) {
								showErrorToast("收藏失败");
								super.onError(e);
							}

							@Override
							public void onHandleFinal() {
								progressHide();
								super.onHandleFinal();
							}
						});
			}
			break;
		case R.id.add_comment:
			// Opens the editor in feed-reply mode. resetView runs only when switching from
			// comment-reply mode or on the first open, so a draft for the feed survives closing
			// and reopening.
			add_comment_rl.setVisibility(View.GONE);
			edit_comment_rl.setVisibility(View.VISIBLE);
			listview_bg.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.VISIBLE);
			set_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			comment_et.requestFocus();
			if (replyType != 1) {
				resetView();
				replyType = 1;
			}
			comment_et.setHint("发表点回复吧");
			break;
		case R.id.button_attachment:
			// Hides the keyboard and shows the attachment panel. The arrow's left margin of 22 dp,
			// 90 dp or 219 dp places the pointer under the button that was tapped.
			inputManager.hideSoftInputFromWindow(button_attachment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			LinearLayout.LayoutParams attachParams = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
			attachParams.leftMargin = PhoneUtil.dip2px(mContext, 22);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.VISIBLE);
			set_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);
			switchAttach(R.id.button_attachment);
			break;
		case R.id.button_face:
			LinearLayout.LayoutParams faceParams = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
			faceParams.leftMargin = PhoneUtil.dip2px(mContext, 90);
			inputManager.hideSoftInputFromWindow(comment_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			face_ll.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.GONE);
			set_rl.setVisibility(View.GONE);
			switchAttach(R.id.button_face);
			break;
		case R.id.button_at:
			// The chosen people come back as JSON under "result" in onActivityResult for
			// NEW_ADD_AT.
			Intent atSelectIntent = new Intent(mContext, AtOptionActivity.class);
			atSelectIntent.putExtra("category", 1);
			startActivityForResult(atSelectIntent, Constants.NEW_ADD_AT);
			break;
		case R.id.button_set:
			switchAttach(R.id.button_set);
			inputManager
					.hideSoftInputFromWindow(button_attachment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			LinearLayout.LayoutParams setParams = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
			setParams.leftMargin = PhoneUtil.dip2px(mContext, 219);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			set_rl.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);
			break;
		case R.id.button_send:
			String commentContent = comment_et.getEditableText().toString();
			// A reply needs text or at least one attachment. Whitespace-only text counts as
			// content unless StringUtil.isEmpty treats it otherwise.
			if (StringUtil.isEmpty(commentContent) && mUploadCommentBean.fileList.isEmpty()) {
				Toast.makeText(mContext, "回复内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The send listener is taken off while the bean is filled and put back at the end,
				// so a second tap cannot start a second upload in between.
				button_send.setOnClickListener(null);
				if (!broadcastTypeList.contains(Constants.COMMENT_INSERT)) {
					broadcastTypeList.add(Constants.COMMENT_INSERT);
				}

				hideAddComment();
				// Gives each send a new commentID taken from the clock in milliseconds.
				mUploadCommentBean.commentID = "" + System.currentTimeMillis();
				// Pending mentions are copied as key to name into a fresh map and then cleared.
				// With no mentions, names left in the bean from an earlier send are cleared
				// instead.
				if (mAtPersonMap != null && mAtPersonMap.size() > 0) {
					mUploadCommentBean.atPersons = new HashMap<String, String>();
					for (Map.Entry<String, MContactPerson> entry : mAtPersonMap.entrySet()) {
						mUploadCommentBean.atPersons.put(entry.getKey(), entry.getValue().getpName());
					}
					mAtPersonMap.clear();
				} else if (mUploadCommentBean.atPersons != null && mUploadCommentBean.atPersons.size() > 0) {
					mUploadCommentBean.atPersons.clear();
				}
				mUploadCommentBean.comment = new MComment();

				// replyType 1 answers the feed; otherwise the reply goes to replyComment. For
				// infoType 5 with subType 0, only a summary of the feed content is stored.
				if (replyType == 1) {
					mUploadCommentBean.comment.setObjID(mViewFeed.getFeed().getFeedID());
					if (mViewFeed != null && Constants.C_sInfoType_Blog_Feed.equals(mViewFeed.getFeed().getInfoType())
							&& "0".equals(mViewFeed.getFeed().getSubType())) {
						mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSummary(mViewFeed.getFeed()
								.getContent()));
						mUploadCommentBean.comment.setCtoMessage(SpannableUtil.getSummary(mViewFeed.getFeed()
								.getContent()));
					} else {
						mUploadCommentBean.comment.setObjMessage(SpannableUtil
								.getSpannableString(mContext, mViewFeed.getFeed().getContent(),
										mViewFeed.getFeed().getFeedID(), null, false).toString());
						mUploadCommentBean.comment.setCtoMessage(SpannableUtil
								.getSpannableString(mContext, mViewFeed.getFeed().getContent(),
										mViewFeed.getFeed().getFeedID(), null, false).toString());
					}

					// For a feed reply, the feed's author is the reply target; with no author the
					// target fields stay unset.
					MFeedAuth author = mViewFeed.getFeed().getAuthor();
					if (author != null) {
						mUploadCommentBean.comment.setToAuthorId(author.getAuthID());
						mUploadCommentBean.comment.setToAuthorName(author.getAuthName());
					}
					// The stored reply type is 0 for a feed reply and 1 for a comment reply,
					// unlike the field's values of 1 and 2.
					mUploadCommentBean.comment.setReplyType(0);
				} else {
					mUploadCommentBean.comment.setObjID(mViewFeed.getFeed().getFeedID());
					// The quoted text is the replied comment's message, and the comment's hiding
					// flag is carried over as the quoted text's hiding flag.
					mUploadCommentBean.comment.setCtoMessage(SpannableUtil.getSpannableString(mContext,
							replyComment.getMessage(), null, false).toString());
					if (mViewFeed != null && Constants.C_sInfoType_Blog_Feed.equals(mViewFeed.getFeed().getInfoType())
							&& "0".equals(mViewFeed.getFeed().getSubType())) {
						mUploadCommentBean.comment.setObjMessage(SpannableUtil.getSummary(mViewFeed.getFeed()
								.getContent()));
					} else {
						mUploadCommentBean.comment.setObjMessage(SpannableUtil
								.getSpannableString(mContext, mViewFeed.getFeed().getContent(),
										mViewFeed.getFeed().getFeedID(), null, false).toString());
					}
					mUploadCommentBean.comment.setToAuthorId(replyComment.getAuthorID());
					mUploadCommentBean.comment.setToAuthorName(replyComment.getAuthorName());
					mUploadCommentBean.comment.setReplyType(1);
					mUploadCommentBean.comment.setCtomessageHiding(replyComment.getMessageHiding());
				}

				// A public reply sends a null messageHiding and a private one sends 1.
				mUploadCommentBean.comment.setMessageHiding(isPublic ? null : Integer.valueOf(1));
				mUploadCommentBean.comment.setObjType(Constants.COMMENT_TYPE_FEED);
				mUploadCommentBean.comment.setAuthorID(mUserID);
				MFeedAuth author = mViewFeed.getFeed().getAuthor();
				if (author != null) {
					mUploadCommentBean.comment.setPersonID(mViewFeed.getFeed().getAuthor().getAuthID());
				}

				mUploadCommentBean.comment.setAuthorName(mUserName);
				mUploadCommentBean.comment.setMessage(commentContent);
				mUploadCommentBean.comment.setCommunityID(mCommunityID);
				// The upload runs in UploadService. When it succeeds, its COMMENT_SEND_SUCCESS
				// broadcast reaches CommentReceiver, which reloads the list. resetView then clears
				// the draft for the next reply.
				Intent intent = new Intent(mContext, UploadService.class);
				intent.putExtra("messageType", Constants.MESSAGE_TYPE_COMMENT);
				intent.putExtra("uploadCommentBean", mUploadCommentBean);
				startService(intent);
				resetView();
				button_send.setOnClickListener(this);
				MLogger.onEvent(mContext, Constants.MONITOR_EVENT_FEEDCOMMENT);
			}
			break;
		case R.id.face_delete:
			// Removes the single char before the cursor. At the start of the text nothing is
			// removed, and an emoji made of several chars needs several taps.
			int index = comment_et.getSelectionStart();
			Editable editable = comment_et.getText();
			if (index - 1 >= 0) {
				editable.delete(index - 1, index);
			}
			break;
		case R.id.new_capture_ll:
			// Camera and gallery are refused when space is used up or while the one-voice hint is
			// showing, which sets iskeydown. Recording checks only the space.
			if (checkSpace() && !iskeydown)
				openCapture();
			break;
		case R.id.new_pic_ll:
			if (checkSpace() && !iskeydown)
				openGallery();
			break;
		case R.id.new_record_ll:
			if (checkSpace())
				openRecord();
			break;
		case R.id.ispublishCK:
			// While isPublic is true the switch shows switch_off, and switch_on otherwise,
			// matching resetView.
			isPublic = !isPublic;
			if (isPublic) {
				ispublishCK.setImageResource(R.drawable.switch_off);
			} else {
				ispublishCK.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.listview_bg:
			// Tapping the dim background closes the editor at once if the text is empty; otherwise
			// it asks first. The draft itself is kept either way.
			if (StringUtil.isEmpty(comment_et.getEditableText().toString())) {
				hideAddComment();
			} else {
				showConfirmPrompt("提示", "内容未发送，你确定要离开吗?", "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						hideAddComment();
					}
				});
			}
			break;
		case R.id.topbar_left:
			exit();
			break;
		case R.id.topbar_right:
			// Sharing is refused outside ExpStateNo, and also when no feed is loaded.
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				ToastUtil.showHintToast(mContext, "体验环境下，\n暂不支持该操作");
				return;
			}
			if (mViewFeed != null && mViewFeed.getFeed() != null) {
				showShare();

			} else {
				ToastUtil.showHintToast(mContext, "不支持该操作");
			}
			break;
		default:
			// Any other clicked ID makes the bottom bar visible.
			bottom_rl.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void openRecord() {
		// Only one RecordActivity recording may be attached. The result comes back under
		// NEW_ADD_RECORD.
		if (isHaveRecord) {
			ToastUtil.showImageToast(mContext, "已经添加录音!", R.drawable.voice_to_short, 0);
			return;
		}
		if (!SDCardUtil.checkSDCardState()) {
			showErrorToast("SD卡不可用");
		} else {
			Intent voiceIntent = new Intent(mContext, RecordActivity.class);
			startActivityForResult(voiceIntent, Constants.NEW_ADD_RECORD);
		}
	}

	/**
	 * Returns to the collapsed "add comment" bar and hides the keyboard without clearing the
	 * draft, so reopening the editor shows the same text and attachments.
	 */
	private void hideAddComment() {
		add_comment_rl.setVisibility(View.VISIBLE);
		edit_comment_rl.setVisibility(View.GONE);
		listview_bg.setVisibility(View.GONE);
		inputManager.hideSoftInputFromWindow(comment_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Clears the draft, mentions, attachments, the reply target and both media flags, and sets the
	 * reply back to public. replyType is left alone, and callers set it afterwards.
	 */
	private void resetView() {
		isPublic = true;
		ispublishCK.setImageResource(R.drawable.switch_off);
		mAtPersonMap.clear();
		attach_new.setVisibility(View.GONE);
		mUploadCommentBean.fileList.clear();
		replyComment = null;
		new_attach_container.removeAllViews();
		comment_et.setText("");
		isHaveRecord = false;
		isHaveSound = false;
	}

	/**
	 * A value of 1 allows uploads. A config value of 0 makes checkSpace refuse them, while null is
	 * treated like 1.
	 */
	private Integer hasSpace = 1;

	@Override
	protected void processLogic() {
		notificationDao = new NotificationDao(mContext);
		// A missing config keeps hasSpace at 1.
		MPresetMenuParam config = ConfigManager.readConfig(mContext, mCommunityID);
		if (config != null) {
			hasSpace = config.getHasSpace();
		}
		faceGv.setAdapter(new GridAdapter(mContext, Expression.faceStrs, Expression.faceIcons));// 这是表情的图片

		commentAdapter = new CommentAdapter(mContext, mCommentList, mAccessToken, mUserID, mCommunityID);
		// Load-more stays off until a loaded page reports more than one page.
		commentListview.setPullLoadEnable(false);
		switchAttach(R.id.button_attachment);
		// With the feed from the intent, the views are built and page 1 is loaded at once.
		// Otherwise the feed is fetched first, and the same steps run in its success callback.
		if (mViewFeed != null && mViewFeed.getFeed() != null) {
			initOperateView();
			initHeadView();
			initBottomView();
			commentListview.setAdapter(commentAdapter);
			commentListview.setOnItemClickListener(this);
			curPage = 1;
			loadLvCommentData(mAccessToken, mCommunityID, curPage, Constants.PAGE_SIZE, mViewFeed.getFeed()
					.getFeedID(), "1", Constants.LISTVIEW_ACTION_INIT);
		} else {
			progressShow("加载中", false);
			String publishPersonID = mIntent.getStringExtra("publishPersonID");
			final String feedID = mIntent.getStringExtra("feedID");
			feedService.getFeed(mAccessToken, feedID, publishPersonID, mCommunityID, new IDataCallback() {
				@Override
				public void onSuccess(Object obj, boolean isCache) {
					MFeed feed = (MFeed) obj;
					mViewFeed = new MViewFeed();
					mViewFeed.setFeed(feed);
					initOperateView();
					progressHide();
					initHeadView();
					initBottomView();

					// Opening the feed removes the stored notifications for its ID.
					if (feed != null && !StringUtil.isEmpty(feed.getFeedID()))
						notificationDao.deleteNotificationByFeedId(feed.getFeedID());

					String tempID;
					// If getFeed returned null, the list still loads comments using the ID from
					// the intent.
					if (mViewFeed.getFeed() != null) {
						registerForContextMenu(commentListview);
						commentListview.setOnItemClickListener(FeedDetailActivity.this);
						tempID = mViewFeed.getFeed().getFeedID();
					} else {
						tempID = feedID;
					}
					commentListview.setAdapter(commentAdapter);
					curPage = 1;
					loadLvCommentData(mAccessToken, mCommunityID, curPage, Constants.PAGE_SIZE, tempID, "1", Constants.LISTVIEW_ACTION_INIT);
				}

				@Override
				public void onRequestError(Object obj, boolean showError) {
					onLoad();
					progressHide();
					if (showError) {
						if (obj instanceof MError) {
							MError errorVo = (MError) obj;
							showErrorToast(errorVo.getErrorMessage());
						} else {
							showErrorToast("获取失败");
						}
					}
				}

				@Override
				public void onNoNetwork(String msg, boolean showError) {
					showErrorToast(msg);
					onLoad();
					progressHide();
				}

				@Override
				public void onLocaleError(String msg, boolean showError) {
					showErrorToast(msg);
					onLoad();
					progressHide();
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the feed header. Any other row turns the editor into a reply to that
		// comment.
		if (position != 0) {
			add_comment_rl.setVisibility(View.GONE);
			edit_comment_rl.setVisibility(View.VISIBLE);
			listview_bg.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.GONE);
			set_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);
			new_tab_arrow_ll.setVisibility(View.GONE);
			comment_et.requestFocus();
			// Toggles the soft keyboard so it shows for the focused text box.
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			MComment temp = (MComment) parent.getItemAtPosition(position);
			// Switching from feed-reply mode or to a different comment clears the draft. Tapping
			// the comment already being answered keeps it.
			if (replyType == 1) {
				resetView();
				replyComment = temp;
			} else {
				if (replyComment == null) {
					resetView();
					replyComment = temp;
				} else {
					if (!replyComment.getCommentID().equals(temp.getCommentID())) {
						resetView();
						replyComment = temp;
					}
				}
			}

			// The hint names the comment's author, and replyType 2 marks a comment reply for the
			// send path.
			comment_et.setHint("回复" + replyComment.getAuthorName() + ":");
			replyType = 2;
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result of ImageBrowseActivity opened from a thumbnail with request code 14. Images
		// deselected there are dropped from fileList, then every thumbnail is rebuilt from the
		// remaining files.
		case 14:
			if (Activity.RESULT_OK == resultCode) {
				ArrayList<String> returnList = Util.getSelectedImages(mContext);
				ArrayList<FileBean> delFiles = new ArrayList<FileBean>();
				if (returnList != null) {
					for (FileBean bean : mUploadCommentBean.fileList) {
						if (Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType && !returnList.contains(bean.filePath)) {
							delFiles.add(bean);
						}
					}
				}
				mUploadCommentBean.fileList.removeAll(delFiles);
				if (mUploadCommentBean.fileList != null) {
					new_attach_container.removeAllViews();
					List<FileBean> removeAtt = new ArrayList<FileBean>();
					for (FileBean fileBean : mUploadCommentBean.fileList) {
						// showAttach returns false for files no longer on disk. Those entries are
						// removed afterwards with one "附件已删除" toast.
						if (!showAttach(fileBean)) {
							removeAtt.add(fileBean);
						}
						// The recording flag is set again while rebuilding, because
						// ThumbOnClickListener cleared it only on removal. showVoice sets
						// isHaveSound in the same pass.
						if (Constants.UPLOAD_FILE_TYPE_RECORD == fileBean.fileType) {
							isHaveRecord = true;
						}
					}

					if (!removeAtt.isEmpty()) {
						mUploadCommentBean.fileList.removeAll(removeAtt);
						ToastUtil.showErrorToast(mContext, "附件已删除");
					}

					if (mUploadCommentBean.fileList.size() > 0) {
						attach_new.setVisibility(View.VISIBLE);
					} else {
						attach_new.setVisibility(View.GONE);
					}
				}
			} else {
				return;
			}
			break;
		case Constants.NEW_ADD_AT:
			// A cancelled picker gives null data, which leaves result null, so nothing is
			// inserted.
			String result = null;
			if (data != null) {
				result = data.getStringExtra("result");
			}
			Gson gson = new Gson();
			if (!StringUtil.isEmpty(result)) {
				HashMap<String, MContactPerson> temp = gson.fromJson(result,
						new TypeToken<HashMap<String, MContactPerson>>() {
						}.getType());
				mAtPersonMap.putAll(temp);
				for (Map.Entry<String, MContactPerson> entry : temp.entrySet()) {
					// Each person is inserted as "@name " wrapped in one span. A name of n chars
					// gives a span over n + 2 chars, and isLoop is cleared only after all of them
					// have been inserted.
					isLoop = true;
					String str = "@" + entry.getValue().getpName() + " ";
					SpannableString spannableString = new SpannableString(str);
					spannableString.setSpan(new SpannableUtil.NoLineClickSpan() {

						@Override
						public void processHyperLinkClick() {
						}
					}, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					comment_et.getText().insert(comment_et.getSelectionStart(), spannableString);
				}
				isLoop = false;
			}
			break;
		case Constants.NEW_ADD_CAPTURE:
			// A null path or a missing file returns early, so super.onActivityResult is not called
			// for these cases.
			if (captureImagePath == null) {
				ToastUtil.showMessage(mContext, "添加失败");
				return;
			}
			if (captureImagePath.exists()) {
				final FileBean fileUploadBean = new FileBean();
				fileUploadBean.filePath = captureImagePath.getAbsolutePath();
				fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_IMAGE;
				mUploadCommentBean.fileList.add(fileUploadBean);

				View captureThumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
				ImageView iv = (ImageView) captureThumb.findViewById(R.id.attach_close);
				ImageView attach_thumb = (ImageView) captureThumb.findViewById(R.id.attach_thumb);
				@SuppressWarnings("deprecation")
				RelativeLayout attach_voice = (RelativeLayout) captureThumb.findViewById(R.id.attach_voice);
				attach_voice.setVisibility(View.GONE);

				// Thumbnails are squares scaled from the image with side 170, measured against the
				// screen width and height.
				attach_thumb.setImageBitmap(ImageUtil.centerSquareScaleBitmap(fileUploadBean.filePath,
						ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext),
						170));

				new_attach_container.addView(captureThumb);
				attach_new.setVisibility(View.VISIBLE);
				// The close icon removes both this thumbnail and its FileBean.
				iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, captureThumb,
						mUploadCommentBean.fileList, fileUploadBean));

				// Opens the browser on every attached image, starting at this one's index among
				// them. The browser's result comes back as request 14.
				captureThumb.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ImageBrowseActivity.class);
						ArrayList<String> picList = new ArrayList<String>();
						int currentItem = 0;
						for (FileBean bean : mUploadCommentBean.fileList) {
							if (Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType) {
								picList.add(bean.filePath);
							}
						}
						for (int i = 0; i < picList.size(); i++) {
							if (fileUploadBean.filePath.equals(picList.get(i))) {
								currentItem = i;
								break;
							}
						}
						intent.putStringArrayListExtra("extra_images", picList);
						intent.putStringArrayListExtra("extra_selected_images", picList);
						if (new_attach_container.getChildCount() > 0) {
							intent.putExtra("extra_index", currentItem);
						}
						intent.putExtra("from", "attach");
						intent.putExtra("allImageCount", picList.size());
						startActivityForResult(intent, 14);
					}
				});
				scrollToEnd(new_hsv, new_attach_container);
			} else {
				return;
			}
			break;
		case Constants.REQUEST_GALLERY:
			if (resultCode == RESULT_OK && data != null) {
				// Each chosen path is shrunk into a new upload file by ImageUtil.getSmallerImage,
				// and that copy is what gets attached, not the original.
				ArrayList<String> listfile = data.getStringArrayListExtra("image_paths");
				for (int i = 0; i < listfile.size(); i++) {
					final FileBean fileUploadBean = new FileBean();
					File tempFile = FileUtil.findUploadPicture(FileUtil.createPictureName());
					String path = listfile.get(i);
					ImageUtil.getSmallerImage(path, tempFile);
					fileUploadBean.filePath = tempFile.getAbsolutePath();
					fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_IMAGE;
					mUploadCommentBean.fileList.add(fileUploadBean);

					View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
					ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
					ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
					@SuppressWarnings("deprecation")
					RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
					attach_voice.setVisibility(View.GONE);

					attach_thumb.setImageBitmap(ImageUtil.centerSquareScaleBitmap(fileUploadBean.filePath,
							ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext),
							170));
					new_attach_container.addView(thumb);
					attach_new.setVisibility(View.VISIBLE);
					iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb,
							mUploadCommentBean.fileList, fileUploadBean));

					thumb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, ImageBrowseActivity.class);
							ArrayList<String> picList = new ArrayList<String>();
							int currentItem = 0;
							for (FileBean bean : mUploadCommentBean.fileList) {
								if (Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType) {
									picList.add(bean.filePath);
								}
							}
							for (int i = 0; i < picList.size(); i++) {
								if (fileUploadBean.filePath.equals(picList.get(i))) {
									currentItem = i;
									break;
								}
							}
							intent.putStringArrayListExtra("extra_images", picList);
							intent.putStringArrayListExtra("extra_selected_images", picList);
							if (new_attach_container.getChildCount() > 0) {
								intent.putExtra("extra_index", currentItem);
							}
							intent.putExtra("from", "attach");
							intent.putExtra("allImageCount", picList.size());
							startActivityForResult(intent, 14);
						}
					});
					scrollToEnd(new_hsv, new_attach_container);
				}
			} else {
				return;
			}
			break;
		case Constants.NEW_ADD_RECORD:
			// RecordActivity reports success with Constants.RECORD_FINISH rather than RESULT_OK.
			if (resultCode == Constants.RECORD_FINISH && data != null) {
				isHaveRecord = true;
				FileBean fileUploadBean = new FileBean();
				fileUploadBean.filePath = data.getStringExtra("recordPath");
				fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_RECORD;
				mUploadCommentBean.fileList.add(fileUploadBean);

				View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
				ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
				ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
				ImageView new_voice = (ImageView) thumb.findViewById(R.id.new_voice);
				new_voice.setBackgroundResource(R.color.color_transparent);
				new_voice.setImageResource(R.drawable.record_att_bg);
				attach_thumb.setVisibility(View.GONE);

				@SuppressWarnings("deprecation")
				RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
				attach_voice.setVisibility(View.VISIBLE);
				TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
				File file = new File(fileUploadBean.filePath);
				// Names longer than 11 chars show as their first 10 chars plus "*.amr". For
				// example, "1234567890123.amr" shows as "1234567890*.amr".
				if (file.getName().length() > 11) {

					String fileName = file.getName().substring(0, 10) + "*.amr";
					voice_length.setText(fileName);
				} else {
					voice_length.setText(file.getName());
				}
				new_attach_container.addView(thumb);
				attach_new.setVisibility(View.VISIBLE);
				iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb,
						mUploadCommentBean.fileList, fileUploadBean));
				scrollToEnd(new_hsv, new_attach_container);
			}
			break;
		default:
			break;

		}
		// Reached only through the break paths. The early returns above skip it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ends the list's load-more spinner. It is called on each failure and when a page lies past
	 * the last one.
	 */
	private void onLoad() {
		commentListview.stopLoadMore();
	}

	/**
	 * Last total page count the server reported for the comments.
	 */
	private Integer totalPage;

	/**
	 * Fetches one page of comments for the given source. INIT and REFRESH replace the list and
	 * MORE appends to it, and the callbacks update paging, the blank view, the header count and
	 * the cached feed.
	 */
	private void loadLvCommentData(String accessToken, String communityID, int page, int count, String sourceID,
			String sourceType, final int action) {
		commentService.getComments(accessToken, communityID, "" + page, "" + count, sourceID, sourceType, new IDataCallback() {
			@Override
			public void onSuccess(Object obj, boolean isCache) {
				// The header count is zeroed first and set again only when a page arrives with
				// data.
				headView.setCommentNum(0);
				Long commentNum = null;
				if (obj != null) {
					MPageObject<MComment> pageObject = (MPageObject<MComment>) obj;
					commentNum = pageObject.getTotalNumber();
					totalPage = pageObject.getTotalPage();
					// A page past the end changes nothing. For example, with totalPage 3, asking
					// for page 4 only stops loading and disables load-more. An empty thread
					// reporting 0 pages shows the blank view for page 1.
					if (curPage > totalPage) {
						onLoad();
						commentListview.setPullLoadEnable(false);
						resetNullView(mCommentList == null || mCommentList.size() == 0);
						return;
					} else {
						// Load-more is enabled only while pages remain after the current one.
						if (curPage == totalPage) {
							commentListview.setPullLoadEnable(false);
						} else {
							commentListview.setPullLoadEnable(true);
						}

						// INIT and REFRESH clear the list before adding, and MORE appends.
						if (Constants.LISTVIEW_ACTION_MORE != action) {
							mCommentList.clear();
						}

						mCommentList.addAll(pageObject.getContent());
						resetNullView(mCommentList == null || mCommentList.size() == 0);
						commentAdapter.notifyDataSetChanged();
						if (mCommentList != null) {
							headView.setCommentNum((int) commentNum.longValue());
						}
					}
				}

				// The feed's comment count is set to the server total when they differ, including
				// when only one is null, and the feed is written to the local FeedDao store.
				if (mViewFeed != null && mViewFeed.getFeed() != null) {
					Integer cnum = mViewFeed.getFeed().getCommentsNum();
					if ((cnum == null && commentNum != null) || (cnum != null && commentNum == null)
							|| (commentNum != null && cnum != null && cnum.intValue() != commentNum.intValue())) {
						mViewFeed.getFeed().setCommentsNum(commentNum != null ? commentNum.intValue() : 0);
					}
					// The tag is added even when the count did not change, so exit() broadcasts
					// the feed after any successful load.
					if (!broadcastTypeList.contains(Constants.COMMENT_INSERT)) {
						broadcastTypeList.add(Constants.COMMENT_INSERT);
					}
					new FeedDao(mContext).updateFeed(mUserID, mCommunityID, mViewFeed.getFeed());
				}
			}

			@Override
			public void onRequestError(Object obj, boolean showError) {
				onLoad();
				// A failed load-more asks for the same page next time.
				if (Constants.LISTVIEW_ACTION_MORE == action) {
					curPage--;
				}
				if (showError) {
					if (obj instanceof MError) {
						MError errorVo = (MError) obj;
						showErrorToast(errorVo.getErrorMessage());
					} else {
						showErrorToast("获取失败");
					}
				}
			}

			@Override
			public void onNoNetwork(String msg, boolean showError) {
				showErrorToast(msg);
				onLoad();
				if (Constants.LISTVIEW_ACTION_MORE == action) {
					curPage--;
				}
			}

			@Override
			public void onLocaleError(String msg, boolean showError) {
				showErrorToast(msg);
				onLoad();
				if (Constants.LISTVIEW_ACTION_MORE == action) {
					curPage--;
				}
			}
		});
	}

	/**
	 * The blank view lives in the list's second header and is shown when the list is empty.
	 */
	private void resetNullView(boolean b) {
		if (b) {
			blankView.setVisibility(View.VISIBLE);
		} else {
			blankView.setVisibility(View.GONE);
		}
	}

	private RelativeLayout bottom_rl;

	private void initBottomView() {
		// The bar is shown only for a loaded feed. A favorited feed gets the icon text in the
		// highlight colour; otherwise only the grey colour is set.
		if (mViewFeed != null && mViewFeed.getFeed() != null) {
			bottom_rl.setVisibility(View.VISIBLE);
			if (mViewFeed.getFeed().getCollStatus() != null
					&& 1 == mViewFeed.getFeed().getCollStatus().intValue()) {
				button_fav.setText(R.string.icon_fav);
				button_fav.setTextColor(getResources().getColor(R.color.color_ff8833));
			} else {
				button_fav.setTextColor(getResources().getColor(R.color.color_666666));
			}
			// isMe is true only when the feed has an author whose ID equals the current user's.
			isMe = mViewFeed.getFeed().getAuthor() == null ? false : mUserID.equals(mViewFeed.getFeed().getAuthor()
					.getAuthID());

		} else {
			bottom_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the header's view type from the feed's infoType, forward fields and subType. It then
	 * builds that view class by reflection in detail mode and adds it plus a blank-view header to
	 * the list.
	 */
	private void initHeadView() {
		FeedAdapter.ViewType viewType = FeedAdapter.ViewType.ViewTypeDefault;
		if (mViewFeed != null && mViewFeed.getFeed() != null) {
			MFeed feed = mViewFeed.getFeed();
			// Plain feeds, documents and images whose forward ID is empty use NN.
			if (Constants.C_sInfoType_Feed.equals(feed.getInfoType()) || Constants.C_sInfoType_Document.equals(feed.getInfoType())
					|| Constants.C_sInfoType_Image.equals(feed.getInfoType())) {
				if (StringUtil.isEmpty(feed.getFeedIDFwd())) {
					viewType = FeedAdapter.ViewType.ViewTypeNN;
				} else {
					// A forward with status "1" whose forwarded item is a blog or blog feed uses
					// NB. Every other forwarded case uses NN.
					if ("1".equals(feed.getFeedStatusFwd())) {
						if (Constants.C_sInfoType_Feed.equals(feed.getInfoTypeFwd()) || Constants.C_sInfoType_Document.equals(feed.getInfoTypeFwd())) {
							viewType = FeedAdapter.ViewType.ViewTypeNN;
						} else if (Constants.C_sInfoType_Blog.equals(feed.getInfoTypeFwd()) || Constants.C_sInfoType_Blog_Feed.equals(feed.getInfoTypeFwd())) {
							// 推文中转发的链接
							viewType = FeedAdapter.ViewType.ViewTypeNB;
						} else if (Constants.C_sInfoType_FormFeed.equals(feed.getInfoTypeFwd())) {
							viewType = FeedAdapter.ViewType.ViewTypeNN;
						} else {
							viewType = FeedAdapter.ViewType.ViewTypeNN;
						}
					} else {
						viewType = FeedAdapter.ViewType.ViewTypeNN;
					}
				}

			} else if (Constants.C_sInfoType_Blog.equals(feed.getInfoType()) || Constants.C_sInfoType_Blog_Feed.equals(feed.getInfoType())) {
				// A blog with subType "0" uses BB and subTypes "1" or "2" use NB. Any other
				// subType keeps the default type.
				if ("0".equals(feed.getSubType())) {
					viewType = FeedAdapter.ViewType.ViewTypeBB;
				} else if ("1".equals(feed.getSubType()) || "2".equals(feed.getSubType())) {
					viewType = FeedAdapter.ViewType.ViewTypeNB;
				}
			} else if (Constants.C_sInfoType_FormFeed.equals(feed.getInfoType())) {
				if (!StringUtil.isEmpty(feed.getFeedIDFwd())) {
					viewType = FeedAdapter.ViewType.ViewTypeNN;
				} else {
					viewType = FeedAdapter.ViewType.ViewTypeNN;
				}
			}
		}
		// Each view type names a BaseFeedView subclass with a (Context, GlobalApplication,
		// Integer) constructor. A failure is only printed, and headView is then used as it stands
		// in the next line.
		Class<? extends BaseFeedView> viewClass = viewType.viewClass();
		try {
			Constructor<? extends BaseFeedView> constructor = viewClass.getConstructor(new Class[] { Context.class,
					GlobalApplication.class, Integer.class });
			headView = constructor
					.newInstance(new Object[] { mContext, mApplication, BaseFeedView.FEED_VIEW_DETAIL });
		} catch (Exception e) {
			e.printStackTrace();
		}
		headView.buildView();
		headView.setFeed(0, mViewFeed);
		commentListview.addHeaderView(headView);

		// The second header holds the "no comments" blank view. It consumes all touches so taps on
		// it do nothing.
		LinearLayout noCommentView = (LinearLayout) View.inflate(mContext, R.layout.view_listview_head, null);
		blankView = new BlankView(mContext);

		blankView.setVisibility(View.GONE);
		blankView.setPadding(0, 50, 0, 50);
		blankView.setBlankImageAndText("common_iconLeft26_share", R.string.no_comment2);

		noCommentView.addView(blankView);
		commentListview.addHeaderView(noCommentView);

		noCommentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public void initOperateView() {
		// canForward is only ever set to true and canShare only to false here, so whatever values
		// they start with stay in place otherwise.
		if (mViewFeed != null && mViewFeed.getFeed() != null) {
			topbarView.setRightImageVisibility(View.VISIBLE);
			if (mViewFeed.getFeed().isCanForword()) {
				canForward = true;
			}
			if (!mViewFeed.getFeed().isCanShare()) {
				canShare = false;
			}
		} else {
			topbarView.setRightImageVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. With unsent text the screen is left only after the user
		// confirms in the dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (StringUtil.isEmpty(comment_et.getEditableText().toString())) {
				hideAddComment();
				exit();
			} else {
				showConfirmPrompt("提示", "内容未发送，你确定要离开吗?", "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						hideAddComment();
						exit();
					}
				});
			}
			// 返回键也经 exit() 离开，列表由此收到 "feed" 广播
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {

		// Sends the collected tags and the current feed in one BROADCAST_TYPE_FEED broadcast. The
		// feed must be loaded whenever a tag has been added.
		if (!broadcastTypeList.isEmpty()) {
			Intent msgIntent = new Intent();
			msgIntent.setAction(Constants.BROADCAST_TYPE_FEED);
			msgIntent.putExtra("type", (Serializable) broadcastTypeList);
			msgIntent.putExtra("feed", mViewFeed.getFeed());
			mContext.sendBroadcast(msgIntent);
		}
		// A screen opened from a notification sets the app-from state back to desktop, so later
		// screens use the normal back icon.
		if (mApplication.getAppfrom() == Constants.APPFROM_NOTIFICATION) {
			mApplication.setAppfrom(Constants.APPFROM_DESKTOP);
		}

		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press on the header offers to copy the feed text. For a blog feed with subType
		// "0" it returns false, so the long press is not consumed.
		if (position == 0) {
			if (mViewFeed != null && mViewFeed.getFeed() != null) {
				if (Constants.C_sInfoType_Blog_Feed.equals(mViewFeed.getFeed().getInfoType())
						&& "0".equals(mViewFeed.getFeed().getSubType())) {
					return false;
				} else {
					showDialog(mViewFeed.getFeed().getContent());
				}
			}
		} else {
			MComment comment = (MComment) parent.getItemAtPosition(position);
			showDialog(comment);
		}
		return true;
	}

	/**
	 * A one-item menu whose only action copies the given feed content to the clipboard as
	 * converted by SpannableUtil.getText.
	 */
	private void showDialog(final String content) {
		List<String> items = new ArrayList<String>();
		items.add("复制全文");
		showAlert(mContext, "操作", items, new DialogUtil.OnDialogItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDialogItemClick(int item) {
				switch (item) {
				case 0:
					ClipboardManager clipboardManager = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(SpannableUtil.getText(content));
					break;
				}
			}
		}, null);
	}

	private void showDialog(final MComment comment) {
		List<String> items = new ArrayList<String>();
		items.add("复制");
		// "Delete" is offered to the comment's author and to the feed's author, and "copy" to
		// everyone.
		if ((comment != null && mUserID.equals(comment.getAuthorID()))
				|| (mViewFeed != null && mViewFeed.getFeed() != null && mViewFeed.getFeed().getAuthor() != null && mUserID
						.equals(mViewFeed.getFeed().getAuthor().getAuthID()))) {
			items.add("删除");

		}
		showAlert(mContext, "操作", items, new DialogUtil.OnDialogItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDialogItemClick(int item) {
				switch (item) {
				case 0:
					ClipboardManager clipboardManager = (ClipboardManager) mContext
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboardManager.setText(SpannableUtil.getText(comment.getMessage()));
					break;
				case 1:
					// Deleting is refused outside ExpStateNo.
					if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
						ToastUtil.showHintToast(mContext, "体验环境下，\n暂不支持该操作");
						break;
					}
					showConfirmPrompt("提示", "确认删除此条回复吗？ ", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							commentService.deleteComment(mAccessToken, comment.getCommentID(), comment.getObjID(),
									Constants.C_iCommentSourceType_Feed, mCommunityID, new IDataCallback() {
										@Override
										public void onSuccess(Object obj, boolean isCache) {

											// The list is updated locally, and the feed's count goes
											// down by one from the count shown.
											mCommentList.remove(comment);
											resetNullView(mCommentList == null || mCommentList.size() == 0);
											commentAdapter.notifyDataSetChanged();
											// The displayed count becomes the feed's count minus
											// one, so a count of 5 shows 4 after one delete.
											if (mViewFeed.getFeed() != null)
												mViewFeed.getFeed().setCommentsNum(mViewFeed.getFeed().getCommentsNum() - 1);

											FeedDao feedDao = new FeedDao(mContext);
											feedDao.updateFeed(mUserID, mCommunityID, mViewFeed.getFeed());
											headView.setCommentNum(mViewFeed.getFeed().getCommentsNum());

											// The tag is added once, however many comments are
											// deleted.
											if (!broadcastTypeList.contains("comment_delete")) {
												broadcastTypeList.add("comment_delete");
											}
										}

										@Override
										public void onRequestError(Object msg, boolean showError) {
											onLoad();
											if (showError) {
												if (msg instanceof MError) {
													MError errorVo = (MError) msg;
													showErrorToast(errorVo.getErrorMessage());
												} else {
													showErrorToast("获取失败");
												}
											}
										}

										@Override
										public void onNoNetwork(String msg, boolean showError) {
											showErrorToast(msg);
										}

										@Override
										public void onLocaleError(String msg, boolean showError) {
											showErrorToast(msg);
										}
									});
						}
					});
					break;
				}
			}
		}, null);
	}

	/**
	 * Only the community used by later requests changes. The reply bean keeps the ID it was given
	 * in loadLayout.
	 */
	public void setmCommunityID(String mCommunityID) {
		this.mCommunityID = mCommunityID;
	}

	private void openGallery() {
		if (!SDCardUtil.checkSDCardState()) {
			showErrorToast("SD卡不可用");
		} else {
			// Images are counted as fileList size minus the voice clip and the recording. For
			// example, 3 images plus a clip and a recording make 5 entries and a nonPictureCount
			// of 2, giving 3.
			int nonPictureCount = 0;
			if (isHaveSound && isHaveRecord) {
				nonPictureCount = 2;
			} else if (isHaveRecord || isHaveSound) {
				nonPictureCount = 1;
			}
			// The picker is refused at exactly 9 images. Otherwise it is told how many are already
			// chosen, so it can limit the new selection.
			if (mUploadCommentBean.fileList.size() - nonPictureCount == 9) {
				ToastUtil.showMessage(mContext, "最多可添加9张图片");
			} else {
				Intent selectIntent = new Intent(mContext, ImageFolerActivity.class);
				selectIntent.putExtra("haveSelectedCount", mUploadCommentBean.fileList.size() - nonPictureCount);
				startActivityForResult(selectIntent, Constants.REQUEST_GALLERY);
			}
		}
	}

	/**
	 * Uses the same image count and limit of 9 as openGallery. The target file is created and
	 * stored in captureImagePath before the camera starts, and the result is read from that path.
	 */
	private void openCapture() {
		if (!SDCardUtil.checkSDCardState()) {
			showErrorToast("SD卡不可用");
		} else {
			int nonPictureCount = 0;
			if (isHaveSound && isHaveRecord) {
				nonPictureCount = 2;
			} else if (isHaveRecord || isHaveSound) {
				nonPictureCount = 1;
			}
			if (mUploadCommentBean.fileList.size() - nonPictureCount == 9) {
				ToastUtil.showMessage(mContext, "最多可添加9张图片");
			} else {
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The path is kept in a field, and saved in the instance state, because the camera
				// result intent does not carry it.
				captureImagePath = FileUtil.findUploadPicture(FileUtil.createPictureName());
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImagePath));
				startActivityForResult(captureIntent, Constants.NEW_ADD_CAPTURE);
			}
		}
	}

	/**
	 * Scrolls the attachment strip to its right end. The work is posted, and waits 10 ms, so the
	 * new thumbnail is measured first. For example, content 600 px wide in a 480 px view scrolls
	 * to 120, and narrower content scrolls to 0.
	 */
	private void scrollToEnd(final HorizontalScrollView hsv, final ViewGroup vp) {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(10);
					int left = vp.getMeasuredWidth() - hsv.getWidth();
					if (left < 0) {
						left = 0;
					}
					hsv.scrollTo(left, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Counters for the recording clock. second and minute drive the display, and timeLen counts
	 * whole seconds recorded up to the cap of 120.
	 */
	private int second = 0;
	private int minute = 0;
	private int timeLen = 0;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String s = "";
			if (second < 10)
				s = "0" + second;
			else
				s = second + "";
			// Shows minutes with a single leading zero and seconds padded to two digits. For
			// example, minute 1 and second 5 show "01:05".
			volume_length.setText("0" + minute + ":" + s);
			// At 120 seconds the recording stops by itself. endVoiceT is fixed here, which is why
			// the release handler only sets it while timeLen is under 120, and the limit hint
			// shows for 500 ms.
			if (timeLen == 120) {
				endVoiceT = new Date().getTime();
				stop();
				rcChat_popup.setVisibility(View.GONE);
				voice_volume.setVisibility(View.GONE);
				rcChat_popup.setVisibility(View.VISIBLE);
				voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
				voice_rcd_hint_tooshort_exp.setText("最多120秒语音!");
				mHandler.postDelayed(new Runnable() {
					public void run() {
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						rcChat_popup.setVisibility(View.GONE);
						voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
					}
				}, 500);
				soundMeter.stop();

			}
		}
	};

	public boolean iskeydown;
	/**
	 * isPublic decides messageHiding on send. isDel marks a clip deleted by releasing over the
	 * popup, and isCancel is false while the finger is above the button, which blanks the level
	 * image in updateDisplay.
	 */
	public boolean isPublic = true;
	boolean isDel = false;
	boolean isCancel = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.event = event;
		// No external storage means nothing can be recorded, so the touch is refused.
		if (!android.os.Environment.getExternalStorageDirectory().exists()) {
			ToastUtil.showMessage(mContext, "请检查你的内存卡");
			return false;
		}

		// isVoicePressed is set by the touch listener on new_voice_ll. That listener returns false, so
		// the press is not consumed there. Only while it is set does this method treat touches as
		// recording gestures.
		if (isVoicePressed) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// With space used up, the press is refused before any recording state changes.
				if (!checkSpace()) {
					return false;
				}
			}

			// Both positions are taken in window coordinates. The button's top-left corner bounds
			// the press, and the popup's rectangle is the cancel target.
			int[] location = new int[2];
			new_voice_ll.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			voice_volume.getLocationInWindow(del_location); // 获取在当前窗口内的绝对坐标
			int del_Y = del_location[1];
			int del_x = del_location[0];

			// recordState 1 means idle and 2 means recording. A press only starts a recording when idle,
			// and a release is only handled while recording, so a stray second DOWN or UP is
			// ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {
				// The press must lie below and to the right of the button's top-left corner; there
				// is no bottom or right bound.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {
					// A second voice clip is refused with a 500 ms hint. During that time
					// iskeydown also blocks camera and gallery clicks.
					if (isHaveSound) {
						rcChat_popup.setVisibility(View.VISIBLE);
						voice_volume.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						voice_rcd_hint_tooshort_exp.setText("最多发送一条语音!");
						iskeydown = true;
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
								iskeydown = false;
							}
						}, 500);

						return false;
					}
					isDel = false;
					isCancel = true;
					new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.color_00ace6));// 按下时背景颜色
					volume.setImageResource(R.drawable.record_00);
					rcChat_popup.setVisibility(View.VISIBLE);
					voice_volume.setVisibility(View.VISIBLE);
					volume_exp.setText("向上滑取消语音");
					volume_exp.setTextColor(Color.WHITE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);

					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShort) {
							}
						}
					}, 300);
					startVoiceT = new Date().getTime();
					// Each clip is named after the current millisecond with an ".amr" suffix. The
					// clock counters start from zero before start() runs.
					voiceName = System.currentTimeMillis() + ".amr";
					minute = 0;
					second = 0;
					timeLen = 0;
					start(voiceName);
					recordState = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && recordState == 2) {// 松开手势时执行录制完成
				isVoicePressed = false;
				new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.color_7b7c80));
				// Releasing inside the popup's rectangle cancels. The recording stops and its file
				// is deleted, so nothing is attached.
				if (event.getY() >= del_Y && event.getY() <= del_Y + voice_volume.getHeight() && event.getX() >= del_x
						&& event.getX() <= del_x + voice_volume.getWidth()) {
					rcChat_popup.setVisibility(View.GONE);
					voice_volume.setVisibility(View.GONE);
					stop();
					recordState = 1;
					File file = FileUtil.findUploadSound(voiceName);
					if (file.exists()) {
						file.delete();
						isDel = true;
					}

				} else {// 录制结束
					stop();
					if (timeLen < 120) {
						endVoiceT = new Date().getTime();
					}

					recordState = 1;
					// The duration is truncated to whole seconds. For example, 1900 ms gives 1,
					// while anything under 1000 ms gives 0 and takes the too-short path.
					int time = (int) ((endVoiceT - startVoiceT) / 1000);
					if (time < 1) {
						isShort = true;
						voice_volume.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
								isShort = false;
							}
						}, 500);
						return false;
					}

					// The clip is attached only if SoundMeter actually wrote the file.
					File file = FileUtil.findUploadSound(voiceName);
					if (file.exists()) {
						toViewVoiceResult(file.getAbsolutePath(), time);
					}
					rcChat_popup.setVisibility(View.GONE);
					voice_volume.setVisibility(View.GONE);
				}
			}
			// While the finger is above the button's top edge, the level image is hidden. Over the
			// popup the hint turns red with a cancel icon; elsewhere above, the normal hint stays.
			if (event.getY() < btn_rc_Y) {// 手指移动到范围以外
				isCancel = false;
				// 如果手指上滑到删除位置
				if (event.getY() >= del_Y && event.getY() <= del_Y + voice_volume.getHeight()
						&& event.getX() >= del_x && event.getX() <= del_x + voice_volume.getWidth()) {
					// 提示文字改为红色，提示松手取消
					volume_exp.setText("松手取消语音");
					volume_exp.setTextColor(0xFFFF3A31);
					volume.setVisibility(View.VISIBLE);
					volume.setImageResource(R.drawable.rcd_cancel_icon);

				} else {
					volume_exp.setText("向上滑取消语音");
					volume_exp.setTextColor(Color.WHITE);
					volume.setVisibility(View.VISIBLE);
					volume.setImageResource(R.drawable.record_00);

				}
			} else {
				isCancel = true;
				volume_exp.setText("向上滑取消语音");
				volume_exp.setTextColor(Color.WHITE);
				volume.setVisibility(View.VISIBLE);
				volume.setImageResource(R.drawable.record_00);
			}
			// After a cancel-area release, the popup stays hidden even though the move feedback
			// above has just run.
			if (isDel) {
				rcChat_popup.setVisibility(View.GONE);
				voice_volume.setVisibility(View.GONE);
				volume_exp.setTextColor(Color.WHITE);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// If focus comes back while a press is still flagged, the last touch is replayed as a
		// release to end the recording. startVoiceT is set to now first, so the replay either
		// takes the cancel-area path or lands in the too-short branch.
		if (this.isVoicePressed && hasFocus) {
			startVoiceT = new Date().getTime();
			if (event != null) {
				event.setAction(MotionEvent.ACTION_UP);
				onTouchEvent(event);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Starts the clock, the recorder and the level polling together. The Timer's first tick comes
	 * after 1 s and then once per second. At 60 seconds the second counter rolls over into minute,
	 * and each tick posts message 1 to the handler.
	 */
	private void start(String name) {
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				second++;
				timeLen++;
				if (second >= 60) {
					second = 0;
					minute++;
				}
				handler.sendEmptyMessage(1);
			}
		};
		mTimer = new Timer();
		mTimer.schedule(timerTask, 1000, 1000);
		// SoundMeter writes to the given file name. The same name is later looked up through
		// FileUtil.findUploadSound.
		soundMeter.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Level polling period in milliseconds.
	 */
	private static final int POLL_INTERVAL = 100;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reads the amplitude, updates the level image and posts itself again every 100 ms until
	 * stop() removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = soundMeter.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * Ends polling, recording and the clock, and clears the display. timeLen is not reset here;
	 * the next press resets it before start(). onDestroy also calls this, so it must cope with a
	 * recording that never started.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		if (soundMeter != null) {
			soundMeter.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		second = 0;
		minute = 0;
		volume_length.setText("00:00");
	}

	private void updateDisplay(double signalEMA) {
		if (isCancel) {
			// The amplitude is truncated to an int. 0 gives record_00, 1 gives record_01, 2–3 give
			// record_02, 4–5 give record_03, and any other value falls back to record_00. For
			// example, 3.7 shows record_02.
			switch ((int) signalEMA) {
			case 0:
				volume.setBackgroundResource(R.drawable.record_00);
				break;
			case 1:
				volume.setBackgroundResource(R.drawable.record_01);
				break;
			case 2:
			case 3:
				volume.setBackgroundResource(R.drawable.record_02);
				break;
			case 4:
			case 5:
				volume.setBackgroundResource(R.drawable.record_03);
				break;
			default:
				volume.setBackgroundResource(R.drawable.record_00);
				break;
			}
		} else {
			// While the finger is above the button, the level background is cleared.
			volume.setBackgroundResource(0);
		}

	}

	/**
	 * Attaches a finished voice clip with its length in seconds and sets isHaveSound, which blocks
	 * a second clip. The thumbnail shows the length, for example 7 as "7''".
	 */
	private void toViewVoiceResult(String path, int length) {
		FileBean fileUploadBean = new FileBean();
		isHaveSound = true;
		fileUploadBean.filePath = path;
		fileUploadBean.length = length;
		fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_VOICE;
		mUploadCommentBean.fileList.add(fileUploadBean);

		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
		attach_thumb.setVisibility(View.GONE);
		@SuppressWarnings("deprecation")
		RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
		attach_voice.setVisibility(View.VISIBLE);
		TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
		voice_length.setText(length + "''");
		new_attach_container.addView(thumb);
		attach_new.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, mUploadCommentBean.fileList,
				fileUploadBean));
		scrollToEnd(new_hsv, new_attach_container);
	}

	/**
	 * Close action for one attachment thumbnail. It removes the thumbnail view and its FileBean
	 * from the shared list, clears the voice or recording flag it held, and hides the attachment
	 * badge when the list becomes empty.
	 */
	private class ThumbOnClickListener implements OnClickListener {
		private ViewGroup parent;
		private View view;
		private List<FileBean> mFileUploadBeanList;
		private FileBean mFileUploadBean;

		public ThumbOnClickListener(ViewGroup parent, View view, List<FileBean> fileUploadBeanList,
				FileBean fileUploadBean) {
			this.parent = parent;
			this.view = view;
			mFileUploadBeanList = fileUploadBeanList;
			mFileUploadBean = fileUploadBean;
		}

		@Override
		public void onClick(View v) {
			parent.removeView(view);
			mFileUploadBeanList.remove(mFileUploadBean);
			if (Constants.UPLOAD_FILE_TYPE_RECORD == mFileUploadBean.fileType) {
				isHaveRecord = false;
			} else if (Constants.UPLOAD_FILE_TYPE_VOICE == mFileUploadBean.fileType) {
				isHaveSound = false;
			}
			if (mFileUploadBeanList.size() <= 0) {
				attach_new.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void getShareMessage() {
		// ShareManager prepares the link, title, description, image URL and bitmap for the feed.
		// onPrepare passes them to shareMessage, and both outcomes hide the progress first.
		progressShow("加载中，请稍候...", false);
		ShareManager shareManager = new ShareManager();
		shareManager.shareWeixin(mContext, mAccessToken, mCommunityID, mViewFeed.getFeed(),
				new ShareManager.OnShareListener() {

					@Override
					public void onPrepare(String url, String title, String description, Bitmap bitmap, String imageUrl) {
						progressHide();
						ShareMessage shareMessage = new ShareMessage();
						shareMessage.setTitle(title);
						shareMessage.setDescription(description);
						shareMessage.setUrl(url);
						shareMessage.setImageUrl(imageUrl);
						shareMessage(bitmap, shareMessage);
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						progressHide();
						ToastUtil.showMessage(mContext, errorMessage);
					}
				});
	}

	@Override
	protected void shareOperate(int type) {
		// RESULT_TIPOFF opens the report page for this feed, case 3 deletes the feed after
		// confirmation, and RESULT_TRANSFORM opens NewActivity to forward it. super.shareOperate
		// runs afterwards unless an early return skips it.
		switch (type) {
		case RESULT_TIPOFF:
			if (mViewFeed != null && mViewFeed.getFeed() != null) {
				Intent tipoffIntent = new Intent(mContext, PullWebActivity.class);
				tipoffIntent.putExtra("category", Constants.WEB_TIPOFF);
				tipoffIntent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_gototipoff));
				tipoffIntent.putExtra("title", "举报");
				TipoffParam tipoffParam = new TipoffParam();
				tipoffParam.setTipoffedMsgID(mViewFeed.getFeed().getFeedID());
				tipoffParam.setTipoffedMsgType(Constants.TIPOFF_TYPE_FEED);
				tipoffIntent.putExtra("tipoff", tipoffParam);
				startActivity(tipoffIntent);
			} else {
				com.cydetia.mobile.android.tools.ToastUtil.showMessage(mContext, "要举报的内容不存在或者已删除");
				return;
			}
			break;
		case 3:
			if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
				ToastUtil.showHintToast(mContext, "体验环境下，\n暂不支持该操作");
				return;
			}
			showConfirmPrompt("提示", "你确定要删除消息吗？", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					progressShow("正在删除", false);
					feedService.deleteFeed(mAccessToken, mViewFeed.getFeed().getFeedID(), mCommunityID,
							new IDataCallback() {
								@Override
								public void onSuccess(Object obj, boolean isCache) {
									progressHide();
									// After the server delete, the feed is also removed from the
									// local FeedDao and plaza stores. The "feed_delete" tag then
									// goes out through exit(), which closes the screen.
									feedDao.deleteOneFeed(mViewFeed.getFeed().getFeedID(), mCommunityID);
									PlazaService plazaService = ServiceFactory.getPlazaService(mContext);
									plazaService.deletePlazaFeed(mUserID, mCommunityID, mViewFeed.getFeed()
											.getFeedID());

									if (!broadcastTypeList.contains("feed_delete")) {
										broadcastTypeList.add("feed_delete");
									}
									exit();
								}

								@Override
								public void onRequestError(Object obj, boolean showError) {
									progressHide();
									onLoad();
									if (showError) {
										if (obj instanceof MError) {
											MError errorVo = (MError) obj;
											showErrorToast(errorVo.getErrorMessage());
										} else {
											showErrorToast("获取失败");
										}
									}
								}

								@Override
								public void onNoNetwork(String msg, boolean showError) {
									progressHide();
									showErrorToast(msg);
								}

								@Override
								public void onLocaleError(String msg, boolean showError) {
									progressHide();
									showErrorToast(msg);
								}
							});
				}
			});
			break;
		case RESULT_TRANSFORM:
			MLogger.onEvent(mContext, Constants.MONITOR_EVENT_FEEDFORWARD);
			Intent newIntent = new Intent(mContext, NewActivity.class);
			newIntent.putExtra("from", Constants.NEW_FROM_TRANSMIT);
			newIntent.putExtra("feed", mViewFeed.getFeed());
			mContext.startActivity(newIntent);
			break;
		}
		super.shareOperate(type);
	}

	/**
	 * Refuses uploads, with a notice, when hasSpace is 0. A null value allows them.
	 */
	private boolean checkSpace() {
		if (hasSpace != null && hasSpace == 0) {
			showConfirmPrompt(null, "空间资源已经用尽，无法上传资料，请联系管理员。", null, null, "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds one thumbnail for an existing attachment. It returns false when the path is null,
	 * the file is missing or the type is not image, recording or voice, so the caller can drop
	 * that entry.
	 */
	private boolean showAttach(FileBean fileBean) {
		boolean b = false;
		if (fileBean.filePath != null && new File(fileBean.filePath).exists()) {
			if (Constants.UPLOAD_FILE_TYPE_IMAGE == fileBean.fileType) {
				b = showPic(fileBean);
			} else if (Constants.UPLOAD_FILE_TYPE_RECORD == fileBean.fileType) {
				b = showRecord(fileBean);
			} else if (Constants.UPLOAD_FILE_TYPE_VOICE == fileBean.fileType) {
				b = showVoice(fileBean);
			}
		}
		return b;
	}

	/**
	 * The same thumbnail as a fresh capture, except that the browser opens without an extra_index
	 * and without the "from" extra.
	 */
	private boolean showPic(final FileBean fileBean) {
		View captureThumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView iv = (ImageView) captureThumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) captureThumb.findViewById(R.id.attach_thumb);
		@SuppressWarnings("deprecation")
		RelativeLayout attach_voice = (RelativeLayout) captureThumb.findViewById(R.id.attach_voice);
		attach_voice.setVisibility(View.GONE);
		attach_thumb.setVisibility(View.VISIBLE);
		attach_thumb.setImageBitmap(ImageUtil.centerSquareScaleBitmap(fileBean.filePath,
				ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext),
				170));
		new_attach_container.addView(captureThumb);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, captureThumb,
				mUploadCommentBean.fileList, fileBean));

		captureThumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageBrowseActivity.class);
				ArrayList<String> picList = new ArrayList<String>();
				for (FileBean bean : mUploadCommentBean.fileList) {
					if (Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType) {
						picList.add(bean.filePath);
					}
				}
				intent.putStringArrayListExtra("extra_images", picList);
				intent.putStringArrayListExtra("extra_selected_images", picList);
				intent.putExtra("allImageCount", picList.size());
				startActivityForResult(intent, 14);
			}
		});
		scrollToEnd(new_hsv, new_attach_container);
		return true;
	}

	/**
	 * The recording thumbnail, with the same name shortening as for a new recording: names over 11
	 * chars show their first 10 plus "*.amr".
	 */
	private boolean showRecord(FileBean fileBean) {

		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
		RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);

		attach_thumb.setVisibility(View.GONE);
		attach_voice.setVisibility(View.VISIBLE);
		ImageView new_voice = (ImageView) thumb.findViewById(R.id.new_voice);
		new_voice.setBackgroundResource(R.color.color_transparent);
		new_voice.setImageResource(R.drawable.record_att_bg);
		TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
		File file = new File(fileBean.filePath);
		if (file.getName().length() > 11) {
			voice_length.setText(file.getName().substring(0, 10) + "*.amr");
		} else {
			voice_length.setText(file.getName());
		}

		new_attach_container.addView(thumb);

		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, mUploadCommentBean.fileList,
				fileBean));
		scrollToEnd(new_hsv, new_attach_container);
		return true;
	}

	/**
	 * Sets isHaveSound again, so a rebuilt voice clip still blocks a second one.
	 */
	private boolean showVoice(FileBean fileBean) {
		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
		RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);
		attach_thumb.setVisibility(View.GONE);
		attach_voice.setVisibility(View.VISIBLE);
		isHaveSound = true;
		attach_thumb.setVisibility(View.GONE);
		attach_voice.setVisibility(View.VISIBLE);
		TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
		voice_length.setText(fileBean.length + "''");
		new_attach_container.addView(thumb);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, mUploadCommentBean.fileList,
				fileBean));
		scrollToEnd(new_hsv, new_attach_container);
		return true;
	}

	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_FEEDDETAIL;
	}

	/**
	 * Opens ImageActivity on the given attachments at the given position, passing them as JSON
	 * along with the token and community. The context must be an Activity, because it is cast to
	 * one to start the screen.
	 */
	class MOnClickListener implements OnClickListener {
		private Context mContext;
		private List<MAttachment> mPics;
		private int mPosition;
		private Gson gson;
		private String mAccessToken;
		private String mCommunityID;

		public MOnClickListener(Context context, String accessToken, String communityID, List<MAttachment> pics,
				int position) {
			mContext = context;
			mPics = pics;
			mPosition = position;
			gson = new Gson();
			mAccessToken = accessToken;
			mCommunityID = communityID;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, ImageActivity.class);
			intent.putExtra("pics", gson.toJson(mPics));
			intent.putExtra("position", mPosition);
			intent.putExtra("accessToken", mAccessToken);
			intent.putExtra("communityID", mCommunityID);
			Activity activity = (Activity) mContext;
			activity.startActivity(intent);
		}
	}

	/**
	 * Fires when UploadService reports a sent comment. It reloads page 1 as a refresh, which
	 * replaces the list and resets load-more from the new page count.
	 */
	private class CommentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			curPage = 1;
			if (mViewFeed != null) {
				loadLvCommentData(mAccessToken, mCommunityID, curPage, Constants.PAGE_SIZE, mViewFeed.getFeed()
						.getFeedID(), "1", Constants.LISTVIEW_ACTION_REFRESH);
			} else {
				loadLvCommentData(mAccessToken, mCommunityID, curPage, Constants.PAGE_SIZE, mIntent
						.getStringExtra("feedID"), "1", Constants.LISTVIEW_ACTION_REFRESH);
			}
		}
	}

	/**
	 * Plays a voice attachment by file ID. The button shows the stop icon at once, and playback
	 * starts either right away when loadSound returns a non-empty path or when the callback
	 * reports one.
	 */
	public class VoiceOnClickListener implements OnClickListener {
		public Context context;
		String accessToken;
		String communityID;
		String fileID;
		ImageView buttonPlay;
		ImageView play_level;

		public VoiceOnClickListener(Context context, String accessToken, String communityID, String fileID,
				ImageView buttonPlay, ImageView play_level) {
			this.context = context;
			this.accessToken = accessToken;
			this.communityID = communityID;
			this.fileID = fileID;
			this.buttonPlay = buttonPlay;
			this.play_level = play_level;
		}

		@Override
		public void onClick(View v) {
			buttonPlay.setImageResource(R.drawable.button_stop);
			String soundPath = SoundDownloadUtil.loadSound(context, accessToken, communityID, fileID,
					new SoundDownloadUtil.ISoundCallback() {
						@Override
						public void onSoundLoaded(String soundPath) {
							MediaPlayerUtil.play(context, soundPath, buttonPlay, play_level);
						}

						@Override
						public void onSoundError() {
							// A failed download puts the play icon back and shows a "下载失败" toast.
							buttonPlay.setImageResource(R.drawable.button_play);
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
			if (!StringUtil.isEmpty(soundPath)) {
				MediaPlayerUtil.play(context, soundPath, buttonPlay, play_level);
			}

		}
	}
}
