/*
 * Binds each CaData entry to one list row. Title, text and notes are styled from the entry, with
 * colour fallbacks read from the "set" preferences. Icons load through Glide for http(s) addresses
 * or from the archive at zippath through Zip, and the background is a colour, an archive image or
 * the preferences list colour. A tap runs the entry's actions in order: toast, copy, file window,
 * then a posted callback to down. A long press toggles a favourite flag in the "user" preferences,
 * and binding reads the same key to show the star.
 */
package com.obnodor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.onDown;
import com.obnodor.createview.CreateView;
import com.obnodor.window.CaData;
import com.obnodor.window.TagAdapter;
import com.obnodor.window.TagItemDecoration;
import com.obnodor.window.TagLayoutManager;
import com.obnodor.window.TagRecyclerView;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.Window;
import com.obnodor.window.newCreateFileWindow;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class caAdapter extends RecyclerView.Adapter<caAdapter.MyViewHolder>{
	/**
	 * Supplied by the caller; adapter positions index straight into this list, and getItemCount
	 * reports its size.
	 */
	private ArrayList<CaData> data;
	Context context;
	/**
	 * Path of the archive that local images and backgrounds are read from; its file name is also
	 * part of every favourite key.
	 */
	String zippath="";
	String filepath="";
	/**
	 * Receives an entry on tap when that entry's layout is non-empty.
	 */
	onDown down;
	Window window;
	/**
	 * When non-null, takes an entry's copy text in place of the system clipboard.
	 */
	onCa onca;
	public caAdapter(Context context, ArrayList<CaData> data, String zippath, String filepath, onDown down,Window window,onCa onca){
		this.context=context;
		this.data=data;
		this.zippath=zippath;
		this.filepath=filepath;
		this.down=down;
		this.window=window;
		this.onca=onca;
		// Every archive image and background load goes through zip; bind creates it again if it is
		// null.
		zip=new Zip();
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.layout_list, parent, false);
        return new MyViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position)
	{
		// Rows are recycled, so each property below is set in both branches (bold or null
		// typeface, visible or gone, filter or cleared), which keeps a previous entry's style from
		// showing through.
		final CaData ca_data=data.get(position);
		if(zip==null){
			zip=new Zip();
		}
		holder.linear.setBackgroundColor(Color.RED);
		
		SharedPreferences sp_set= context.getSharedPreferences("set",Context.MODE_PRIVATE);
		String color;
		//标题
		holder.title.setText(""+ca_data.getTitle());
		// ColorCode takes the entry's colour and a fallback; the title falls back to the dark-text
		// preference (default #000000), text and notes to the light-text one. The result goes
		// straight to Color.parseColor, so it must be a parseable colour string.
		color=new CreateView().ColorCode(ca_data.getTitlecolor(),sp_set.getString("深字体颜色","#000000"));
		holder.title.setTextColor(Color.parseColor(color));
		if(ca_data.isTitleBold()){
			holder.title.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			holder.title.setTypeface(null);
		}
		//text
		holder.text.setText(""+ca_data.getText());
		color=new CreateView().ColorCode(ca_data.getTextcolor(),sp_set.getString("浅字体颜色","#aaaaaa"));
		holder.text.setTextColor(Color.parseColor(color));
		if(ca_data.isTextBold()){
			holder.text.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			holder.text.setTypeface(null);
		}
		//notes
		holder.notes.setText(ca_data.getNotes());
		color=new CreateView().ColorCode(ca_data.getNotescolor(),sp_set.getString("浅字体颜色","#aaaaaa"));
		holder.notes.setTextColor(Color.parseColor(color));
		if(ca_data.getNotes().equals("")){
			holder.notes.setVisibility(View.GONE);
		}else{
			holder.notes.setVisibility(View.VISIBLE);
		}
		if(ca_data.isNotesBold()){
			holder.notes.setTypeface(Typeface.DEFAULT_BOLD);
		}else{
			holder.notes.setTypeface(null);
		}
		//字体颜色
		if(!ca_data.getTextviewcolor().equals("")){
		color=new CreateView().ColorCode(ca_data.getTextviewcolor(),sp_set.getString("浅字体颜色","#aaaaaa"));
		holder.title.setTextColor(Color.parseColor(color));
		holder.text.setTextColor(Color.parseColor(color));
		holder.notes.setTextColor(Color.parseColor(color));
		}
		//图片
		try{
			if(ca_data.getLeftimage().startsWith("http://")||
				ca_data.getLeftimage().startsWith("https://")
			){
				Glide.with(context).load(ca_data.getLeftimage()).into(holder.leftimg);
			}else{
				Glide.with(context).clear(holder.leftimg);
				Drawable leftic=zip.getDrawable(zippath,ca_data.getLeftimage(),ca_data.getLeftimagesize());
				holder.leftimg.setImageDrawable(leftic);
			}
			// The fallback is null, so the colour filter is only applied when ColorCode returns a
			// colour; otherwise a recycled row's filter is cleared.
			color=new CreateView().ColorCode(ca_data.getLeftimagecolor(),null);
			if(color!=null){
				holder.leftimg.setColorFilter(Color.parseColor(color));
			}else{
				holder.leftimg.clearColorFilter();
			}
		}catch(IOException e){
			holder.leftimg.setImageDrawable(null);
		}
		if(createview==null){
			createview=new CreateView();
		}
		// Icon size comes from getLw/getLh, with the margin array {10,0,10,0}; the right icon
		// below uses getRw/getRh the same way.
		createview.setLayoutParams(context,holder.leftimg,ca_data.getLw(),ca_data.getLh(),0,new int[]{10,0,10,0});
		try{
			if(ca_data.getRightimage().startsWith("http://")||
				ca_data.getRightimage().startsWith("https://")
			){
				Glide.with(context).load(ca_data.getRightimage()).into(holder.rightimg);
			}else{
				Glide.with(context).clear(holder.rightimg);
				Drawable rightic=zip.getDrawable(zippath,ca_data.getRightimage(),ca_data.getRightimagesize());
				holder.rightimg.setImageDrawable(rightic);
			}
			color=new CreateView().ColorCode(ca_data.getRightimagecolor(),null);
			if(color!=null){
				holder.rightimg.setColorFilter(Color.parseColor(color));
			}else{
				holder.rightimg.clearColorFilter();
			}
		}catch(IOException e){
			holder.rightimg.setImageDrawable(null);
		}
		if(createview==null){
			createview=new CreateView();
		}
		createview.setLayoutParams(context,holder.rightimg,ca_data.getRw(),ca_data.getRh(),0,new int[]{10,0,10,0});
		
		// The star tint is reset to red on every bind, and the icon colour block below may replace
		// it.
		holder.startag.setColorFilter(Color.parseColor("#FF4F4C"));
		//图片颜色
		if(!ca_data.getIconcolor().equals("")){
		color=new CreateView().ColorCode(ca_data.getIconcolor(),"#AAAAAA");
		holder.leftimg.setColorFilter(Color.parseColor(color));
		holder.rightimg.setColorFilter(Color.parseColor(color));
		if(color.equals("#AAAAAA")){
			color="#FF4F4C";
		}
		holder.startag.setColorFilter(Color.parseColor(color));
		}
		//背景图片（一般以.png）结尾
			if(ca_data.getBackground().startsWith("#")){//如果商#号开头则设为颜色
				// Leading # means a plain colour: a rounded rectangle with a 10 dp radius, for
				// example 20 px at density 2.0.
				color=new CreateView().ColorCode(ca_data.getBackground(),"#ffffff");
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				gradientDrawable.setColor(Color.parseColor(color));
				int backgroudRadius = 10;
				gradientDrawable.setCornerRadius(convertDpToPixel(backgroudRadius, context));
				holder.linear.setBackground(gradientDrawable);
				holder.linear.setElevation(5.0f);//设置阴影范围
				holder.linear.setTranslationZ(1);
			}else if(ca_data.getBackground().endsWith(".png")||ca_data.getBackground().endsWith(".jpg")||ca_data.getBackground().endsWith(".gif")){
				try{
					Bitmap bitmap=zip.getBitmap(zippath,ca_data.getBackground());
					if(bitmap!=null){
						try{//是否.9图
							NinePatchDrawable dr =new NinePatchDrawable(context.getResources(),bitmap,bitmap.getNinePatchChunk(),new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()), null );
							holder.linear.setBackground(dr);
						}catch(Exception e){
							e.printStackTrace();
							Drawable background=zip.getDrawable(zippath,ca_data.getBackground());
							holder.linear.setBackgroundDrawable(background);
						}
					}else{
						holder.linear.setBackground(null);
					}
				}catch(IOException k){
					holder.linear.setBackground(null);
				}
				try{
					holder.linear.setElevation(5.0f);//设置阴影范围
				}catch(Exception e){}
			}else{//如果没有图原有列表颜色
				// Any other value, including an empty one, goes to ColorCode with the preference
				// list colour (default #ffffff) as the fallback.
				String listcolor=sp_set.getString("列表颜色","#ffffff");
				color=new CreateView().ColorCode(ca_data.getBackground(),listcolor);
				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				gradientDrawable.setColor(Color.parseColor(color));
				int backgroudRadius = 10;
				gradientDrawable.setCornerRadius(convertDpToPixel(backgroudRadius, context));
				holder.linear.setBackground(gradientDrawable);
				try{
					holder.linear.setElevation(5.0f);//设置阴影范围
				}catch(Exception e){}
			}
			
		// R.dimen.t is read in pixels and used as the card margin on every side.
		int t2 = (int)context.getResources().getDimension(R.dimen.t);
		int[] mar2=new int[]{t2,t2,t2,t2};
		// The height comes from getHigh, and the margin is t2 on all four sides.
		new CreateView().setLayoutParams(context,holder.linear,ViewGroup.LayoutParams.MATCH_PARENT,ca_data.getHigh(),0,mar2);
		// Padding is zeroed after the background is set, because a nine-patch background can apply
		// its own padding to the view.
		holder.linear.setPadding(0,0,0,0);
	SharedPreferences sp= context.getSharedPreferences("user",Context.MODE_PRIVATE);
		Path path=Paths.get(zippath);
		// The favourite key joins "收藏", the archive file name and the title; for archive /a/b.zip
		// and title Foo it is 收藏b.zipFoo. The row tag is set to "收藏" or "" to match the stored
		// flag.
		boolean booln=sp.getBoolean("收藏"+path.getFileName().toString()+ca_data.getTitle(),false);
			if(path!=null){
				if(booln){
				holder.startag.setImageResource(R.drawable.ic_star);
				holder.startag.setElevation(10.0f);
				holder.linear.setTag("收藏");
				}else{
				holder.linear.setTag("");
				holder.startag.setImageResource(0);
				holder.startag.setElevation(0.0f);
				}
			}else{
				holder.linear.setTag("");
				holder.startag.setImageResource(0);
				holder.startag.setElevation(0.0f);
			}
		// Tag colour falls back to the text-view colour, which in turn falls back to the
		// light-text preference.
		TagAdapter tagadapter=new TagAdapter(context,ca_data.getList(ca_data.getTag()),"",
			new CreateView().ColorCode(ca_data.getTagcolor(),
				new CreateView().ColorCode(ca_data.getTextviewcolor(),sp_set.getString("浅字体颜色","#aaaaaa"))),ca_data.isTagBold());
		holder.tagrecycler.setAdapter(tagadapter);
		//设置边距
		new CreateView().setLayoutParams(context,holder.tagrecycler,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,0});
		
		
		// The entry is fetched again at click time with data.get(position), so the click acts on
		// whatever is stored at the bound position.
		holder.linear.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					final CaData cadata=data.get(position);
					// time stays 0, so the layout callback is posted to the main looper with no
					// delay. It runs after this handler returns, which means after the toast, copy
					// and file-window steps.
					int time=0;
					//Toast
					if(!cadata.getToast().equals("")){
						new ToastWindow(context,cadata.getToast(),1500).start();
					}
					//复制
					if(!cadata.getCopy().equals("")){
                    // With onca set, the copy text is handed over and the toast reads "已设置".
                    // Otherwise the text goes to the clipboard and, when the window has one, to
                    // its websocket.
                    if(onca!=null){
                        onca.CA(cadata.getCopy());
                        new ToastWindow(context,"已设置  <i><b><font color='#FF0080'>"+cadata.getCopy()+"</font></b></i>",1000).start();
                    }else{
                        ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", cadata.getCopy());
                        clipboardManager.setPrimaryClip(clipData);
                        new ToastWindow(context,"已复制  <i><b><font color='#FF0080'>"+cadata.getCopy()+"</font></b></i>",1000).start();
                        if(window!=null){
                            LocalWebSocketServer websocket=window.getWebsocket();
                            if(websocket!=null){
                                websocket.sendCa(cadata.getCopy());
                            }
                        }
                    }
                }
					//点击打开文件
					if(!cadata.getFile().equals("")){
						// The file window is opened only when a Window was supplied.
						if(window!=null){
                            new newCreateFileWindow(window,context, 
									zippath,cadata.getFile(),cadata.getTitle(),true);
						}
					}
					//打开layout
					final Handler hand=new Handler(Looper.getMainLooper());
					hand.postDelayed(new Runnable(){
						@Override
						public void run(){
							if(!cadata.getLayout().equals("")){
								if(down!=null){
									down.Cn(cadata);
								}
							}
						}
					},time);
				}
			});
			holder.linear.setOnLongClickListener(new View.OnLongClickListener(){
                    @Override
                    public boolean onLongClick(View view){
                        // Reads the current flag under a key built from the displayed title and
                        // writes the opposite with commit, which is synchronous. It then sets the
                        // row tag, the entry's collection field and the star icon to match.
                        CaData data= caAdapter.this.data.get(position);
                        Path path=Paths.get(zippath);
                        if(path!=null){
                            String filename =  path.getFileName().toString();
							boolean booln=sp.getBoolean("收藏"+path.getFileName().toString()+holder.title.getText().toString(),false);
							if(booln){
								holder.linear.setTag("");
								ca_data.setCollection("");
								sp.edit().putBoolean("收藏"+filename+holder.title.getText().toString(),false).commit();
								holder.startag.setImageResource(0);
							}else{
								ca_data.setCollection("收藏");
								holder.linear.setTag("收藏");
								sp.edit().putBoolean("收藏"+filename+holder.title.getText().toString(),true).commit();
								holder.startag.setImageResource(R.drawable.ic_star);
								holder.startag.setElevation(10.0f);
							}
                        }else{
                            new ToastWindow(context,"收藏失败",1000).start();
                        }
                        return true;
                    }
                });
	}
	
	@Override
	public int getItemCount()
	{
		return data.size();
	}
	Zip zip;
	/**
	 * Caches the row's views once per holder. The tag list gets a TagLayoutManager with
	 * auto-measure, so the nested list sizes to its content.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder{
		LinearLayout linear;
		TextView title;
		TextView text;
		TextView notes;
		ImageView leftimg;
		ImageView rightimg;
		ImageView startag;
		TagRecyclerView tagrecycler;
	public MyViewHolder(View itemview)
	{
			super(itemview);
			linear=itemview.findViewById(R.id.layoutlistLinearLayout1);
			title=itemview.findViewById(R.id.layoutlistTextView1);
			text=itemview.findViewById(R.id.layoutlistTextView2);
			notes=itemview.findViewById(R.id.layoutlistTextView3);
			leftimg=itemview.findViewById(R.id.layoutlistImageView1);
			rightimg=itemview.findViewById(R.id.layoutlistImageView3);
			startag=itemview.findViewById(R.id.layoutlistImageView2);
			tagrecycler=itemview.findViewById(R.id.layoutlistTagRecyclerView1);
			//瀑布流
			// 创建瀑布流布局管理器
			TagLayoutManager layout = new TagLayoutManager();
			layout.setAutoMeasureEnabled(true);
			tagrecycler.setLayoutManager(layout);
			// 设置瀑布流之间的间距
			tagrecycler.addItemDecoration(new TagItemDecoration(0, 0, 10, 5));
			
		}
	}
	
	CreateView createview;
	/**
	 * Multiplies dp by screen density and rounds it; for example, 10 dp at density 2.75 is 27.5,
	 * which becomes 28 px.
	 */
	private int convertDpToPixel(float dp, Context context){
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
