/*
 * Opens a floating overlay editor that copies an EditText's text into a code editor, lets the user
 * edit it with a symbol bar and undo/redo, and writes the text back when the tick button is
 * pressed. The constructor inflates a main window and a small bubble view, adds both through the
 * given Window, and wires drag, resize, fullscreen, minimize, restore and close handlers. It then
 * sizes the main window from windowSet defaults, the screen and the Window's stored size. The
 * handlers share params, the saved position and size, and the size limits with a timer that runs
 * every second, passes them to windowSet.updateWindow and takes back new values until Close stops
 * it.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Interface.onData;
import com.obnodor.R;
import com.obnodor.createview.CreateView;

import io.github.rosemoe.sora.widget.CodeEditor;
import io.github.rosemoe.sora.widget.SymbolInputView;

import java.util.Map;

public class EditWindow {

/**
 * Last bubble position reported by the bubble's drag callback; nothing in this class reads it.
 */
private int windX,windY;
/**
 * Toggled by the Full button. The drag listeners are built while it is still false and receive a
 * copy of that value, so they never see later changes.
 */
private boolean isFullScreen = false;
private WindowManager windowManager,windowManager2;
private int initialX,savedX;
private int initialY,savedY;
private float initialTouchX;
private float initialTouchY;
/**
 * The minimum sizes come from windowSet.minw and minh. The maximum sizes start as the screen size
 * and are replaced by the timer's callback.
 */
private int initialWidth,minWidth,maxWidth;
private int initialHeight,minHeight,maxHeight;
/**
 * Size before entering fullscreen, restored on exit; the timer also passes it out and overwrites
 * it.
 */
private int savedWidth,savedHeight;
private View floatingView,floatingView2;
private boolean isResizing = false;
SharedPreferences sp;
ImageButton Menu,Minimize,Full,Close,Tick,Drag,Run;
TextView Title,Text;
LinearLayout topmenu,contentLayout;
CodeEditor code;
private Handler mHandler;
private Context context;
private String uuid;
	
	/**
	 * Only code is set here; every other field stays null or zero.
	 */
	public EditWindow(CodeEditor code){
		this.code = code;
	}
	
	/**
	 * Only contentLayout is set here; every other field stays null or zero.
	 */
	public EditWindow(LinearLayout contentLayout){
		this.contentLayout = contentLayout;
	}

	public EditWindow(Window window,final Context cw,final EditText edittext,String title){
		context = cw;
		sp = context.getSharedPreferences("set", Context.MODE_PRIVATE);
// Main-looper handler that carries only the repeating timer, so Close can cancel it by clearing
// all its callbacks.
mHandler = new Handler(Looper.getMainLooper());
floatingView = LayoutInflater.from(context).inflate(R.layout.floating_window_layout, null);
// FLAG_NOT_TOUCH_MODAL lets touches outside the window reach what is behind it while the window
// can still take focus for typing.
WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        PixelFormat.TRANSLUCENT);
		
		// The bubble is FLAG_NOT_FOCUSABLE, so it never takes keyboard focus.
		WindowManager.LayoutParams params2 = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
// The uuid keys the main window inside Window; Close removes the window later by this same key.
uuid = new windowSet().generateUUID();
windowManager = window.create(floatingView, params,new String[]{"true",uuid});
floatingView2 = LayoutInflater.from(context).inflate(R.layout.text, null);
floatingView.setVisibility(View.VISIBLE);
// Only one of the two views is visible at a time; minimize and restore swap them.
floatingView2.setVisibility(View.GONE);
windowManager2 = window.smallWindow().create(floatingView2, params2);
Tick = floatingView.findViewById(R.id.floatingwindowlayoutImageButton5);
//窗口拖动
View.OnTouchListener myTouchListener = new windowSet().MoveWindow(isFullScreen, params,
windowManager, floatingView, R.id.floatingwindowlayoutImageButton5,Tick, new onData() {

public void Data(Map<String, Object> map) {
// Dragging stores the position here, so leaving fullscreen puts the window back where it was last
// dragged.
savedX = (int) map.get("x");
savedY = (int) map.get("y");
}
});

