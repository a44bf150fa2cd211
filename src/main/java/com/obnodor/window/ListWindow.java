/*
 * Builds a floating overlay window that hosts a list picker (ListPager) under a title bar with
 * full-screen, resize-by-drag and close buttons. The constructor inflates the layout, registers it
 * through Window.create under a fresh uuid, applies colours and backgrounds from the "set"
 * preferences, and wires the buttons. It then sizes the window from windowSet defaults and the
 * display, and starts a one-second timer that keeps the size limits and restore size current.
 * Closing saves the list's scroll position and search text, plays a shrink animation, and removes
 * the window by uuid after 300 ms.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onData;
import com.obnodor.JBackGround;
import com.obnodor.R;

import java.util.ArrayList;
import java.util.Map;

public class ListWindow {
	
	private WindowManager windowManager;
    private View floatingView; 
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
	/**
	 * Only true between ACTION_DOWN and ACTION_UP on the Drag button; ACTION_MOVE resizes only
	 * while it is set.
	 */
	private boolean isResizing = false;	
	private int initialWidth;
	private int initialHeight;
	
	private boolean isFullScreen = false;
	
	Data DATA;
	
	/**
	 * savedWidth, savedHeight, savedX and savedY hold the geometry restored when leaving full
	 * screen. They are written by the Full button, by the move listener's callback (x, y) and by
	 * the timer callback (width, height).
	 */
	private int savedWidth;
	
	private int savedHeight;
	
	private int savedX;
	
	private int savedY;
	
	private Handler mHandler;
	
	/**
	 * These start at zero and are filled at the end of the constructor from windowSet.minw/minh
	 * and the display metrics, then refreshed by the timer.
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private Context context;
	TextView Title;
	ImageButton Menu,Minimize,Full,Close,Drag,Tick;
	SharedPreferences sp;
	/**
	 * Key of this window in the Window registry; the same value is given to create and later to
	 * remove.
	 */
	private String uuid;
	LinearLayout listLayout;
	
	public ListWindow(Window window,Context context,String filepath,String layoutpath,ArrayList<Integer> id1,ArrayList<EditText> edits,String TYPE,String FRONT,String AFTER,String ADDRULE,boolean isclose){	

		this.context=context;
		sp=context.getSharedPreferences("set",Context.MODE_PRIVATE);
		mHandler =new Handler(Looper.getMainLooper());
		
		DATA=new Data(filepath,layoutpath);
		floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            0,
            PixelFormat.TRANSLUCENT);	
		uuid=new windowSet().generateUUID();
		// The params object created above is shared by every handler below, which mutate it and
		// call updateViewLayout.
		windowManager=window.create(floatingView,params,new String[]{"false",uuid});
		
		Tick=floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
		
        // The callback stores the window's x and y after a move, so leaving full screen returns to
        // the last dragged position rather than the one saved on entering it.
        View.OnTouchListener myTouchListener=new windowSet().MoveWindow(isFullScreen,params,windowManager,floatingView,R.id.floatingwindowlayoutImageButton5,Tick, new onData(){
                public void Data(Map<String,Object> map){
                     savedX=(int)map.get("x");
                     savedY=(int)map.get("y");
                }
        });
        
		Menu=floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
		
		Minimize=floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
	
		Full=floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
		
		Close=floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
	
		Drag=floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
	
		Title=floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
		
		ImageView windowbg=floatingView.findViewById(R.id.floatingwindlayoutbackground1);
		ImageView bg=floatingView.findViewById(R.id.floatingwindlayoutbackground2);
		
		JBackGround jbackground=new JBackGround();
		jbackground.setBackGround(this.context,DATA.FilePath,sp.getString("窗口背景","#ffffff"),windowbg);	
		jbackground.setBackGround(this.context,DATA.FilePath,sp.getString("内容背景","#ffffff"),bg);
		
		// Color.parseColor throws IllegalArgumentException if the stored icon colour string cannot
		// be parsed.
		Drag.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Menu.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));			
		Full.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Minimize.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));
		Close.setColorFilter(Color.parseColor(sp.getString("图标颜色","#000000")));			
		Title.setTextColor(Color.parseColor(sp.getString("字体颜色","#000000")));
        Title.setText("列表选择");
        
        Title.setPadding(20,0,0,0);
        Title.setSingleLine(true);
        
        Minimize.setImageResource(R.drawable.ic_minus);		
        Full.setImageResource(R.drawable.ic_fullscreen);		
        Close.setImageResource(R.drawable.ic_window_close);		
        Drag.setImageResource(R.drawable.ic_drag);
        
        Tick.setImageResource(R.drawable.ic_tick);	
        Tick.setColorFilter(Color.WHITE);
		Tick.setVisibility(View.GONE);
		Menu.setVisibility(View.GONE);
		Tick.setBackgroundResource(R.drawable.tick);  
		
        // The same move listener is attached to both the whole window and the Tick button.
        floatingView.setOnTouchListener(myTouchListener);
        Tick.setOnTouchListener(myTouchListener);
        
        listLayout=floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
        window.setBackground();
	// In ca, the window closes itself unless isclose is true, in which case it stays open and
	// shows a one-second "已添加" toast. In list, every EditText inside listLayout is collected and
	// handed to a new nested ListWindow that shares the same Window, file path and callbacks.
	final ListPager listpager=new ListPager(context,listLayout,id1,edits,TYPE,FRONT,AFTER,ADDRULE,DATA,new Pager(){
				@Override
				public void ca(int type,FilePager filepager,KeyPager keypager,ListPager listpager){
						if(!isclose)
							Close.performClick();
						else
							new ToastWindow(ListWindow.this.context,"已添加",1000).start();
					}
				
				@Override
				public void list(String path,ArrayList<Integer> id,String type,String addrule,String front,String after,boolean close){
					ArrayList<EditText> Alledits=new ArrayList<EditText>();
					windowSet.getAllEditText(listLayout,Alledits);
					new ListWindow(window,context,DATA.FilePath,path,id,Alledits,type,front,after,addrule,close);
				}
						
			});
				
		
        Minimize.setVisibility(View.GONE);
        
        // Toggles between the saved geometry and MATCH_PARENT with FLAG_FULLSCREEN. Drag is hidden
        // while in full screen, so resizing never starts from the MATCH_PARENT value of -1.
        Full.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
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
		
        // Resizes by adding each move's delta to the current params size and resetting the touch
        // origin after every step, so the deltas are incremental rather than measured from
        // ACTION_DOWN. Other actions, and moves without a preceding down, return false.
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
		                    float deltaX = event.getRawX() - initialTouchX;
		                    float deltaY = event.getRawY() - initialTouchY;

		                    int newWidth = params.width + (int) deltaX;
		                    int newHeight = params.height + (int) deltaY;

		                    
		                    // For example, a width of 600 dragged 30 px right gives 630, which is
		                    // then clamped into [minWidth, maxWidth]. If the display is 620 px
		                    // wide, the result is 620.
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
		        return false;
		    }
		});
		
		Close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// State is saved only when the pager and its RecyclerView exist; the close
					// animation and removal run either way.
					if(listpager!=null){
					SharedPreferences sp=ListWindow.this.context.getSharedPreferences("position",Context.MODE_PRIVATE);
					RecyclerView recycler=listpager.getRecyclerView();
					if(recycler!=null){
									RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();	
									// This cast requires the pager's list to use a
									// LinearLayoutManager; any other manager would throw
									// ClassCastException here.
									int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
									EditText searchet=listpager.getSearchEditText();
									if(searchet!=null){
										String searchstr=searchet.getText().toString();
										// Keys combine the file path and layout path, so each list
										// keeps its own scroll position and search text in the
										// "position" preferences. With no search field, an empty
										// string is stored.
										sp.edit().putInt(DATA.FilePath+DATA.LayoutPath+"位置",position).commit();
										sp.edit().putString(DATA.FilePath+DATA.LayoutPath+"内容",searchstr).commit();
									}else{
										sp.edit().putInt(DATA.FilePath+DATA.LayoutPath+"位置",position).commit();
										sp.edit().putString(DATA.FilePath+DATA.LayoutPath+"内容","").commit();
									}
							}
					}
					
							// The 300 ms delay gives the 1.0 to 0.0 zoom time to play before
							// removal. Clearing mHandler first stops the repeating timer, so it
							// cannot touch a removed view.
							new windowSet().ZoomAnimator(floatingView,1.0f,0.0f);
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										@Override
										public void run() {
											if(mHandler!=null){
												mHandler.removeCallbacksAndMessages(null);
											}
											if(window!=null){
												window.remove(uuid);
											}
										}
									}, 300);
							
						}
			});
			
			// The display metrics give the upper bounds for resizing.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			
			minWidth = windowSet.minw;
			minHeight = windowSet.minh;
			maxWidth = displayMetrics.widthPixels;
			maxHeight = displayMetrics.heightPixels;
			// Default size is the windowSet size capped to the screen and then raised to window.h
			// and window.w. For example, a default width of 800 on a 720 px screen gives 720, and
			// a window.w of 900 would then make it 900.
			int dw=Math.min(maxWidth,windowSet.width);
			int dh=Math.min(maxHeight,windowSet.height);
			
			params.height = Math.max(dh,window.h);
			params.width = Math.max(dw,window.w);
			
			// Entering full screen here saves the size computed above as the size to restore
			// later. The x and y reset below is then applied together with it by updateViewLayout.
			if(window.isfull)
				Full.performClick();
			params.x = 0;
			params.y = 0;
			windowManager.updateViewLayout(floatingView, params);
			// The first tick runs one second after construction.
			startTimer(params);
	}
	/**
	 * Each tick passes the current limits and restore size to windowSet.updateWindow and writes
	 * back the mw, mh, sw and sh values it returns. In this class, the loop stops only when the
	 * close handler clears mHandler.
	 */
	private void startTimer(final WindowManager.LayoutParams params) {
		    mHandler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					        	new windowSet().updateWindow(ListWindow.this.context,floatingView,params,isFullScreen,maxWidth,maxHeight,savedWidth,savedHeight,new onData(){
					        			public void Data(Map<String,Object> map){
					        				  maxWidth=(int)map.get("mw");							
												maxHeight=(int)map.get("mh");				
												savedWidth=(int)map.get("sw");						
												savedHeight=(int)map.get("sh");
					        			}
					        	});
				        	// Reposting the same Runnable keeps the one-second loop going.
				        	mHandler.postDelayed(this,1000); 
					    }
		    }, 1000);
		 }
	
}
