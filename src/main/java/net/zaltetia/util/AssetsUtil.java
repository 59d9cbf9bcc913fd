/*
 * Wraps a context's AssetManager to list the files in an asset folder, decode asset images into
 * bitmaps and load asset fonts. The list and image methods catch IOException and return null
 * instead.
 */
package net.zaltetia.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets相关
 * 
 * */
public class AssetsUtil 
{
	public AssetManager assetManager;

	public AssetsUtil(Context context)
	{
		assetManager=context.getAssets();
	}

	/**
	 * 获取文件名
	 * */
	public String[] GetAssetFilesName(String fullName)
	{
		String[] list=null;
		try {
			list=assetManager.list(fullName);
			// Each name from list() is relative to the folder, so the folder is put in front. For
			// example, "img" with "a.png" becomes "img/a.png", which can be passed straight to
			// GetImageFormAsset.
			for (int i = 0; i < list.length; i++)
			{
				list[i]=fullName+"/"+list[i];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取要图片
	 * */
	public Bitmap GetImageFormAsset(String fileName) 
	{
		InputStream iStream = null;
		Bitmap bitmap = null;
		try 
		{
			iStream = assetManager.open(fileName);
			bitmap = BitmapFactory.decodeStream(iStream);
			iStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 获取做够字体
	 * */
	public Typeface GetTypeFaceFormAsset(String fileName)
	{
		return Typeface.createFromAsset(assetManager, fileName);
	}
}
