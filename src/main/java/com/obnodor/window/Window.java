/*
 * Manages floating overlay views through two WindowManager instances: main windows with per-view
 * tags, and small windows held in the inner SmallWindow. Each main view is stored as a
 * single-entry map from the view to its tags, where tags[0] "true" marks a full-screen window and
 * tags[1] is the tag that remove() matches. Every add or tag removal calls setBackground(), which
 * restyles all main views and small views from the tags of the last-added view. Dp-to-pixel
 * conversion, rounded-corner drawables and a light/night check are static or shared helpers.
 */
package com.obnodor.window;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;
import com.obnodor.mToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 悬浮窗显示类
public class Window {
	// 添加的窗体和tags的集合[view,{isFull,tag}]
	ArrayList<Map<View,String[]>> views=new ArrayList<Map<View,String[]>>();
	ArrayList<Boolean> isClick=new ArrayList<Boolean>();
	Context c;
	WindowManager windowManager;
	public int w=0,h=0;
	/**
	 * Created only by the three-argument constructor; setBackground() calls it for every main
	 * view, so it must be set before any main view exists.
	 */
	SmallWindow smallwindow;
	public boolean isfull=false;
	LocalWebSocketServer websocket;

    /**
     * Leaves windowManager null, so create() returns null and adds no views.
     */
    public Window(){
    }
	/**
	 * w hosts main windows and sw hosts small windows; setBackground() does nothing here because
	 * no views exist yet.
	 */
	public Window(Context c, WindowManager w, WindowManager sw){
        this.c=c;
		windowManager=w;
		smallwindow=new SmallWindow(c,sw);
		setBackground();
	}
	// 添加窗体
	public WindowManager create(View v,WindowManager.LayoutParams p,String[] tags){
        try {
            if (windowManager != null) {
				// The view is recorded only after addView succeeds, so a failed add leaves views
				// unchanged.
				windowManager.addView(v, p);
                Map<View,String[]> map=new HashMap<View,String[]>();
                map.put(v,tags);
                views.add(map);
                setBackground();
                return windowManager;
            } else
                return null;
        }catch(Exception err){
            // Failures show a toast, and the message is saved under one key in the "error"
            // preferences, so each new error overwrites the last one.
            mToast.makeText(c,err.getMessage());
            // 记录崩溃日志
            SharedPreferences pre = c.getSharedPreferences("error", Context.MODE_PRIVATE);
            pre.edit().putString("崩溃日志",err.getMessage()).commit();
            return null;
        }
	}
	// 移除主窗口某个子窗体
	public void remove(String front){
        try {
            for(int i=0;i< views.size();i++){
                Map<View,String[]> map=views.get(i);
                Map.Entry<View,String[]> entry = map.entrySet().iterator().next();
                View v=entry.getKey();
                // Compares tags[1], so each tag array needs at least two entries; every view with
                // a matching tag is removed, not only the first.
                if(entry.getValue()[1].equals(front)){
                    if (windowManager != null&&v!=null){
                        windowManager.removeView(v);
                        views.remove(i);
                        // Steps back so the element shifted into slot i is still checked.
                        i--;
                    }
                }
            }
            setBackground();
        }catch (Exception err){
            mToast.makeText(c,err.getMessage());
        }
	}
	// 移除主窗口所有子窗体
	public void removeAll(){
        try{
            for(int i=0;i< views.size();i++){
                Map<View,String[]> map=views.get(i);
                Map.Entry<View,String[]> entry = map.entrySet().iterator().next();
                View v=entry.getKey();
                String[] tags=entry.getValue();
                if (windowManager != null&&v!=null){
                    windowManager.removeView(v);
                    // Empties the single-entry map before the list itself is cleared below.
                    map.remove(v,tags);
                }
            }
            views.clear();
            // Small windows are taken down together with the main windows.
            if(smallwindow!=null)
			    smallwindow.removeAll();
        }catch (Exception err){
            mToast.makeText(c,err.getMessage());
            // 记录崩溃日志
            SharedPreferences pre = c.getSharedPreferences("error", Context.MODE_PRIVATE);
            pre.edit().putString("崩溃日志",err.getMessage()).commit();
        }
	}
    // 设置背景效果
    public void setBackground(){
            int windowbackground2=R.drawable.bg2;
            int iconbackground=R.drawable.circle;
            // First resets every main view to bg2 at full opacity; small views are reset only
            // while at least one main view exists.
            for(int i=0;i< views.size();i++){
            Map<View,String[]> map=views.get(i);
            Map.Entry<View,String[]> entry = map.entrySet().iterator().next();
            View v=entry.getKey();
            v.setBackgroundResource(windowbackground2);
            v.setAlpha(1.0f);
                smallwindow.setAllBackground(iconbackground,1.0f);
            }
            if(views.size()>0) {
                // The last element is the most recently created view, treated as the top one.
                Map<View,String[]> map = views.get(views.size() - 1);
                Map.Entry<View, String[]> entry = map.entrySet().iterator().next();
                String[] tags=entry.getValue();
                boolean isfull = tags[0].equals("true");
                // 最上层窗体非全屏时，其余窗体半透明显示
                if (!isfull) {
                    for (int i = 0; i < views.size() - 1; i++) {
                        map = views.get(i);
                        entry = map.entrySet().iterator().next();
                        View v = entry.getKey();
                        v.setAlpha(0.9f);
                        v.setBackgroundResource(windowbackground2);
                        smallwindow.setAllBackground(iconbackground,0.9f);
                    }
                }
            }
    }
	//自定义某个角，圆角颜色//半径dp
    public GradientDrawable getbg(String color,int yuanjiao){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor needs a form such as "#ffffff"; an unparsable string throws.
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(convertDpToPixel(yuanjiao,c));
        return drawable;
    }
    public GradientDrawable getbg(String color,int yuanjiao_zuoshang, int yuanjiao_youshang, int yuanjiao_youxia, int yuanjiao_zuoxia){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(color));
        // GradientDrawable takes an x and a y radius per corner, so each value appears twice, in
        // the order top-left, top-right, bottom-right, bottom-left.
        float[] outRadius = new float[] {
                convertDpToPixel(yuanjiao_zuoshang,c), convertDpToPixel(yuanjiao_zuoshang,c),
                convertDpToPixel(yuanjiao_youshang,c), convertDpToPixel(yuanjiao_youshang,c),
                convertDpToPixel(yuanjiao_youxia,c), convertDpToPixel(yuanjiao_youxia,c),
                convertDpToPixel(yuanjiao_zuoxia,c), convertDpToPixel(yuanjiao_zuoxia,c)
        };
        drawable.setCornerRadii(outRadius);
        return drawable;
    }
    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: 30 dp at density 2.75 gives 82.5, which Math.round turns into 83.
        float px = dp * (metrics.density);
        return Math.round(px);
    }
    /**
     * Returns false only when the configuration reports night mode; undefined modes and a missing
     * UiModeManager both give true.
     */
    public static boolean getthememode(final Context c) {
        UiModeManager modeManager = (UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE);
        if (modeManager != null) {
            int currentMode = c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentMode == Configuration.UI_MODE_NIGHT_NO)
                return true;
            else if (currentMode == Configuration.UI_MODE_NIGHT_YES)
                return false;
        }
        return true;
    }
	/**
	 * Inner class, so getbg() here converts dp through the outer Window's context.
	 */
	public class SmallWindow{
        ArrayList<View> smallviews=new ArrayList<View>();
        WindowManager smallwindowManager;
        /**
         * Background color for the first small view; create(color, ...) replaces it for every
         * later restyle.
         */
        String color="#ffffff";
        /**
         * Cascade offsets that grow with each create() call and are never reduced by remove().
         */
        int x1=0,y1=0;
        Context c;
        public void remove(View v1){
            try {
                for(int i=0;i< smallviews.size();i++){
                    View v=smallviews.get(i);
                    // Matches by identity, not equals().
                    if(v==v1){
                            if (smallwindowManager != null&&v!=null){
                                smallwindowManager.removeView(v);
                                smallviews.remove(i);
                        }
                    }
                }
            }catch (Exception err){
                mToast.makeText(c,err.getMessage());
            }
        }
        public void removeAll(){
            try {
                for(View v:smallviews){
                        if (smallwindowManager != null&&v!=null){
                            smallwindowManager.removeView(v);
                        }
                }
                smallviews.clear();
            }catch (Exception err){
                mToast.makeText(c,err.getMessage());
            }
        }
        /**
         * Private but called by the outer class; the first view gets a 30 dp rounded shape in
         * color, every other view the resource id, and all get the same alpha.
         */
        private void setAllBackground(int id,float alpha){
            try {
                boolean isfirst=true;
                for(View v:smallviews){
                    if(isfirst){
                        isfirst=false;
                        v.setBackground(getbg(color,30));
                    }else
                        v.setBackgroundResource(id);
                    v.setAlpha(alpha);
                }
            }catch (Exception err){
                mToast.makeText(c,err.getMessage());
            }
        }
		public SmallWindow(Context c,WindowManager w){
            smallwindowManager=w;
            this.c=c;
		}
		public WindowManager create(String color,View v,WindowManager.LayoutParams p){
			this.color=color;
			return create(v,p);
		}
        // 添加到小窗体管理者smallwindowManager
        public WindowManager create(View v, WindowManager.LayoutParams p){
            // Added before the size check, so size 1 means this is the first small view.
            smallviews.add(v);
        	DisplayMetrics dm=new DisplayMetrics();
            WindowManager wm=(WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Default anchor is half the width and minus half the height; the first view uses
            // (200, 0) instead.
            int wx=dm.widthPixels/2,hy=dm.heightPixels/2-dm.heightPixels;
            if(smallviews.size()==1){
                wx=200;
                hy=0;
            }
            // Each call moves 70 px down; past the screen height the column shifts 300 px, and
            // past the width both offsets and the anchor restart.
            y1+=70;
            if(y1>=dm.heightPixels) {
                y1 = 0;
                x1 += 300;
                if (x1 >= dm.widthPixels){
                    x1 = 0;
                    y1 = 0;
                    wx=200;
                    hy=0;
                }
            }
            // Example: 1080x2340 screen, second view: y1 becomes 140, so p.x = 540 - 0 = 540 and
            // p.y = 140 - 1170 = -1030.
            p.x=wx-x1;
            p.y=y1+hy;
            try{
			if(smallwindowManager != null){
				smallwindowManager.addView(v, p);
				return smallwindowManager;
			}
            else
			    return null;
            }catch (Exception err){
                // Takes back the entry added at the start so the list matches the views actually
                // shown.
                smallviews.remove(v);
                return null;
            }
		}
	}
	public SmallWindow smallWindow(){
		return smallwindow;
	}

    /**
     * The server is only stored here for other code to read; this class does not use it.
     */
    public LocalWebSocketServer getWebsocket() {
        return websocket;
    }

    public void setWebsocket(LocalWebSocketServer websocket) {
        this.websocket = websocket;
    }
}
