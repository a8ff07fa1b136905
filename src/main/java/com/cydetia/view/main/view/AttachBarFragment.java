/*
 * Drives the toolbar and panels under a post editor: attachment thumbnails, an emoji grid,
 * @-mentions, topics, a visibility switch and press-to-talk voice capture. The caller passes in
 * the EditText, the attachment list and the mention map, and the fragment edits those shared
 * objects in place as items are added or removed. Camera, gallery, recorder, mention and topic
 * screens report back through onActivityResult, which adds a FileBean and draws its thumbnail
 * through showAttach. Press-to-talk is a small state machine in processPressTalk keyed on flag. A
 * Timer counts seconds, a Handler updates the popup on the main thread, and a repeating poll task
 * draws the volume level. Upload actions first pass checkSpace, which uses hasSpace read in
 * processLogic.
 */
package com.cydetia.view.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.DensityUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.mobile.esn.model.topic.MPresetMenuParam;
import com.cydetia.view.R;
import com.cydetia.view.common.multimage.ui.ImageBrowseActivity;
import com.cydetia.view.common.multimage.ui.ImageFolerActivity;
import com.cydetia.view.common.multimage.util.Util;
import com.cydetia.view.feed.adapter.GridAdapter;
import com.cydetia.view.feed.ui.AtOptionActivity;
import com.cydetia.view.feed.ui.RecordActivity;
import com.cydetia.view.feed.ui.TopicOptionActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.model.Expression;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.util.ScreenUtil;
import com.cydetia.view.other.util.SoundMeter;
import com.cydetia.view.other.util.SpannableUtil;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The editor, the attachment list and the mention map come in through the constructor and are held
 * only in fields, not in the fragment's arguments Bundle.
 */
@SuppressLint({ "ValidFragment", "ClickableViewAccessibility", "InflateParams" })
public class AttachBarFragment extends BaseFragment {
	private RelativeLayout bottom_rl;
	private ImageView button_attachment;
	private ImageView attach_new;
	private ImageView button_at;
	private ImageView button_face;
	private ImageView button_topic;
	private ImageView button_set;
	private LinearLayout new_tab_arrow_ll;
	private ImageView new_tab_arrow;

	private RelativeLayout attach_rl;
	private LinearLayout new_pic_ll;
	private LinearLayout new_capture_ll;
	private LinearLayout new_record_ll;
	private LinearLayout new_voice_ll;

	private LinearLayout new_attach_container;
	private HorizontalScrollView new_hsv;

	private RelativeLayout set_rl;
	private ImageView ispublishCK;

	private RelativeLayout face_ll;
	private GridView faceGv;
	private ImageView face_delete;

	private ImageView volume;
	// Set true while the "only one voice" hint is showing. Capture and gallery taps are ignored
	// until the 500 ms callback clears it.
	public boolean iskeydown;
	private SoundMeter soundMeter;
	private LinearLayout voice_rcd_hint_tooshort;
	private TextView voice_rcd_hint_tooshort_exp;
	private LinearLayout voice_volume;
	private TextView volume_length;
	private TextView volume_exp;

	// Last touch event passed to processPressTalk. onResume turns it into ACTION_UP to close a
	// press that was still held when the fragment paused.
	MotionEvent event = null;

	// File handed to the camera in openCapture. It is saved in onSaveInstanceState and restored in
	// initData, so the NEW_ADD_CAPTURE result can still find the photo.
	private File captureImagePath;
	private EditText editText;
	private InputMethodManager inputManager;
	// True while onActivityResult inserts @-mention spans one by one. It stops the TextWatcher
	// from pruning people whose names are in the map but not yet in the text.
	private boolean isLoop = false;
	public boolean isPublic = true;
	private boolean isVoicePressed = false;
	// When the caller passes a list, this is that same list, so every add and remove made here is
	// visible to the caller.
	private List<FileBean> attachList = new ArrayList<FileBean>();
	private int editType = 0; // 编辑模块：0 话题选择； 1： 设置选择
	// Mention map keyed by the strings returned from AtOptionActivity. The TextWatcher prunes an
	// entry once its person's name no longer appears in the text.
	private HashMap<String, MContactPerson> mAtPersonMap = new HashMap<String, MContactPerson>();

	// True once a press-to-talk voice note is attached. It blocks a second one and counts as one
	// non-image slot in the nine-image check.
	private boolean isHaveSound = false;
	// True once a RecordActivity recording is attached. It blocks openRecord and, like
	// isHaveSound, counts as one non-image slot.
	private boolean isHaveRecord = false;

	private PopupWindow rcChat_popup;
	private DisplayMetrics displayMetrics;
	// Vertical offset in pixels for the voice popup, converted from -75 dp, so the popup sits
	// above the screen centre.
	private int popupWindowLocation;

	private long startVoiceT;
	private long endVoiceT;
	private Handler mHandler = new Handler();
	private String voiceName;
	private Timer mTimer;

	// Press-to-talk state: 1 is idle, 2 is recording. ACTION_DOWN acts only in state 1 and
	// ACTION_UP only in state 2, so a repeated DOWN or UP is ignored.
	private int flag = 1;
	boolean isDel = false;
	// True while the finger is outside the central cancel square. It is false inside the square,
	// where updateDisplay blanks the volume icon.
	boolean isCancel = true;

