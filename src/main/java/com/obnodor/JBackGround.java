/*
 * Applies a background to a view from one of three sources: a colour string, a web image URL, or
 * an image file read out of a zip archive through Zip. The web URL form works only for an
 * ImageView and is loaded by Glide. Archive images are tried as a nine-patch drawable first, and
 * the view falls back to white when the image can't be read. Strings matching none of these forms
 * leave the view unchanged.
 */
package com.obnodor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obnodor.createview.CreateView;

import java.io.IOException;

public class JBackGround {
	Zip zip=new Zip();
	public void setBackGround(Context context,String zippath,String background,ImageView iv){
		// Recreates the helper if the field was cleared, since every image branch calls it.
		if(zip==null){zip=new Zip();}
		if(background.startsWith("#")){
			String code=new CreateView().ColorCode(background,"#ffffff");
			iv.setBackgroundColor(Color.parseColor(code));
		}
		else if(background.startsWith("http")){
			Glide.with(context).load(background).into(iv);
		}
		else{
			// Only names ending in .png, .jpg or .gif are looked up in the archive at zippath.
			if(background.endsWith(".png") || background.endsWith(".jpg") || background.endsWith(".gif")){
				try{
					Bitmap bitmap=zip.getBitmap(zippath,background);
					if(bitmap!=null){
						try{
							// Builds the drawable from the bitmap's own nine-patch chunk, with the
							// bitmap's full size as its bounds.
							NinePatchDrawable drawable = new NinePatchDrawable(
									context.getResources(),
									bitmap,bitmap.getNinePatchChunk(),
									new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()),
									null);
							iv.setBackground(drawable);
						}catch(Exception e){
							e.printStackTrace();
							// If the nine-patch route throws, the entry is reloaded as a plain
							// drawable and set as the image content rather than the background.
							Drawable drawable = zip.getDrawable2(zippath,background);
							iv.setImageDrawable(drawable);
						}
					}else{
						// A null bitmap gives a white background, and so does a read error below.
						iv.setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}catch(IOException e){
					iv.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		}
	}
	public void setBackGround(Context context, String zippath, String background, View iv){
		if(zip==null){
			zip=new Zip();
		}
		if(background.startsWith("#")){
			String code=new CreateView().ColorCode(background,"#ffffff");
			iv.setBackgroundColor(Color.parseColor(code));
		}
		else{
			if(background.endsWith(".png") || background.endsWith(".jpg") || background.endsWith(".gif")){
				try{
					Bitmap bitmap=zip.getBitmap(zippath,background);
					if(bitmap!=null){
						try{
							NinePatchDrawable drawable = new NinePatchDrawable(
									context.getResources(),
									bitmap,bitmap.getNinePatchChunk(),
									new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()),
									null);
							iv.setBackground(drawable);
						}catch(Exception e){
							e.printStackTrace();
							Drawable drawable = zip.getDrawable2(zippath,background);
							// Here the fallback becomes the view's background, because a plain
							// View has no image content.
							iv.setBackgroundDrawable(drawable);
						}
					}else{
						iv.setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}catch(IOException e){
					iv.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
		}
	}
}
