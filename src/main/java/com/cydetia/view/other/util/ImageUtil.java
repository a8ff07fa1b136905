/*
 * Prepares images for upload, square thumbnails and template covers. Decoding first reads only the
 * bounds, then decodeSampled picks a power-of-two sample size that keeps the bitmap at least the
 * target size. Exact scaling follows, and writeBitmap compresses the result to a file, creating
 * parent folders. Intermediate bitmaps are recycled once their replacement exists.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理：压缩上传图、方形缩略图、本地模板封面
 */
public class ImageUtil {

	/** 上传图片的最长边（像素） */
	private static final int MAX_UPLOAD_EDGE = 1280;

	/** 上传图片的 JPEG 质量 */
	private static final int UPLOAD_QUALITY = 80;

	/**
	 * 把 srcPath 的图片缩小（最长边不超过 1280）后以 JPEG 写到 dest
	 * 
	 * @return 写成功为 true；源文件不存在或不是图片为 false
	 */
	public static boolean getSmallerImage(String srcPath, File dest) {
		if (srcPath == null || !new File(srcPath).isFile() || dest == null) {
			return false;
		}
		// Sampling is measured on the longest edge, so the decoded bitmap still has an edge of at
		// least 1280; the exact scale below then trims it. For example, 2500x1500 becomes
		// 1280x768.
		Bitmap bitmap = decodeSampled(srcPath, MAX_UPLOAD_EDGE, true);
		if (bitmap == null) {
			return false;
		}
		int edge = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (edge > MAX_UPLOAD_EDGE) {
			float scale = (float) MAX_UPLOAD_EDGE / edge;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		try {
			return writeBitmap(bitmap, dest, Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY);
		} finally {
			// The bitmap is recycled whether or not the write succeeds; the caller only gets the
			// file.
			bitmap.recycle();
		}
	}

	/**
	 * 取图片中间的正方形并缩放成 edge×edge 的缩略图；edge 不超过屏幕的短边
	 * 
	 * @return 图片无法读取时为 null
	 */
	public static Bitmap centerSquareScaleBitmap(String path, int screenWidth, int screenHeight, int edge) {
		int screenEdge = Math.min(screenWidth, screenHeight);
		// A non-positive screen size leaves edge unchanged.
		if (screenEdge > 0 && edge > screenEdge) {
			edge = screenEdge;
		}
		return centerSquareScaleBitmap(path, edge);
	}

	/**
	 * 取图片中间的正方形并缩放成 edge×edge 的缩略图
	 * 
	 * @return 图片无法读取时为 null
	 */
	public static Bitmap centerSquareScaleBitmap(String path, int edge) {
		if (path == null || edge <= 0) {
			return null;
		}
		// Sampling is measured on the short edge, since that edge becomes the side of the square.
		Bitmap bitmap = decodeSampled(path, edge, false);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		Matrix matrix = new Matrix();
		float scale = (float) edge / side;
		matrix.postScale(scale, scale);
		// The crop offsets centre the square. For 400x300, side is 300, x starts at 50 and y at 0,
		// and the matrix then scales 300 to edge.
		Bitmap result = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side, matrix, true);
		// createBitmap can return the source itself when nothing changes, and recycling it then
		// would destroy the result.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * 本地模板封面 template_cover_<id>：首次取用时把同名图片资源存成应用目录下的 PNG 文件
	 * 
	 * @return 封面文件；没有该资源时文件不存在
	 */
	public static File getLocalCover(Context context, String id) {
		String name = "template_cover_" + id;
		File folder = new File(context.getFilesDir(), "template");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File cover = new File(folder, name + ".png");
		// An existing file is reused without looking at the resource again.
		if (!cover.exists()) {
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// Only bitmap-backed drawables are written; any other drawable leaves no file.
				if (drawable instanceof BitmapDrawable) {
					writeBitmap(((BitmapDrawable) drawable).getBitmap(), cover, Bitmap.CompressFormat.PNG, 100);
				}
			}
		}
		return cover;
	}

	/**
	 * 按 2 的倍数缩小解码，使长边（longEdge）或短边仍不小于 target
	 * 
	 * @return 不是图片时为 null
	 */
	private static Bitmap decodeSampled(String path, int target, boolean longEdge) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A bounds-only decode of something that is not an image leaves the reported size
		// non-positive.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int edge = longEdge ? Math.max(options.outWidth, options.outHeight) : Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// The sample halves while the halved edge still reaches target. A long edge of 5000 with
		// target 1280 gives sample 2 (2500), because sample 4 would give 1250.
		while (edge / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static boolean writeBitmap(Bitmap bitmap, File dest, Bitmap.CompressFormat format, int quality) {
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			// Returns compress's own result, false when encoding fails; the catch covers failure
			// to open the file.
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