Text = floatingView2.findViewById(R.id.textTextView1);
ImageView Icon = floatingView2.findViewById(R.id.textImageView1);
Icon.setVisibility(View.VISIBLE);
Icon.setAlpha(0.5f);
Icon.setImageResource(R.drawable.ic_edit);

//小窗口拖动
View.OnTouchListener myTouchListener2 = new windowSet().MoveWindow(false, params2, windowManager2, floatingView2, R.id.textTextView1,Text, new onData() {
																		
public void Data(Map<String, Object> map) {
windX = (int) map.get("x");
windY = (int) map.get("y");
}
});

Menu = floatingView.findViewById(R.id.floatingwindowlayoutImageButton0);
Minimize = floatingView.findViewById(R.id.floatingwindowlayoutImageButton1);
Full = floatingView.findViewById(R.id.floatingwindowlayoutImageButton2);
Close = floatingView.findViewById(R.id.floatingwindowlayoutImageButton3);
Drag = floatingView.findViewById(R.id.floatingwindowlayoutImageButton4);
Title = floatingView.findViewById(R.id.floatingwindowlayoutTextView1);
topmenu = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout3);
Run = floatingView.findViewById(R.id.floatingwindowlayoutImageButton9);

// Run stays hidden but still gets its own drag listener.
Run.setVisibility(View.GONE);
//代码运行窗口拖动
View.OnTouchListener onTouchListener3 = new windowSet().MoveWindow(isFullScreen,params,windowManager,floatingView,R.id.floatingwindowlayoutImageButton9, Run,new onData(){

@Override
public void Data(Map<String, Object> map) {
savedX = (int)map.get("x");
savedY = (int)map.get("y");
}
});
Run.setOnTouchListener(onTouchListener3);

		ImageView windowbg = floatingView.findViewById(R.id.floatingwindlayoutbackground1);
		ImageView bg = floatingView.findViewById(R.id.floatingwindlayoutbackground2);

		// Colors come from the "set" preferences with defaults; Color.parseColor throws
		// IllegalArgumentException if a stored string is not a valid color.
		windowbg.setBackground(window.getbg(sp.getString("窗口背景颜色", "#ffffff"), 14));
		bg.setBackgroundColor(Color.parseColor(sp.getString("内容背景颜色", "#ffffff")));

Title.setTextColor(Color.parseColor(sp.getString("字体颜色", "#000000")));
Menu.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
Drag.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
Close.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
Full.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
Minimize.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
Tick.setBackground(window.getbg(sp.getString("复制按钮背景颜色", "#A000B6A6"), 15));
Tick.setColorFilter(Color.parseColor(sp.getString("复制按钮图标颜色", "#ffffff")));