	private static final int POLL_INTERVAL = 100;
	// second and minute drive the mm:ss label and are reset by stop(). timeLen counts the whole
	// take in seconds and is reset only on the next ACTION_DOWN, so the UP branch can still see
	// that the 120 s limit was reached.
	private int second = 0;
	private int minute = 0;
	private int timeLen = 0;

	// Upload-space flag. A value of 0 makes checkSpace block uploads. The default 1 is kept when
	// no config is cached, and 1 or null lets uploads through.
	private Integer hasSpace = 1;
	
	// A null attachList or null mAtPersonMap falls back to the empty collections created at field
	// initialisation. Non-null ones are shared with the caller, not copied.
	public AttachBarFragment(int editType, EditText editText, List<FileBean> attachList,
			HashMap<String, MContactPerson> mAtPersonMap) {
		this.editText = editText;
		this.editType = editType;

		if (attachList != null) {
			this.attachList = attachList;
		}

		if (mAtPersonMap != null) {
			this.mAtPersonMap = mAtPersonMap;
		}
		// editText must be non-null here, because the input method service is fetched through its
		// context.
		inputManager = (InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected int getContentView() {
		return R.layout.view_attachbar;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Restores the pending camera file, so a capture result that arrives after the fragment is
		// recreated still finds the photo.
		if (savedInstanceState != null) {
			String imagePath = savedInstanceState.getString("captureImagePath");
			if (!StringUtil.isEmpty(imagePath)) {
				captureImagePath = new File(imagePath);
			}
		}

		displayMetrics = mActivity.getResources().getDisplayMetrics();
		popupWindowLocation = DensityUtil.dip2px(mContext, -75);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
		button_attachment = (ImageView) findViewById(R.id.button_attachment);
		attach_new = (ImageView) findViewById(R.id.attach_new);
		button_face = (ImageView) findViewById(R.id.button_face);
		button_at = (ImageView) findViewById(R.id.button_at);
		button_set = (ImageView) findViewById(R.id.button_set);
		button_topic = (ImageView) findViewById(R.id.button_topic);
		new_tab_arrow_ll = (LinearLayout) findViewById(R.id.new_tab_arrow_ll);
		new_tab_arrow = (ImageView) findViewById(R.id.new_tab_arrow);

		attach_rl = (RelativeLayout) findViewById(R.id.attach_rl);
		set_rl = (RelativeLayout) findViewById(R.id.set_rl);
		ispublishCK = (ImageView) findViewById(R.id.ispublishCK);
		face_ll = (RelativeLayout) findViewById(R.id.face_ll);
		faceGv = (GridView) findViewById(R.id.faceGv);
		face_delete = (ImageView) findViewById(R.id.face_delete);
		new_capture_ll = (LinearLayout) findViewById(R.id.new_capture_ll);
		new_pic_ll = (LinearLayout) findViewById(R.id.new_pic_ll);
		new_record_ll = (LinearLayout) findViewById(R.id.new_record_ll);
		new_voice_ll = (LinearLayout) findViewById(R.id.new_voice_ll);

		soundMeter = new SoundMeter();

		new_hsv = (HorizontalScrollView) findViewById(R.id.new_hsv);
		new_attach_container = (LinearLayout) findViewById(R.id.new_attach_container);

		// editType 0 offers topic selection. Any other value offers the visibility settings panel
		// instead.
		if (editType == 0) { // 话题选择
			button_topic.setVisibility(View.VISIBLE);
			button_set.setVisibility(View.GONE);
		} else {
			button_topic.setVisibility(View.GONE);
			button_set.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		ispublishCK.setOnClickListener(this);
		button_attachment.setOnClickListener(this);
		button_face.setOnClickListener(this);
		button_at.setOnClickListener(this);

		// Only the visible button of the pair gets this fragment as its click listener.
		if (editType == 0) { // 话题选择
			button_topic.setOnClickListener(this);
			button_set.setOnClickListener(null);
		} else {
			button_topic.setOnClickListener(null);
			button_set.setOnClickListener(this);
		}

		new_capture_ll.setOnClickListener(this);
		new_pic_ll.setOnClickListener(this);
		new_record_ll.setOnClickListener(this);
		// 按住录音
		new_voice_ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean rs = true;

				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(!checkSpace()) {
						rs = false;
					} else {
						isVoicePressed = true;
						rs = processPressTalk(event);
					}
				} else {
					isVoicePressed = true;
					rs = processPressTalk(event);
				}
				
				return rs;
			}
		});
		
		faceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid items are the strings from Expression.faceStrs. The tapped one is inserted
				// at the cursor rather than appended.
				String str = (String) parent.getItemAtPosition(position);

