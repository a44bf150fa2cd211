/*
 * Helpers for a floating window placed through WindowManager, plus view animations. updateWindow
 * shrinks the window so its right and bottom edges fit the display and reports the display and
 * window sizes through an onData callback. MoveWindow builds a touch listener that drags the
 * window by changing the LayoutParams shared with the caller, and turns short presses into clicks
 * on another view. getAllEditText and getRecyclerViewEdit call each other to collect EditTexts
 * from nested layouts and list items. The remaining methods run scale, alpha and shake animations
 * and return without waiting for them to end.
 */
package com.obnodor.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.Interface.onAnimator;
import com.obnodor.Interface.onData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class windowSet {
    public static int height = 1300; //缩放最大值
    public static int width = 900; //缩放最大值
    public static int minh = 200; //最小值
    public static int minw = 530;
    public static int iconwidth = 50; //图标初始大小
    public static  int iconheight = 50;
    public static int listHeight = 40; //设置Item项的高度（除EditText项）

    /**
     * Returns a new random UUID on each call, as its standard 36-character text with hyphens; no
     * state is kept.
     */
    public String generateUUID() {
        // 生成 UUID
        UUID uuid = UUID.randomUUID();
        // 将 UUID 转换为字符串并返回
        return uuid.toString();
    }

    // 递归函数用于获取LinearLayout中的所有EditText组件
    public static void getAllEditText(ViewGroup linearLayout, List<EditText> editTexts) {
        // Appends to the caller's list without clearing it, so results come in depth-first layout
        // order. Only EditText, RecyclerView, LinearLayout and ScrollView children are handled
        // here; a FrameLayout child, for instance, is skipped, though a FrameLayout used as a
        // RecyclerView item view is searched through getRecyclerViewEdit.
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = linearLayout.getChildAt(i);
            if (childView instanceof EditText) {
                editTexts.add((EditText) childView);
            } else if (childView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) childView;
                getRecyclerViewEdit(recyclerView,editTexts);
            } else if (childView instanceof LinearLayout) {
                getAllEditText((LinearLayout) childView, editTexts);
            } else if (childView instanceof ScrollView) {
                // A ScrollView holds a single child, so recursing into it reaches the scrolled
                // content.
                getAllEditText((ScrollView) childView, editTexts);
            }
        }
    }
    /**
     * The RecyclerView must already have an adapter. Only positions that currently have a
     * ViewHolder are visited: findViewHolderForAdapterPosition gives null for rows not laid out,
     * such as ones scrolled far off screen, so their EditTexts are not collected.
     */
    public static void getRecyclerViewEdit(RecyclerView recyclerView, List<EditText> editTexts){
        // 获取 RecyclerView 的适配器
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // 遍历 RecyclerView 中的所有项
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            // 获取当前项的 ViewHolder
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null) {
                // 获取 ViewHolder 内部的布局视图
                View itemView = viewHolder.itemView;
                // 递归获取嵌套布局内的 EditText
                if(itemView instanceof RecyclerView){
                    // This branch comes before the ViewGroup one because a RecyclerView is also a
                    // ViewGroup; a nested list is walked by adapter position rather than by its
                    // child views.
                    getRecyclerViewEdit((RecyclerView) itemView,editTexts);

                }else if (itemView instanceof EditText){
                    editTexts.add((EditText) itemView);
                }
                else if (itemView instanceof ViewGroup) {
                    getAllEditText((ViewGroup)itemView, editTexts);
                }
            }
        }
    }

    // 获取状态栏的高度
    public int getStatusBarHeight(Context c) {
        // getIdentifier gives 0 when the platform has no status_bar_height dimension, and the
        // result then stays 0; otherwise the size is returned in pixels.
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    //判断当前窗口是横屏还是竖屏
    public static boolean isLandscapeOrientation(Context context) {
        // Portrait and undefined orientations both give false.
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    //更新悬浮窗的大小
    public void updateWindow(Context c, View floatingView, WindowManager.LayoutParams params,
                             boolean ScreenState, int mw, int mh, int sw, int sh, onData data){
        // With ScreenState true nothing happens and the callback is not called. Otherwise the
        // window is clipped to the display and the sizes are reported.
        if (ScreenState == false){
            //获取悬浮窗当前位置和大小
            int[] position = new int[2];
            floatingView.getLocationOnScreen(position);
            int position_x = position[0];
            int position_y = position[1];
            // These locals hide the static width and height fields; from here on they hold the
            // view's current on-screen size in pixels.
            int width = floatingView.getWidth();
            int height = floatingView.getHeight();
            // 获取屏幕尺寸
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)c. getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Taken before the landscape status-bar subtraction below, so mw and mh report the
            // full display size.
            int maxWidth = screenWidth;
            int maxHeight = screenHeight;
            boolean status = false;
            if(isLandscapeOrientation(c)){
                status = true;
            }
            // 当前窗口为横屏显示状态
            if(isLandscapeOrientation(c)){
                //减去状态栏
                screenHeight -= getStatusBarHeight(c);
            }
            // 检查悬浮窗位置和大小是否超出屏幕范围
            boolean isWidthOutOfRange = (position_x + width) > screenWidth;
            boolean isHeightOutOfRange = (position_y + height) > screenHeight;
            // Only the right and bottom edges are checked; a window whose left or top edge lies
            // off screen is neither moved nor resized here.
            if (isWidthOutOfRange || isHeightOutOfRange) {
                if (isWidthOutOfRange) {
                    width = screenWidth - position_x ;
                }
                if (isHeightOutOfRange) {
                    // Example in landscape: a 2340x1080 display with a 60 px status bar gives
                    // screenHeight 1020; a window at y 600 that is 500 tall ends at 1100, so
                    // height becomes 1020 - 600 = 420, while mh still reports 1080.
                    height = screenHeight - position_y ;
                }
                // The clipped size goes into the shared LayoutParams and into sw and sh, so the
                // callback reports it; when nothing is out of range, sw and sh are passed through
                // as given.
                params.width = width;
                params.height = height;
                // 更新系统的悬浮窗大小
                sw = width;
                sh =  height;
                // An exception from updateViewLayout, such as the one thrown when the view is not
                // attached to the window manager, is ignored, and the callback below still runs.
                try {
                    windowManager.updateViewLayout(floatingView, params);
                }catch (Exception e){}

            }
            // Keys: ui is the landscape flag, mw and mh the full display size, sw and sh the
            // window size.
            Map<String,Object> map = new HashMap<>();
            map.put("ui",status);
            map.put("mw",maxWidth);
            map.put("mh",maxHeight);
            map.put("sw",sw);
            map.put("sh",sh);
            data.Data(map);//返回数据
        }
    }

    //移动窗口
    //参数：是否全屏，系统窗口参数，窗口管理器，窗口view,需要监听的控件ID，需要模拟点击的view，位置回调
    public View.OnTouchListener MoveWindow(boolean ScreenState, WindowManager.LayoutParams params, WindowManager windowManager, View floatingView, int i,View Tick,onData data){
        // Each call makes a listener with its own press state. Because onTouch returns true for
        // every event, the touched view gets the whole gesture and its own click handling never
        // runs; taps are forwarded to Tick instead.
        return new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private long touchStartTime; // 用于记录按下时的时间

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Skipped in full screen; ACTION_MOVE checks ScreenState too, so the start
                        // position is never read in that case.
                        if (ScreenState == false){
                            // 获取初始位置信息
                            initialX = params.x;
                            initialY = params.y;
                        }

                        // 获取初始触摸位置
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        // 记录按下时的时间
                        touchStartTime = System.currentTimeMillis();
                        break;


                    case MotionEvent.ACTION_UP:
                        // 判断是否是点击事件（根据位移和时间来判断）
                        if (Tick != null && v.getId() == i) {
                            if (Math.abs(event.getRawX() - initialTouchX) < 10 &&
                                    Math.abs(event.getRawY() - initialTouchY) < 10 ) {
                                long touchDuration = System.currentTimeMillis() - touchStartTime;
                                // 点击事件

                                if (touchDuration < 200) {
                                    Tick.performClick();
                                }
                                // 长按事件

                                else if (touchDuration > 200 && touchDuration < 1000) {
                                    Tick.performLongClick();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // ScreenState is the state when the listener was made; a window that went
                        // full screen later carries FLAG_FULLSCREEN and is not moved either.
                        if (ScreenState == false && (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0){
                            // 计算移动的偏移量
                            int deltaX = (int) (event.getRawX() - initialTouchX);
                            int deltaY = (int) (event.getRawY() - initialTouchY);

                            // 更新悬浮窗位置
                            params.x = initialX + deltaX;
                            params.y = initialY + deltaY;
                            int posx = params.x;
                            int posy = params.y;

                            //返回窗口位置
                            Map<String,Object> map = new HashMap<>();
                            map.put("x",posx);
                            map.put("y",posy);
                            data.Data(map);
                            // 更新系统的悬浮窗位置
                            windowManager.updateViewLayout(floatingView, params);
                        }
                        break;
                }
                return true;
            }
        };
    }

    //根据传入的初始值开始，到结束值缩放
    //view:要缩放的窗口view;
    //startValue:开始值
    //endValue:结束值
    public void ZoomAnimator(View view,float startValue,float endValue){
        // 创建缩放动画,ScaleX,Y
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startValue, endValue);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",startValue, endValue);
        // 设置动画时长
        int duration = 300;
        scaleXAnimator.setDuration(duration);
        scaleYAnimator.setDuration(duration);
        // 同时播放X轴和Y轴的动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // 启动动画
        animatorSet.start();
    }

//透明度渐变动画
// view:要渐变的窗口view;
// startValue:开始值
// endValue:结束值
    public void alphaAnimator(View view,float startValue, float endValue, onAnimator onanimator){
        // Bound to the main looper, so onanimator.ok() runs on the main thread whatever thread
        // started the animation.
        Handler mHandler = new Handler(Looper.getMainLooper());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",startValue, endValue);
        animator.setDuration(300); // 动画持续时间 300ms

        // 添加监听器，动画结束后延时回调
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animation is cancelled, so the final alpha is
                // set even then; ok() follows 100 ms later.
                view.setAlpha(endValue);//设置最终透明度
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onanimator.ok();
                    }
                }, 100);

            }
        });

        animator.start(); // 启动动画
    }

