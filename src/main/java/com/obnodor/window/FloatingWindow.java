/*
 * Builds a draggable overlay window with a title bar, a content pager and a small bubble that
 * replaces it while minimized. It also wires the buttons for full screen, minimize, close, resize,
 * copy and run. The constructor inflates both views, registers them through the supplied Window
 * and styles them from the "set" preferences. It then hands the content area to a KeyPager whose
 * ca callback binds Run and Tick to the current command. Drag, resize and full-screen handlers all
 * change one shared LayoutParams object and the saved position and size fields, which a one-second
 * loop also refreshes until Close cancels it.
 */
package com.obnodor.window;

import android.content.ClipData;
import android.content.ClipboardManager;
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

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;

import java.util.ArrayList;
import java.util.Map;

public class FloatingWindow{
    /**
     * windowManager carries the main view and windowManager2 the bubble; both are returned by the
     * Window calls in the constructor rather than looked up as a system service.
     */
    private WindowManager windowManager,windowManager2;
    LinearLayout pagerContainer,mainlinear;
    KeyPager keypager;
    ImageButton Menu,Minimize,Full,Close,Drag,Run,Tick;
    TextView Title,Text;
	private boolean isResizing = false;//用于跟踪是否正在调整大小
	private int initialX,initialY,initialWidth,initialHeight;//用于存储初始触摸位置和窗口大小
	private float initialTouchX, initialTouchY; // 用于存储初始触摸点坐标
	private boolean isFullScreen = false; // 当前是否是全屏状态
	/**
	 * The move listeners write savedX and savedY on every drag, and the full-screen toggle writes
	 * them too, so leaving full screen puts the window back where it was last dragged; windX and
	 * windY track the bubble.
	 */
	private int savedX, savedY,savedWidth,savedHeight,windX,windY; //保存窗口的坐标和大小
	private View floatingView,floatingView2;
    private Handler mHandler;
    SharedPreferences prefs;
	private Context context;
	/**
	 * Bounds for the Drag resize: the minimum comes from windowSet constants, and the maximum
	 * starts from the display metrics and is refreshed each second by the startTimer loop.
	 */
	private int minWidth,minHeight,maxWidth,maxHeight;
	/**
	 * Key under which Window.create registers the main view; Close passes the same value to
	 * window.remove, so it must not change for the life of the object.
	 */
	private String uuid;
    public FloatingWindow(Window window,Context cw,String title,String layoutlist,String Delimiter,Data DATA) {
		context = cw;
		// Every color and background below reads from this "set" file with a fallback;
		// Color.parseColor throws IllegalArgumentException for a stored value that is not a valid
		// color string, which aborts construction.
		prefs = cw.getSharedPreferences("set",Context.MODE_PRIVATE);
        mHandler = new Handler(Looper.getMainLooper());
		floatingView = LayoutInflater.from(cw).inflate(R.layout.floating_window_layout,null);

		// FLAG_NOT_TOUCH_MODAL lets touches outside the main view reach what lies beneath, while
		// the window stays focusable so the pager's edit fields can take input.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT);
	
		// The bubble uses FLAG_NOT_FOCUSABLE instead, so it never takes keyboard focus.
		WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
		WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
	
		uuid = new windowSet().generateUUID();
		windowManager = window.create(floatingView,params,new String[]{"true",uuid});
        floatingView2 = LayoutInflater.from(cw).inflate(R.layout.text,null);
        // The main view starts hidden; within this class only the bubble's click handler makes it
        // visible again.
        floatingView.setVisibility(View.GONE);
        windowManager2 = window.smallWindow().create(floatingView2,params2);
        Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
        // isFullScreen is passed by value, so this listener always receives the false it held at
        // construction; it sees full screen through the FLAG_FULLSCREEN that Full sets on params.
        View.OnTouchListener myTouchListener = new windowSet().MoveWindow(isFullScreen,params,windowManager,floatingView,R.id.floatingwindowlayoutImageButton5,Tick,new onData(){
				@Override
				public void Data(Map<String, Object> map) {
					savedX = (int) map.get("x");
					savedY = (int) map.get("y");
				}
			}
		);
        Text = floatingView2.findViewById(R.id.textTextView1);
        // The bubble's move listener passes false for full screen because the bubble is never
        // switched to full screen, and it reports its position into windX and windY.
        View.OnTouchListener myTouchListener2 = new windowSet().MoveWindow(false,params2,windowManager2,floatingView2,R.id.textTextView1,Text,new onData(){
				@Override
				public void Data(Map<String, Object> map) {
					windX = (int) map.get("x");
					windY = (int) map.get("y");
				}
			}
		);
	
        Menu = floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
        Minimize = floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
        Full = floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
        Close = floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
        Drag = floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
        Title = floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
	    mainlinear = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout4);
        Run = floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);
        // Run gets its own move listener bound to its view id, so a drag that starts on Run moves
        // the main window, and its positions also land in savedX and savedY.
        View.OnTouchListener myTouchListener3 = new windowSet().MoveWindow(isFullScreen,params,windowManager,floatingView,R.id.floatingwindowlayoutImageButton9,Run,new onData(){
				@Override
				public void Data(Map<String, Object> map) {
					savedX = (int) map.get("x");
					savedY = (int) map.get("y");
				}
			}
		);
        Run.setOnTouchListener(myTouchListener3);
		ImageView windowbg = floatingView.findViewById(R.id.floatingwindlayoutbackground1);
		ImageView bg = floatingView.findViewById(R.id.floatingwindlayoutbackground2);
		JBackGround jbackground = new JBackGround();
		jbackground.setBackGround(context,DATA.FilePath,prefs.getString("窗口背景","#ffffff"),windowbg);
		jbackground.setBackGround(context,DATA.FilePath,prefs.getString("内容背景","#ffffff"),bg);
        // Concatenating with an empty string turns a null title into the text "null" here, while
        // the bubble's text is set only when title is non-null.
        Title.setText(""+title);
		Title.setTextColor(Color.parseColor(prefs.getString("字体颜色","#000000")));
		Title.setSingleLine(true);
        if (title != null) {
			Text.setText(title);
		}
        Menu.setImageResource(R.drawable.ic_window_maximize);
		Menu.setAlpha(0.5f);
        Minimize.setImageResource(R.drawable.ic_minus);
        Full.setImageResource(R.drawable.ic_fullscreen);
        Close.setImageResource(R.drawable.ic_window_close);
        Drag.setImageResource(R.drawable.ic_drag);
		Tick.setImageResource(R.drawable.ic_tick);
        Run.setImageResource(R.drawable.ic_play);
		Drag.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
        Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
        Full.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
        Minimize.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
        Close.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		
		Tick.setBackground(window.getbg(prefs.getString("复制按钮背景颜色","#A000B6A6"),15,0,0,15));
		Run.setBackground(window.getbg(prefs.getString("运行按钮背景颜色","#a00020A6"),0,15,15,0));
		Tick.setColorFilter(Color.parseColor(prefs.getString("复制按钮图标颜色","#ffffff")));
		Run.setColorFilter(Color.parseColor(prefs.getString("运行按钮图标颜色","#ffffff")));
		
		// One listener serves the whole main view and Tick, so a drag from Tick moves the window;
		// Tick's clicks are wired later in the pager's ca callback.
		floatingView.setOnTouchListener(myTouchListener);
		Tick.setOnTouchListener(myTouchListener);
		Text.setOnTouchListener(myTouchListener2);

		floatingView2.setBackgroundResource(R.drawable.circle);
        pagerContainer = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
        pagerContainer.removeAllViews();
        window.setBackground();
        // KeyPager reports back through Pager: ca when a command page is ready and list when it
        // asks for a list window.
        keypager = new KeyPager(window, cw, pagerContainer, layoutlist, Delimiter, DATA,new Pager(){
				@Override
				public void ca(int type, FilePager filePager, KeyPager keyPager, ListPager listPager) {
					// Each ca call replaces the Run click, Tick click and Tick long-click
					// listeners, so the buttons act on the keyPager and type from the latest call;
					// for any type other than 1 they do nothing.
					Run.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View p1) {
								if(type == 1){
									String command = keyPager.getCa();
									// A null command or window does nothing; with no websocket
									// server the user only sees a one-second toast.
									if(command != null && window != null){
										LocalWebSocketServer server = window.getWebsocket();
										if(server != null){
											server.sendCa(command);
										}else{
											new ToastWindow(context,"服务未启动",1000).start();
										}
									}
								}
							}
						});
					Tick.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View p1) {
								if(type == 1){
									String command = keyPager.getCa();
									if(command != null){
										ClipboardManager clipboardManager = (ClipboardManager) cw.getSystemService(Context.CLIPBOARD_SERVICE);
										ClipData clipData = ClipData.newPlainText("Label",command);
										clipboardManager.setPrimaryClip(clipData);
										new ToastWindow(context,"已复制"+"  <i><b><font color='#26A69A'>"+command+"</font></b></i>",1000).start();
									}
								}
							}
						});
					Tick.setOnLongClickListener(new View.OnLongClickListener(){
							@Override
							public boolean onLongClick(View p1) {
								if(type == 1){
									String command = keyPager.getCa();
									if(command != null){
										new ToastWindow(context,command,2000).start();
									}
								}
								// Returning true even when no toast was shown consumes the long
								// press, so Android does not also fire Tick's click and copy the
								// command.
								return true;
							}
						});
				}

				@Override
				public void list(String path,ArrayList<Integer> id, String type,String addrule, String front, String after,boolean close){
					// Collects the edit fields the pager holds at the moment of the request and
					// passes them with the list arguments to a new ListWindow.
					ArrayList<EditText> Alledits = keypager.getGlobalEdit();
					new ListWindow(window,cw,DATA.FilePath,path,id,Alledits,type,front,after,addrule,close);
				}
			});
			
		
        Full.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View p1) {
					// Toggles on the isFullScreen field, not on the value captured by the move
					// listeners.
					if (isFullScreen) {
						// 退出全屏，恢复到之前的状态
						params.width = savedWidth;
						// Restores the size and position saved on entry, but savedX and savedY may
						// have moved since then through drag reports, and savedWidth and
						// savedHeight through the startTimer loop.
						params.height = savedHeight;
						params.x = savedX;
						params.y = savedY;
						params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; // 清除全屏标志
						windowManager.updateViewLayout(floatingView,params);
						isFullScreen = false;
						Full.setImageResource(R.drawable.ic_fullscreen);
						Drag.setVisibility(View.VISIBLE);
					} else {
						// 保存当前的大小和位置，用于恢复时使用
						savedWidth = params.width;
						// Snapshot taken before switching; for example a 700 by 900 window at (40,
						// 120) is stored here and is what the next click restores.
						savedHeight = params.height;
						savedX = params.x;
						savedY = params.y;
						// 设置窗口为全屏
						params.width = WindowManager.LayoutParams.MATCH_PARENT;
						// MATCH_PARENT fills the display, and Drag is hidden below so no resize
						// can change the size while in full screen.
						params.height = WindowManager.LayoutParams.MATCH_PARENT;
						params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 设置全屏标志
						windowManager.updateViewLayout(floatingView,params);
						isFullScreen = true;
						Full.setImageResource(R.drawable.ic_fullscreen_exit);
						Drag.setVisibility(View.GONE);
					}
				}
			});
			
        // Shrinks the main view while growing the bubble, then after 300 ms swaps their
        // visibility; the bubble's click handler does the reverse.
        Minimize.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View p1) {
			new windowSet().ZoomAnimator(floatingView,1f,0f);
			new windowSet().ZoomAnimator(floatingView2,0f,1f);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
					@Override
					public void run(){
						floatingView.setVisibility(View.GONE);
						floatingView2.setVisibility(View.VISIBLE);
					}
				},300);
		}
	});
	Text.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1) {
				new windowSet().ZoomAnimator(floatingView2,1f,0f);
				new windowSet().ZoomAnimator(floatingView,0f,1f);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
						@Override
						public void run(){
							floatingView.setVisibility(View.VISIBLE);
							floatingView2.setVisibility(View.GONE);
						}
					},300);
			}
		});

        // Resizes from the Drag handle; only width and height change, and x and y stay where they
        // are.
        Drag.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				switch (event.getAction()) {
					// DOWN records the raw touch point that the first MOVE measures from and turns
					// resizing on; returning true keeps the later events coming to this listener.
					case MotionEvent.ACTION_DOWN:
						initialX = params.x;
						initialY = params.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						isResizing = true; // 进入调整大小模式
						initialWidth = params.width; // 记录初始窗口宽度
						initialHeight = params.height; // 记录初始窗口高度
						return true;
					case MotionEvent.ACTION_UP:
						isResizing = false; // 退出调整大小模式
						return true;

					case MotionEvent.ACTION_MOVE:
						if (isResizing) {
							// 计算触摸点位移
							float deltaX = event.getRawX() - initialTouchX;
							float deltaY = event.getRawY() - initialTouchY;

							// 调整窗口大小
							int newWidth = params.width + (int) deltaX;
							int newHeight = params.height + (int) deltaY;

							// 限制窗口大小在最小宽高与屏幕尺寸之间
							newWidth = Math.min(maxWidth,Math.max(minWidth,newWidth));
							newHeight = Math.min(maxHeight,Math.max(minHeight,newHeight));

							// 更新窗口大小
							params.width = newWidth;
							params.height = newHeight;
							windowManager.updateViewLayout(floatingView, params);

							// 更新初始触摸点坐标为当前触摸点，以便下次移动
							initialTouchX = event.getRawX();
							initialTouchY = event.getRawY();

							return true;}
						break;
				}
				return false;
			}
		});
	
	Close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p1){
				new windowSet().ZoomAnimator(floatingView, 1f,0f);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
						@Override
						public void run(){
							// Cancelling mHandler's callbacks stops the startTimer loop, which
							// otherwise keeps rescheduling itself every second for the removed
							// view.
							if (mHandler != null) {
								mHandler.removeCallbacksAndMessages(null);
							}
							if (window != null) {
								// The main view is removed by the uuid it was registered under,
								// and the bubble is removed through smallwindow by its view.
								window.remove(uuid);
								window.smallwindow.remove(floatingView2);
							}
						}},300);
			}});	
			
			
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		minWidth = windowSet.minw;
		minHeight = windowSet.minh;

		maxWidth = displayMetrics.widthPixels;
		maxHeight = displayMetrics.heightPixels;

		// Default size is the windowSet size capped at the screen, then raised to window.w and
		// window.h. For example, a 1080 px wide screen with windowSet.width 1200 and window.w 500
		// gives min(1080, 1200) = 1080, then max(1080, 500) = 1080.
		int dw = Math.min(maxWidth,windowSet.width);
		int dh = Math.min(maxHeight,windowSet.height);
		params.height = Math.max(dh,window.h);
		params.width = Math.max(dw,window.w);
		// performClick runs the Full handler at once, saving this computed size and the current x
		// and y as the restore point before switching to MATCH_PARENT.
		if(window.isfull){
			Full.performClick();
		}
		params.x = 0;
		params.y = 0;
		
		windowManager.updateViewLayout(floatingView, params);
        startTimer(params);
    }
	
    /**
     * Polls once a second on the main looper through mHandler, and the first run waits 1000 ms.
     */
    private void startTimer(WindowManager.LayoutParams params){
        mHandler.postDelayed(new Runnable(){
				@Override
				public void run(){
					// The current bounds and saved sizes go in by value and come back through the
					// callback, which overwrites the fields that the resize clamp and the
					// full-screen restore read.
					new windowSet().updateWindow(context,floatingView,params,isFullScreen,maxWidth,maxHeight,savedWidth,savedHeight,new onData(){
							@Override
							public void Data(Map<String, Object> map) {
								maxWidth = (int)map.get("mw");
								maxHeight = (int)map.get("mh");
								savedWidth = (int)map.get("sw");
								savedHeight = (int)map.get("sh");
							}});
					// Rescheduling on mHandler itself, not on a new Handler, is what lets Close
					// stop the loop with removeCallbacksAndMessages.
					mHandler.postDelayed(this,1000);
				}},1000);
    }
	

}
