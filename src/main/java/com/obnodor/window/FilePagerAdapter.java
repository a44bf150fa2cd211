/*
 * Supplies a ViewPager with three fixed pages, built in instantiateItem: position 0 makes a
 * Jotter, 1 a FileList and 2 a FilePager. The FileList callback carries a CaData to page 2, where
 * FilePager builds the form from it. The FilePager callback moves back to page 1. isgone is
 * written by the FileList callback and read by ZoomOutPageTransformer, which also sets the bottom
 * bar and its buttons on every transform.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.onDown;
import com.obnodor.R;

import java.util.ArrayList;

public class FilePagerAdapter extends PagerAdapter{
	private Context context;
	Window window;
	ViewPager viewPager;
	/**
	 * Page order is fixed by this array; the position branches in instantiateItem and getCount
	 * depend on it.
	 */
	private int[] layouts = new int[]{R.layout.jotter,R.layout.window_ca,R.layout.activity_r};
	private LayoutInflater layoutInflater;
	Pager pager;
	Data DATA;
	Jotter j;
	FileList fileList;
	FilePager filePager;
	LinearLayout mainlinear;
	ImageView img,img2;
	onCa onca;
	boolean isgone = false;
	
	public FilePagerAdapter(Window window,Context context,ViewPager viewpager,Data data,LinearLayout linear,ImageView ima1,ImageView ima2,onCa onca,final Pager pager){
		this.viewPager = viewpager;
		this.context = context;
		this.pager = pager;
		this.DATA = data;
		this.window = window;
		this.mainlinear = linear;
		this.img = ima1;
		this.img2 = ima2;
		this.onca = onca;
		layoutInflater = LayoutInflater.from(context);
		// The offscreen limit equals the page count, so all three pages are kept instead of being
		// destroyed while scrolling.
		viewPager.setOffscreenPageLimit(layouts.length);
		viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
		View view = layoutInflater.inflate(layouts[position],container,false);
		if(position == 0){
			j = new Jotter(context,view,DATA.FilePath,window);
		}else if(position == 1){
			fileList = new FileList(view,window,context,DATA,onca,new onDown(){
					@Override
					public void Cn(final CaData cadata){
						// Commands with an empty or "[]" layout stop here with a toast and stay on
						// page 1.
						if(cadata.getLayout().equals("[]") || cadata.getLayout().equals("")){
							new ToastWindow(context,"指令数据null",2000).start();
							return;
						}
						isgone = cadata.isgone();
						// Switches to page 2 and shows the loading state, builds the form 100 ms
						// later, then applies row backgrounds after another 100 ms so setAllBg can
						// find laid-out rows.
						viewPager.setCurrentItem(2);
						filePager.clear();
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
							@Override
							public void run(){
								filePager.create(cadata);
								new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
									public void run(){
										filePager.setAllBg();
									}}
								,100);
							}}
						,100);
						
					}
				}
			);
		}else if(position == 2){
			filePager = new FilePager(window,view,context,pager,DATA,new onDown(){
				@Override
				public void Cn(CaData ca){
					viewPager.setCurrentItem(1);
				}
			});
			// The new FilePager is handed out through pager before the page is attached.
			pager.ca(0,filePager,null,null);
		}
        container.addView(view);
        return view;
    }
	
	/**
	 * Returns null until page 2 has been instantiated.
	 */
	public ArrayList<EditText> getAllEdit(){
		if(filePager != null){
			return filePager.getAllEdit();
		}
		return null;
	}
	
	//清空FilePager中的视图
	public void removeAllView(){
		if(filePager != null){
			filePager.removeAllView();
		}
	}
	
	@Override
	public int getCount(){
		return layouts.length;
	}

	@Override
	public boolean isViewFromObject(View view,Object obj){
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container,int position,Object obj){
		View view = (View)obj;
		container.removeView(view);
	}
	
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer{
		private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View view, float position) {
			// Runs for each page on every scroll step, so preferences are reread each time; the
			// bar state follows the pager's current item, not the page being transformed.
			SharedPreferences sp = context.getSharedPreferences("set", Context.MODE_PRIVATE);
			img.setBackground(window.getbg(sp.getString("复制按钮背景颜色","#A000B6A6"),15));
			if(viewPager.getCurrentItem() == 0){
				mainlinear.setVisibility(View.VISIBLE);
				img.setVisibility(View.VISIBLE);
				img2.setVisibility(View.GONE);
				img.setImageResource(R.drawable.ic_add);
			}else if(viewPager.getCurrentItem() == 1){
				mainlinear.setVisibility(View.GONE);
			}else if(viewPager.getCurrentItem() == 2){
				// On page 2 the bar stays hidden when the last command's isgone flag was set.
				if(!isgone){
					mainlinear.setVisibility(View.VISIBLE);
					img.setVisibility(View.VISIBLE);
					img2.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.ic_tick);
					img2.setImageResource(R.drawable.ic_play);
					img.setBackground(window.getbg(sp.getString("复制按钮背景颜色","#A000B6A6"),15,0,0,15));
				}else{
					mainlinear.setVisibility(View.GONE);
				}
			} 
			int width = view.getWidth();
			int height = view.getHeight();

			if(position < -1){
				view.setAlpha(0f);
			}else if(position <= 1){
				// 计算缩放比例
				float scaleFactor = Math.max(MIN_SCALE,1 - Math.abs(position));

				// 动画过程中居中布局
				float vertMargin = height * (1 - scaleFactor) / 2;
				float horzMargin = width * (1 - scaleFactor) / 2;
				if(position < 0){
					view.setTranslationX(horzMargin - vertMargin / 2);
				}else{
					view.setTranslationX(-horzMargin + vertMargin / 2);
                }

				// 缩放页面
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				// 淡入/淡出 效果
				view.setAlpha(MIN_SCALE + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_SCALE));
				if(position >= 0){
					view.setClickable(false);
				}else{
					view.setClickable(true);
				}
			}else{ 
				// When the page is not visible, make it transparent
				view.setAlpha(0);
            }
		}
	}

}
