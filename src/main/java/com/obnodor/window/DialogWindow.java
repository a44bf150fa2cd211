/*
 * Shows a full-screen overlay dialog through the Window object passed in, which creates the window
 * and later removes it by a generated uuid. The String constructor inflates a layout with a title,
 * three buttons and a content area; the middle button is labelled 取消 and closes the dialog. The
 * View constructor inflates a simpler layout and places the caller's view in it. Both paths read
 * colors from the "set" SharedPreferences.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.R;
import com.obnodor.createview.CreateView;

public class DialogWindow{
	Context c;
	Window window;
	WindowManager.LayoutParams params;
	private View floatingView;
	private WindowManager windowManager;
	SharedPreferences sp;
	/**
	 * Key the window was registered under in window.create; close passes it back to window.remove.
	 */
	String uuid;
	/**
	 * The widgets are public so callers can set text and listeners after construction.
	 */
	public TextView title;
	public Button bt1;
	public Button bt2;
	public Button bt3;
	public LinearLayout ll1;
	public LinearLayout bg;


	/**
	 * The context and window must be assigned before init runs, because init uses both.
	 */
	public	DialogWindow	(Window	window,Context	context,String
	title){
		this.c=context;
		this.window=window;
		init(title);
	}
	public	DialogWindow	(Window	window,Context	context,View
	view){
		this.c=context;
		this.window=window;
		init2(view);
	}
	public	void	init2	(View	vi){

		floatingView = LayoutInflater.from(c).inflate(R.layout.view_item, null);
		new windowSet().	ZoomAnimator (floatingView,0,1);
		sp	 =	c.getSharedPreferences("set",Context.MODE_PRIVATE);
		//创建并设置参数
		params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
		WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,0,PixelFormat.TRANSLUCENT);
		uuid	 =	new	windowSet().generateUUID();
		// The returned WindowManager is kept so the layout can be updated after the view is added.
		windowManager	 =	window.create(floatingView,
		params,new	String[]{"true",uuid});


		//设置初始坐标
		floatingView.setBackgroundColor(Color.parseColor("#00000000"));
		// The params are full screen, so the view is moved to the origin and updateViewLayout
		// applies the change to the view already added.
		params.x = 0;
		params.y = 0;
		windowManager.updateViewLayout(floatingView, params);





		ll1=floatingView.findViewById(R.id.viewitemLinearLayout1);
		ll1.addView(vi);
			// The background color comes from the 窗口背景颜色 preference, with #000000 when it is not
			// set.
			ll1.setBackground(window.getbg(sp.getString("窗口背景颜色",
				"#000000"),14));

		// These views are created but never attached, so the public fields are not null in this
		// mode, although changing them shows nothing.
		title=new TextView(c);
		bt1=new Button(c);
		bt2=new Button(c);
		bt3=new Button(c);
		bg=new LinearLayout(c);
	}
	/**
	 * Flags 0 let the window take focus and touches across the whole screen.
	 */
	public	void	init	(String	text){
 floatingView	 =	LayoutInflater.from(c).inflate(R.layout.dialogwindow, null);
		new	windowSet().	ZoomAnimator (floatingView,	0,	1);
 sp	 =	c.getSharedPreferences("set",Context.MODE_PRIVATE);
 //创建并设置参数
 params	 =	new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,	0,PixelFormat.TRANSLUCENT);
 uuid	 =	new	windowSet().generateUUID();
 windowManager	 =	window.create(floatingView,
params,new	String[]{"true",uuid});


 //设置初始坐标
 floatingView.setBackgroundColor(Color.parseColor("#00000000"));
 params.x = 0;
 params.y = 0;
 windowManager.updateViewLayout(floatingView, params);
		// The lookups have to come after inflation, since they search the inflated floatingView.
		title=floatingView.findViewById(R.id.dialogwindowTextView1);
		bt1=floatingView.findViewById(R.id.dialogwindowButton1);
		bt2=floatingView.findViewById(R.id.dialogwindowButton2);
		bt3=floatingView.findViewById(R.id.dialogwindowButton3);
		ll1=floatingView.findViewById(R.id.dialogwindowLinearLayout1);
		bg=floatingView.findViewById(R.id.dialogwindowLinearLayout2);
		bg.setBackground(window.getbg(sp.getString("窗口背景颜色", "#000000"),15));
		// The dialog width is window.w minus 40, converted by px2dip, with 20 on each side as
		// margin. With w=1080 and density 3, that is 1040/3+0.5=347.
		new CreateView().setLayoutParams(c,
		bg,	 px2dip(c,(window.w-40)),	ViewGroup.LayoutParams.WRAP_CONTENT,	0,new	int[]{20,0,20,0});
// 初始化按钮上的文字

		title.setText(text);
		// Color.parseColor throws IllegalArgumentException if the stored color string is
		// malformed.
		title.setTextColor(Color.parseColor(sp.getString("字体颜色",
		"#000000")));
		title.	setTextSize (16.0F);
		// Only bt2 gets a label and a listener here; bt1 and bt3 are left for the caller to set
		// up.
		bt2.setText("取消");
		bt1.setTextColor(Color.parseColor(sp.getString("字体颜色",
		"#000000")));
		bt3.setTextColor(Color.parseColor(sp.getString("字体颜色",
		"#000000")));
		bt2.setTextColor(Color.parseColor(sp.getString("字体颜色",
		"#000000")));
		// 控制窗口关闭按钮
		bt2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		// 移除当前窗口
		close();
		}
		});
		}
	/**
	 * Divides by the screen density and adds 0.5 before truncating, which rounds non-negative
	 * values to the nearest whole number. For example, 1040 at density 2.75 gives 378.18+0.5,
	 * which truncates to 378.
	 */
	public	int	px2dip	(Context	context,	float	pxValue)	{
		float	scale	 =	context.getResources().getDisplayMetrics().density;
		return	(int)	(pxValue	/	scale	+	0.5f);
	}
	/**
	 * The null check skips removal when no window was supplied at construction.
	 */
	public	void	close(){
		if(window	!=	null){
			window.remove(uuid);
		}
	}
}
