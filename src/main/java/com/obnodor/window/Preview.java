/*
 * Shows a caller-supplied view inside a draggable, resizable overlay window with a title bar, plus
 * a small hidden text bubble that stands in for the window while it is minimized. The constructor
 * inflates both overlays and passes them to the given Window object's create methods, the main one
 * under a generated uuid. It then wires the bar buttons, styles everything from the "set"
 * preferences, sizes the window and starts a once-a-second refresh. The move callbacks, the
 * full-screen toggle and the refresh timer all write the shared saved-geometry fields, so leaving
 * full screen uses whatever they last stored. Closing stops the timer before asking the Window
 * object to remove the uuid.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Interface.onData;
import com.obnodor.R;

import java.util.Map;

public class Preview {
	ImageButton Menu,Minimize,Full,Close,Drag,Tick;
	Window window;
	private WindowManager windowManager,windowManager2;
    private View floatingView,floatingView2;
	
	/**
	 * w must be non-null during construction because its create, smallWindow, getbg, w, h and
	 * isfull members are used directly; v is placed as the only child of the content area.
	 */
	public Preview(Window w,Context context,String title,View v) {
		c=context;
		sp = context.getSharedPreferences("set",Context.MODE_PRIVATE);
		mHandler = new Handler(Looper.getMainLooper());
        floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
		// Main window params: FLAG_NOT_TOUCH_MODAL lets touches outside the window reach whatever
		// lies behind it, while the window itself stays focusable.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);
		
		// The bubble is FLAG_NOT_FOCUSABLE, so it never takes focus or key input.
		final WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
		
		// The same uuid is handed to create here and later to the Close handler's remove call, so
		// it identifies this window to the Window object.
		uuid=new windowSet().generateUUID();
        windowManager = w.create(floatingView,params,new String[]{"true",uuid});
		floatingView2 = LayoutInflater.from(context).inflate(R.layout.text, null);
		// Hidden before it is created, so only the main window shows until Minimize swaps them.
		floatingView2.setVisibility(View.GONE);
		windowManager2 = w.smallWindow().create(floatingView2,params2);
        Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);

        // Dragging the main window reports its new position into savedX and savedY, so leaving
        // full screen returns to the last dragged spot.
        OnTouchListener myTouchListener = new windowSet().MoveWindow(isFullScreen,params,windowManager,floatingView,R.id.floatingwindowlayoutImageButton5,Tick, new onData() {
				@Override
				public void Data(Map<String, Object> map) {
				savedX=(int)map.get("x");
				savedY=(int)map.get("y");
			}
			});
        Text = floatingView2.findViewById(R.id.textTextView1);

		// Same drag handling for the bubble with full screen fixed to false; its position goes to
		// windX and windY.
		OnTouchListener myTouchListener2 = new windowSet().MoveWindow(false,params2,windowManager2,floatingView2,R.id.textTextView1,Text, new onData() {
				@Override
				public void Data(Map<String, Object> map) {
					windX=(int)map.get("x");
					windY=(int)map.get("y");
				}
			});
        Menu = floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
        Minimize = floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
        Full = floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
        Close = floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
        Drag = floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
        Title = floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
		// String concatenation turns a null title into the text "null" on the bar, whereas the
		// bubble text is only set when title is non-null.
		Title.setText(""+title);
		Title.setSingleLine(true);
		if(title!=null){
		Text.setText(title);}
        Menu.setImageResource(R.drawable.ic_android);
		Menu.setAlpha(0.5f);
        Minimize.setImageResource(R.drawable.ic_minus);
        Full.setImageResource(R.drawable.ic_fullscreen);
        Close.setImageResource(R.drawable.ic_window_close);
        Drag.setImageResource(R.drawable.ic_drag);
		Tick.setBackgroundColor(Color.parseColor("#00000000"));
        floatingView.setOnTouchListener(myTouchListener);
        Tick.setOnTouchListener(myTouchListener);
		Text.setOnTouchListener(myTouchListener2);
	    floatingView2.setBackgroundResource(R.drawable.circle);
        contentLayout = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
		// Anything inflated into the content area is cleared first so v ends up as its only child.
		contentLayout.removeAllViews();
	    // If v cannot be added, for instance because it already has a parent, the message is shown
	    // as a three-second toast and the window is still built without content.
	    try{contentLayout.addView(v);}catch(Exception e){new ToastWindow(c,"[!]"+e.getMessage(),3000).start();}
		ImageView windowbg = floatingView.findViewById(R.id.floatingwindlayoutbackground1);
		ImageView bg = floatingView.findViewById(R.id.floatingwindlayoutbackground2);
		// Colours come from the "set" preferences, with the defaults used only when a key is
		// absent; a stored value Color.parseColor cannot read throws and aborts the constructor.
		windowbg.setBackground(w.getbg(sp.getString("窗口背景颜色","#ffffff"),14));
		bg.setBackgroundColor(Color.parseColor(sp.getString("内容背景颜色","#ffffff")));
		Drag.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Menu.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Full.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Minimize.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Close.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Title.setTextColor(Color.parseColor(sp.getString("字体颜色","#000000")));
        Full.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p1) {	
					// Leaving full screen restores the size and position saved on entry, or as
					// since updated by the drag and timer callbacks, clears FLAG_FULLSCREEN and
					// shows the resize handle again.
					if (isFullScreen) {
                        params.width = savedWidth;
                        params.height = savedHeight;
						params.x = savedX;
						params.y = savedY;
						params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        windowManager.updateViewLayout(floatingView, params);
                        isFullScreen = false;
						Full.setImageResource(R.drawable.ic_fullscreen);
						Drag.setVisibility(View.VISIBLE);
                    } else {
                        // Entering full screen saves the current geometry first, then stretches to
                        // MATCH_PARENT and hides the resize handle so the size cannot be dragged
                        // while full.
                        savedWidth = params.width;
                        savedHeight = params.height;
						savedX = params.x;
						savedY = params.y;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        windowManager.updateViewLayout(floatingView, params);
                        isFullScreen = true;
						Full.setImageResource(R.drawable.ic_fullscreen_exit);
						Drag.setVisibility(View.GONE);
                    }
				}

				
			});
        Minimize.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p1) {
					// The main window shrinks while the bubble grows; visibilities swap only after
					// 300 ms so both animations play on visible views.
					new windowSet().ZoomAnimator(floatingView,1f,0f);
					new windowSet().ZoomAnimator(floatingView2,0f,1f);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
						@Override
						public void run(){
							floatingView.setVisibility(View.GONE);
							floatingView2.setVisibility(View.VISIBLE);
						}},300);
				}
		    });
		Text.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p1) {
					// Reverse of Minimize: the bubble shrinks, the main window grows back, and
					// visibilities swap after the same 300 ms.
					new windowSet().ZoomAnimator(floatingView2,1f,0f);
					new windowSet().ZoomAnimator(floatingView,0f,1f);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
						@Override
						public void run(){
                            floatingView.setVisibility(View.VISIBLE);
					        floatingView2.setVisibility(View.GONE);
						}},300);
					
				}
			});
		Drag.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						// A press on the handle records the touch origin and enables resizing;
						// returning true keeps the following move and up events coming to this
						// listener.
						case MotionEvent.ACTION_DOWN:
							initialX = params.x;
							initialY = params.y;
							initialTouchX = event.getRawX();
							initialTouchY = event.getRawY();
							isResizing = true;
							initialWidth = params.width;
							initialHeight = params.height;
							return true;

						case MotionEvent.ACTION_UP:
							isResizing = false;
							return true;

						case MotionEvent.ACTION_MOVE:
							// Each move adds only the distance since the previous event, because
							// the origin is reset below, then clamps; for example width 1000 with
							// dx 120 on a 1080-pixel screen gives 1120, clamped to 1080.
							if (isResizing) {
								float dx = event.getRawX() - initialTouchX;
								float dy = event.getRawY() - initialTouchY;

								int newWidth = params.width + (int)dx;
								int newHeight = params.height + (int)dy;

								newWidth = Math.min(maxWidth, Math.max(minWidth, newWidth));
								newHeight = Math.min(maxHeight, Math.max(minHeight, newHeight));

								params.width = newWidth;
								params.height = newHeight;

								windowManager.updateViewLayout(floatingView, params);

								initialTouchX = event.getRawX();
								initialTouchY = event.getRawY();
								return true;
							}
					}
					// Other actions, and moves without a prior press, are not consumed.
					return false;
				}
			});	
			
		Close.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View p1) {
					// Cleanup waits 300 ms for the shrink animation, then clears every pending
					// callback on mHandler, which stops the refresh timer, and asks w to drop this
					// window by uuid.
					new windowSet().ZoomAnimator(floatingView,1f,0f);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mHandler != null) {
									mHandler.removeCallbacksAndMessages(null);
								}
								if (w != null) {
									w.remove(uuid);
								}}
						}, 300);
					
				}
			});
		// Size limits: the minimum comes from windowSet, the maximum is the current display size
		// in pixels.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		minWidth =windowSet.minw;
		minHeight =windowSet.minh;
		maxWidth =displayMetrics.widthPixels;//屏幕的宽度
		maxHeight =displayMetrics.heightPixels;
		// The default size is capped by the screen, but w's own size wins when larger; for example
		// a 1080-wide screen, windowSet.width 800 and w.w 600 give dw 800 and a width of 800.
		int dw = Math.min(maxWidth,  windowSet.width);
		int dh = Math.min(maxHeight, windowSet.height);
		params.height = Math.max(dh, w.h);
	    params.width = Math.max(dw, w.w);
		// Full screen is applied after the size is set, so the computed size is what gets saved
		// for restoring.
		if(w.isfull){Full.performClick();}
		// Position resets to the origin; in full screen this update applies the MATCH_PARENT size
		// set by the click.
		params.x=0;
		params.y=0;
		windowManager.updateViewLayout(floatingView, params);
		startTimer(params);
    }
	TextView Title,Text;
	LinearLayout contentLayout;
	private Context c;
	private Handler mHandler;
	
	private boolean isResizing = false;
	private float initialTouchX;
	private float initialTouchY;
	private int initialX;
	private int initialY;
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private int initialWidth;
	private int initialHeight;
	private boolean isFullScreen = false;
	/**
	 * savedWidth, savedHeight, savedX and savedY hold the geometry to return to when leaving full
	 * screen; windX and windY hold the bubble's last dragged position.
	 */
	private int savedWidth, savedHeight ,savedX ,savedY,windX,windY;
    private String uuid; 
	SharedPreferences sp;
	/**
	 * After a one-second delay and then every second, passes the current layout state to
	 * windowSet.updateWindow and stores the limits and saved size it reports back; the runnable
	 * reposts itself until Close clears mHandler.
	 */
	private void startTimer(final WindowManager.LayoutParams params) {
        mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new windowSet().updateWindow(c, floatingView, params, isFullScreen, maxWidth, maxHeight, savedWidth, savedHeight, new onData() {
						@Override
						public void Data(Map<String, Object> map) {
							maxWidth=(int)map.get("mw");
							maxHeight=(int)map.get("mh");
							savedWidth=(int)map.get("sw");
							savedHeight=(int)map.get("sh");
						}
				});
                mHandler.postDelayed(this, 1000);
			}
        }, 1000);
    }
	
	/**
	 * Goes through the Close button so the same animation, timer stop and removal run.
	 */
	public void close(){
	    Close.performClick();
		
	}
}
