/*
 * Stores and converts appliance pictures: it builds brief and detail file paths under PIC_DIR,
 * converts between Drawable and Bitmap, writes bitmaps to streams in the format a file suffix
 * selects, and records picture paths in the picture table through the application's content
 * resolver. The suffix is the key shared by all these steps: sSuffixMap turns it into a
 * compression format, and insert and update store it next to the path. insert and update address
 * the same row URI built from the id, insert filling the Brief column and update the Detail
 * column.
 */
package com.branoro.ai.appliances.model;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.branoro.ai.appliances.content.TablePicture;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class Picture extends FileBase implements IPicture
{
	public static final int QUALITY_100 = 100;

	/**
	 * Keys are lowercase suffixes without a dot; any other key, such as "PNG" or ".png", finds no
	 * entry and yields null.
	 */
	public static HashMap<String , Bitmap.CompressFormat> sSuffixMap = new HashMap<String , Bitmap.CompressFormat>();

	static
	{
		sSuffixMap.put("png" ,
				Bitmap.CompressFormat.PNG);
		sSuffixMap.put("jpg" ,
				Bitmap.CompressFormat.JPEG);
		sSuffixMap.put("jpeg" ,
				Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Brief and detail files of one id differ only by the subdirectory handed to getFilePath.
	 */
	public static String getBriefPath(String id , String suffix)
	{
		return getFilePath(PIC_DIR + "Brief/" , id , suffix);
	}

	public static String getDetailPath(String id , String suffix)
	{
		return getFilePath(PIC_DIR + "Detail/" , id , suffix);
	}

	/**
	 * Returns null for a suffix that is not a key of sSuffixMap.
	 */
	public static Bitmap.CompressFormat getFormat(String suffix)
	{
		return sSuffixMap.get(suffix);
	}

	// ------------------------Bitmap/Drawable---------------------------
	/**
	 * Writes a BitmapDrawable to the given file; the result of the write is
	 * not reported, the method always returns false.
	 */
	public static boolean writePicture(String file , String suffix ,
			Drawable drawable)
	{
		// Drawables of any other type are skipped, and no file is opened or created.
		if (drawable instanceof BitmapDrawable)
		{
			File file1 = new File(file);
			try
			{
				// Opening the stream creates or truncates the target file; the inner finally
				// closes it whatever writeBitmap does.
				FileOutputStream fos = new FileOutputStream(file1);
				try
				{
					writeBitmap(toBitmap(drawable) , suffix , fos);
				}
				finally
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean writeBitmap(Bitmap bitmap , String suffix ,
			OutputStream out)
	{
		// The quality value only affects lossy formats such as JPEG; the suffix must be a key of
		// sSuffixMap, otherwise a null format is passed to compress.
		return bitmap.compress(sSuffixMap.get(suffix) , QUALITY_100 , out);
	}

	public static Bitmap readBitmap(InputStream in)
	{
		// decodeStream returns null when the stream cannot be decoded, and readDrawable passes
		// that null on.
		return BitmapFactory.decodeStream(in);
	}

	public static boolean writeDrawable(Drawable drawable , String suffix ,
			OutputStream out)
	{
		// Any null argument returns false without touching the stream.
		if (drawable != null && suffix != null && out != null)
		{
			return writeBitmap(toBitmap(drawable) , suffix , out);
		}
		return false;
	}

	public static Drawable readDrawable(InputStream in)
	{
		return toDrawable(readBitmap(in));
	}

	public static Bitmap toBitmap(Drawable drawable)
	{
		if (drawable == null)
			return null;
		// The bitmap takes the drawable's intrinsic size; only an opacity equal to the constant
		// below selects RGB_565, and any other opacity gets ARGB_8888, which keeps an alpha
		// channel.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() ,
				drawable.getIntrinsicHeight() ,
				drawable.getOpacity() != 0xFFFFFFFF ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds are set before draw so the drawable fills the whole bitmap instead of drawing at
		// whatever bounds it had before.
		drawable.setBounds(0 , 0 , drawable.getIntrinsicWidth() ,
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	public static Drawable toDrawable(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;
		// Passing the application's Resources lets the BitmapDrawable take the screen density into
		// account when it is drawn.
		return new BitmapDrawable(MideaApplication.getApplication()
				.getResources() , bitmap);
	}

	public static Uri insert(String id , String briefPath , String suffix)
	{
		Uri uri = Uri.withAppendedPath(TablePicture.URI_ACOUNT , id);
		ContentValues values = new ContentValues();
		values.put("_id" , id);
		values.put("Brief" , briefPath);
		values.put("Suffix" , suffix);

		// Returns the URI the provider reports for the inserted row.
		return MideaApplication.getResolver().insert(uri , values);
	}

	public static int update(String id , String detailPath , String suffix)
	{
		Uri uri = Uri.withAppendedPath(TablePicture.URI_ACOUNT , id);
		ContentValues values = new ContentValues();
		values.put("_id" , id);
		values.put("Detail" , detailPath);
		values.put("Suffix" , suffix);

		// Returns the number of rows the provider reports as updated; no selection is passed, so
		// the row comes from the URI alone.
		return MideaApplication.getResolver().update(uri , values , null , null);
	}

	// ------------------------------------------------------------------
}
