/*
 * Builds a floating overlay for picking a value from a file. It inflates a layout, registers it
 * through the given Window under a fresh uuid, styles its controls from the "set" preferences and
 * hosts a ViewPager fed by a FilePagerAdapter. The adapter reports page objects back through a
 * Pager callback, which rewires Run, Tick click and Tick long-click. The window's own listeners
 * handle the fullscreen toggle, resizing from Drag and closing. The constructor sizes the window
 * last, then starts a one-second timer on mHandler that closing cancels.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;

import java.util.ArrayList;
import java.util.Map;

public class FileWindow {
	private Context context;
    private View floatingView;
    /**
     * Main-looper handler that runs the repeating timer; Close clears all of its callbacks so the
     * timer stops with the window.
     */
    private Handler mHandler;
    SharedPreferences preferences;
    private WindowManager windowManager;
	ImageButton Tick;
	ImageButton Menu;
	ImageButton Full;
	ImageButton Close;
	ImageButton Minimize;
	ImageButton Drag;
	ImageButton Run;
	TextView Title;
	LinearLayout listLayout;
	ViewPager viewPager;
    FilePagerAdapter adapter;
	/**
	 * Set on Drag's ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE resizes only while it is
	 * set.
	 */
	private boolean isResizing = false;
    private int initialX;
    private int initialY;
    /**
     * ACTION_MOVE reads only these two of the values recorded on ACTION_DOWN, and resets them
     * after each step so every move applies just the new finger delta.
     */
    private float initialTouchX;
    private float initialTouchY;
    private int initialWidth;
    private int initialHeight;
    /**
     * Position and size restored when leaving full screen; savedX/savedY are also refreshed by the
     * MoveWindow callbacks after a drag, and savedWidth/savedHeight by the timer.
     */
    private int savedX;
    private int savedY;
    private int savedWidth;
    private int savedHeight;
    /**
     * Resize bounds: the minimums come from windowSet constants, the maximums from the display
     * metrics at construction and later from the timer's callback.
     */
    private int minWidth;
    private int minHeight;
    private int maxWidth;
    private int maxHeight;
	private boolean isFullScreen = false;
	/**
	 * Generated once; the same value is passed to window.create and later to window.remove, so it
	 * identifies this overlay for its whole life.
	 */
	private String uuid = "";
	LinearLayout mainlinear;
	boolean isSlide = true;
	Data DATA;
	public FileWindow(Window window, Context c, String filepath, String layoutpath, onCa callback) {
		this.context = c;
		// Each read from these preferences falls back to its default when the key is absent.
		preferences = c.getSharedPreferences("set", Context.MODE_PRIVATE);
	    mHandler = new Handler(Looper.getMainLooper());
	    DATA = new Data(filepath, layoutpath);
		floatingView =
	            LayoutInflater
	                .from(c)
	                .inflate(R.layout.floating_window_layout, null);
	    // One params object is shared by every listener and the timer; each change is applied with
	    // updateViewLayout. TYPE_APPLICATION_OVERLAY needs the overlay permission on API 26 and
	    // later.
	    WindowManager.LayoutParams params =
	            new WindowManager.LayoutParams(
	                WindowManager.LayoutParams.WRAP_CONTENT,
	                WindowManager.LayoutParams.WRAP_CONTENT,
	                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
	                0,
	                PixelFormat.TRANSLUCENT);
	    uuid = new windowSet().generateUUID();
	    // The returned WindowManager is the one used for every later layout update and for the
	    // display metrics below.
	    windowManager = window.create(floatingView, params, new String[] {"false", uuid});
	    Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
		// isFullScreen is passed by value, so this listener receives the value it holds here
		// (false); it sees later toggles through the FLAG_FULLSCREEN that Full sets on params.
		View.OnTouchListener myTouchListener =
				new windowSet()
						.MoveWindow(
								isFullScreen,
								params,
								windowManager,
								floatingView,
								R.id.floatingwindowlayoutImageButton5,
								Tick,
								(Map<String, Object> map) -> {
									// Storing the dragged position here makes a later exit from
									// full screen return to where the user last dropped the
									// window.
									savedX = (int) map.get("x");
									savedY = (int) map.get("y");
								});
		Menu = floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
		Minimize = floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
		Full = floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
		Close = floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
		Drag = floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
		Title = floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
		mainlinear = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout4);
		Run = floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);
		// Run gets its own MoveWindow listener, so dragging from Run also moves the window; its
		// click listener is added separately in Pager.ca.
		View.OnTouchListener myTouchListener3 =
				new windowSet()
						.MoveWindow(
								isFullScreen,
								params,
								windowManager,
								floatingView,
								R.id.floatingwindowlayoutImageButton9,
								Run,
								(Map<String, Object> map) -> {
									savedX = (int) map.get("x");
									savedY = (int) map.get("y");
								});
		Run.setOnTouchListener(myTouchListener3);
		ImageView windowbg = floatingView.findViewById(R.id.floatingwindlayoutbackground1);
    	ImageView bg = floatingView.findViewById(R.id.floatingwindlayoutbackground2);
    	JBackGround jbackground = new JBackGround();
    	// The outer window and the content pane each take a background from their own preference
    	// key, both defaulting to white and resolved against DATA.FilePath.
    	jbackground.setBackGround(context, DATA.FilePath, preferences.getString("窗口背景", "#ffffff"), windowbg);
    	jbackground.setBackGround(context, DATA.FilePath, preferences.getString("内容背景", "#ffffff"), bg);
		// Color.parseColor throws IllegalArgumentException if a stored value is not a valid color
		// string.
		Drag.setColorFilter(Color.parseColor(preferences.getString("图标颜色", "#000000")));
		Menu.setColorFilter(Color.parseColor(preferences.getString("图标颜色", "#000000")));
		Full.setColorFilter(Color.parseColor(preferences.getString("图标颜色", "#000000")));
		Minimize.setColorFilter(Color.parseColor(preferences.getString("图标颜色", "#000000")));
		Close.setColorFilter(Color.parseColor(preferences.getString("图标颜色", "#000000")));
		Title.setTextColor(Color.parseColor(preferences.getString("字体颜色", "#000000")));
		Title.setText("选择");
		Title.setPadding(20, 0, 0, 0);
		Title.setSingleLine(true);
		Minimize.setImageResource(R.drawable.ic_minus);
		Full.setImageResource(R.drawable.ic_fullscreen);
		Close.setImageResource(R.drawable.ic_window_close);
		Drag.setImageResource(R.drawable.ic_drag);
		Tick.setImageResource(R.drawable.ic_tick);
		// Menu is hidden here and Minimize further down, leaving Drag, Full and Close in the title
		// bar.
		Menu.setVisibility(View.GONE);
		Run.setImageResource(R.drawable.ic_play);
		// The eight-digit defaults are ARGB, so both buttons start with alpha A0 over their color.
		Tick.setBackground(window.getbg(preferences.getString("复制按钮背景颜色", "#A000B6A6"), 15, 0, 0, 15));
		Run.setBackground(window.getbg(preferences.getString("运行按钮背景颜色", "#a00020A6"), 0, 15, 15, 0));
		Tick.setColorFilter(Color.parseColor(preferences.getString("复制按钮图标颜色", "#ffffff")));
		Run.setColorFilter(Color.parseColor(preferences.getString("运行按钮图标颜色", "#ffffff")));
		// The window body and Tick share one listener, so a drag starting on either moves the
		// window.
		floatingView.setOnTouchListener(myTouchListener);
		Tick.setOnTouchListener(myTouchListener);
		listLayout = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
	    viewPager = floatingView.findViewById(R.id.viewPager);				
		window.setBackground();
		// Each time the adapter calls Pager.ca, Run's and Tick's listeners are replaced, capturing
		// that call's filePager, so they always act on the most recently reported page objects.
		adapter = new FilePagerAdapter(window, c, viewPager, DATA, mainlinear, Tick, Run, callback, new Pager() {
			@Override
			public void ca(int type, FilePager filePager, KeyPager keyPager, ListPager listPager) {
				Run.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Run sends only when a filePager with CaData exists, the value is
						// non-null and iscopy is true; a missing filePager or CaData does nothing,
						// other failures show a toast.
						if (filePager != null && filePager.getCaData() != null) {
							String value = filePager.getCa();
							boolean iscopy = filePager.getCaData().iscopy();
							if (value != null && iscopy) {				
								if (window != null) {
									// The value goes out through the local WebSocket server; a
									// null server means the service was not started and a toast is
									// shown instead.
									LocalWebSocketServer server = window.getWebsocket();
									if (server != null) {
										server.sendCa(value);								
									} else {
										new ToastWindow(context, "服务未启动", 1000).start();
									}
								}
							} else {
								new ToastWindow(context, "无法运行", 1000).start();
							}
						}
					}
				});
				Tick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// What Tick does depends on the page: index 0 opens a dialog that adds a
						// note, index 2 returns the current value and closes, and any other index
						// does nothing.
						if (viewPager.getCurrentItem() == 0) {
							EditText et = new EditText(c);
							et.setHint("添加数据");
							et.setTextColor(Color.parseColor(preferences.getString("字体颜色", "#000000")));
							et.setHintTextColor(Color.parseColor(preferences.getString("浅字体颜色", "#000000")));
							et.setTextSize(14f);
							DialogWindow dialog = new DialogWindow(window, c, "创建记事本");
							dialog.ll1.addView(et);
							dialog.bt3.setText("确认");
							dialog.bt3.setTextColor(Color.parseColor(preferences.getString("字体颜色", "#000000")));
							dialog.bt3.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String text = et.getText().toString();
									// Empty input leaves the dialog open; non-empty text is added
									// to adapter.j and the dialog is closed.
									if (!text.equals("")) {
										adapter.j.add(c, text);
										dialog.close();
									}
								}														
							});
						} else if (viewPager.getCurrentItem() == 2) {				
							String value = null;
							if (filePager != null) {
								if (filePager.getCaData() != null) {
									value = filePager.getCa();
								}
							}
							if (value != null) {
								// The window closes only when a value exists; Close.performClick
								// runs the same animated removal as a tap on Close.
								callback.CA(value);
								Close.performClick();
							}									
						}				
					}
				});
				// Returning true consumes the long press so the click handler does not also fire;
				// on pages other than index 2 it does nothing.
				Tick.setOnLongClickListener(new View.OnLongClickListener() {
		        	@Override
		        	public boolean onLongClick(View view) {
		        		if (viewPager.getCurrentItem() == 2) {					
							if (filePager != null && filePager.getCaData() != null) {
								String value = filePager.getCa();
								if (value != null && adapter.j != null) {
									adapter.j.add(c, value);
									new ToastWindow(c, "添加到记事本  <i><b><font color='#66CC99'>" + value + "</font></b></i>", 3000).start();
								}
							} else {
								new ToastWindow(context, "未发现布局信息", 1000).start();
							}
		        		}
		        		return true;
		        	}
		        });
			}

			@Override
			public void list(String path, ArrayList <Integer> id, String type, String addrule, String front, String after, boolean close) {
				// Collects every EditText the adapter knows and hands them, with the list
				// settings, to a new ListWindow.
				ArrayList <EditText> Alledits = adapter.getAllEdit();
				new ListWindow(window, c, DATA.FilePath, path, id, Alledits, type, front, after, addrule, close);
			}
		});
		viewPager.setAdapter(adapter);
		// Starts on index 1, where Tick has no action.
		viewPager.setCurrentItem(1);
		Minimize.setVisibility(View.GONE);
		Full.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Entering full screen saves size and position, switches to MATCH_PARENT with
				// FLAG_FULLSCREEN and hides Drag so no resizing can happen; leaving restores the
				// saved values. Entering leaves x and y as they are.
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
					savedWidth = params.width;
					savedHeight = params.height;
					savedX = params.x;
					savedY = params.y;
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.MATCH_PARENT;
					params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					windowManager.updateViewLayout(floatingView, params);
					isFullScreen = true;
					Full.setImageResource(R.drawable.ic_fullscreen_exit);
					Drag.setVisibility(View.GONE);
				}
			}
		});
		Drag.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
	            switch (event.getAction()) {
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
	                    if (isResizing) {
	                        float dX = event.getRawX() - initialTouchX;
	                        float dY = event.getRawY() - initialTouchY;
	                        // Width grows by the incremental delta, e.g. width 600 with a 30 px
	                        // move right gives 630, then clamped to [minWidth, maxWidth].
	                        int newWidth = params.width + (int) dX;
	                        int newHeight = params.height + (int) dY;
	                        // max is applied before min, so if minWidth exceeded maxWidth the
	                        // result would be maxWidth.
	                        newWidth = Math.min(maxWidth, Math.max(minWidth, newWidth));
	                        newHeight = Math.min(maxHeight, Math.max(minHeight, newHeight));
	                        params.width = newWidth;
	                        params.height = newHeight;
	                        windowManager.updateViewLayout(floatingView, params);
	                        initialTouchX = event.getRawX();
	                        initialTouchY = event.getRawY();
	                        return true;
	                    } else {
	                        return false;
	                    }
	                default:
	                    return false;
	            }
			}
		});
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view scales from 1 to 0, and removal waits 300 ms so the animation can play
				// before the view is removed.
				new windowSet().ZoomAnimator(floatingView, 1, 0);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mHandler != null) {
							mHandler.removeCallbacksAndMessages(null);
						}
						if (window != null) {
							window.remove(uuid);	
						}						
					}
				}, 300);
			}
		});
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Default size is windowSet's width/height capped at the display, then raised to
		// window.w/h if larger; e.g. display 1080, default 1200, window.w 900 gives 1080.
		// window.w/h are not capped by the display.
		minWidth = windowSet.minw;
		minHeight = windowSet.minh;
		maxWidth = displayMetrics.widthPixels;
		maxHeight = displayMetrics.heightPixels;
	    int dw = Math.min(maxWidth, windowSet.width);
	    int dh = Math.min(maxHeight, windowSet.height);
	    params.height = Math.max(dh, window.h);
		params.width = Math.max(dw, window.w);
		// performClick saves the size just computed before switching to MATCH_PARENT, so leaving
		// full screen later returns to it.
		if (window.isfull) {
		    Full.performClick();
		}
		// The window is placed at the origin; in full screen params still holds MATCH_PARENT, so
		// this update keeps it full.
		params.x = 0;
		params.y = 0;
		windowManager.updateViewLayout(floatingView, params);
	    startTimer(params);
	}
	private void startTimer(WindowManager.LayoutParams params) {
		// Every 1000 ms updateWindow gets the current state, and its callback writes back the max
		// and saved sizes. The runnable reposts itself until Close clears mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new windowSet()
						.updateWindow(
								context,
								floatingView,
								params,
								isFullScreen,
								maxWidth,
								maxHeight,
								savedWidth,
								savedHeight,
								(Map<String, Object> map) -> {
									maxWidth = (int) map.get("mw");
									maxHeight = (int) map.get("mh");
									savedWidth = (int) map.get("sw");
									savedHeight = (int) map.get("sh");
								});
				mHandler.postDelayed(this, 1000);
			}
		}, 1000);
	}
}
