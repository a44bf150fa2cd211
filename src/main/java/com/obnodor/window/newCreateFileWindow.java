/*
 * Builds and runs one floating overlay window pair: a full window holding a ViewPager of file
 * content, and a small title bubble that replaces it while minimized. The constructor inflates
 * both views and registers them through the passed Window, the full one under a fresh uuid. It
 * then wires the drag, resize, fullscreen, minimize and close controls, and sizes the window from
 * windowSet defaults and the Window's w and h. The Pager callback from FilePagerAdapter rebinds
 * Run, Tick and Menu to the FilePager it reports, so those buttons act on the data from the latest
 * callback. A one-second handler loop, started last, keeps the size limits and saved size in step
 * with windowSet.updateWindow until Close clears the handler.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;

import java.util.ArrayList;
import java.util.Map;

public class newCreateFileWindow {
	
	
	private  Context context;
	SharedPreferences prefs;
	private Handler mHandler;
	Data DATA;
	private View floatingView;
	private WindowManager windowManager;
	private View floatingView2;
	private WindowManager windowManager2;
	ImageButton Tick;
	TextView Text;
	
	ImageButton Menu;
	ImageButton Minimize;
	ImageButton Full;
	ImageButton Close;
	ImageButton Drag;
	TextView Title;
	/**
	 * Width, height and position captured when entering fullscreen so Full can restore them;
	 * savedX/savedY are also overwritten by the drag callbacks, and savedWidth/savedHeight by the
	 * timer callback.
	 */
	private int savedWidth,savedHeight;
	private int savedX;
	private int savedY;
	/**
	 * Flipped only by the Full button and read by the timer on each tick; the MoveWindow listeners
	 * receive its value at construction, which is false.
	 */
	private boolean isFullScreen = false;
	LinearLayout mainlinear;
	ImageButton Run;
	private int windX;
	private int windY;
	LinearLayout pagerContainer;
	ViewPager viewPager;
	FilePagerAdapter adapter;
	/**
	 * Key under which the full view is registered with Window; Close hands it back to
	 * window.remove.
	 */
	private String uuid = "";
	boolean isSlide = true;
	/**
	 * isMain picks which view shows first: true shows the full window, false starts minimized as
	 * the bubble. filePath and layoutPath go into the Data shared with the adapter, ListWindow and
	 * FloatingWindow; title labels only the bubble, because the full window's title is set to a
	 * fixed string.
	 */
	public newCreateFileWindow(Window window,Context context, String filePath,String layoutPath, String title,boolean isMain) {
		this.context = context;
		prefs = context.getSharedPreferences("set", Context.MODE_PRIVATE);
		mHandler = new Handler(Looper.getMainLooper());
		this.DATA = new Data(filePath,layoutPath);

		floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
		// Unlike params2 this leaves the window focusable, so its text fields can take keyboard
		// input, while FLAG_NOT_TOUCH_MODAL lets touches outside it reach windows behind.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT
    	);
	
		// The bubble is FLAG_NOT_FOCUSABLE, so showing it never takes key input from other
		// windows.
		WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
	    WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
		PixelFormat.TRANSLUCENT
	);
	uuid = new windowSet().generateUUID();
	// The string array passes the uuid that Close later gives to window.remove.
	windowManager = window.create(floatingView, params,new String[]{"true",uuid});
	floatingView2 = LayoutInflater.from(context).inflate(R.layout.text, null);
	
	// Exactly one of the two views is visible at a time; Minimize and a bubble tap swap them
	// later.
	if(isMain){
		floatingView.setVisibility(View.VISIBLE);
		floatingView2.setVisibility(View.GONE);
	}else{
		floatingView.setVisibility(View.GONE);
		floatingView2.setVisibility(View.VISIBLE);
	}
	
	windowManager2 = window.smallWindow().create(floatingView2, params2);
	Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
	// Dragging via Tick or the window body moves the full window; the callback stores the reported
	// x and y in savedX/savedY, the same fields Full restores from.
	View.OnTouchListener myTouchListener = new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton5,Tick, new onData(){
			@Override
			public void Data(Map<String, Object> data) {
				savedX = (int) data.get("x");
				savedY = (int) data.get("y");
			}
		});
	Text = floatingView2.findViewById(R.id.textTextView1);
	Text.setText(title);
	
	// The bubble has its own drag handler, storing its position in windX/windY rather than in the
	// full window's fields.
	View.OnTouchListener myTouchListener2 = new windowSet().MoveWindow(false, params2, windowManager2, floatingView2, R.id.textTextView1,Text, new onData(){
			@Override
			public void Data(Map<String, Object> data) {
				windX = (int) data.get("x");
				windY = (int) data.get("y");
			}
		});
	Text.setOnTouchListener(myTouchListener2);
	Menu = floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
	Minimize = floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
	Full = floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
	Close = floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
	Drag = floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
	Title = floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
	
	mainlinear = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout4);
	Run = floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);
	Menu.setImageResource(R.drawable.ic_window_restore);
	ImageView windowbg = floatingView.findViewById(R.id.floatingwindlayoutbackground1);
	ImageView bg = floatingView.findViewById(R.id.floatingwindlayoutbackground2);
	JBackGround jbackground = new JBackGround();
		jbackground.setBackGround(context, DATA.FilePath, prefs.getString("窗口背景", "#ffffff"), windowbg);
		jbackground.setBackGround(context, DATA.FilePath, prefs.getString("内容背景", "#ffffff"), bg);
	
	// Color.parseColor throws IllegalArgumentException on a stored value that is not a colour
	// string, which would abort the constructor.
	Tick.setBackground(window.getbg(prefs.getString("复制按钮背景颜色", "#A000B6A6"),15,0,0,15));
    Run.setBackground(window.getbg(prefs.getString("运行按钮背景颜色", "#a00020A6"), 0, 15, 15, 0));
	Tick.setColorFilter(Color.parseColor(prefs.getString("复制按钮图标颜色", "#ffffff")));
    Run.setColorFilter(Color.parseColor(prefs.getString("运行按钮图标颜色", "#ffffff")));
	// Run also drags the window and writes to the same savedX/savedY as Tick.
	View.OnTouchListener myTouchListener3 = new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton9,Run, new onData(){
			@Override
			public void Data(Map<String, Object> data) {
				savedX = (int) data.get("x");
				savedY = (int) data.get("y");
			}
		});
    //点击移动
	Run.setOnTouchListener(myTouchListener3);
	Drag.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
	Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
	Full.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
	Minimize.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
	Close.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
	Title.setTextColor(Color.parseColor(prefs.getString("字体颜色", "#000000")));
	//配色
	Title.setText("子窗口");
	Minimize.setImageResource(R.drawable.ic_minus);
	Full.setImageResource(R.drawable.ic_fullscreen);
	Close.setImageResource(R.drawable.ic_window_close);
	Drag.setImageResource(R.drawable.ic_drag);
	Menu.setImageResource(R.drawable.ic_home);
	Menu.setAlpha(0.5f);
	Tick.setImageResource(R.drawable.ic_tick);
	Run.setImageResource(R.drawable.ic_play);
	// The window body shares Tick's listener, so dragging from empty space moves the window too.
	floatingView.setOnTouchListener(myTouchListener);
	Tick.setOnTouchListener(myTouchListener);
	//移动
	floatingView2.setBackgroundResource(R.drawable.circle);
	pagerContainer = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
	window.setBackground();
    
	viewPager = floatingView.findViewById(R.id.viewPager);	
	// The adapter receives mainlinear, Tick and Run directly; the Pager callback below is how it
	// hands back the current FilePager and opens list windows.
	adapter = new FilePagerAdapter(window,context,viewPager,DATA,mainlinear,Tick,Run, null, new Pager() {
			@Override
			public void ca(int event, FilePager filePager, KeyPager keyPager, ListPager listPager) {
				// Each ca callback replaces the click listeners, so the captured filePager is what
				// the buttons act on until the next callback. Run sends the ca JSON only when it
				// exists and is marked copyable; with no FilePager or no CaData a press does
				// nothing at all.
				Run.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v){
							if(filePager != null && filePager.getCaData() != null){
								String ca_json = filePager.getCa();
								boolean iscopy = filePager.getCaData().iscopy();
								if(ca_json != null && iscopy){
									if(window!=null){
										LocalWebSocketServer server = window.getWebsocket();
										// A null server is reported with a toast and nothing is
										// sent.
										if(server!=null){
											server.sendCa(ca_json);
										}else{
											new ToastWindow(context,"服务未启动",1000).start();
										}
									}
								}else{
									new ToastWindow(context,"无法运行",1000).start();
								}
							}
						}});
				// The click depends on the visible page: page 0 asks for a notepad entry, page 2
				// copies the ca JSON, and page 1 has no action.
				Tick.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v){
							if(viewPager.getCurrentItem() == 0){
								EditText et = new EditText(context);
								et.setHint("添加数据");
								et.setTextColor(Color.parseColor(prefs.getString("字体颜色", "#000000")));
								et.setHintTextColor(Color.parseColor(prefs.getString("浅字体颜色", "#000000")));
								et.setTextSize(14f);
								
								DialogWindow dialog = new DialogWindow(window,context,"创建记事本");

								dialog.ll1.addView(et);
								dialog.bt3.setText("确认");
								dialog.bt3.setOnClickListener(new View.OnClickListener(){
										public void onClick(View v){
											String text = et.getText().toString();
											// Empty input leaves the dialog open; only non-empty
											// text is added to adapter.j, after which the dialog
											// closes.
											if(!text.equals("")){
												adapter.j.add(context,text);
												dialog.close();
											}
										}});

							}else if(viewPager.getCurrentItem() == 2){
								// Page 2 copies only a non-null, copyable ca JSON, and also
								// forwards it to the WebSocket server when one exists, skipping
								// the send silently otherwise, unlike Run.
								if(filePager != null && filePager.getCaData() != null){
									String ca_json = filePager.getCa();
									boolean iscopy = filePager.getCaData().iscopy();
									if(ca_json != null && iscopy){
										ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
										ClipData clipData = ClipData.newPlainText("Label", ca_json);
										clipboardManager.setPrimaryClip(clipData);
										if(window!=null){
											LocalWebSocketServer server = window.getWebsocket();
											if(server!=null){
												server.sendCa(ca_json);
											}
										}
										if(iscopy){
											new ToastWindow(context,"已复制  <i><b><font color='#26A69A'>"+ca_json+"</font></b></i>",1000).start();
										}
									}
									
								}else{
									new ToastWindow(context,"未发现布局信息",1000).start();
								}
							}
						}});
					// Long-press on page 2 saves the ca JSON to the notepad list and refreshes it,
					// without the copyable check the click uses; returning true consumes the long
					// press so no click follows.
					Tick.setOnLongClickListener(new View.OnLongClickListener(){
						@Override
						public boolean onLongClick(View view){
							if(viewPager.getCurrentItem() == 2){
								if(filePager != null && filePager.getCaData() != null){
									String ca_json = filePager.getCa();
									if(ca_json != null){
										// With a null adapter.j nothing is saved and no toast
										// appears.
										if(adapter.j != null){
											adapter.j.add(context,ca_json);
											adapter.j.Refresh(context);
											new ToastWindow(context,"添加到记事本  <i><b><font color='#66CC99'>"+ca_json+"</font></b></i>",3000).start();
										}
									}
								}else{
									new ToastWindow(context,"未发现布局信息",1000).start();
								}
							}
							return true;}});
							// Menu acts only on page 2: it opens a FloatingWindow from the
							// CaData's title, layout and delimiter, or shows a toast when the ca
							// JSON is empty. Without FilePager data it only warns on page 2, and
							// pages 0 and 1 do nothing, matching their dimmed icon.
							Menu.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v){
								if(filePager != null && filePager.getCaData() != null){
									if(viewPager.getCurrentItem() == 2){
										if(!filePager.getCaData().getCa_json().equals("")){
										new FloatingWindow(window,context,filePager.getCaData().getTitle(), filePager.getCaData().getLayout(), filePager.getCaData().getDelimiter(), DATA);
										}else{
										new ToastWindow(context,"暂无数据",2000).start();
									}
								}}else if(viewPager.getCurrentItem() == 2){
							new ToastWindow(context,"未发现布局信息",1000).start();
								}
							}});
						}
				

			@Override
			public void list(String path, ArrayList<Integer> id, String type, String addRule, String front, String after, boolean close) {
				// Passes every EditText the adapter currently holds, plus the rule, prefix and
				// suffix arguments unchanged, to a new ListWindow over the file.
				ArrayList<EditText> ets = adapter.getAllEdit();
				new ListWindow(window,context, DATA.FilePath,path, id, ets, type, front, after, addRule, close);
			}
				}
		);
				
		viewPager.setAdapter(adapter);
		// Page 1 is the starting page, so Tick and Menu clicks do nothing until the user swipes.
		viewPager.setCurrentItem(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				private int lastPosition = 0;
				private float lastOffset = 0f;
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Alpha is reset first so only pages 0 and 1 end up dimmed; page 2, where Menu
					// has an action, shows the restore icon at full opacity.
					Menu.setAlpha(1f);
					if (position == 0) {
						Menu.setImageResource(R.drawable.ic_home);
						Menu.setAlpha(0.5f);
					} else if (position == 1) {
						Menu.setImageResource(R.drawable.ic_home);
						Menu.setAlpha(0.5f);
					} else if (position == 2) {
						Menu.setImageResource(R.drawable.ic_window_restore);
					}
					Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色", "#000000")));
				}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
		
		
			// Minimize starts opposite zoom animations on both views and posts the visibility swap
			// 300 ms later, so the full view stays visible while its zoom-out runs.
			Minimize.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						new windowSet().ZoomAnimator(
							floatingView,
							1.0f,
							0.0f);
						new windowSet().ZoomAnimator(
							floatingView2,
							0.0f,
							1.0f);
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
								@Override
								public void run() {
									floatingView.setVisibility(View.GONE);
									floatingView2.setVisibility(View.VISIBLE);
								}
							}, 300);
						}});
						// Tapping the bubble reverses Minimize with the same delayed swap.
						Text.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							new windowSet().ZoomAnimator(
								floatingView2,
								1.0f,
								0.0f);
							new windowSet().ZoomAnimator(
								floatingView,
								0.0f,
								1.0f);
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
									@Override
									public void run(){
										floatingView.setVisibility(View.VISIBLE);
										floatingView2.setVisibility(View.GONE);
									}
								}, 300);
							}});
						
							// Entering fullscreen snapshots width, height, x and y before
							// switching to MATCH_PARENT with FLAG_FULLSCREEN; leaving restores
							// them. Any drag callback that runs in between writes savedX/savedY
							// and so changes where the window lands on exit.
							Full.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								if (isFullScreen) {
									params.width = savedWidth;
									params.height = savedHeight;
									params.x = savedX;
									params.y = savedY;
									params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
									windowManager.updateViewLayout(floatingView,params);
									isFullScreen = false;
									Full.setImageResource(R.drawable.ic_fullscreen);

									Drag.setVisibility(View.VISIBLE);
								} else {
									savedWidth= params.width;
									savedHeight= params.height;
									savedX= params.x;
									savedY= params.y;
									params.width = ViewGroup.LayoutParams.MATCH_PARENT;
									params.height = ViewGroup.LayoutParams.MATCH_PARENT;
									params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
									windowManager.updateViewLayout(floatingView,params);
									isFullScreen = true;
									Full.setImageResource(R.drawable.ic_fullscreen_exit);
									
									Drag.setVisibility(View.GONE);
								}
								
								}
							});
							// Drag resizes rather than moves: each MOVE adds the finger's travel
							// since the previous event to the current width and height, clamps the
							// result to the limits set at the end of the constructor, and applies
							// it.
							Drag.setOnTouchListener(new View.OnTouchListener(){
							    @Override
							    public boolean onTouch(View view, MotionEvent event) {
									switch (event.getAction()) {
							            case MotionEvent.ACTION_DOWN:
							                // 记录初始位置和触摸点坐标
							                initialX = params.x;
							                initialY = params.y;
							                initialTouchX = event.getRawX();
							                initialTouchY = event.getRawY();
							                // 标记开始调整大小
							                isResizing = true;
							                // 初始化初始宽度和高度
							                initialWidth = params.width;
							                initialHeight = params.height;
							                return true; // 表示已处理该事件
							            case MotionEvent.ACTION_UP:
							                // 标记停止调整大小
							                isResizing = false;
							                return true;
							            case MotionEvent.ACTION_MOVE:
							                if (isResizing) {
												// 计算触摸点相对于起始点的偏移量
							                    float offsetX = event.getRawX() - initialTouchX;
							                    float offsetY = event.getRawY() - initialTouchY;
							                    // 更新窗口大小
							                    int newWidth = params.width + (int) offsetX;
							                    // Example: width 600 and a 40 px move to the right
							                    // give 640; on a 1080 px wide screen 1100 would
							                    // clamp to 1080, and anything below windowSet.minw
							                    // is raised to it.
							                    int newHeight = params.height + (int) offsetY;
												// 限制最小和最大尺寸
							                    newWidth = Math.min(maxWidth, Math.max(minWidth, newWidth));
							                    newHeight = Math.min(maxHeight, Math.max(minHeight, newHeight));
												// 更新布局参数
							                    params.width = newWidth;
							                    params.height = newHeight;
												// 刷新视图
							                    windowManager.updateViewLayout(floatingView, params);
												// 更新触摸点坐标
							                    initialTouchX = event.getRawX();
							                    // Resetting the reference point makes each offset
							                    // per event; without it the distance from the first
							                    // touch would be added again on every move and the
							                    // window would grow far faster than the finger.
							                    initialTouchY = event.getRawY();
							                    return true;
							                }
							                // A MOVE outside a press that began on Drag returns
							                // false, leaving the event to other handlers.
							                break;
							        }
							        return false;
							    }});
	// Close zooms the full window out, then after 300 ms clears every pending callback on
	// mHandler, which ends the startTimer loop, and removes the window from Window by uuid.
	Close.setOnClickListener(new View.OnClickListener(){
		public void onClick(View view){
			new windowSet().ZoomAnimator(
						floatingView,
						1.0f,
						0.0f);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
					@Override
					public void run() {
						if (mHandler != null) {
							mHandler.removeCallbacksAndMessages(null);
								}	
						if(window!=null){
							window.remove(uuid);
						}}
				}, 300);
				
		}});
	DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    // The minimum comes from windowSet and the maximum from the display's pixel size, both of
    // which the timer callback may later replace.
    minWidth = windowSet.minw;
    minHeight = windowSet.minh;
    maxWidth = metrics.widthPixels;
    maxHeight = metrics.heightPixels;
	// Initial size is windowSet's default clamped to the screen, then raised to window.w/h if
	// larger: a default of 900 on a 720 px wide screen becomes 720, and a window.w of 800 makes it
	// 800.
	int dw = windowSet.width;
	int dh = windowSet.height;
	dw = Math.min(maxWidth,dw);
	dh = Math.min(maxHeight,dh);
	params.height = Math.max(dh,window.h);
	params.width = Math.max(dw,window.w);
	// Going fullscreen here comes before x and y are zeroed, so Full's snapshot holds the size
	// just computed and the position params has at that moment.
	if(window.isfull){
		Full.performClick();
	}
	params.x = 0;
	params.y = 0;
	windowManager.updateViewLayout(floatingView, params);
	// The timer receives this same params object, so later changes made by the buttons are what
	// updateWindow sees.
	startTimer(params);

	}



	/**
	 * Resize state kept across Drag touch events; isResizing is set on DOWN and cleared on UP, so
	 * MOVE resizes only during a press that began on Drag.
	 */
	private int initialX;
	private int initialY;
	private float initialTouchX;
	private float initialTouchY;
	private boolean isResizing = false;
	private int initialWidth, initialHeight;
	/**
	 * Clamping bounds for resizing, set in the constructor and refreshed by the timer callback.
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	//更新窗口
	private void startTimer(WindowManager.LayoutParams params){
		// Runs one second after start and then every second on the main looper: updateWindow gets
		// the current limits, saved size and fullscreen flag, and its callback writes back the mw,
		// mh, sw and sh values.
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new windowSet().updateWindow(context,floatingView, params,isFullScreen, maxWidth,maxHeight,savedWidth,savedHeight, new onData(){
						@Override
						public void Data(Map<String, Object> map) {
							maxWidth = (int) map.get("mw");
							maxHeight = (int) map.get("mh");
							savedWidth =(int) map.get("sw");
							savedHeight =(int) map.get("sh");
						}
					}
				);
				// Reposting itself keeps the loop alive; it stops only when mHandler's queue is
				// cleared, as Close does.
				mHandler.postDelayed(this,1000);
				}
			}, 1000);
	}}
