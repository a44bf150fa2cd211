/*
 * Builds a floating overlay window that hosts a KeyPager and turns whatever command the pager
 * produces into an action. The Tick button hands the command to the caller's onCa callback and
 * then closes the window, and the Run button sends it through the Window's LocalWebSocketServer.
 * Full, Drag and Close change or remove the window by editing one shared
 * WindowManager.LayoutParams object and passing it to updateViewLayout. Once the constructor
 * returns, a timer on mHandler hands that same params object to windowSet.updateWindow every
 * second and stores the limits and sizes it reports back. Close stops that timer before asking the
 * Window to remove this view by its uuid.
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

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyWindow{
	
	/**
	 * Set true on ACTION_DOWN on the Drag button and false on ACTION_UP; ACTION_MOVE only resizes
	 * while it is true.
	 */
	private boolean isResizing = false;     //是否在调整大小状态
	private int minWidth;   //窗口最小值
    private int minHeight;
    private int maxWidth;      //窗口最大值
    private int maxHeight;
    private int initialX;    //初始x
    private int initialY;    //初始y
    private int initialWidth;
    private int initialHeight;
    private float initialTouchX;
    private float initialTouchY;
    
    /**
     * Size and position saved when entering fullscreen so the Full button can restore them; the
     * move listeners also overwrite savedX and savedY after a drag, and the timer callback can
     * replace savedWidth and savedHeight.
     */
    private int savedWidth;  //保存正常大小的宽高
    private int savedHeight;
    private int savedX;  //保存原始位置
    private int savedY;
    
    boolean isSlide = true;
    
    private Context context;
    
    TextView Title;
    ImageButton Run;
    ImageButton Minimize;
    ImageButton Full;
    ImageButton Close;
    ImageButton Drag;
    ImageButton Tick;
    ImageButton Menu;
    
    LinearLayout mainlinear;
    
    SharedPreferences prefs;
    
    private View floatingView;
    
    private boolean isFullScreen = false;

    /**
     * Main-looper handler that carries the repeating startTimer task; Close clears every callback
     * on it, which is the only thing that stops the loop.
     */
    private Handler mHandler;
    
    KeyPager keypager;
    LinearLayout pagerContainer;
    
    private WindowManager windowManager;
    
    private String uuid;
    
	/**
	 * Everything happens here: the view is inflated, registered with the Window, styled from the
	 * "set" preferences, wired to its buttons, sized to the screen, and then the refresh timer is
	 * started.
	 */
	public KeyWindow(Window window,Context cw,String title,String layoutlist,String Delimiter,Data DATA, onCa onca) {
	    
	    this.context=cw;
	    
	    prefs=context.getSharedPreferences("set", Context.MODE_PRIVATE);
	    
	    mHandler = new Handler(Looper.getMainLooper());
	    
	    floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
	    
	    // 创建窗口参数
	    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
	            WindowManager.LayoutParams.WRAP_CONTENT,
	            WindowManager.LayoutParams.WRAP_CONTENT,
	            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
	            0,
	            PixelFormat.TRANSLUCENT);
	    
	    // The uuid is passed to window.create and later to window.remove, so the same string must
	    // be kept in the field for the window to be found again.
	    uuid=new windowSet().generateUUID();     //创建uuid对象
	    
	    // 添加 View 到 WindowManager
	    windowManager = window.create(floatingView,params,new String[]{"false",uuid});
	 
	    
	    
	    Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
	    
	    // Listener for dragging the window by the Tick button or the background; after a move it
	    // reports the new position through onData, and the "x" and "y" values are unboxed straight
	    // into savedX and savedY.
	    View.OnTouchListener myTouchListener=new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton5,Tick, new onData(){
	        
	        @Override
	        public void Data(Map<String,Object> Data) {
	            savedX= (int) Data.get("x");
	            savedY= (int) Data.get("y");
	        }
	    });
	    
	    
	    
	    Menu=floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
	    Minimize=floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
	    Full=floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
	    Close=floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
	    Drag=floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
	    Title=floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
	    
	    mainlinear=floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout4);
	    
	    Run=floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);
	    
	    // A second move listener of the same kind for the Run button, so Run can also drag the
	    // window and keeps savedX and savedY current.
	    View.OnTouchListener myTouchListener3=new windowSet().MoveWindow(isFullScreen, params, windowManager, floatingView, R.id.floatingwindowlayoutImageButton9,Run, new onData(){

            @Override
            public void Data(Map<String, Object> Data) {
                savedX= (int) Data.get("x");
	            savedY= (int) Data.get("y");
            }
	    
	    });
	    
	    Run.setOnTouchListener(myTouchListener3);
	    
	    
	    ImageView windowbg=floatingView.findViewById(R.id.floatingwindlayoutbackground1);
	    ImageView bg=floatingView.findViewById(R.id.floatingwindlayoutbackground2);
	    //完成背景设置
	    JBackGround jbackground=new JBackGround();
	    // Window and content backgrounds come from the "set" preferences and fall back to white;
	    // DATA.FilePath is handed to JBackGround along with the stored value.
	    jbackground.setBackGround(context,DATA.FilePath,prefs.getString("窗口背景", "#ffffff"),windowbg);
	    jbackground.setBackGround(context,DATA.FilePath,prefs.getString("内容背景", "#ffffff"),bg);
	    
        Tick.setBackground(window.getbg(prefs.getString("复制按钮背景颜色","#A000B6A6"),15,15,15,15));
        Run.setBackground(window.getbg(prefs.getString("运行按钮背景颜色","#a00020A6"),0,15,15,0));
        
        // Color.parseColor throws IllegalArgumentException if a stored color string cannot be
        // parsed, so each of these preference values must be a valid color.
        Tick.setColorFilter(Color.parseColor(prefs.getString("复制按钮图标颜色","#ffffff")));
        Run.setColorFilter(Color.parseColor(prefs.getString("运行按钮图标颜色","#ffffff")));
        
        Drag.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
	    Menu.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
	    Full.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
	    Minimize.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
	    Close.setColorFilter(Color.parseColor(prefs.getString("图标颜色","#000000")));
	    
	    Title.setTextColor(Color.parseColor(prefs.getString("字体颜色","#000000")));
	    
	    Title.setText(""+title);
	    Title.setPadding(20,0,0,0);
        Title.setSingleLine(true);
        Minimize.setImageResource(R.drawable.ic_minus);
        Full.setImageResource(R.drawable.ic_fullscreen);
        Close.setImageResource(R.drawable.ic_window_close);
        
        Drag.setImageResource(R.drawable.ic_drag);
        Tick.setImageResource(R.drawable.ic_tick);
        
        
        // Menu and Run start hidden; nothing in this constructor shows them again.
        Menu.setVisibility(View.GONE);
        Run.setVisibility(View.GONE);
        
        floatingView.setOnTouchListener(myTouchListener);
        
        Tick.setOnTouchListener(myTouchListener);
        
	    pagerContainer=floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
	    
	    window.setBackground(); //设置蒙版样式
	    
	    // The container is emptied before KeyPager is created so that only the pager's own views
	    // end up in it.
	    pagerContainer.removeAllViews();
	    
	    //筛选数据分发
	    keypager=new KeyPager(window,cw,pagerContainer,layoutlist,Delimiter,DATA, new Pager() {
	        
	        @Override
	        public void ca(int type,FilePager filepager,KeyPager keypager,ListPager listpager) {
	            //keypager内数据
	            Run.setOnClickListener(new View.OnClickListener(){

	                @Override
	                public void onClick(View p1) {
	                    // Only type 1 sends anything; a null command does nothing, and if the
	                    // websocket is null the user gets a "服务未启动" toast for 1000 ms instead.
	                    if(type==1){
	                        String command=keypager.getCa();
	                        if(command!=null && window!=null){
	                            LocalWebSocketServer websocket=window.getWebsocket();
	                            if(websocket!=null){
	                                websocket.sendCa(command);
	                            }else {
        	                            new ToastWindow(KeyWindow.this.context,"服务未启动",1000).start();
        	                        }
        	                    }
	                    }
	                }
	            });
	            
	            //获取解析消息
	            Tick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        // The command is passed to the caller's callback and then Close is
                        // clicked, so handing over the command also closes the window.
                        if(type==1){
                            String command=keypager.getCa();
                            if(command!=null){
                                onca.CA(command);
                                Close.performClick();
                            }
                        }

                    }
                });

                // A long press only previews the current command in a 2000 ms toast and returns
                // true so that no click follows.
                Tick.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View p1) {
                        if(type==1){
                            String command=keypager.getCa();
                            if(command!=null){

                                new ToastWindow(KeyWindow.this.context,command,2000).start();

                            }
                        }
                        return true;
                    }
                });
            }
	        
            @Override
            public void list(String path,ArrayList<Integer> id,String type,String addrule,String front,String after,boolean close) {
                 //调用列表组件
                ArrayList<EditText> Alledits=keypager.getGlobalEdit();
                // The EditTexts from the pager are passed so that ListWindow can write a chosen
                // row's values into them.
                new ListWindow(window,context,DATA.FilePath,path,id,Alledits,type,front,after,addrule,close);
            }
        });
	    
	    //初始化界面
	    Minimize.setVisibility(View.GONE);
	    
	    //设置窗口点击事件
	    
	    
	    Full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press flips between the two branches. Entering fullscreen saves the
                    // current size and position first, and leaving restores them; for example, a
                    // 600×800 window at (40,120) goes to MATCH_PARENT and comes back to exactly
                    // 600×800 at (40,120).
                    if (isFullScreen) {
                        // 恢复正常大小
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
                        // 保存当前状态
                        savedWidth = params.width;
                        savedHeight = params.height;
                        savedX = params.x;
                        savedY = params.y;
                        
                        // 全屏显示
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        windowManager.updateViewLayout(floatingView, params);
                        isFullScreen = true;
                        Full.setImageResource(R.drawable.ic_fullscreen_exit);
                        
                        // Drag is hidden while fullscreen so the window cannot be resized away
                        // from MATCH_PARENT.
                        Drag.setVisibility(View.GONE);
                    }
                }
            });
                    // 调整大小按钮拖拽事件
            Drag.setOnTouchListener(new View.OnTouchListener() {
                        // Resizing works from the last touch point: each ACTION_MOVE adds the
                        // finger's movement since the previous event to the current size and then
                        // resets the reference point.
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
                                        float dx = event.getRawX() - initialTouchX;
                                        float dy = event.getRawY() - initialTouchY;
                                        
                                        // Example: width 600 and dx 50 give 650; if maxWidth were
                                        // 1080, a result of 1100 would be cut back to 1080.
                                        int newWidth = params.width + (int) dx;
                                        int newHeight = params.height + (int) dy;
                                        
                                        // 限制最小和最大尺寸
                                        newWidth = Math.min(maxWidth,Math.max(minWidth, newWidth));
                                        // The clamp keeps the size between the windowSet minimums
                                        // and the screen size that is read in the constructor and
                                        // later updated by the timer.
                                        newHeight = Math.min(maxHeight,Math.max(minHeight, newHeight));
                                        
                                        params.width = newWidth;
                                        params.height = newHeight;
                                        windowManager.updateViewLayout(floatingView, params);
                                        
                                        // 更新初始触摸点
                                        initialTouchX = event.getRawX();
                                        // Without resetting the reference point, each move would
                                        // add the total movement since ACTION_DOWN again and the
                                        // window would grow faster and faster.
                                        initialTouchY = event.getRawY();
                                        
                                        return true;
                                    }
                                    // Moves that arrive while not resizing are not consumed and
                                    // return false.
                                    return false;
                            }
                            return false;
                        }
                    });
                    // 关闭按钮
                    Close.setOnClickListener(new View.OnClickListener() {
                        @Override 
	                public void onClick(View v) {
	                    // The shrink animation starts first, and the real removal waits 300 ms so
	                    // the animation can play before the view disappears.
	                    new windowSet().ZoomAnimator(floatingView,1.0f,0.0f);
	                    
	                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    // 动画结束后移除窗口
	                                if(mHandler!=null){
	                        	                // Clearing every callback and message with null as
	                        	                // the token stops the repeating startTimer task;
	                        	                // otherwise it would keep updating a view that has
	                        	                // already been removed.
	                        	                mHandler.removeCallbacksAndMessages(null);
	                                }
	                                
	                                // The Window removes the view registered under this uuid.
	                                if(window!=null){
	                        	                window.remove(uuid);
	                                    }
                                }
                            }, 300); //延迟300毫秒
	                }
                    });
                
	    
	    
	    // Display size in pixels becomes the upper bound for both resizing and the initial size.
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	    
	    //全局设置
	    minWidth = windowSet.minw; // 设置最小宽度
	    // The minimums come from static values on windowSet, so every KeyWindow shares them.
	    minHeight = windowSet.minh; // 设置最小高度
	    maxWidth = displayMetrics.widthPixels;     // 最大宽度
	    maxHeight = displayMetrics.heightPixels;    // 最大高度
	    
	    
	    // The default size from windowSet is capped to the screen, then the larger of it and the
	    // Window's own values is taken, so those values can push the size beyond the cap.
	    int width = windowSet.width;
	    int height = windowSet.height;
	  
	    // 确保宽度和高度在最大范围内
	    width = Math.min(maxWidth, width);
	    height = Math.min(maxHeight, height);
	    
	    //最终设置参数
	    params.height = Math.max(height,window.h);
	    params.width = Math.max(width,window.w);
	    
	    // When the Window asks for fullscreen, the Full handler runs now, so the size just
	    // computed is what it saves for restoring later.
	    if(window.isfull){
	                Full.performClick();
	            }
	    // Position is reset to 0,0 after the optional fullscreen switch, so that switch saves the
	    // position params held before the reset.
	    params.x=0;
	    params.y=0;
	    
	    
	    // Applies the final size and position in one update, after all the fields above have been
	    // set.
	    windowManager.updateViewLayout(floatingView, params);
	    
	    
	    //设置延迟
	    startTimer(params);
	}
	
	/**
	 * Runs on the main looper every 1000 ms, first after one second, until Close clears mHandler.
	 */
	private void startTimer(final WindowManager.LayoutParams params) {
                    mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    //更新参数
                                    new windowSet().updateWindow(context,floatingView,params, isFullScreen,maxWidth,maxHeight,savedWidth,savedHeight,new onData() {
                                        // updateWindow receives the current fullscreen flag,
                                        // limits and saved size, and returns new values under
                                        // "mw", "mh", "sw" and "sh"; they are unboxed to int, so
                                        // each key must be present.
                                        @Override
	                        public void Data(Map<String,Object> data) {
	                            maxWidth= (int) data.get("mw");
	                            maxHeight= (int) data.get("mh");
	                            savedWidth= (int) data.get("sw");
	                            savedHeight= (int) data.get("sh");
                            }
                                        });

                                // Reposting the same Runnable is what makes the task repeat.
                                mHandler.postDelayed(this, 1000);
                            }
                        }, 1000);
                }
}
