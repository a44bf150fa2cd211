package com.obnodor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Reads and writes the entries of a command-package zip, and loads images from it.
 */
public class Zip {

	/** Copies an asset of the APK to destPath. A failure is only logged. */
	public void copyAssetFile(Context context, String assetName, String destPath) {
		try (InputStream in = context.getAssets().open(assetName);
			 OutputStream out = new FileOutputStream(destPath)) {
			copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The bytes of entry in the zip at zipPath, or null when the zip has no such entry. A null path fails as a missing file. */
	public byte[] readZipEntry(String zipPath, String entry) throws IOException {
		if (zipPath == null) {
			throw new FileNotFoundException("null");
		}
		try (ZipFile zip = new ZipFile(zipPath)) {
			ZipEntry zipEntry = zip.getEntry(entry);
			if (zipEntry == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = zip.getInputStream(zipEntry)) {
				copy(in, out);
			}
			return out.toByteArray();
		}
	}

	/** The image entry decoded, or null when it is absent or not an image. */
	public Bitmap getBitmap(String zip, String entry) throws IOException {
		byte[] bytes = readZipEntry(zip, entry);
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public Drawable getDrawable(String zip, String entry) throws IOException {
		Bitmap bitmap = getBitmap(zip, entry);
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/** The image entry scaled to size pixels wide, or null when it can't be decoded. */
	public Drawable getDrawable(String zip, String entry, int size) throws IOException {
		Bitmap bitmap = getBitmap(zip, entry);
		return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), scaleBitmapToWidth(bitmap, size));
	}

	/** The entry read by the platform's own drawable decoder. */
	public Drawable getDrawable2(String zip, String entry) throws IOException {
		byte[] bytes = readZipEntry(zip, entry);
		return bytes == null ? null : Drawable.createFromStream(new ByteArrayInputStream(bytes), entry);
	}

	public boolean isFileInZip(String zip, String entry) {
		try (ZipFile zipFile = new ZipFile(zip)) {
			return zipFile.getEntry(entry) != null;
		} catch (IOException e) {
			return false;
		}
	}

	/** Adds entry with the text content to the zip, keeping every other entry. */
	public static void createFileInZip(String zip, String entry, String content) {
		File source = new File(zip);
		File temp = new File(zip + ".tmp");
		try (ZipFile in = new ZipFile(source);
			 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temp))) {
			Enumeration<? extends ZipEntry> entries = in.entries();
			while (entries.hasMoreElements()) {
				ZipEntry old = entries.nextElement();
				if (old.getName().equals(entry)) {
					continue;
				}
				out.putNextEntry(new ZipEntry(old.getName()));
				try (InputStream data = in.getInputStream(old)) {
					copy(data, out);
				}
				out.closeEntry();
			}
			out.putNextEntry(new ZipEntry(entry));
			out.write(content.getBytes("UTF-8"));
			out.closeEntry();
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
			return;
		}
		if (!temp.renameTo(source)) {
			temp.delete();
		}
	}

	/** A copy with every colour channel multiplied by factor. */
	public Bitmap applyDarkness(Bitmap bitmap, float factor) {
		Bitmap dark = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setScale(factor, factor, factor, 1);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(dark).drawBitmap(bitmap, 0, 0, paint);
		return dark;
	}

	/** Scales to width, keeping the aspect ratio. */
	public Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
		int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Extracts the entry to MainActivity.filepath + "/." + its file name, where plugins load from. */
	public boolean ExportFile(Context context, String zip, String entryPath) {
		try {
			byte[] bytes = readZipEntry(zip, entryPath);
			if (bytes == null) {
				return false;
			}
			File target = new File(MainActivity.filepath + "/." + new File(entryPath).getName());
			try (OutputStream out = new FileOutputStream(target)) {
				out.write(bytes);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