//点击收缩反弹动画
//view:要点击动画的view
    public void ClickAnimateView(View view){
        // Shrinks to 90% in 100 ms, then grows back in another 100 ms, 200 ms in all. Both scales
        // start from 1, so a view that is already scaled jumps to full size first.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f);
        scaleXAnimator.setDuration(100);
        scaleYAnimator.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);

        // 为收缩动画添加监听器
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 创建恢复原大小的动画
                ObjectAnimator reverseScaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f);
                ObjectAnimator reverseScaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f);
                reverseScaleXAnimator.setDuration(100);
                reverseScaleYAnimator.setDuration(100);

                // 创建反向动画集合并同时播放
                AnimatorSet reverseAnimatorSet = new AnimatorSet();
                reverseAnimatorSet.playTogether(reverseScaleXAnimator, reverseScaleYAnimator);
                reverseAnimatorSet.start();
            }
        });

        animatorSet.start();
    }

    //点击收缩反弹动画：先将view的scaleX和scaleY收缩到指定比例，动画完成后再反向动画恢复为1
    public void ClickAnimateView(View view, float value){
        // For example, value 0.8 shrinks to 80% and springs back; a value above 1 enlarges the
        // view first instead.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, value);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f,value);
        scaleXAnimator.setDuration(100);
        scaleYAnimator.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);

        // 为收缩动画添加监听器
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 创建恢复原大小的动画
                ObjectAnimator reverseScaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", value, 1f);
                ObjectAnimator reverseScaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", value, 1f);
                reverseScaleXAnimator.setDuration(100);
                reverseScaleYAnimator.setDuration(100);

                // 创建反向动画集合并同时播放
                AnimatorSet reverseAnimatorSet = new AnimatorSet();
                reverseAnimatorSet.playTogether(reverseScaleXAnimator, reverseScaleYAnimator);
                reverseAnimatorSet.start();
            }
        });

        animatorSet.start();

    }

    //水平晃动动画
    public void  HorizontalShakeAnimator(View view,int c){

        // Starts at -10 px, so the view jumps left of its resting position before the first sweep.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -10f, 10f);
        animator.setDuration(100); // 设置动画时长，可根据需求调整
        // c sweeps of 100 ms each, because REVERSE alternates direction. For c = 3 the path is
        // -10→10→-10→10, then a 50 ms move from where it ended (10 or -10) back to 0.
        animator.setRepeatCount(c - 1); // 设置重复次数，总共晃动c次
        // A c of 1 gives a single sweep; a c of 0 gives a repeat count of -1, which is
        // ValueAnimator.INFINITE, so the shake would not end and the reset below would not run.
        animator.setRepeatMode(ObjectAnimator.REVERSE); // 设置为反向重复
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束时将 View 移动到初始位置
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f);
                // Given a single value, ofFloat animates from the current translationX to 0, so
                // the reset works from whichever side the shake stopped on.
                animator.setDuration(50); // 设置动画时长，可根据需求调整
                animator.start();
            }
        });
        animator.start();

    }

}
