/*
 * Runs an overlay made of a large editing window and a small launcher icon, and switches between
 * them with zoom animations. onStartCommand stores the incoming Intent, and onCreate polls the
 * main looper every 100 ms until it appears, then calls init once. init reads the two path extras,
 * builds both windows through Window and windowSet and wires the buttons. 400 ms later it attaches
 * a FilePagerAdapter whose Pager callback installs the Run, Tick and Menu handlers. A one-second
 * timer keeps size limits in sync and saves the window size, an alarm re-sends a start request
 * every minute, and onDestroy tears all of it down.
 */
package com.obnodor.window;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.createview.CreateView;
import com.obnodor.mToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatingWindowService extends Service {
	//编辑窗口
	TextView Title;
	/**
	 * Menu, Minimize, Full, Close and Drag belong to the large window's title bar, and Tick and
	 * Run are its copy and run buttons. Img is the icon inside the small launcher window.
	 */
	ImageButton Menu, Minimize, Full, Close, Drag,Tick,Img,Run;
	/**
	 * Built in init from the two Intent extras, which may be null. It is passed to the pager
	 * adapter, the zip icon loader and the child windows.
	 */
	Data DATA;
	//启动类
	Context cw;
	//数据
	String FilePath="",CaPath="";
	//服务
	private final IBinder binder = new LocalBinder();
	//窗口
	private WindowManager windowManager,windowManager2;
	/**
	 * floatingView is the large window and floatingView2 the small launcher. Size updates for
	 * floatingView go through windowManager, and position updates and removal of floatingView2 go
	 * through windowManager2.
	 */
	private View floatingView,floatingView2;
	/**
	 * Last position reported by dragging the small window. It is also written to prefs under 小窗口x
	 * and 小窗口y, which init reads back when placing the icon.
	 */
	private int windX, windY;
	//定时唤醒
	AlarmManager alarmManager;
	/**
	 * Created in init with request code 0, so onDestroy cancels this same repeating alarm.
	 */
	PendingIntent pendingIntent;
	//配置文件
	SharedPreferences prefs;
	//WebSocket服务
	LocalWebSocketServer websocket;
	ImageView websocketimg;
	//data保存
	Window window;
	//缩放模式
	private boolean isResizing = false;
	/**
	 * Drag-resize state: isResizing is true only between ACTION_DOWN and ACTION_UP on the Drag
	 * button, and the initial values are recorded on ACTION_DOWN.
	 */
	private int initialX, initialY;
	private float initialTouchX, initialTouchY;
	private int initialWidth, initialHeight;
	/**
	 * Clamp bounds for resizing. The minimums come from windowSet and the maximums start as the
	 * display size, but the timer callback overwrites the maximums every second.
	 */
	private int minWidth, minHeight;
	private int maxWidth, maxHeight;
	//全屏模式
	private int savedX, savedY, savedWidth, savedHeight;
	/**
	 * While either isFullScreen or isGone is true, the timer does not save the size, so a
	 * MATCH_PARENT full-screen size (-1) never reaches prefs.
	 */
	private boolean isFullScreen = false;
	private boolean isGone = false;
	//校验
	Intent windowintent;
	/**
	 * A fresh value from windowSet.generateUUID is passed to window.create on each init.
	 */
	String uuid="";
	/**
	 * Assigned in init and used only by the repeating timer. Other handlers in this class are
	 * locals that shadow this name, so onDestroy's removeCallbacksAndMessages(null) clears only
	 * the timer's queue.
	 */
	private Handler mHandler;
	//文件
	LinearLayout pagerContainer;
	FilePagerAdapter adapter;
	LinearLayout mainlinear;
	Zip zip;
	boolean isSlide=true;
	public static Map<String,String> web_ca_str=new HashMap<>();
	boolean isserver=false;
	@Override
	public Resources getResources() {
		// Any system font scale other than exactly 1 is forced to 0.8 in this service's resources,
		// so both 1.3 and 0.9 become 0.8. The change is written into the Configuration returned by
		// super and pushed back through updateConfiguration on every call.
		Resources res = super.getResources();
		Configuration configuration = res.getConfiguration();
		if (configuration.fontScale != 1){
			//非默认值
			configuration.fontScale=0.8f; // 设置正常字体大小的倍数
			res.updateConfiguration(configuration, res.getDisplayMetrics());
		}
		return res;
	}
	/**写入数据集**/
	private void startTimer(WindowManager.LayoutParams params) {
		// The first run comes one second after the call, and the runnable then reposts itself
		// every 1000 ms until onDestroy clears mHandler. Each run hands the current state to
		// windowSet.updateWindow and takes back the mw, mh, sw and sh values.
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					windowSet set=new windowSet();
					set.updateWindow(FloatingWindowService.this, floatingView, params, isFullScreen, maxWidth, maxHeight, savedWidth, savedHeight, new onData() {
							@Override
							public void Data(Map<String, Object> data) {
								// Each key must hold an Integer, because the casts unbox the map
								// values directly; a missing key would unbox null and throw on the
								// main thread.
								maxWidth=(int)data.get("mw");
								maxHeight=(int)data.get("mh");
								savedWidth =(int)data.get("sw");
								savedHeight =(int)data.get("sh");
								//save
								window.isfull=isFullScreen;
								window.w=params.width;
								window.h=params.height;
								// The size is only written while the window is in its normal
								// state, so the stored size always reflects a real windowed size.
								if(prefs!=null && isFullScreen==false && isGone==false){
									prefs.edit().putInt("窗口高度", window.h).putInt("窗口宽度", window.w).commit();
								}
							}
						});
					mHandler.postDelayed(this, 1000);
				}
			}, 1000);
	}
	/** 校验是否数据准备就绪 **/
	@Override
	public void onCreate() {
		super.onCreate();
		// This local handler shadows the field, which stays null until init runs. The thread only
		// posts the first check, so every check itself runs on the main thread.
		final Handler mHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable(){

				@Override
				public void run() {
					mHandler.postDelayed(new Runnable(){

							@Override
							public void run() {
								// onStartCommand runs after onCreate, so the Intent is not yet
								// available here. The check repeats every 100 ms until it arrives,
								// and then init runs exactly once for this service instance.
								if(windowintent==null){
									mHandler.postDelayed(this, 100);
								}else{
									//执行文件创建
									init();
									mHandler.removeCallbacksAndMessages(null);
								}
							}
						},100);//循环检测是否有Intent进来
				}


			}).start();	

	}
	/** 初始化Service **/
	public void init(){
		prefs=getSharedPreferences("set",MODE_PRIVATE);
		cw=this;
		mHandler = new Handler(Looper.getMainLooper());
		//data接入
		if(windowintent!=null){
			// Extra "1" is the file path and "2" the CA path. Only when both are null does the
			// service show an error and long-press Close after 3 s, which stops it. init keeps
			// building the windows meanwhile, and Close is assigned before that delay ends.
			FilePath= windowintent.getStringExtra("1");
			CaPath=windowintent.getStringExtra("2");
			if(FilePath==null&&CaPath==null){
				new ToastWindow(this, "服务出现错误3秒后关闭", 3000).start();
				final Handler mHandler2 = new Handler(Looper.getMainLooper());
				mHandler2.postDelayed(new Runnable(){

						@Override
						public void run() {
							mHandler2.removeCallbacksAndMessages(null);
							Close.performLongClick();
						}
					}, 3000);
			}
		}
		DATA=new Data(FilePath,CaPath);
		floatingView = LayoutInflater.from(this).inflate(R.layout.floating_window_layout, null);
		// The large window uses FLAG_NOT_TOUCH_MODAL, so touches outside it reach whatever lies
		// behind while it can still take focus for text input. The icon window uses
		// FLAG_NOT_FOCUSABLE and never takes focus.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
			PixelFormat.TRANSLUCENT);//窗口参数
		WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);//窗口参数
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		//窗口
		floatingView2 = LayoutInflater.from(this).inflate(R.layout.img, null);
		// The launcher zooms in while the large view is hidden, so the service always starts in
		// its minimized form.
		new windowSet().ZoomAnimator(floatingView2,0,1);
		floatingView.setVisibility(View.GONE);
		// An existing Window is reused if init runs again on the same instance.
		if(window==null){
			window = new Window(this,windowManager,windowManager2);
		}
		//创建窗口
		uuid=new windowSet().generateUUID();
		window.create(floatingView,params,new String[]{"true",uuid});
		//创建小窗口
		window.smallWindow().create(prefs.getString("启动窗口背景颜色","#ffffff"), floatingView2, params2);
		//控制窗口
		Tick=floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
		// MoveWindow receives the value isFullScreen holds right now (false). A Java boolean is
		// passed by value, so later toggles of the field do not reach this listener. Drag
		// positions are stored as savedX and savedY, so leaving full screen returns the window to
		// where it was last dragged.
		View.OnTouchListener myTouchListener=new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton5, Tick, new onData(){

				@Override
				public void Data(Map<String, Object> data) {
					savedX=(int)data.get("x");
					savedY=(int)data.get("y");
				}
			});
		//小窗口
		Img=floatingView2.findViewById(R.id.imgImageButton1);
		//设置大小
		int wh=prefs.getInt("启动图大小",40);
		// The icon is square, with its side taken from the 启动图大小 pref and defaulting to 40.
		new CreateView().setLayoutParams(this,Img,wh, wh, 0, null);
		zip =new Zip();
		String path=prefs.getString("启动图","");
		//加载背景
		if(path.equals("")){
			//默认(无条件下)
			Img.setBackgroundResource(R.drawable.ic_window);
		}else{
			//判断网络
			if(path.startsWith("http")){
				//网络加载
				Glide.with(this).load(path).into(Img);
				Img.setBackgroundColor(Color.parseColor("#00000000"));
			}else{
				//本地加载
				try{
					Drawable drawableFromZip;
					drawableFromZip =zip.getDrawable(DATA.FilePath,path);
					Glide.with(this).load(drawableFromZip).into(Img);
				}catch(Exception e){
					Img.setBackgroundResource(R.drawable.ic_window);
				}

			}
		}

		// Each drag of the icon is saved to prefs, and init restores that position on the next
		// start.
		View.OnTouchListener myTouchListener2=new windowSet().MoveWindow(false, params2, windowManager2, floatingView2, R.id.imgImageButton1, Img, new onData(){
				@Override
				public void Data(Map<String, Object> data) {
					windX=(int)data.get("x");
					windY=(int)data.get("y");
					if(prefs!=null){
						prefs.edit().putInt("小窗口x", windX).putInt("小窗口y", windY).commit();
					}
				}
			});
		//中窗口
		Menu=floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
		Minimize=floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
		Full=floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
		Close=floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
		Drag=floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
		Title=floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
		mainlinear=floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout4);
		Run=floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);
		final ImageView windowbg=floatingView.findViewById(R.id.floatingwindlayoutbackground1);
		ImageView bg=floatingView.findViewById(R.id.floatingwindlayoutbackground2);
		// Run doubles as a drag handle for the large window and reports its position the same way
		// the Tick listener does.
		View.OnTouchListener myTouchListener3=new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton9, Run, new onData(){

				@Override
				public void Data(Map<String, Object> data) {
					savedX=(int)data.get("x");
					savedY=(int)data.get("y");
				}
			});
		Run.setOnTouchListener(myTouchListener3);
		//背景设置
		JBackGround jbackground=new JBackGround();
		jbackground.setBackGround(this, FilePath, prefs.getString("窗口背景","#ffffff"), windowbg);///窗口背景
		jbackground.setBackGround(this, FilePath, prefs.getString("内容背景","#ffffff"), bg);///内容背景
		//标题设置
		Title.setText("主窗口");
		Title.setTextColor(Color.parseColor(prefs.getString("字体颜色","#000000")));
		Title.setSingleLine(true);
		//按钮
		Menu.setImageResource(R.drawable.ic_server);
		Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		Minimize.setImageResource(R.drawable.ic_minus);
		Minimize.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		Full.setImageResource(R.drawable.ic_fullscreen);
		Full.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		Close.setImageResource(R.drawable.ic_window_close);
		Close.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		Drag.setImageResource(R.drawable.ic_drag);
		Drag.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
		//按钮设置
		Tick.setImageResource(R.drawable.ic_tick);
		Run.setImageResource(R.drawable.ic_play);
		Tick.setBackground(window.getbg(prefs.getString("复制按钮背景颜色","#A000B6A6"), 15, 0, 0, 15));
		Run.setBackground(window.getbg(prefs.getString("运行按钮背景颜色","#a00020A6"), 0, 15, 15, 0));
		Tick.setColorFilter(Color.parseColor(prefs.getString("复制按钮图标颜色","#ffffff")));
		Run.setColorFilter(Color.parseColor(prefs.getString("运行按钮图标颜色","#ffffff")));
		// One listener instance serves both the window body and Tick, so dragging from either
		// moves the large window.
		floatingView.setOnTouchListener(myTouchListener);
		Tick.setOnTouchListener(myTouchListener);
		Img.setOnTouchListener(myTouchListener2);
		//副ViewPager
		pagerContainer = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
		// 清除可能已存在的 ViewPager
		pagerContainer.removeAllViews();
		// 创建一个新的 ViewPager
		final ViewPager viewPager = new ViewPager(this);
		// 设置布局参数，使 ViewPager 可以填满父容器
		new CreateView().setLayoutParams(this,viewPager,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, null);
		// 将新创建的 ViewPager 添加到容器中
		pagerContainer.addView(viewPager);
		//窗内Layout设置
		window.setBackground();

		//事件
		//长按关闭ws
		Menu.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View p1)
				{
					// Only the field websocket is stopped here. The toast appears even when no
					// server was running.
					if (websocket != null)
					{
						websocket.stopServer();
						window.websocket=null;
					}
					new ToastWindow(FloatingWindowService.this, "服务已关闭", 1000).start();
					return true;
				}
			});
		/**ViewPager接入---**/
		Handler mHandler = new Handler(Looper.getMainLooper());
		// The adapter and every Run, Tick and Menu click handler exist only after this 400 ms
		// delay, and adapter stays null until then.
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {		
					//数据阅读
					adapter = new FilePagerAdapter(window,FloatingWindowService.this, viewPager,DATA,mainlinear,Tick,Run,null, new Pager(){
							@Override
							//数据展示
							public void ca(int type, final FilePager filePager, final KeyPager keyPager, final ListPager listPager) {
								//运行
								Run.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View p1) 
										{
											// The CA text is sent only when it is non-null and
											// iscopy() is true. The server is looked up on window
											// at click time, so a server started later is picked
											// up.
											if(filePager!=null){
												if(filePager.getCaData()!=null){
													String data=filePager.getCa();
													boolean cpy=filePager.getCaData().iscopy();
													if(data!=null && cpy){
														if(window!=null){
															//判断Ws是否启动
															LocalWebSocketServer websocket=window.getWebsocket();
															if(websocket!=null){
																websocket.sendCa(data);
															}else{
																new ToastWindow(FloatingWindowService.this,"服务未启动",1000).start();
															}
														}
													}else{
														new ToastWindow(FloatingWindowService.this,"无法运行",1000).start();
													}
												}
											}
										}
									});

								//复制 + 记事本
								Tick.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View p1)
										{
											//数据展示
											if(viewPager.getCurrentItem()==0){
												//记事本保存
												//检查数据
												if(adapter.j!=null){
													//弹窗添加
													final EditText et=new EditText(cw);
													et.setHint("添加数据");
													et.setTextColor(Color.parseColor(prefs.getString("字体颜色","#000000")));
													et.setHintTextColor(Color.parseColor(prefs.getString("浅字体颜色","#000000")));
													et.setTextSize(14);
													final DialogWindow dialog=new DialogWindow(window,cw,"创建记事本");
													dialog.ll1.addView(et);
													dialog.bt3.setText("确认");
													dialog.bt3.setOnClickListener(new View.OnClickListener(){

															@Override
															public void onClick(View p1) {
																String edit= et.getText().toString();
																// An empty entry keeps the dialog open and adds
																// nothing.
																if(!edit.equals("")){
																	adapter.j.add(cw,edit);
																	dialog.close();
																}
															}
														});
												}
											}else if(viewPager.getCurrentItem()==2){
												//数据列表
												//检查数据
												if(filePager!=null && filePager.getCaData()!=null){
													String data=filePager.getCa();
													boolean cpy=filePager.getCaData().iscopy();
													// The copy needs both non-null text and iscopy().
													// The toast text carries HTML markup that
													// ToastWindow is given to render.
													if(data!=null && cpy){
														//复制到粘贴板
														ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
														//获得剪切板服务以支持剪切板功能。
														ClipData clip = ClipData.newPlainText("Label",data );
														//获得数据的内容和知晓格式
														clipboard.setPrimaryClip(clip);
														//获得知晓格式的剪切板内容；
														if(cpy){
															new ToastWindow(FloatingWindowService.this,"已复制  "+"<i><b><font color='#26A69A'>"+data+"</font></b></i>",1000).start();																
														}
													}
												}else{
													new ToastWindow(FloatingWindowService.this,"未发现布局信息",1000).start();
												}
											}
										}
									});
								//长按记录记事本
								Tick.setOnLongClickListener(new View.OnLongClickListener(){
										@Override
										public boolean onLongClick(View p1) {
											// Only page 2 reacts: the CA text is added to the
											// notebook, which is then refreshed. The handler
											// always returns true, so a long press never also
											// fires the Tick click.
											if(viewPager.getCurrentItem()==2){
												//数据列表
												//检查数据
												if(filePager!=null && filePager.getCaData()!=null){
													String data=filePager.getCa();
													if(data!=null){
														//记事本记录
														if(adapter.j!=null){
															adapter.j.add(cw, data);
															adapter.j.Refresh(cw);	
															new ToastWindow(FloatingWindowService.this,"添加到记事本  "+"<i><b><font color='#66CC99'>"+data+"</font></b></i>",3000).start();
														}
													}
												}else{
													new ToastWindow(FloatingWindowService.this,"未发现布局信息",1000).start();
												}
											}
											return true;
										}
									});
								//菜单
								Menu.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View p1) {
											//数据展示
											if(viewPager.getCurrentItem()==1){
												final LinearLayout servermenu=new LinearLayout(FloatingWindowService.this);
												servermenu.setOrientation(LinearLayout.VERTICAL);
												final Switch log=new Switch(FloatingWindowService.this);
												log.setChecked(prefs.getBoolean("server消息开关", true));
												log.setHintTextColor(Color.parseColor(prefs.getString("浅字体颜色","#000000")));
												log.setHint("显示返回消息");
												final Switch log2=new Switch(FloatingWindowService.this);
												log2.setChecked(prefs.getBoolean("server消息完整性", false));
												log2.setHintTextColor(Color.parseColor(prefs.getString("浅字体颜色","#000000")));
												log2.setHint("原文展示");
												final Switch log3=new Switch(FloatingWindowService.this);
												log3.setChecked(prefs.getBoolean("server智能体", false));
												log3.setHintTextColor(Color.parseColor(prefs.getString("浅字体颜色","#000000")));
												log3.setHint("生成一个智能体");
												LinearLayout servermenu2=new LinearLayout(FloatingWindowService.this);
												servermenu2.setOrientation(LinearLayout.HORIZONTAL);
												final Button copy=new Button(FloatingWindowService.this);
												copy.setTextColor(Color.parseColor(prefs.getString("字体颜色","#000000")));
												copy.setText("启动并复制");
												copy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
												final TextView textview=new TextView(FloatingWindowService.this);
												textview.setTextColor(Color.parseColor(prefs.getString("浅字体颜色","#000000")));
												servermenu2.addView(textview);
												servermenu2.addView(copy);
												servermenu.addView(log);
												servermenu.addView(log2);
												servermenu.addView(log3);
												servermenu.addView(servermenu2);
												// Math.random() lies in [0,1), so random*9+1 lies in
												// [1,10) and the port falls between 1000 and 9999.
												// For example, 0.5 gives 5.5 and port 5500. The port
												// is fixed while this dialog is open, so restarting
												// from the same dialog reuses it.
												final int code=(int)((Math.random()*9+1)*1000);
												textview.setText("/wsserver 127.0.0.1:"+code);
												new CreateView().setLayoutParams(FloatingWindowService.this,textview,0, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null);
												copy.setBackgroundColor(Color.parseColor("#00000000"));
												final DialogWindow dialog=new DialogWindow(window,FloatingWindowService.this,"服务设置");
												dialog.ll1.addView(servermenu);
												// The close button is shown only when a server is
												// already registered on window.
												if(window.websocket!=null){
													//服务存在
													dialog.bt1.setVisibility(View.VISIBLE);
													dialog.bt1.setTextColor(Color.RED);
													dialog.bt1.setText("关闭服务");
												}
												dialog.bt2.setVisibility(View.GONE);
												dialog.bt3.setText("关闭");
												dialog.bt1.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1)
														{
															websocket.stopServer();
															window.websocket=null;
															dialog.bt1.setVisibility(View.GONE);
															new ToastWindow(FloatingWindowService.this, "服务已关闭", 1000).start();
														}
														
													});
												dialog.bt3.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1)
														{
															dialog.close();
														}
													});
												// Each switch writes its state to prefs at once, so
												// closing the dialog needs no extra save.
												log.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1) {
															prefs.edit().putBoolean("server消息开关",log.isChecked()).commit();
														}
													});
												log2.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1) {
															prefs.edit().putBoolean("server消息完整性",log2.isChecked()).commit();
														}
													});	
												log3.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1) {
															prefs.edit().putBoolean("server智能体",log3.isChecked()).commit();
														}
													});	
												copy.setOnClickListener(new View.OnClickListener(){
														@Override
														public void onClick(View p1) {
															// The server is created and started only here, and
															// it is registered on window so that Run and
															// onDestroy can reach it. One started before is
															// stopped first.
															if(websocket!=null){
																websocket.stopServer();
															}
															websocket = new LocalWebSocketServer(getApplicationContext(), code);
															window.setWebsocket(websocket);
															websocket.startServer();
															//复制粘贴数据
															ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
															//获得剪切板服务以支持剪切板功能。
															ClipData clip = ClipData.newPlainText("Label","/wsserver 127.0.0.1:"+code);
															//获得数据的内容和知晓格式
															clipboard.setPrimaryClip(clip);
															//获得知晓格式的剪切板内容；
															new ToastWindow(FloatingWindowService.this,"复制成功，粘贴运行指令",1000).start();
															dialog.bt1.setVisibility(View.VISIBLE);
															dialog.bt1.setTextColor(Color.RED);
															dialog.bt1.setText("关闭服务");
														}
													});
												//主设置
											}else{
												//副设置
												if(filePager!=null && filePager.getCaData()!=null){
													if(viewPager.getCurrentItem()==2){
														// getCa_json is compared with equals, so it must
														// return a non-null string. A child FloatingWindow
														// opens only when the JSON is non-empty.
														final String json=filePager.getCaData().getCa_json();
														if(!json.equals("")){
															new FloatingWindow(window,FloatingWindowService.this,filePager.getCaData().getTitle(),filePager.getCaData().getLayout(),filePager.getCaData().getDelimiter(),DATA);
														}else{
															new ToastWindow(FloatingWindowService.this,"暂无数据",2000).start();
														}
													}
												}else{
													if(viewPager.getCurrentItem()==2){
														//数据列表
														//检查数据
														new ToastWindow(FloatingWindowService.this,"未发现布局信息",1000).start();
													}
												}
											}
										}
									});
								}

							@Override
							public void list(String path,ArrayList<Integer> id, String type,String addrule,String front,String after,boolean close) {
								// The list window receives every EditText the adapter holds,
								// together with the rule and close options supplied by the pager.
								ArrayList<EditText> Alledits=adapter.getAllEdit();
								new ListWindow(window,cw,DATA.FilePath,path,id,Alledits,type,front,after,addrule,close);
							}

						});
					viewPager.setAdapter(adapter);
					// Page 1, the middle of three, is the start page, so both neighbouring pages
					// can be reached by a swipe.
					viewPager.setCurrentItem(1);// 设置默认显示的页面为主页面
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							private int lastPosition = 0;
							private float lastOffset = 0f;

							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

							}

							@Override
							public void onPageSelected(int position) {
								//颜色可变动菜单
								FloatingWindowService.this.Menu.setAlpha(1f);
								// The Menu icon tracks the page. On page 0 it is dimmed to half
								// alpha because Menu has no action there, and alpha is reset to 1
								// first so the other pages are shown fully opaque.
								if (position == 0) {
									FloatingWindowService.this.Menu.setImageResource(R.drawable.ic_home);
									FloatingWindowService.this.Menu.setAlpha(0.5f);
								} else if (position == 1) {
									//主
									FloatingWindowService.this.Menu.setImageResource(R.drawable.ic_server);
								} else if (position == 2) {
									FloatingWindowService.this.Menu.setImageResource(R.drawable.ic_window_restore);
								} 
								FloatingWindowService.this.Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}
						});
				}
			}, 400);
		Full.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entering full screen saves the current geometry and switches to
					// MATCH_PARENT, and leaving restores it. Drag is hidden in full screen, so the
					// window cannot be resized while it fills the screen.
					if (isFullScreen) {
						// 恢复窗口大小和位置
						params.width = savedWidth;
						params.height = savedHeight;
						params.x = savedX;
						params.y = savedY;
						params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
						windowManager.updateViewLayout(floatingView, params);
						isFullScreen = false;
						Full.setImageResource(R.drawable.ic_fullscreen); // 更改图标为全屏图标
						Drag.setVisibility(View.VISIBLE);
					} else {
						// 保存当前窗口大小和位置
						savedWidth = params.width;
						savedHeight = params.height;
						savedX = params.x;
						savedY = params.y;						
						params.width = WindowManager.LayoutParams.MATCH_PARENT;
						params.height = WindowManager.LayoutParams.MATCH_PARENT;
						params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
						windowManager.updateViewLayout(floatingView, params);
						isFullScreen = true;
						Full.setImageResource(R.drawable.ic_fullscreen_exit); // 更改图标为退出全屏图标
						Drag.setVisibility(View.GONE);
					}
					// window.isfull is kept in step with the toggle so that Window sees the same
					// state as the timer.
					window.isfull=isFullScreen;
				}
			});
		Minimize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both zoom animations start together, and the visibility swap waits 300 ms so
					// the animations run before the views are hidden. isGone then stops the timer
					// from saving the size.
					new windowSet().ZoomAnimator(floatingView, 1, 0);
					new windowSet().ZoomAnimator(floatingView2, 0, 1);
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							floatingView.setVisibility(View.GONE);
							floatingView2.setVisibility(View.VISIBLE);
							isGone=true;
						}
					}, 300);//延时
				}
			});
		Img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This mirrors Minimize, and clearing isGone lets the timer save the size
					// again.
					new windowSet().ZoomAnimator(floatingView2, 1, 0);
					new windowSet().ZoomAnimator(floatingView, 0, 1);
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							floatingView.setVisibility(View.VISIBLE);
							floatingView2.setVisibility(View.GONE);
							isGone=false;
						}
					}, 300);//延时
				}
			});
		Drag.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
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
								// The raw touch origin is reset after every move, so dx and dy are
								// the step since the last event, added to the current size. With
								// width 600, a 25 px step gives 625. A result of 1200 against a
								// 1080 maximum clamps to 1080. If the minimum ever exceeded the
								// maximum, the maximum would win.
								float dx = event.getRawX() - initialTouchX;
								float dy = event.getRawY() - initialTouchY;
								int newWidth = params.width+ (int) dx;
								int newHeight = params.height + (int) dy;
								newWidth = Math.min(maxWidth, Math.max(minWidth, newWidth));
								newHeight = Math.min(maxHeight, Math.max(minHeight, newHeight));
								window.w=newWidth;
								window.h=newHeight;
								// The size is written to prefs on every move event, not only when
								// the finger lifts.
								prefs.edit().putInt("窗口高度", window.h).putInt("窗口宽度", window.w).commit();
								params.width = newWidth;
								params.height = newHeight;
								windowManager.updateViewLayout(floatingView, params);
								initialTouchX = event.getRawX();
								initialTouchY = event.getRawY();
								return true;
							}
							// A move without a preceding ACTION_DOWN is not consumed.
							break;
					}
					return false;
				}
			});
		Close.setOnClickListener(new  View.OnClickListener(){
				@Override
				public void onClick(View p1) {
					// A short press only shows a hint, so the service can be stopped only by a
					// long press.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								new ToastWindow(FloatingWindowService.this, "长按注销 Service", 1000).start();
							}
						});
				}


			});
		Close.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The window zooms out first, and stopSelf after 300 ms triggers onDestroy,
					// which removes the views, the alarm and the server.
					new windowSet().ZoomAnimator(floatingView, 1, 0);
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable(){

							@Override
							public void run() {
								FloatingWindowService.this.stopSelf();
							}
						}, 300);//延时
					return true;
				}

			});
		// 获取最大宽度和高度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// minWidth and minHeight come only from windowSet, while the maximums are the display's
		// pixel size.
		minWidth = windowSet.minw;
		minHeight = windowSet.minh;
		maxWidth = displayMetrics.widthPixels;
		maxHeight = displayMetrics.heightPixels;
		//窗口判断
		int dw=Math.min(maxWidth, windowSet.width);
		int dh=Math.min(maxHeight, windowSet.height);
		params.height=Math.max(dh, prefs.getInt("窗口高度", 0));
		params.width=Math.max(dw, prefs.getInt("窗口宽度", 0));
		params.x=0;
		params.y=0;
		// If either layout update fails, the error message is shown and the service stops itself.
		try{
			windowManager.updateViewLayout(floatingView, params);
			params2.x=prefs.getInt("小窗口x",0);
			params2.y=prefs.getInt("小窗口y",0);
			windowManager2.updateViewLayout(floatingView2, params2);
		}catch(Exception err){
			mToast.makeText(this,err.getMessage());
			stopSelf();
		}

		/**定时唤醒服务**/
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this,FloatingWindowService.class);
		// From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
		// used there. Request code 0 and this Intent identify the same PendingIntent that
		// onDestroy cancels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// The alarm fires immediately and then every 60 000 ms. Each firing starts the service,
		// which replaces windowintent through onStartCommand. init does not run again, because
		// onCreate, which triggers it, runs once per instance.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, pendingIntent);
		// The timer starts last so that it works on the fully sized params and the final min and
		// max values.
		startTimer(params);
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// 深色模式
		super.onConfigurationChanged(newConfig);
		// Every night-mode value leads to the same branch, so any configuration change reapplies
		// the Window background.
		int mSysThemeConfig = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		switch (mSysThemeConfig) {
			case Configuration.UI_MODE_NIGHT_YES:
			case Configuration.UI_MODE_NIGHT_NO:
			default:
				if(window!=null){
					window.setBackground();
				}
				break;
		}
	}
    @Override
    public IBinder onBind(Intent intent) { return binder; }
	//校验intent
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		windowintent=intent;
		// START_NOT_STICKY means the system does not recreate the service by itself after killing
		// it. The repeating alarm is what sends later start requests.
		return START_NOT_STICKY;
	}
    public class  LocalBinder extends Binder {
        FloatingWindowService getService() {
            return FloatingWindowService.this;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		// All cleanup runs inside one try. A failure midway shows its message, and the steps after
		// it are skipped.
		try{
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			if (alarmManager != null && pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
			}
			if(window!=null){//移除服务
				// The server is looked up on window, so one started from the Menu dialog is
				// stopped here too.
				LocalWebSocketServer websocket=window.getWebsocket();
				if(websocket!=null){
					websocket.stopServer();
				}
				if(window!=null && floatingView!=null ){
					window.removeAll();
				}
			}
			if(windowManager2!=null && floatingView2!=null){
				windowManager2.removeView(floatingView2);
			}
		}catch(Exception err){
			mToast.makeText(this,err.getMessage());
		}
    }
}
