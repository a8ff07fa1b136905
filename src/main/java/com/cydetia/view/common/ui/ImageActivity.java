/*
 * A full-screen, swipeable viewer for a list of picture attachments that arrives as JSON in the
 * launching intent. Each page shows the largest size already in the image loader's disk cache. It
 * may then download a bigger size, depending on Wi-Fi and a per-person traffic-saving setting. The
 * file behind each page is kept in attachmentFiles, and Save and Open copy it out. Open then looks
 * for a QR code in a background task and either opens the copy in another app or shows
 * ImageMenuActivity, whose result comes back through onActivityResult and handleQrCode.
 */
package com.cydetia.view.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.R;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.common.qrcode.ui.QrcodeResultActivity;
import com.cydetia.view.common.qrcode.utils.QRCodeManager;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.common.widget.MViewPager;
import com.cydetia.view.common.widget.photoview.PhotoView;
import com.cydetia.view.common.widget.photoview.PhotoViewAttacher;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageActivity extends CydetiaBaseActivity{
	
	private MViewPager mViewPager;

	private String mCommunityID;
	
	private TextView image_num;

	private List<MAttachment> mAttachments;

	private View button_save;

	/**
	 * The page shown first; processLogic moves the pager there. It defaults to 0 when the
	 * "position" extra is absent.
	 */
	private int mPosition;

	/**
	 * When blank, saved copies are named after the attachment's file name; otherwise they are
	 * named after its file ID.
	 */
	private String from;

	private View button_open;
	
	/**
	 * Keyed by page position as a string and filled in instantiateItem. The value is the cached
	 * file found when that page was built, or the file its download completed into; it may be
	 * null.
	 */
	private Map<String, File> attachmentFiles = new HashMap<String, File>();

	/**
	 * Request code for ImageMenuActivity. Its result codes 1 and 2 are that activity's OPTION_OPEN
	 * and OPTION_QRCODE.
	 */
	public static final int REQUEST_IMAGE_VIEW = 9;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_image);
		setSwipeBackEnable(false);
		Intent intent = getIntent();
		// "pics" must be present (the callers send the list as JSON), because findView and the
		// adapter call size() on it without a null check.
		mAttachments = new Gson().fromJson(intent.getStringExtra("pics"), new TypeToken<List<MAttachment>>() {}.getType());
		mPosition = intent.getIntExtra("position", 0);
		mCommunityID = DJCacheUtil.readCommunityID();
		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void findView() {
		mViewPager = (MViewPager) findViewById(R.id.mViewPager);
		button_save = findViewById(R.id.button_save);
		image_num = (TextView) findViewById(R.id.image_num);
		// The counter starts at 1 whatever mPosition is; onPageSelected rewrites it as pages
		// change.
		image_num.setText("1/" + mAttachments.size());

		button_open = findViewById(R.id.button_open);
	}

	@Override
	protected void setListener() {
		button_save.setOnClickListener(this);
		button_open.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so index 2 of 5 pages reads 3/5.
				image_num.setText(position + 1 + "/" + mAttachments.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Save and Open share one path: pick the current page's recorded file, find a destination,
	 * copy, then branch on which button was pressed.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_save:
		case R.id.button_open:
			int currentItem = mViewPager.getCurrentItem();
			// This is the entry instantiateItem recorded for the page. It is null when no size was
			// cached and no download has finished; then both buttons do nothing after the storage
			// check.
			File srcfile = attachmentFiles.get("" + currentItem);
			if (mViewPager != null) {
				final String fileName;
				
				if (StringUtil.isBlank(from)) {
					fileName = mAttachments.get(currentItem).getFileName();
				} else {
					fileName = mAttachments.get(currentItem).getFileID();
				}
				
				// A null destination is treated as no usable storage, and the toast asks the user
				// to check the SD card.
				final File saveFile = FileUtil.findOpenFile(fileName);
				if (saveFile == null) {	//提示是否有SD卡
					DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_check_sdcard), R.drawable.prompt_error, 3);
					break;
				}
				if (srcfile != null) {
					// Both buttons copy first, so Open also leaves a copy at saveFile, and
					// everything after this works on that copy.
					FileUtil.copyFile(srcfile, saveFile);
					if (R.id.button_save == view.getId()) {
						DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_saved), R.drawable.prompt_success, 3);
						// The broadcast asks the media scanner to index the new file so other apps
						// can list it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
					} else if(R.id.button_open == view.getId()) {
						progressShow(getResources().getString(R.string.processing_loading));
						// Decoding and QR parsing run off the main thread. The progress dialog
						// stays up until onPostExecute hides it.
						new AsyncTask<Void, Void, String>() {
							
							@Override
							protected String doInBackground(Void... params) {
								Bitmap bitmap = imageLoader.loadImageSync(FileUtil.urlFromPath(saveFile.getAbsolutePath()));
								return QRCodeManager.parseQRCode(mContext, bitmap);
							}

							@Override
							protected void onPostExecute(String url) {
								progressHide();
								// Only a decoded string that UrlUtil accepts as a URL leads to the
								// menu. Anything else, including no QR code at all, opens the
								// image in another app.
								if(UrlUtil.isUrl(url)) {
									startImageMenuIntent(mContext, url, saveFile.getAbsolutePath());
								} else {
									boolean isSuccess = IntentUtil.openFileByOtherApp(mContext, saveFile.getAbsolutePath());
									if(!isSuccess) {
										DJToastUtil.showImageToast(mContext, getResources().getString(R.string.file_open_fail), R.drawable.prompt_error, 3);
									}
								}
							}
						}.execute();
					}
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.setCurrentItem(mPosition);
	}

	/**
	 * Only a first press of back is handled. Other keys and auto-repeats return false without
	 * calling super, so they are not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0,0);
			
			result = true;
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE_VIEW:
			// Both codes come from ImageMenuActivity, which always attaches data for them.
			// OPTION_CANCEL and a cancelled menu (0) fall to default and do nothing.
			switch (resultCode) {
			// Opens the copied file chosen from the menu; a failed open only shows a toast.
			case ImageMenuActivity.OPTION_OPEN:
				String filepath = data.getStringExtra("filepath");
				boolean isSuccess = IntentUtil.openFileByOtherApp(mContext, filepath);
				if(! isSuccess) {
					DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_open_fail), R.drawable.prompt_error, 3);
				}
				overridePendingTransition(R.anim.push_up_in, R.anim.hold);
				break;
			case ImageMenuActivity.OPTION_QRCODE:
				String url = data.getStringExtra("url");
				handleQrCode(url);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public boolean getImage() {
		return true;
	}
	
	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// One page per attachment.
			return mAttachments.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.adapter_viewpager_pic, null);
			view.setId(position);
			final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
			final RoundProgressBar progressTV = (RoundProgressBar) view.findViewById(R.id.progressTV);
			// The last argument selects the size. The three URLs are built from the same token,
			// community and file ID, and each serves as both a download URL and a disk-cache key.
			String bigUrl = UrlUtil.getPictureDownloadUrl(mContext, DJCacheUtil.readToken(), mCommunityID, mAttachments.get(position).getFileID(), 2);
			String middleUrl = UrlUtil.getPictureDownloadUrl(mContext, DJCacheUtil.readToken(), mCommunityID, mAttachments.get(position).getFileID(), 3);
			String smallUrl = UrlUtil.getPictureDownloadUrl(mContext, DJCacheUtil.readToken(), mCommunityID, mAttachments.get(position).getFileID(), 1);
			File tempFile = DiskCacheUtils.findInCache(bigUrl, ImageLoader.getInstance().getDiskCache());
			String loadUrl = null;
			// 如果大图有缓存, 就用大图
			if(null == tempFile) {
				// 如果大图没有缓存
				tempFile = DiskCacheUtils.findInCache(middleUrl, ImageLoader.getInstance().getDiskCache());
				// The setting is read per person with a default of 1, so traffic saving counts as
				// on unless 0 is stored. Trace: big not cached, middle cached, on mobile data with
				// the default leaves loadUrl null, so only the middle image is shown. On Wi-Fi or
				// with the setting at 0, the big image is downloaded over it.
				if(NetworkUtil.isWifi(mContext) || CacheAppData.readInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1) == 0) {
					// wifi 或非省流量模式下， 直接下载大图
					loadUrl = bigUrl;
				}
			}
			if(null == tempFile) {
				// 如果中图没有缓存
				tempFile = DiskCacheUtils.findInCache(smallUrl, ImageLoader.getInstance().getDiskCache());
				// This is reached only when neither big nor middle is cached, and a download
				// always starts here. It fetches the middle size on mobile data with saving on,
				// and the big size otherwise; any cached small image is shown in the meantime.
				if(! NetworkUtil.isWifi(mContext) && CacheAppData.readInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "SaveTrafficMode"), 1) != 0) {
					// 非wifi 且省流量模式下下载中图
					loadUrl = middleUrl;
				} else {
					// wifi 或非省流量模式下， 直接下载大图
					loadUrl = bigUrl;
				}
			}
			if (tempFile == null) {
				photoView.setImageResource(R.drawable.pic_default);
			} else {
				// The cached file is decoded synchronously on the main thread, so the page shows
				// something before any download.
				Bitmap bitmap = imageLoader.loadImageSync(FileUtil.urlFromPath(tempFile.getAbsolutePath()));
				photoView.setImageBitmap(bitmap);
			}
			// Records the tier found in the cache; a download that completes replaces it with the
			// downloaded file. Saving copies this file.
			attachmentFiles.put("" + position, tempFile);
			
			// A null loadUrl means the cached image is already the largest this network mode will
			// fetch.
			if(StringUtil.isNotEmpty(loadUrl)) {
			imageLoader.displayImage(loadUrl, photoView, defaultOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressTV.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					progressTV.setVisibility(View.GONE);
					// A failure replaces even a cached image shown earlier with the placeholder.
					// Decoding errors, missing files and connection failures each get their own
					// message and return; any other or unknown cause gets the generic message.
					photoView.setImageResource(R.drawable.pic_default);
					if (failReason != null) {
						if (FailReason.FailType.DECODING_ERROR
								.equals(failReason.getType())) {
							DJToastUtil.showMessage(mContext,
									getResources().getString(
											R.string.tips_no_support));
							return;
						} else if (failReason.getCause() instanceof FileNotFoundException) {
							DJToastUtil.showMessage(mContext,
									getResources().getString(R.string.tips_download_no_exist));
							return;
						} else if (failReason.getCause() instanceof ConnectException) {
							DJToastUtil.showMessage(mContext,
									getResources().getString(R.string.tips_network_waite));
							return;
						}
					}
					DJToastUtil.showMessage(mContext,
							getResources().getString(R.string.tips_wrong_waite));
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					progressTV.setVisibility(View.GONE);
					// The map is updated only if the downloaded image landed in the disk cache;
					// Save then copies the downloaded size.
					File loadedFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
					if (loadedFile != null) {
						attachmentFiles.put("" + position, loadedFile);
					}
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Percent progress: for example, 512 of 2048 gives 25. Equal values hide the
					// ring, and current above total clamps to 100, so a total of 0 never reaches
					// the division.
					if (current == total) {
						progressTV.setVisibility(View.GONE);
					} else if (current > total) {
						progressTV.setProgress(100);
					} else {
						progressTV.setProgress(Math.round(100.0f * current / total));
					}
				}
			});
			}
			// A tap anywhere on the image closes the viewer without animation.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
					overridePendingTransition(0,0);
				}
			});

			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		/**
		 * The page's attachmentFiles entry stays in place; instantiateItem overwrites it when the
		 * page is built again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * instantiateItem returns the page view itself as the key object, so identity is enough.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	
	/**
	 * The menu receives both the decoded URL and the copied file's path, and returns whichever one
	 * the user picks.
	 */
	private void startImageMenuIntent(Context context, String url, String filepath) {
		Intent intent = new Intent(context, ImageMenuActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("filepath", filepath);
		startActivityForResult(intent, REQUEST_IMAGE_VIEW);
	}
	

	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_PICTURE;
	}
	

	/**
	 * QRCodeManager classifies the decoded string, and the callback routes each known kind to its
	 * screen; other types are ignored. The group case starts QrcodeResultActivity for a result
	 * with request code 0, which onActivityResult sends to its default branch.
	 */
	private void handleQrCode(final String url) {
		QRCodeManager.checkQRCodeType(mContext, url, new QRCodeManager.QRCodeCheckFinish() {
			@Override
			public void onCheckQRCode(int type, Bundle bundle) {
				Intent mIntent;
				switch (type) {
				case QRCodeManager.QRCODE_URL:
					mIntent = new Intent(mContext, PullWebActivity.class);
					mIntent.putExtra("web_url", url);
					mContext.startActivity(mIntent);
					break;
				case QRCodeManager.QRCODE_PORTAL:
					mIntent = new Intent(mContext, PullWebActivity.class);
					mIntent.putExtra("category", Constants.WEB_PORTAL);
					mIntent.putExtra("web_url", url);
					mIntent.putExtra("title", getResources().getString(R.string.qrcode_phone_web));
					mContext.startActivity(mIntent);
					break;
				case QRCodeManager.QRCODE_GROUP:
					String joinCommunityID = bundle.getString("communityID");
					String joinGroupID = bundle.getString("groupID");
					mIntent = new Intent(mContext, QrcodeResultActivity.class);
					mIntent.putExtra("joinCommunityID", joinCommunityID);
					mIntent.putExtra("joinGroupID", joinGroupID);
					startActivityForResult(mIntent, 0);
					break;
				case QRCodeManager.QRCODE_COMMUNITY:
					joinCommunityID = bundle.getString("communityID");
					mIntent = new Intent(mContext, QrcodeResultActivity.class);
					mIntent.putExtra("joinCommunityID", joinCommunityID);
					startActivity(mIntent);
					break;
				default:
					break;
				}
			}
		});
	}
}