				editText.getText().insert(editText.getSelectionStart(), str);
			}
		});

		face_delete.setOnClickListener(this);
		// Tapping the editor closes every open panel. It returns false so the EditText still
		// handles the touch itself, moving the cursor and showing the keyboard.
		editText.setOnTouchListener(new View.OnTouchListener() {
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

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Pruning is skipped while isLoop is set and also when the text is empty, so
				// clearing the whole text leaves the map unchanged.
				String content = s.toString();
				if (!isLoop) {
					if (!StringUtil.isEmpty(content)) {
						if (mAtPersonMap != null && mAtPersonMap.size() > 0) {
							List<String> temp = new ArrayList<String>();

							// Keys (person IDs) of names missing from the text are collected first
							// and removed afterwards, so the map is never changed while its entry
							// iterator is live.
							Iterator iterator = mAtPersonMap.entrySet().iterator();
							String personName;
							while (iterator.hasNext()) {
								Map.Entry<String, MContactPerson> entry = (Map.Entry<String, MContactPerson>) iterator.next();
								personName = entry.getValue().getpName();

								// This is a plain substring test. A person named "Li" stays in the
								// map while "@Lisa" is in the text.
								if (!content.contains(personName)) {
									temp.add(entry.getKey());
								}
							}

							iterator = temp.iterator();
							while (iterator.hasNext()) {
								String p = (String) iterator.next();
								mAtPersonMap.remove(p);
							}

						}
					}
				}
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// Each panel button moves the pointer arrow under itself through its left margin: 22 dp
		// for attachments, 90 dp for faces and 219 dp for settings. It also hides the keyboard and
		// the other two panels.
		case R.id.button_attachment:
			inputManager.hideSoftInputFromWindow(button_attachment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();

			params.leftMargin = PhoneUtil.dip2px(mContext, 22);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.VISIBLE);
			set_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);

			switchAttach(R.id.button_attachment);
			break;
		case R.id.button_face:
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();
			params1.leftMargin = PhoneUtil.dip2px(mContext, 90);

			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			face_ll.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.GONE);
			set_rl.setVisibility(View.GONE);

			switchAttach(R.id.button_face);
			break;
		case R.id.button_at:
			Intent atSelectIntent = new Intent(mContext, AtOptionActivity.class);

			atSelectIntent.putExtra("category", 1);
			startActivityForResult(atSelectIntent, Constants.NEW_ADD_AT);
			break;
		case R.id.button_set:
			switchAttach(R.id.button_set);
			inputManager.hideSoftInputFromWindow(button_attachment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) new_tab_arrow.getLayoutParams();

			params2.leftMargin = PhoneUtil.dip2px(mContext, 219);
			new_tab_arrow_ll.setVisibility(View.VISIBLE);
			set_rl.setVisibility(View.VISIBLE);
			attach_rl.setVisibility(View.GONE);
			face_ll.setVisibility(View.GONE);
			break;
		// Deletes the single char before the cursor. With the cursor at 0, index - 1 is -1 and
		// nothing is deleted.
		case R.id.face_delete:
			int index = editText.getSelectionStart();
			Editable editable = editText.getText();
			if (index - 1 >= 0) {
				editable.delete(index - 1, index);
			}
			break;
		case R.id.new_capture_ll:
			// Taps are ignored while the "only one voice" hint is showing.
			if (!iskeydown) {
				if(checkSpace()) {
					openCapture();
				}
			}
			break;
		case R.id.new_pic_ll:
			if (!iskeydown) {
				if(checkSpace()) {
					openGallery();
				}
			}
			break;
		case R.id.new_record_ll:
			if(checkSpace()) {
				openRecord();
			}
			break;
		// Flips isPublic, which callers read through isPublic().
		case R.id.ispublishCK:
			isPublic = isPublic ? false : true;
			if (isPublic) {
				ispublishCK.setImageResource(R.drawable.switch_off);
			} else {
				ispublishCK.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.button_topic:
			Intent topicIntent = new Intent(mContext, TopicOptionActivity.class);

			startActivityForResult(topicIntent, Constants.NEW_ADD_TOPIC);
			break;
		default:
			bottom_rl.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void processLogic() {
		// Reads the cached config for the current community. If none is cached, hasSpace keeps its
		// default of 1.
		MPresetMenuParam config = ConfigManager.readConfig(mContext, CacheUserData.readCommunityID(mContext));
		if(config != null) {
			hasSpace = config.getHasSpace();
		}
		
		faceGv.setAdapter(new GridAdapter(mContext, Expression.faceStrs, Expression.faceIcons));
		// Starts with the attachment button selected, although no panel is made visible here.
		switchAttach(R.id.button_attachment);

		// Draws whatever text, mentions and attachments the caller passed in, dropping attachments
		// whose files are missing.
		initFragmentView(editText.getText().toString(), attachList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 14 is the one showPic uses to open ImageBrowseActivity. On OK,
		// Util.getSelectedImages gives the image paths still kept after browsing.
		case 14: // 图片浏览
			if (Activity.RESULT_OK == resultCode) {
				ArrayList<String> returnList = Util.getSelectedImages(mContext); // 筛选出剩余有效图片

				ArrayList<FileBean> delFiles = new ArrayList<FileBean>();
				if (returnList != null) {

					// For example, with images a, b and c, if browsing returns [a, c], then b's
					// bean is removed. Non-image beans are never removed here, and a null return
					// removes nothing.
					for (FileBean bean : attachList) {
						if (Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType && !returnList.contains(bean.filePath)) {
							delFiles.add(bean);
						}
					}
				}

				attachList.removeAll(delFiles);

				if (attachList != null) {
					// The thumbnail row is rebuilt from scratch, because removed images have no
					// single view to take out. Beans whose files have vanished are dropped with a
					// toast.
					new_attach_container.removeAllViews(); // 清除所有视图
					List<FileBean> removeAtt = new ArrayList<FileBean>();
					for (FileBean fileBean : attachList) {
						if (!showAttach(fileBean)) {
							removeAtt.add(fileBean);
						}

						// 已有录音时不允许再添加录音
						if (Constants.UPLOAD_FILE_TYPE_RECORD == fileBean.fileType) {
							isHaveRecord = true;
						}
					}
					if (!removeAtt.isEmpty()) {
						attachList.removeAll(removeAtt);

						ToastUtil.showErrorToast(mContext, "附件已删除");
					}

					if (attachList.size() > 0) {
						attach_new.setVisibility(View.VISIBLE);
					} else {
						attach_new.setVisibility(View.GONE);
					}

				}
			}
			break;
		case Constants.NEW_ADD_CAPTURE: // 拍照
			// captureImagePath is set in openCapture just before the camera is launched. The photo
			// is attached only if the camera actually wrote the file.
			if (captureImagePath == null) {
				ToastUtil.showMessage(mContext, "添加失败");
				return;
			}

			if (captureImagePath.exists()) {
				FileBean fileUploadBean = new FileBean();
				fileUploadBean.filePath = captureImagePath.getAbsolutePath();
				fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_IMAGE;
				attachList.add(fileUploadBean);
				showAttach(fileUploadBean);
			}
			break;
		case Constants.NEW_ADD_TOPIC: // 话题
			if (data != null) {
				String topicStr = data.getStringExtra("topicStr");

				editText.getText().insert(editText.getSelectionStart(), topicStr);
			}
			break;
		case Constants.NEW_ADD_AT: // @人员
			String result = null;

			if (data != null) {
				result = data.getStringExtra("result");
			}

			Gson gson = new Gson();

			// The result is a JSON map with the same shape as mAtPersonMap. It is merged first,
			// and then each person is inserted at the cursor as a span "@name ".
			if (!StringUtil.isEmpty(result)) {
				HashMap<String, MContactPerson> temp = gson.fromJson(result, new TypeToken<HashMap<String, MContactPerson>>() {
				}.getType());
				mAtPersonMap.putAll(temp);

				for (Map.Entry<String, MContactPerson> entry : temp.entrySet()) {
					// isLoop stays true for the whole loop. Without it, each insert would fire
					// afterTextChanged and prune people whose names had not been inserted yet.
					isLoop = true;
					String str = "@" + entry.getValue().getpName() + " ";

					SpannableString spannableString = new SpannableString(str);
					// SPAN_INCLUSIVE_EXCLUSIVE covers the whole "@name " token, so text typed
					// right after the trailing space is not pulled into the span.
					spannableString.setSpan(new SpannableUtil.NoLineClickSpan() {

						@Override
						public void processHyperLinkClick() {
						}
					}, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					editText.getText().insert(editText.getSelectionStart(), spannableString);
				}
				isLoop = false;
			}
			break;
		case Constants.NEW_ADD_RECORD: // 录音
			// The recorder reports success with Constants.RECORD_FINISH rather than RESULT_OK. The
			// file path comes back in "recordPath".
			if (resultCode == Constants.RECORD_FINISH && data != null) {
				FileBean fileUploadBean = new FileBean();
				fileUploadBean.filePath = data.getStringExtra("recordPath");
				fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_RECORD;
				attachList.add(fileUploadBean);
				showAttach(fileUploadBean);
			}
			break;
		case Constants.REQUEST_GALLERY: // 从相册选择图片
			if (resultCode == Activity.RESULT_OK && data != null) {
				ArrayList<String> listfile = data.getStringArrayListExtra("image_paths");

				// Each picked image is downscaled by ImageUtil.getSmallerImage into a newly named
				// upload file. The bean stores the copy's path, not the gallery path.
				for (int i = 0; i < listfile.size(); i++) {
					FileBean fileUploadBean = new FileBean();

					File tempFile = FileUtil.findUploadPicture(FileUtil.createPictureName());
					String path = listfile.get(i);

					ImageUtil.getSmallerImage(path, tempFile);
					fileUploadBean.filePath = tempFile.getAbsolutePath();
					fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_IMAGE;
					attachList.add(fileUploadBean);
					showAttach(fileUploadBean);
				}
			}
			break;
		default:
			break;
		}
	}

	// Posted to the main thread so it runs after the thumbnail just added has been laid out. It
	// then scrolls the row to its right end.
	private void scrollToEnd(final HorizontalScrollView hsv, final ViewGroup vp) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10);
					// For example, with content 900 px wide in a 720 px viewport, the scroll is to
					// x = 180. Content narrower than the viewport clamps to 0.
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

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the camera target path is saved. Attachments and mentions live in the caller's
		// shared objects.
		if (outState != null && captureImagePath != null) {
			outState.putString("captureImagePath", captureImagePath.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}

	// Exactly the button matching viewID is marked selected. Any other ID deselects all three.
	private void switchAttach(int viewID) {
		button_attachment.setSelected(R.id.button_attachment == viewID);
		button_face.setSelected(R.id.button_face == viewID);
		button_set.setSelected(R.id.button_set == viewID);
	}

	private void openCapture() {
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showErrorToast(mContext, "SD卡不可用");
		} else {
			// temp counts the non-image entries (voice note and recording), so attachList.size() -
			// temp is the image count. For example, 9 images plus one voice note is 10 entries
			// with temp 1, so 10 - 1 = 9 hits the limit.
			int temp = 0;
			if (isHaveSound && isHaveRecord) {
				temp = 2;
			} else if (isHaveRecord || isHaveSound) {
				temp = 1;
			}

			if (attachList.size() - temp == 9 ) {
				ToastUtil.showMessage(mContext, "最多可添加9张图片");
				return;
			}

			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureImagePath = FileUtil.findUploadPicture(FileUtil.createPictureName());
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureImagePath));
			startActivityForResult(captureIntent, Constants.NEW_ADD_CAPTURE);
		}
	}

	private void openGallery() {
		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showErrorToast(mContext, "SD卡不可用");
		} 
		else {
			int temp = 0;
			if (isHaveSound && isHaveRecord) {
				temp = 2;
			} 
			else if (isHaveRecord || isHaveSound) {
				temp = 1;
			}
			
			if ((attachList.size() - temp) == 9) {
				ToastUtil.showMessage(mContext, "最多可添加9张图片");
			} 
			else {
				Intent selectIntent = new Intent(mContext, ImageFolerActivity.class);
				
				// Passes the current image count, so the picker knows how many of the nine slots
				// are taken.
				selectIntent.putExtra("haveSelectedCount", attachList.size() - temp);
				startActivityForResult(selectIntent, Constants.REQUEST_GALLERY);
			}
		}
	}

	private void openRecord() {
		// Only one RecordActivity recording is allowed. The flag is cleared again when its
		// thumbnail's close button removes it.
		if (isHaveRecord) {
			ToastUtil.showImageToast(mContext, "已经添加录音!", R.drawable.voice_to_short, 0);
			return;
		}

		if (!SDCardUtil.checkSDCardState()) {
			ToastUtil.showErrorToast(mContext, "SD卡不可用");
		} else {
			Intent voiceIntent = new Intent(mContext, RecordActivity.class);
			startActivityForResult(voiceIntent, Constants.NEW_ADD_RECORD);
		}
	}

	// 录音操作
	@Override
	public void onResume() {
		// If a press was still in progress when the fragment paused, the stored event is rewritten
		// as ACTION_UP to end it. Resetting startVoiceT to now makes the computed length 0 s, so
		// the take goes down the too-short path unless the 120 s limit had already fixed
		// endVoiceT.
		if (isVoicePressed) {
			startVoiceT = new Date().getTime();
			if (event != null) {
				event.setAction(MotionEvent.ACTION_UP);
				processPressTalk(event);
			}
		}

		super.onResume();
	}

	// Handles one touch event of the press-to-talk gesture and returns whether it was consumed. It
	// returns false when external storage is missing and when a DOWN is refused or an UP is too
	// short; otherwise it returns true. The event is stored so onResume can replay it.
	public boolean processPressTalk(MotionEvent event) {
		this.event = event;
		boolean rs = false;
		
		if (!Environment.getExternalStorageDirectory().exists()) {
			ToastUtil.showMessage(mContext, "请检查你的内存卡");
		} else {
			if (isVoicePressed) {
				// A fresh popup is built on each DOWN, because getPopupWindow rebinds the popup's
				// view fields to the new layout.
				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {/* 手按下 录音初始显示 */
					if (rcChat_popup != null) {
						rcChat_popup.dismiss();
						rcChat_popup = null;
					}
					rcChat_popup = getPopupWindow();
					// A voice note is already attached. The hint shows for 500 ms and the method
					// returns false, so the rest of this gesture is not delivered.
					if(isHaveSound) {
						rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
						voice_volume.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						voice_rcd_hint_tooshort_exp.setText("最多发送一条语音!");
						iskeydown = true;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.dismiss();
								voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
								iskeydown = false;
							}
						}, 500);
						
						// The popup's shared hint text is set back to the too-short message inside
						// the callback, so later uses of that view show the right text.
						return rs;
					}
					
					isDel = false;
					isCancel = true;

					new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.color_00ace6));
					volume.setImageResource(R.drawable.record_00); // 录音初始图标
					rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
					voice_volume.setVisibility(View.VISIBLE);
					volume_exp.setText("向上滑取消语音");
					volume_exp.setTextColor(Color.WHITE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					startVoiceT = new Date().getTime();

					// The file name is the current time in milliseconds plus ".amr". The same name
					// is used to look the file up again on UP.
					voiceName = System.currentTimeMillis() + ".amr";

					minute = 0;
					second = 0;
					timeLen = 0;
					start(voiceName);
					// Counters are zeroed before start() so the timer label and the 120 s limit
					// count from this take.
					flag = 2;
				} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {/* 手松开 结束录音 */
					isVoicePressed = false;

					new_voice_ll.setBackgroundColor(skinManager.getColorValue(R.color.color_7b7c80));
					int mx = (int) event.getRawX();
					int my = (int) event.getRawY();

					// The cancel zone is a square with sides of half the screen width, centred on
					// the screen. On a 1080x1920 screen it covers x 270..810 and y 690..1230.
					// Releasing inside it discards the take and deletes its file.
					if (mx >= (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 4) && mx <= (displayMetrics.widthPixels / 2 + displayMetrics.widthPixels / 4)
							&& my >= (displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
							&& my <= (displayMetrics.heightPixels / 2 + displayMetrics.widthPixels / 4)) {
						rcChat_popup.dismiss();
						voice_volume.setVisibility(View.GONE);
						stop(); /* 先结束界面录音 */
						flag = 1;

						File file = FileUtil.findUploadSound(voiceName);
						if (file.exists()) {
							file.delete();
							isDel = true;
						}
					} else {
						stop(); /* 先结束界面录音 */
						// When the 120 s limit was reached, the handler already recorded endVoiceT
						// at that moment, so the limit time is kept instead of the release time.
						if (timeLen < 120) {
							endVoiceT = new Date().getTime();
						}
						flag = 1;
						// Whole seconds are truncated, so a 900 ms take gives 0 and is rejected as
						// too short, while 1999 ms gives 1.
						int time = (int) ((endVoiceT - startVoiceT) / 1000);
						if (time < 1) {
							voice_volume.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
									rcChat_popup.dismiss();
									voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
								}
							}, 500);
							
							return rs;
						}

						// The take is attached only if the recorded file exists under the upload
						// sound location.
						File file = FileUtil.findUploadSound(voiceName);
						if (file.exists()) {
							toViewVoiceResult(file.getAbsolutePath(), time); // 进入处理录音片段的方法
						}
						
						rcChat_popup.dismiss();
						voice_volume.setVisibility(View.GONE);
					}
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					int mx = (int) event.getRawX();
					int my = (int) event.getRawY();

					if (mx >= (displayMetrics.widthPixels / 2 - displayMetrics.widthPixels / 4) && mx <= (displayMetrics.widthPixels / 2 + displayMetrics.widthPixels / 4)
							&& my >= (displayMetrics.heightPixels / 2 - displayMetrics.widthPixels / 4)
							&& my <= (displayMetrics.heightPixels / 2 + displayMetrics.widthPixels / 4)) {
						isCancel = false;

						volume_exp.setText("松手取消语音");
						volume_exp.setTextColor(-50639);
						volume.setVisibility(View.VISIBLE);
						volume.setImageResource(R.drawable.rcd_cancel_icon);
					} else {
						isCancel = true;

						volume_exp.setText("向上滑取消语音");
						volume_exp.setTextColor(Color.WHITE);
						volume.setVisibility(View.VISIBLE);
						volume.setImageResource(R.drawable.record_00);
					}
				}
			}
			rs = true;
		}
		
		return rs;
	}
	
	// Inflates the popup layout and rebinds every popup view field to it, so all later hint and
	// volume updates go to this instance. The popup is a square with sides of half the screen
	// width.
	private PopupWindow getPopupWindow() {
		View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_voice_hint, null);
		volume = (ImageView) popupWindowView.findViewById(R.id.volume);
		voice_rcd_hint_tooshort = (LinearLayout) popupWindowView.findViewById(R.id.voice_rcd_hint_tooshort);
		voice_volume = (LinearLayout) popupWindowView.findViewById(R.id.voice_volume);
		volume_length = (TextView) popupWindowView.findViewById(R.id.volume_length);

		volume_exp = (TextView) popupWindowView.findViewById(R.id.volume_exp);
		voice_rcd_hint_tooshort_exp = (TextView) popupWindowView.findViewById(R.id.voice_rcd_hint_tooshort_exp);
		return new PopupWindow(popupWindowView,  displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
	}

	// 录音结束后生成录音标识图片并显示
	private void toViewVoiceResult(String path, int length) {
		// Adds the finished take as a VOICE attachment with its length in seconds. It sets
		// isHaveSound, so another press is refused until the thumbnail is closed.
		final FileBean fileUploadBean = new FileBean();
		isHaveSound = true;
		fileUploadBean.filePath = path;
		fileUploadBean.length = length;
		fileUploadBean.fileType = Constants.UPLOAD_FILE_TYPE_VOICE;
		
		attachList.add(fileUploadBean);

		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		final ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
		RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);

		attach_thumb.setVisibility(View.GONE);
		attach_voice.setVisibility(View.VISIBLE);
		TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
		
		// The length is shown with two apostrophes as a seconds mark, for example 5 becomes 5''.
		voice_length.setText(length + "''");
		new_attach_container.addView(thumb);

		attach_new.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileUploadBean));
		scrollToEnd(new_hsv, new_attach_container);
	}

	// Maps the polled amplitude to one of four level icons while the finger is outside the cancel
	// zone. Inside the zone it clears the icon.
	private void updateDisplay(double signalEMA) {
		if(isCancel) {
			// The value is truncated to an int: 2.7 becomes 2 and picks record_02. Anything above
			// 5 or below 0 falls back to record_00.
			switch ((int) signalEMA) {
			case 0:
				volume.setImageResource(R.drawable.record_00);
				break;
			case 1:
				volume.setImageResource(R.drawable.record_01);
				break;
			case 2:
			case 3:
				volume.setImageResource(R.drawable.record_02);
				break;
			case 4:
			case 5:
				volume.setImageResource(R.drawable.record_03);
				break;
			default:
				volume.setImageResource(R.drawable.record_00);
				break;
			}
		} else {
			volume.setImageResource(0);
		}
	}
	
	// Removed in stop() together with the poll task.
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	
	// Re-posts itself every POLL_INTERVAL ms, so the volume icon keeps updating until stop()
	// removes it from mHandler.
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = soundMeter.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	// Order matters: the one-second timer, the recorder and the volume poll all start together,
	// and stop() undoes all three.
	private void start(String name) {
		// Runs on the Timer's background thread, so it only updates counters and leaves view
		// updates to the main-thread handler.
		TimerTask mTimerTask = new TimerTask() {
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
		mTimer.schedule(mTimerTask, 1000, 1000);
		soundMeter.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	// Safe to call more than once. The 120 s path calls it from the handler and then again when
	// the finger lifts.
	private void stop() {
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		if (soundMeter != null) {
			soundMeter.stop();

		}
		if (null != mTimer) {
			mTimer.cancel();
		}
		second = 0;
		minute = 0;
		volume_length.setText("00:00");
	}

	// Created when the field initialises, so it handles messages on the thread that constructed
	// the fragment. It receives the per-second ticks from the Timer thread and updates the popup
	// there.
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String second_s;

			// Seconds are zero-padded and the minute always gets a leading "0", so minute 1 and
			// second 5 show as "01:05".
			if (second < 10) {
				second_s = "0" + second;
			} else {
				second_s = "" + second;
			}

			volume_length.setText("0" + minute + ":" + second_s);
			// At 120 ticks the recording is stopped and the time noted, and a "120 seconds max"
			// hint shows for 500 ms. flag stays 2, so lifting the finger still runs the UP branch.
			if (timeLen == 120) {
				endVoiceT = new Date().getTime();
				stop();
				rcChat_popup.dismiss();
				voice_volume.setVisibility(View.GONE);
				rcChat_popup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, popupWindowLocation);
				voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
				voice_rcd_hint_tooshort_exp.setText("最多120秒语音!");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						rcChat_popup.dismiss();
						voice_rcd_hint_tooshort_exp.setText("说话时间太短!");
					}
				}, 500);
				soundMeter.stop();
			}
		}
	};

	// Loads the caller's draft into the editor and redraws the thumbnail row from filelist.
	// Entries whose files are missing are removed from filelist itself.
	public void initFragmentView(String message, List<FileBean> filelist) {
		if(!StringUtil.isEmpty(message)) {
			editText.setText(message);
		}

		if(mAtPersonMap != null && mAtPersonMap.size() > 0) {
			// When mentions exist, the plain text is replaced with a version where SpannableUtil
			// marks the mentioned names.
			editText.setText(SpannableUtil.getAtSpannableString(mContext, message, mAtPersonMap));
		}
		
		if (filelist != null) {
			new_attach_container.removeAllViews(); // 清除所有视图
			
			List<FileBean> removeAtt = new ArrayList<FileBean>();
			for(FileBean fileBean : filelist) {
				if(!showAttach(fileBean)) {
					removeAtt.add(fileBean);
				}
			}
			
			if(!removeAtt.isEmpty()) {
				filelist.removeAll(removeAtt);
				
				ToastUtil.showErrorToast(mContext, "附件已删除");
			}

			if (filelist.size() > 0) {
				attach_new.setVisibility(View.VISIBLE);
			} else {
				attach_new.setVisibility(View.GONE);
			}
		}
	}

	// Returns false for a null path, a missing file or an unrecognised fileType. Callers treat
	// false as a cue to drop the bean.
	private boolean showAttach(FileBean fileBean) {
		boolean rs = false;
		
		if(fileBean.filePath == null || !new File(fileBean.filePath).exists()) {
			return false;
		}
		
		if(Constants.UPLOAD_FILE_TYPE_IMAGE == fileBean.fileType) { // 图片
			rs = showPic(fileBean);
		} else if(Constants.UPLOAD_FILE_TYPE_RECORD == fileBean.fileType) { // 录音
			rs = showRecord(fileBean);
		} else if(Constants.UPLOAD_FILE_TYPE_VOICE == fileBean.fileType) { // 语音
			rs = showVoice(fileBean);
		}
		
		return rs;
	}
	
	// Adds an image thumbnail with a close button. Tapping the thumbnail opens the image browser,
	// whose result comes back under request code 14.
	private boolean showPic(final FileBean fileBean) {
		View captureThumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		final ImageView iv = (ImageView) captureThumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) captureThumb.findViewById(R.id.attach_thumb);
		RelativeLayout attach_voice = (RelativeLayout) captureThumb.findViewById(R.id.attach_voice);
		
		attach_voice.setVisibility(View.GONE);
		attach_thumb.setVisibility(View.VISIBLE);
		
		attach_thumb.setImageBitmap(ImageUtil.centerSquareScaleBitmap(fileBean.filePath, ScreenUtil.getScreenWidth(mContext), 
				ScreenUtil.getScreenHeight(mContext), 170));
		new_attach_container.addView(captureThumb);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, captureThumb, attachList, fileBean));

		captureThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageBrowseActivity.class);
				int temp = 0;
				ArrayList<String> picList = new ArrayList<String>();
				
				// For example, with images [a, b, c] and b tapped, extra_index is 1. If two beans
				// share a path, the first match wins.
				for(FileBean bean : attachList) {
					if(Constants.UPLOAD_FILE_TYPE_IMAGE == bean.fileType) {
						picList.add(bean.filePath);
					}
				}
				
				for(int i=0; i<picList.size(); i++) {
					if(fileBean.filePath.equals(picList.get(i))) {
						temp = i;
						break;
					}
				}
				
				intent.putStringArrayListExtra("extra_images", picList);
				intent.putStringArrayListExtra("extra_selected_images", picList);
				intent.putExtra("allImageCount", picList.size());

				if (new_attach_container.getChildCount() > 0) {
					intent.putExtra("extra_index", temp);
				}
				intent.putExtra("from", "attach");
				
				startActivityForResult(intent, 14);
			}
		});

		attach_new.setVisibility(View.VISIBLE);
		scrollToEnd(new_hsv, new_attach_container);
		
		return true;
	}
	
	// Adds a thumbnail for a RecordActivity recording and sets isHaveRecord, so openRecord refuses
	// another until this one is closed.
	private boolean showRecord(FileBean fileBean) {
		isHaveRecord = true; // 如果有录音，则录音按钮不可用
	
		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		final ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
		ImageView attach_thumb = (ImageView) thumb.findViewById(R.id.attach_thumb);
		RelativeLayout attach_voice = (RelativeLayout) thumb.findViewById(R.id.attach_voice);

		attach_thumb.setVisibility(View.GONE);
		attach_voice.setVisibility(View.VISIBLE);
		ImageView new_voice = (ImageView) thumb.findViewById(R.id.new_voice);
		new_voice.setBackgroundResource(R.color.color_transparent);
		new_voice.setImageResource(R.drawable.record_att_bg);
		TextView voice_length = (TextView) thumb.findViewById(R.id.voice_length);
		File file = new File(fileBean.filePath);
		// Names longer than 11 chars are cut to their first 10 plus "*.amr". For example,
		// "1234567890123.amr" shows as "1234567890*.amr", while an 11-char name is shown whole.
		if (file.getName().length() > 11) {
			voice_length.setText(file.getName().substring(0, 10) + "*.amr");
		} else {
			voice_length.setText(file.getName());
		}
		new_attach_container.addView(thumb);
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileBean));
		scrollToEnd(new_hsv, new_attach_container);
		
		return true;
	}
	
	// Redraws a saved voice note from its stored length in seconds and sets isHaveSound, as
	// toViewVoiceResult does for a new take.
	private boolean showVoice(FileBean fileBean) {
		View thumb = View.inflate(mContext, R.layout.view_attach_thumb, null);
		final ImageView iv = (ImageView) thumb.findViewById(R.id.attach_close);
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
		iv.setOnClickListener(new ThumbOnClickListener(new_attach_container, thumb, attachList, fileBean));
		scrollToEnd(new_hsv, new_attach_container);
		
		return true;
	}
	
	// Returns the bar to an empty draft. It clears the shared mention map and attachment list in
	// place, so the caller's copies are emptied as well.
	public void resetView() {
		isPublic = true;
		ispublishCK.setImageResource(R.drawable.switch_off);
		mAtPersonMap.clear();
		attach_new.setVisibility(View.GONE);
		attachList.clear();
		new_attach_container.removeAllViews();
		editText.setText("");
		isHaveRecord = false;
		isHaveSound = false;
	}
	
	public boolean isPublic() {
		return isPublic;
	}
	
	// Close-button handler for one thumbnail. It removes the view from the row and the bean from
	// the list, and clears whichever single-item flag the bean held.
	private class ThumbOnClickListener implements View.OnClickListener {
		private ViewGroup parent;
		private View view;
		private FileBean mFileUploadBean;
		private List<FileBean> mFileUploadBeanList;

		public ThumbOnClickListener(ViewGroup parent, View view, List<FileBean> fileUploadBeanList, FileBean bean) {
			this.parent = parent;
			this.view = view;
			this.mFileUploadBeanList = fileUploadBeanList;
			this.mFileUploadBean = bean;
		}

		@Override
		public void onClick(View v) {
			parent.removeView(view);
			// List.remove(Object) removes the first element equal to this bean.
			mFileUploadBeanList.remove(mFileUploadBean);
			// 录音控制显示
			if (Constants.UPLOAD_FILE_TYPE_RECORD == mFileUploadBean.fileType) {
				// Clearing the flag lets another recording or voice note be added.
				isHaveRecord = false;
			} else if(Constants.UPLOAD_FILE_TYPE_VOICE == mFileUploadBean.fileType){
				isHaveSound = false;
			}
			// Hides the attachment indicator once nothing is left in the list.
			if (mFileUploadBeanList.size() <= 0) {
				attach_new.setVisibility(View.GONE);
			}
		}
	}

	// This fragment reports no page ID.
	@Override
	public String getPageID() {
		return null;
	}
	
	// Returns false and shows a dialog only when hasSpace is exactly 0. A null value or any other
	// value lets the upload go ahead.
	private boolean checkSpace() {
		boolean rs = true;
		
		if(hasSpace != null && hasSpace == 0) {
			showConfirmPrompt(null, "空间资源已经用尽，无法上传资料，请联系管理员。", null, null, 
					"确定", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					
			});
			
			rs = false;
		} 
		
		return rs;
	}
}
