/*
 * Robolectric tests of composing posts and comments: signing in through the login screen, filling
 * NewActivity with text, mentions, topics, faces, pictures, camera shots and recordings, then
 * sending. The composer starts its pickers for result; a test either runs the picker screen and
 * hands its result back through answer, or gives the composer a made-up result straight through
 * receiveResult. Sending only asks for UploadService, so runUploadService creates that service
 * from the started intent, and the outcome is read back from the server's home timeline with
 * RequestGet, using the stored token and community. Before each test MediaImages is registered
 * under the media authority, so the image folder screen lists exactly the files a test chooses.
 */
package com.cydetia.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.server.StandInServer;
import com.cydetia.view.R;
import com.cydetia.view.Screens;
import com.cydetia.view.common.multimage.ui.ImageBrowseActivity;
import com.cydetia.view.common.multimage.ui.ImageFolerActivity;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.common.net.impl.RequestGet;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.service.UploadService;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.feed.ui.NewSelectActivity;
import com.cydetia.view.feed.ui.RecordActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.RequestVo;
import com.cydetia.view.other.model.UploadCommentBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComposerTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	@Before
	public void mountStorage() {
		// The picture and file code needs external storage to look mounted; the paths list is
		// static, so it is emptied before each test and the provider is registered again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaImages.paths.clear();
		Robolectric.buildContentProvider(MediaImages.class).create("media");
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void signIn(String user, String password) throws Exception {
		// Signs in as a user would: fill in both fields, press login and wait until the login
		// screen starts its next activity.
		Activity login = Screens.follow(new Intent(app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		assertNotNull(Screens.awaitStarted(login));
		// Empties the login screen's queue of activities started for result; the body is empty
		// because each call removes one entry.
		while (shadowOf(login).getNextStartedActivityForResult() != null) {
			// the sign-in's own start of the main screen
		}
	}

	/** A photo on the device */
	private static File picture() throws Exception {
		// Writes a real 40 by 30 JPEG, because the thumbnail and upload code read the file's
		// contents.
		File file = File.createTempFile("pic", ".jpg");
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", file);
		return file;
	}

	private static Activity composer(int from) throws Exception {
		// The from extra selects the composer's mode, such as NEW_FROM_NO for a plain post.
		return Screens.start(new Intent(app(), NewActivity.class).putExtra("from", from));
	}

	private static ViewGroup thumbs(Activity composer) {
		// Each attached picture, photo, recording or voice clip adds one child here, which the
		// tests count.
		return (ViewGroup) composer.findViewById(R.id.new_attach_container);
	}

	/** The picker the bar started, with the request it was started for */
	private static IntentForResult picked(Activity composer) {
		// Taking the intent removes it from the queue, so the next call sees only what is started
		// later; it fails if nothing was started.
		IntentForResult started = shadowOf(composer).getNextStartedActivityForResult();
		assertNotNull(started);
		return started;
	}

	/** Runs the picker screen of the request, returns its result to the composer */
	private static Activity answer(Activity composer, IntentForResult started, Activity picker) {
		// Hands the picker's own result code and intent to the composer, matched to the request it
		// made, as if the picker had finished.
		shadowOf(composer).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return composer;
	}

	/** Sends what the composer started to UploadService, as the system would */
	private static void runUploadService() {
		// Creates the service from the started intent and gives it one start command with start ID
		// 1.
		Intent service = shadowOf(app()).getNextStartedService();
		assertNotNull(service);
		Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
	}

	private static String get(int url, String... params) throws Exception {
		RequestVo vo = new RequestVo();
		vo.context = app();
		vo.requestUrl = url;
		vo.requestDataMap = new HashMap<String, Object>();
		vo.requestDataMap.put("access_token", CacheUserData.readToken(app()));
		vo.requestDataMap.put("communityID", CacheUserData.readCommunityID(app()));
		// Parameters come as alternating names and values, e.g. get(url, "count", "100") adds
		// count=100; an odd number of them throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			vo.requestDataMap.put(params[i], params[i + 1]);
		}
		return (String) new RequestGet().request(vo);
	}

	private static JsonObject newestFeed() throws Exception {
		// Element 0 of the timeline's content array is taken as the newest post.
		return JsonParser.parseString(get(R.string.home_timeline)).getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
	}

	private static boolean newestFeedSays(String text) {
		// Any failure, such as an empty timeline or a missing field, counts as false, so
		// Screens.await keeps polling.
		try {
			return newestFeed().get("content").getAsString().contains(text);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void feedWithMentionTopicAndPictureReachesTheHomeTimeline() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		EditText text = (EditText) composer.findViewById(R.id.new_et);
		// The trailing space separates the typed text from the mention inserted after it.
		text.setText("评审安排 ");

		composer.findViewById(R.id.button_at).performClick();
		IntentForResult atRequest = picked(composer);
		// The mention picker is started with category 1.
		assertEquals(1, atRequest.intent.getIntExtra("category", 0));
		Activity at = Screens.start(atRequest.intent);
		ListView people = (ListView) at.findViewById(R.id.at_lv);
		// Three people are offered; only the row whose item equals the chosen name is checked and
		// all others are unchecked.
		assertTrue(Screens.await(() -> people.getCount() == 3));
		for (int i = 0; i < people.getCount(); i++) {
			people.setItemChecked(i, "李娜".equals(people.getItemAtPosition(i)));
		}
		// Confirming ends the picker; its result inserts the name as an @ mention followed by a
		// space.
		at.findViewById(R.id.topbar_right).performClick();
		answer(composer, atRequest, at);
		assertTrue(text.getText().toString().contains("@李娜 "));

		composer.findViewById(R.id.button_topic).performClick();
		IntentForResult topicRequest = picked(composer);
		Activity topics = Screens.start(topicRequest.intent);
		ListView hot = (ListView) topics.findViewById(R.id.topic_lv);
		// The first hot topic must be the expected one, and choosing it inserts the topic wrapped
		// in # marks.
		assertTrue(Screens.await(() -> hot.getCount() > 0 && "设计评审".equals(hot.getItemAtPosition(0))));
		hot.performItemClick(hot, 0, 0);
		answer(composer, topicRequest, topics);
		assertTrue(text.getText().toString().contains("#设计评审#"));

		composer.findViewById(R.id.new_pic_ll).performClick();
		IntentForResult pickRequest = picked(composer);
		// haveSelectedCount tells the gallery how many pictures are already attached, zero at
		// first.
		assertEquals(0, pickRequest.intent.getIntExtra("haveSelectedCount", -1));
		// The gallery screen is skipped: a result with one path in image_paths is given to the
		// composer directly.
		shadowOf(composer).receiveResult(pickRequest.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("image_paths", new ArrayList<String>(Arrays.asList(picture().getPath()))));
		assertEquals(1, thumbs(composer).getChildCount());

		// Sending closes the composer at once; the post is uploaded by the service afterwards.
		composer.findViewById(R.id.topbar_right).performClick();
		assertTrue(composer.isFinishing());
		runUploadService();
		// Mention and topic sit next to each other in the posted text, so the wait ends when the
		// newest post contains both.
		assertTrue(Screens.await(() -> newestFeedSays("@李娜 #设计评审#")));
		JsonObject feed = newestFeed();
		assertEquals("张伟", feed.getAsJsonObject("author").get("authName").getAsString());
		// atPersons maps each mentioned person's ID to their name.
		assertEquals("李娜", feed.getAsJsonObject("atPersons").get("20002").getAsString());
		JsonObject attachment = feed.getAsJsonArray("attachments").get(0).getAsJsonObject();

		// the picture can be downloaded again
		URL url = new URL(UrlUtil.getRequestUrl(app(), R.string.file_download) + "?access_token=" + CacheUserData.readToken(app())
				+ "&communityID=10001&fileID=" + attachment.get("fileID").getAsString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		byte[] bytes;
		try (InputStream in = conn.getInputStream()) {
			bytes = in.readAllBytes();
		}
		assertTrue(bytes.length > 0);
		assertEquals(attachment.get("fileSize").getAsInt(), bytes.length);
	}

	@Test
	public void forwardedFeedAndSharedWebPageArePosted() throws Exception {
		signIn("wangqiang", "wq-2026");
		// Only the ID and content of the forwarded post are set, and the composer shows that
		// content as a quote.
		MFeed original = new MFeed();
		original.setFeedID("f0001");
		original.setContent("新版首页设计稿已上传");
		Activity forward = Screens.start(new Intent(app(), NewActivity.class).putExtra("from", Constants.NEW_FROM_TRANSMIT).putExtra("feed", original));
		assertEquals("新版首页设计稿已上传", ((TextView) forward.findViewById(R.id.new_quote)).getText().toString());
		forward.findViewById(R.id.topbar_right).performClick();
		runUploadService();
		// feedIDFwd of the newest post must point back at f0001; a missing field counts as not
		// posted yet.
		assertTrue(Screens.await(() -> {
			try {
				return "f0001".equals(newestFeed().get("feedIDFwd").getAsString());
			} catch (Exception e) {
				return false;
			}
		}));
		assertEquals("王强", newestFeed().getAsJsonObject("author").get("authName").getAsString());

		// A card of type 3 carrying a web page is shared; the posted content must hold its URL and
		// its title written as JSON.
		TransformCard card = new TransformCard();
		card.setType(3);
		card.setTitle("季度总结");
		card.setDesc("本季度工作回顾");
		card.setData("http://127.0.0.1/page/q4");
		Activity share = Screens.start(new Intent(app(), NewActivity.class).putExtra("from", Constants.NEW_FROM_SHARE).putExtra("transformCard", card));
		((EditText) share.findViewById(R.id.new_et)).setText("推荐阅读");
		share.findViewById(R.id.topbar_right).performClick();
		runUploadService();
		assertTrue(Screens.await(() -> newestFeedSays("http://127.0.0.1/page/q4")));
		assertTrue(newestFeed().get("content").getAsString().contains("\"title\":\"季度总结\""));
	}

	@Test
	public void emptyPostIsRefused() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		((EditText) composer.findViewById(R.id.new_et)).setText("   ");
		composer.findViewById(R.id.topbar_right).performClick();
		assertEquals("动态内容不能为空", Screens.lastToast());
		assertFalse(composer.isFinishing());
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void facesAreInsertedAndDeleted() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		// The face button shows the face panel.
		composer.findViewById(R.id.button_face).performClick();
		assertEquals(View.VISIBLE, composer.findViewById(R.id.face_ll).getVisibility());
		GridView faces = (GridView) composer.findViewById(R.id.faceGv);
		// Position 1 of the face grid inserts its bracketed code; the delete key then removes only
		// the last character, not the whole code.
		faces.performItemClick(faces, 1, 1);
		EditText text = (EditText) composer.findViewById(R.id.new_et);
		assertEquals("[大笑]", text.getText().toString());
		composer.findViewById(R.id.face_delete).performClick();
		assertEquals("[大笑", text.getText().toString());
	}

	/** The device's MediaStore: lists the images, scans a file the camera is to write */
	public static class MediaImages extends ContentProvider {
		/**
		 * The paths the next query returns; static because Robolectric creates the provider
		 * instance, and cleared before each test.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query, whatever its URI, selection or sort, returns one DATA column with one
			// row per path, in the order added.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any method with a file URI for arg under EXTRA_STREAM, treating arg as a
			// path; a null arg makes new File throw NullPointerException.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types and no writes: insert returns null and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void picturesArePickedFromTheDeviceThenBrowsedAndUnselected() throws Exception {
		signIn("zhangwei", "zw-2026");
		// Three real files are offered to the gallery through MediaImages.
		MediaImages.paths.addAll(Arrays.asList(picture().getPath(), picture().getPath(), picture().getPath()));
		Activity composer = composer(Constants.NEW_FROM_NO);

		composer.findViewById(R.id.new_pic_ll).performClick();
		IntentForResult pickRequest = picked(composer);
		Activity folder = Screens.start(pickRequest.intent);
		GridView grid = (GridView) folder.findViewById(R.id.image_gv);
		// The folder grid lists exactly those three; the first and third are selected, giving two
		// thumbnails.
		assertEquals(3, grid.getCount());
		grid.performItemClick(grid, 0, 0);
		grid.performItemClick(grid, 2, 2);
		folder.findViewById(R.id.topbar_right).performClick();
		answer(composer, pickRequest, folder);
		assertEquals(2, thumbs(composer).getChildCount());

		// Clicking the second thumbnail opens the browser at index 1.
		thumbs(composer).getChildAt(1).performClick();
		IntentForResult browseRequest = picked(composer);
		assertEquals(ImageBrowseActivity.class.getName(), browseRequest.intent.getComponent().getClassName());
		assertEquals(1, browseRequest.intent.getIntExtra("extra_index", -1));
		Activity browse = Screens.start(browseRequest.intent);
		// Unchecking the shown picture and confirming removes it, leaving one thumbnail.
		browse.findViewById(R.id.browse_check).performClick();
		browse.findViewById(R.id.topbar_right).performClick();
		answer(composer, browseRequest, browse);
		assertEquals(1, thumbs(composer).getChildCount());
	}

	@Test
	public void ninthPictureIsTheLast() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		composer.findViewById(R.id.new_pic_ll).performClick();
		IntentForResult pickRequest = picked(composer);
		ArrayList<String> nine = new ArrayList<String>();
		// Nine pictures are attached at once through a gallery result.
		for (int i = 0; i < 9; i++) {
			nine.add(picture().getPath());
		}
		shadowOf(composer).receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_paths", nine));
		assertEquals(9, thumbs(composer).getChildCount());

		// With nine attached, neither the gallery nor the camera starts; a toast names the limit
		// instead and is polled for.
		composer.findViewById(R.id.new_pic_ll).performClick();
		composer.findViewById(R.id.new_capture_ll).performClick();
		assertNull(shadowOf(composer).getNextStartedActivityForResult());
		assertTrue(Screens.await(() -> "最多可添加9张图片".equals(Screens.lastToast())));
	}

	@Test
	public void cameraPhotoAndRecordingAreAttached() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		composer.findViewById(R.id.new_capture_ll).performClick();
		IntentForResult camera = picked(composer);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The composer names the camera's output file in EXTRA_OUTPUT; the test writes a picture
		// there and returns RESULT_OK with no data, so the composer reads the file it named.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileUtil.copyFile(picture(), new File(output.getPath()));
		shadowOf(composer).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(1, thumbs(composer).getChildCount());

		composer.findViewById(R.id.new_record_ll).performClick();
		IntentForResult recordRequest = picked(composer);
		Activity record = Screens.start(recordRequest.intent);
		assertEquals(RecordActivity.class, record.getClass());
		// The first press starts recording and the second stops it.
		record.findViewById(R.id.record_btn).performClick();
		record.findViewById(R.id.record_btn).performClick();
		record.findViewById(R.id.topbar_right).performClick();
		// The recorder finishes with RECORD_FINISH, not RESULT_OK, and returns the path of an .amr
		// file.
		assertEquals(Constants.RECORD_FINISH.intValue(), shadowOf(record).getResultCode());
		String recordPath = shadowOf(record).getResultIntent().getStringExtra("recordPath");
		assertTrue(recordPath.endsWith(".amr"));
		// the microphone wrote the clip
		new FileOutputStream(recordPath).close();
		answer(composer, recordRequest, record);
		assertEquals(2, thumbs(composer).getChildCount());
	}

	private static void touch(View view, int action) {
		// A touch at (10, 10) with down time and event time set to now, delivered through
		// dispatchTouchEvent as a finger's would be.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
		view.dispatchTouchEvent(event);
	}

	@Test
	public void voiceClipOfOneSecondIsKeptAndShorterIsDropped() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity composer = composer(Constants.NEW_FROM_NO);
		View talk = composer.findViewById(R.id.new_voice_ll);

		// Releasing at once gives a clip under one second, and nothing is attached.
		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(0, thumbs(composer).getChildCount());

		// The clip is named after the millisecond at which recording started, which lies between
		// before and after; with before 1000 and after 1002, files 1000.amr, 1001.amr and 1002.amr
		// are created, so the real name surely exists.
		long before = System.currentTimeMillis();
		touch(talk, MotionEvent.ACTION_DOWN);
		long after = System.currentTimeMillis();
		// the microphone writes the clip named when recording starts
		for (long t = before; t <= after; t++) {
			new FileOutputStream(FileUtil.findUploadSound(t + ".amr")).close();
		}
		// Holding just over a second makes the clip long enough to keep, and its length shows as
		// 1''.
		Thread.sleep(1100);
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals(1, thumbs(composer).getChildCount());
		assertEquals("1''", ((TextView) thumbs(composer).getChildAt(0).findViewById(R.id.voice_length)).getText().toString());
	}

	@Test
	public void exhaustedQuotaStopsAttachments() throws Exception {
		signIn("zhangwei", "zw-2026");
		// The cached quota for community 10001 is set to hasSpace 0, so the composer finds no
		// space left.
		app().getSharedPreferences("cydetia_config", Context.MODE_PRIVATE).edit().putString("bottoms_10001", "{\"hasSpace\":0}").commit();
		Activity composer = composer(Constants.NEW_FROM_NO);
		composer.findViewById(R.id.new_pic_ll).performClick();
		// No picker starts; a dialog explains why instead.
		assertNull(shadowOf(composer).getNextStartedActivityForResult());
		assertEquals("空间资源已经用尽，无法上传资料，请联系管理员。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unsentFeedIsKeptAsDraft() throws Exception {
		signIn("zhangwei", "zw-2026");
		// Built through a controller so the composer can later go through pause, stop and destroy
		// like a real exit.
		ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class,
				new Intent(app(), NewActivity.class).putExtra("from", Constants.NEW_FROM_NO)).setup();
		Activity composer = controller.get();
		((EditText) composer.findViewById(R.id.new_et)).setText("还没写完");
		composer.findViewById(R.id.new_pic_ll).performClick();
		shadowOf(composer).receiveResult(picked(composer).intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("image_paths", new ArrayList<String>(Arrays.asList(picture().getPath()))));
		// Leaving by the top bar's left button, without sending, keeps the text and picture, and a
		// new composer restores both.
		composer.findViewById(R.id.topbar_left).performClick();
		controller.pause().stop().destroy();

		Activity again = composer(Constants.NEW_FROM_NO);
		assertEquals("还没写完", ((EditText) again.findViewById(R.id.new_et)).getText().toString());
		assertEquals(1, thumbs(again).getChildCount());
	}

	@Test
	public void commentWithPictureIsSentAndAnnounced() throws Exception {
		signIn("lina", "ln-2026");
		UploadCommentBean bean = new UploadCommentBean();
		// A comment on feed f0001 with one image attached, in the form the service takes;
		// commentID is the current time in milliseconds.
		bean.userID = "20002";
		bean.communityID = "10001";
		bean.commentID = "" + System.currentTimeMillis();
		bean.comment = new MComment();
		bean.comment.setObjID("f0001");
		bean.comment.setObjType("feed");
		bean.comment.setReplyType(0);
		bean.comment.setMessage("收到，下午看");
		FileBean file = new FileBean();
		file.filePath = picture().getPath();
		file.fileType = Constants.UPLOAD_FILE_TYPE_IMAGE;
		bean.fileList = new ArrayList<FileBean>(Arrays.asList(file));
		// An array, so the anonymous receiver can set a flag that the lambda below reads.
		final boolean[] announced = { false };
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced[0] = true;
			}
		}, new IntentFilter("com.cydetia.view.COMMENT_SEND_SUCCESS"));
		// The comment count before sending; it must rise by exactly one.
		int comments = feed("f0001").get("commentsNum").getAsInt();

		// The service is started directly with the comment message type and the bean, without a
		// screen.
		Intent intent = new Intent(app(), UploadService.class).putExtra("messageType", Constants.MESSAGE_TYPE_COMMENT).putExtra("uploadCommentBean", bean);
		Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
		assertTrue(Screens.await(() -> announced[0]));
		assertEquals(comments + 1, feed("f0001").get("commentsNum").getAsInt());
	}

	private static JsonObject feed(String feedID) throws Exception {
		// Asks with count set to 100 so that older posts such as f0001 are included; if the post
		// is absent it returns null, and the caller then throws.
		for (com.google.gson.JsonElement f : JsonParser.parseString(get(R.string.home_timeline, "count", "100")).getAsJsonObject()
				.getAsJsonArray("content")) {
			if (feedID.equals(f.getAsJsonObject().get("feedID").getAsString())) {
				return f.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void presetIsChosenBeforeWriting() throws Exception {
		signIn("zhangwei", "zw-2026");
		Activity first = Screens.start(new Intent(app(), NewSelectActivity.class));
		// The first open goes straight on to a plain composer, while the application's preset list
		// fills to three.
		Intent plain = shadowOf(first).getNextStartedActivity();
		assertEquals(Constants.NEW_FROM_NO, plain.getIntExtra("from", -1));
		assertTrue(Screens.await(() -> ((com.cydetia.view.context.GlobalApplication) app()).getTopicPresetList().size() == 3));

		Activity select = Screens.start(new Intent(app(), NewSelectActivity.class));
		GridView grid = (GridView) select.findViewById(R.id.new_gv);
		assertEquals(3, grid.getCount());
		// The cell is built from the adapter directly because the grid has no laid-out children to
		// click.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.click_ll).performClick();
		// Choosing position 1 starts the composer with NEW_FROM_PRESET and that preset, and closes
		// the selector.
		Intent withPreset = shadowOf(select).getNextStartedActivity();
		assertEquals(Constants.NEW_FROM_PRESET, withPreset.getIntExtra("from", -1));
		TopicPreset preset = (TopicPreset) withPreset.getSerializableExtra("topicPreset");
		assertEquals("请假申请", preset.gettName());
		assertTrue(select.isFinishing());

		Activity composer = Screens.start(withPreset);
		((EditText) composer.findViewById(R.id.new_et)).setText("周五请假一天");
		composer.findViewById(R.id.topbar_right).performClick();
		// Sending passes the chosen preset's ID, p02, on to the upload bean.
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals("p02", ((com.cydetia.view.other.model.UploadFeedBean) service.getSerializableExtra("uploadFeedBean")).topicPresetID);
	}

	@Test
	public void imagePickerHandsBackTheMultiPickerPaths() throws Exception {
		// A plain host activity is enough: the picker needs only a way to start activities for
		// result and a callback.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> got = new ArrayList<String>();
		ImagePickerUtils picker = new ImagePickerUtils(host, host::startActivityForResult, new ImagePickerUtils.OnCapturePrepare() {
			@Override
			public void onCapture(String path) {
				got.add(path);
			}

			@Override
			public void onCapture(List<String> pathList) {
				got.addAll(pathList);
			}
		});
		// The 4 passed here reaches the gallery as haveSelectedCount.
		picker.openGallery(4);
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ImageFolerActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(4, started.intent.getIntExtra("haveSelectedCount", 0));
		Intent data = new Intent().putStringArrayListExtra("image_paths", new ArrayList<String>(Arrays.asList("/a.jpg", "/b.jpg")));
		// The result is matched by the request code the gallery was started with; the paths reach
		// the list callback in order and onActivityResult reports success.
		assertEquals(ImagePickerUtils.IMAGE_PICKER_SUCCESS, picker.onActivityResult(started.requestCode, Activity.RESULT_OK, data));
		assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), got);
	}
}
