package com.garrinex.buyermob.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding and preparing of photos for upload.
 */
public class BitmapUtil {

	/** Longest side, in pixels, of a prepared photo unless its size is kept. */
	private static final int MAX_SIDE = 1024;

	private static final int JPEG_QUALITY = 80;

	/**
	 * Outcome of dealWithPhoto: success, and the path of the prepared file.
	 */
	public static class PhotoDealResult {
		public boolean success;
		public String photoPath;
	}

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps the picture at least
	 * reqWidth x reqHeight. Null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes a JPEG copy of the photo to the image folder (StorageUtil) for upload. Unless keepSize,
	 * the copy is scaled down to at most 1024 px on its longest side; unless keepOrientation, it is
	 * turned upright by the photo's EXIF orientation; with deleteSource the original file is
	 * deleted once the copy is written.
	 */
	public static PhotoDealResult dealWithPhoto(String photoPath, boolean deleteSource,
			boolean keepSize, boolean keepOrientation) {
		PhotoDealResult result = new PhotoDealResult();
		Bitmap bitmap;
		if (keepSize) {
			bitmap = BitmapFactory.decodeFile(photoPath);
		} else {
			bitmap = decodeSampledBitmap(photoPath, MAX_SIDE, MAX_SIDE);
		}
		if (bitmap == null) {
			return result;
		}
		try {
			Matrix m = new Matrix();
			if (!keepSize) {
				int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
				if (longest > MAX_SIDE) {
					float scale = MAX_SIDE / (float) longest;
					m.postScale(scale, scale);
				}
			}
			if (!keepOrientation) {
				int degree = getExifDegree(photoPath);
				if (degree != 0) {
					m.postRotate(degree);
				}
			}
			if (!m.isIdentity()) {
				Bitmap changed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
				if (changed != bitmap) {
					bitmap.recycle();
					bitmap = changed;
				}
			}

			File dir = new File(StorageUtil.GetStorePath(StorageUtil.Type.image));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			try {
				result.success = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
			} finally {
				fos.close();
			}
			if (result.success) {
				result.photoPath = out.getAbsolutePath();
				if (deleteSource) {
					new File(photoPath).delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.success = false;
		} finally {
			bitmap.recycle();
		}
		return result;
	}

	private static int getExifDegree(String path) {
		try {
			int tag = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