Title.setSingleLine(true);
Menu.setVisibility(View.GONE);
Minimize.setImageResource(R.drawable.ic_minus);
Full.setImageResource(R.drawable.ic_fullscreen);
Close.setImageResource(R.drawable.ic_window_close);
Drag.setImageResource(R.drawable.ic_drag);
Tick.setImageResource(R.drawable.ic_tick);
floatingView.setOnTouchListener(myTouchListener);
Tick.setOnTouchListener(myTouchListener);
Text.setOnTouchListener(myTouchListener2);
floatingView2.setBackgroundResource(R.drawable.circle);
contentLayout = floatingView.findViewById(R.id.floatingwindowlayoutLinearLayout1);
window.setBackground();
// The layout is emptied before the editor and symbol bar are added, so only these two remain in
// it.
contentLayout.removeAllViews();
Title.setText(""+title);
Title.setPadding(20,0,0,0);

		Text.setText(""+title);
		code = new CodeEditor(context);
		// The editor works on a copy of the text; the EditText itself changes only when Tick is
		// pressed.
		code.setText(edittext.getText().toString());
		new CreateView().setLayoutParams(context,code,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,1,null);
		code.setWordwrap(true);
		HorizontalScrollView hs = new HorizontalScrollView(context);
		new CreateView().setLayoutParams(context,hs,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
		SymbolInputView symbolInputView = new SymbolInputView(context);
		symbolInputView.bindEditor(code);
		// The two arrays pair up by index: the button shown as "->" inserts a tab, "{" inserts
		// "{}" and the quote button inserts two quotes. Both arrays must keep the same length.
		symbolInputView.addSymbols(new String[]{"->", "{", "}", "[","]",",",".",":","\"","?","+","-","*","/"}, new String[]{"\t", "{}","}", "[]","]",",",".",":","\"\"","?","+","-","*","/"});
		hs.addView(symbolInputView);
		contentLayout.addView(code);
		contentLayout.addView(hs);
		//undo
		ImageView undo = new ImageView(context);
		undo.setImageResource(R.drawable.ic_undo);
		undo.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
		// w is 10 dp in pixels; redo gets 10 extra pixels of left padding. Only undo is added to
		// the top menu, because redo already comes from the layout.
		int w = Window.convertDpToPixel(10, context);
		undo.setPadding(w,w,w,w);
		//redo
		ImageView redo = floatingView.findViewById(R.id.floatingwindowlayoutImageButton6);
		redo.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
		redo.setImageResource(R.drawable.ic_redo);
		redo.setPadding(w+10,w,w,w); 
		topmenu.addView(undo);

		undo.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View p1) {
					// The canUndo check makes a click with an empty history do nothing; redo below
					// works the same way.
					if(code.canUndo()){
						code.undo();
					}
				}
			});
		redo.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View p1) {
					if(code.canRedo()){
						code.redo();
					}
				}
			});

		//完成
		Tick.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View p1) {
					// The editor text is written back to the EditText, then Close's handler is run
					// through performClick, so closing follows the same path as the close button.
					String s = code.getText().toString();
					edittext.setText(s);
					Close.performClick();
				}
			});
//全屏
Full.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        if (isFullScreen) {
            // 恢复原始状态
            params.width = savedWidth;
            params.height = savedHeight;
            params.x = savedX; // 恢复位置
            params.y = savedY; // 恢复位置
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            windowManager.updateViewLayout(floatingView, params);
            isFullScreen = false;
            Full.setImageResource(R.drawable.ic_fullscreen);
            Drag.setVisibility(View.VISIBLE);
        } else {
            //记录未全屏的宽度和高度
						savedWidth = params.width;
						savedHeight = params.height;
						savedX = params.x;
						savedY = params.y;
            // 全屏设置
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            windowManager.updateViewLayout(floatingView, params);
            isFullScreen = true;
            Full.setImageResource(R.drawable.ic_fullscreen_exit);
            // The resize handle is hidden in fullscreen, so the size cannot be dragged away from
            // MATCH_PARENT.
            Drag.setVisibility(View.GONE);
        }
    }
});
//缩小
Minimize.setOnClickListener(new View.OnClickListener(){

    @Override
    public void onClick(View p1) {
		// Both views animate at once, and their visibility is swapped 300 ms later; restoring from
		// the bubble below does the reverse.
		new windowSet().ZoomAnimator(floatingView,1,0);
		new windowSet().ZoomAnimator(floatingView2,0,1);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

				@Override
				public void run() {
					floatingView.setVisibility(View.GONE);
					floatingView2.setVisibility(View.VISIBLE);
				}
			},300);
    }});
//小窗口点击事件
Text.setOnClickListener(new View.OnClickListener(){

    @Override
    public void onClick(View p1) {
		new windowSet().ZoomAnimator(floatingView2,1,0);
		new windowSet().ZoomAnimator(floatingView,0,1);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

				@Override
				public void run() {
					floatingView.setVisibility(View.VISIBLE);
					floatingView2.setVisibility(View.GONE);
				}
			},300);
    }});
