/*
 * Maps app file roles to folders under the external storage root "cydetia", creating folders on
 * demand. Also provides helpers for streaming, copying, reading and recursive deletion. Only
 * findOpenFile checks that the card is mounted; the other methods build paths regardless.
 */
package com.cydetia.mobile.android.tools.file;

import android.os.Environment;

import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SD 卡上的应用文件夹（cydetia/...）：上传用的图片与录音、下载的语音与头像、保存给用户打开的文件
 */
public class FileUtil {

	private static final String ROOT = "cydetia";

	/**
	 * Shared counter that keeps names unique within one process; it starts again from 1 after each
	 * process start.
	 */
	private static final AtomicInteger counter = new AtomicInteger();

	private static File getRootFolder() {
		return new File(Environment.getExternalStorageDirectory(), ROOT);
	}

	/** 取子文件夹，不存在时创建 */
	private static File getFolder(String path) {
		File folder = new File(getRootFolder(), path);
		if (!folder.exists()) {
			// Also creates missing parents, for example both download and download/sound.
			folder.mkdirs();
		}
		return folder;
	}

	/** 新图片文件名：时间加序号，同一毫秒内多次调用也不重名 */
	public static String createPictureName() {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		// The name is IMG_, the formatted time, an underscore, the counter and ".jpg"; two calls
		// in the same millisecond differ only in the counter.
		return "IMG_" + time + "_" + counter.incrementAndGet() + ".jpg";
	}

	/** 待上传图片 */
	public static File findUploadPicture(String fileName) {
		return new File(getFolder("upload/picture"), fileName);
	}

	/** 待上传录音 */
	public static File findUploadSound(String fileName) {
		return new File(getFolder("upload/sound"), fileName);
	}

	/** 下载语音的文件夹 */
	public static File getDownloadSoundFolder() {
		return getFolder("download/sound");
	}

	/** 已下载（或将下载）的语音 */
	public static File findDownloadSound(String fileName) {
		return new File(getDownloadSoundFolder(), fileName);
	}

	/** 下载头像的文件夹 */
	public static File getDownloadAvatarFolder() {
		return getFolder("download/avatar");
	}

	/** 保存给用户打开的文件（图片另存、拍照、裁剪结果）；SD 卡不可用时为 null */
	public static File findOpenFile(String fileName) {
		if (!SDCardUtil.checkSDCardState()) {
			return null;
		}
		return new File(getFolder("open"), fileName);
	}

	/** 本地路径转成图片加载用的地址 */
	public static String urlFromPath(String path) {
		return "file://" + path;
	}

	/** 把流写进文件（写完关闭流） */
	public static void saveStreamToFile(InputStream in, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// Creates missing parent folders so that FileOutputStream can open the path.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			copy(in, out);
		} finally {
			// Both streams are closed, even when copying fails.
			out.close();
			in.close();
		}
	}

	/** 复制文件；成功返回 true */
	public static boolean copyFile(File src, File dest) {
		try {
			// A missing src raises FileNotFoundException, which is an IOException, so the method
			// returns false.
			saveStreamToFile(new FileInputStream(src), dest.getAbsolutePath());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 读出文件全部内容 */
	public static byte[] getBytes(String path) throws IOException {
		// Reads the whole file into memory, so the file size is limited by the heap.
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** 删除文件或整个文件夹 */
	public static void deleteFile(File file) {
		// Children are deleted first because File.delete fails on a folder that is not empty.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		// Runs for plain files and, after emptying, for folders; for a missing file, delete just
		// returns false.
		file.delete();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks until read returns -1; neither stream is closed here.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
