/*
 * Shows a short message as a top-centred overlay that slides down, stays for a set time, then
 * fades out and removes itself. The three-argument constructor builds and styles the message view
 * from the "set" preferences and prepares its window params, but nothing appears until start()
 * adds it, and only when overlay permission is granted. start also begins the timer that later
 * fades and removes the view. getbg and convertDpToPixel build rounded backgrounds sized in dp.
 */
package com.obnodor.window;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnodor.Interface.onAnimator;
import com.obnodor.R;
import com.obnodor.createview.CreateView;

public class ToastWindow{
	private Context c;
	private WindowManager windowManager;
    private View floatingView;
	private Handler mHandler;
	TextView Title;
	WindowManager.LayoutParams params;
	SharedPreferences sp;
	private int time=5000;
	int color=Color.BLACK;
	/**
	 * Sets only the context; the view, params and window manager stay null, so only methods that
	 * rely on c, such as getbg and hasOverlayPermission, have what they need.
	 */
	public ToastWindow(Context context){
	    c=context;
	}
	public ToastWindow(Context context,String msg,int t){
		
		c=context;
		sp = context.getSharedPreferences("set",Context.MODE_PRIVATE);
		// t is the display time in milliseconds before the fade begins.
		time=t;
		mHandler = new Handler(Looper.getMainLooper());
		Title=new TextView(context);
		// The slide-in from 400 pixels above its place runs for 700 ms and is started here at
		// construction, not in start.
		ObjectAnimator animator = ObjectAnimator.ofFloat(Title, "translationY", -400f, 0f);
        animator.setDuration(700); 
        animator.start();
        floatingView = LayoutInflater.from(context).inflate(R.layout.text, null);
		
		params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        // The toast is 200 pixels narrower than the screen, e.g. 880 on a 1080-pixel display,
        // which with top and horizontal-centre gravity leaves 100 pixels on each side; y then adds
        // 30 pixels below the top.
        params.width = width - 200;
		params.gravity=Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		
		
		params.y += 30;

		// msg is parsed as HTML, so markup in it is rendered instead of shown literally.
		Spanned from = Html.fromHtml(msg);
	    Title.setText(from);
		Title.setBackgroundResource(R.drawable.bg1);
		// This drawable replaces the bg1 background set just above.
		Title.setBackground(getbg(sp.getString("窗口背景颜色","#ffffff"),14));
		Title.setElevation(10);
		Title.setAlpha(0.9f);
		Title.setTextColor(Color.parseColor(sp.getString("字体颜色","#000000")));
		Title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		new CreateView().setLayoutParams(c,Title,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,0,new int[]{20,20,20,20});
		Title.setPadding(30,20,30,20);
	}
	
	/**
	 * After time ms the view fades from 1 to 0; once the animation reports completion the view is
	 * removed and any pending callbacks are cleared.
	 */
	private void startTimer(final WindowManager.LayoutParams params) {
        mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new windowSet().alphaAnimator(Title, 1, 0,new onAnimator(){
							@Override
							public void ok(){
								windowManager.removeView(Title);
								if (mHandler != null) {
									mHandler.removeCallbacksAndMessages(null);
								}
							}
							
						});
				}
			}, time);
    }
	/**
	 * Overrides the preference text colour and returns this so it can be chained before start.
	 */
	public ToastWindow setColor(int color){
		Title.setTextColor(color);
		return this;
	}
	
	public void start(){
    if(hasOverlayPermission()){
	// Any failure adding the view is ignored and the timer starts only after a successful add, so
	// a failed toast simply never appears.
	try{windowManager.addView(Title, params);
		startTimer(params);
	}catch(Exception e){}
	}
	}
	/**
	 * Without overlay permission start does nothing.
	 */
	public boolean hasOverlayPermission(){
	if (Settings.canDrawOverlays(c)) {
	    return true;
	} else {
	    return false;
	}
	}
	public GradientDrawable getbg(String color,int radius){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor(color));
		gd.setCornerRadius(convertDpToPixel(radius,c));
		return gd;
	}
	/**
	 * GradientDrawable takes eight values, an x and y radius per corner in the order top-left,
	 * top-right, bottom-right, bottom-left, so each dp argument is converted and used twice.
	 */
	public GradientDrawable getbg(String color,int radius1,int radius2,int radius3,int radius4){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.parseColor(color));
		float[] radius=new float[]{
			convertDpToPixel(radius1,c), convertDpToPixel(radius1,c),
			convertDpToPixel(radius2,c), convertDpToPixel(radius2,c),
			convertDpToPixel(radius3,c), convertDpToPixel(radius3,c),
			convertDpToPixel(radius4,c), convertDpToPixel(radius4,c)
		};
		gd.setCornerRadii(radius);
		return gd;
	}
	
	/**
	 * Rounds dp times screen density to whole pixels; for example 14 dp at density 2.75 is 38.5,
	 * which rounds to 39.
	 */
	public static int convertDpToPixel(float dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}
}