//缩放
Drag.setOnTouchListener(new View.OnTouchListener() {
	@Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                // initialX, initialY, initialWidth and initialHeight are recorded here, but the
                // move step grows params.width and params.height directly.
                isResizing = true;
                initialWidth = params.width;
                initialHeight = params.height;
                return true;
            case MotionEvent.ACTION_UP:
                isResizing = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isResizing) {
                    // The delta is measured from the previous event, because the touch origin is
                    // reset after every update. For example, a width of 600 and a move of 40 px to
                    // the right give 640, then the next move counts from the new point.
                    float deltaX = event.getRawX() - initialTouchX;
                    float deltaY = event.getRawY() - initialTouchY;
                    int newWidth = params.width + (int) deltaX;
                    int newHeight = params.height + (int) deltaY;

                    // 限制最小和最大尺寸
                    newWidth = Math.min(maxWidth, Math.max(minWidth, newWidth));
                    newHeight = Math.min(maxHeight, Math.max(minHeight, newHeight));

                    params.width = newWidth;
                    params.height = newHeight;
                    windowManager.updateViewLayout(floatingView, params);
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // False is returned for cancel, outside touches and moves without a preceding down, so
        // those events are not consumed.
        return false;
    }
});
//关闭按钮点击事件
Close.setOnClickListener(new View.OnClickListener(){
    @Override
    public void onClick(View p1) {
		// The view shrinks first, and both views are removed 300 ms later.
		new windowSet().ZoomAnimator(floatingView,1,0);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

				@Override
				public void run() {
					if (mHandler != null) {
						// Clearing the handler stops the repeating timer, so updateWindow no
						// longer runs for a removed view.
						mHandler.removeCallbacksAndMessages(null);
					}
					if(window != null) {
						window.remove(uuid);
						window.smallwindow.remove(floatingView2);
					}
				}
			},300);
    }
});

//预设尺寸的部分
DisplayMetrics displayMetrics = new DisplayMetrics();
// The display metrics give the screen size in pixels, which becomes the first maximum size.
windowManager.getDefaultDisplay().getMetrics(displayMetrics);

 minWidth = windowSet.minw; // 最小宽度
 minHeight = windowSet.minh; // 最小高度

maxWidth = displayMetrics.widthPixels;
maxHeight = displayMetrics.heightPixels;

// The default size is capped by the screen and then raised to at least the Window's stored size.
// For example, with a 1080 px screen, windowSet.width 1200 and window.w 1300, dw is 1080 and the
// width becomes 1300.
int dw = Math.min(maxWidth,windowSet.width);
int dh = Math.min(maxHeight,windowSet.height);

params.height = Math.max(dh, window.h);
params.width = Math.max(dw, window.w);
// When the Window asks for fullscreen, this click saves the size just computed and switches to
// MATCH_PARENT before the first layout update.
if(window.isfull) {
Full.performClick();
}
// The window always opens at 0,0. Fullscreen may already have saved the earlier position as savedX
// and savedY.
params.x = 0;
params.y = 0;
windowManager.updateViewLayout(floatingView, params);
//定时器
startTimer(params);
	}
private void startTimer(final WindowManager.LayoutParams params){
// The first run comes after one second; each run posts itself again, until Close clears mHandler.
mHandler.postDelayed(new Runnable() {
    @Override
    public void run() {
        // The current fullscreen state, limits and saved size go to updateWindow, and its callback
        // overwrites the limits and saved size that the resize and fullscreen handlers use.
        new windowSet().updateWindow(context,floatingView, params, isFullScreen,
                                                      maxWidth, maxHeight,
                                                      savedWidth, savedHeight, new onData(){

                @Override
                public void Data(Map<String, Object> map) {
                    maxWidth = (int)map.get("mw");
                    maxHeight = (int)map.get("mh");
                    savedWidth = (int)map.get("sw");
                    savedHeight = (int)map.get("sh");
                }
                           });
        // 重新设置定时器
        mHandler.postDelayed(this, 1000);
    }
}, 1000);
}
}
