/*
 * Binds each MainData entry to a card in a RecyclerView, and starts FloatingWindowService for that
 * entry when the card's window icon is tapped. onBindViewHolder styles the card from the entry's
 * theme and background fields, fills its texts through html, and shows the icon from a bitmap, a
 * web URL or a blank tint. Before starting the service, the click handler checks two things: no
 * FloatingWindowService may be running, and overlay permission must be granted. It then saves the
 * entry's version, file name and style strings into the "data" and "set" SharedPreferences and
 * passes the two file paths as intent extras.
 */
package com.obnodor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnodor.createview.CreateView;
import com.obnodor.window.FloatingWindowService;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.windowSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {
    /**
     * Used as passed in, not copied, so getItemCount and every bind read the caller's live list.
     */
    private ArrayList<MainData> dataList;
    Context context;
    /**
     * One JBackGround draws the custom backgrounds of all rows; onBindViewHolder recreates it if
     * it has become null.
     */
    JBackGround jbackground;
    public MainAdapter(Context context, ArrayList<MainData> list) {
        this.context = context;
        dataList = list;
        jbackground = new JBackGround();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MainData data = dataList.get(position);
              // A themed card uses the window background as a rounded background, with ColorCode
              // falling back to "#ffffff". It uses textColor for all text, so textColor must be a
              // color Color.parseColor accepts or it throws IllegalArgumentException.
              if(data.theme){
            String c = new CreateView().ColorCode(data.windowBackground,"#ffffff");
            holder.main.setBackground(new ToastWindow(context).getbg(c, 14));
            holder.title.setTextColor(Color.parseColor(data.textColor));
            holder.text.setTextColor(Color.parseColor(data.textColor));
            holder.date.setTextColor(Color.parseColor(data.textColor));
            holder.version.setTextColor(Color.parseColor(data.textColor));
        }else{
            holder.main.setBackgroundResource(R.drawable.bg8_s);
            holder.title.setTextColor(holder.textcolor);
            holder.text.setTextColor(holder.textcolor);
            holder.date.setTextColor(holder.textcolor);
            holder.version.setTextColor(holder.textcolor);
        }
      // A non-empty mainbg overrides both branches above. The layout's own background is cleared
      // first and JBackGround draws into holder.bg instead. An empty one clears what a recycled
      // holder drew there before.
      if(!data.mainbg.equals("")){
          if(jbackground == null)
              jbackground = new JBackGround();
            holder.main.setBackground(null);
            jbackground.setBackGround(context,data.FilePath,data.mainbg,holder.bg);
        }else{
            Glide.with(context).clear(holder.bg);
            holder.bg.setBackground(null);
        }
        
            
        // A null Title or Text makes html return without touching the view, so a recycled holder
        // keeps the previous row's text in that case.
        html(holder.title, data.Title);
        html(holder.text, data.Text);
        html(holder.date, "作者：" + data.Author);
        // Version is a float, so a stored 1 shows as "版本：1.0".
        holder.version.setText("版本：" + data.Version);
        // Resetting the tint and cancelling any pending Glide load first keeps a recycled holder
        // from showing another row's icon.
        holder.icon.setBackgroundColor(Color.parseColor("#00000000"));
        Glide.with(context).clear(holder.icon);
        // The icon source is chosen in order: a decoded bitmap, then an http or https URL in
        // iconstr, else an empty icon with a faint translucent tint.
        if(data.icon != null){
            if(data.theme)
                holder.icon.setImageBitmap(data.icon);
                else{
                    // Unthemed cards show the bitmap darkened by applyDarkness at 0.5f; themed
                    // cards show it unchanged.
                    Bitmap b = new Zip().applyDarkness(data.icon,0.5f);
                   holder.icon.setImageBitmap(b);
                }
            holder.icon.setBackground(null);
        }else{
            if (data.iconstr.startsWith("http://") || data.iconstr.startsWith("https://")) {
                Glide.with(context).load(data.iconstr).into(holder.icon);
            }else{
            holder.icon.setImageBitmap(null);
            holder.icon.setBackgroundColor(Color.parseColor("#10000000"));
        }
        }
        // R.drawable.wd is shown in place of openicon while Glide loads it.
        Glide.with(context)
                .load(data.openicon)
                .placeholder(R.drawable.wd)
                .into(holder.window);


        // Binding sets a new listener each time, which replaces the one left by the holder's
        // previous row.
        holder.window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new windowSet().ClickAnimateView(holder.window);
                    // Reads the entry again by the position captured when this row was bound.
                    MainData data = dataList.get(position);
                    if (context != null) {
                        // Only one floating window may run; the user must close the current one
                        // before launching another.
                        if (isProcessRunning(context)) {
                            mToast.makeText(context, "服务已启动,请先关闭后在启动");
                            return;
                        }
                        // 检查是否有悬浮窗口权限，没有则请求权限
                        if (hasOverlayPermission()) {
                            // Both paths are required. When both are empty, only the data-file
                            // message is shown, because FilePath is tested first.
                            if (data.FilePath.equals("") || data.CaPath.equals("")) {
                                if (data.FilePath.equals("")) {
                                    mToast.makeText(context, "未找到数据文件");
                                } else {
                                    mToast.makeText(context, "未找到指令文件");
                                }
                            } else {
                                SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                                // The version is stored twice, as text built from the float (2.5
                                // becomes "2.5") and as the float itself; commit writes
                                // synchronously, so the values are in place before the service
                                // starts.
                                sp.edit().putString("命令版本", "" + data.Version).putFloat("命令数字版本", data.Version).commit();
                                try {
                                    // Only the last path segment is stored, so "/sdcard/x/cmd.zip"
                                    // is saved as "cmd.zip"; a failure here is ignored and the
                                    // launch goes on.
                                    File file = new File(data.FilePath);
                                    String filename = file.getName();
                                    sp.edit().putString("命令文件名", filename).commit();
                                } catch (Exception e) {

                                }

                                SharedPreferences sp_set = context.getSharedPreferences("set", Context.MODE_PRIVATE);
                                // ColorCode resolves the two backgrounds with a white fallback. The
                                // raw strings are saved beside the resolved colors under their own
                                // keys.
                                String color1 = new CreateView().ColorCode(data.windowBackground, "#ffffff");
                                String color2 = new CreateView().ColorCode(data.contentBackground, "#ffffff");
                                // All the entry's style strings and the start icon size go out in
                                // one commit under fixed keys, overwriting whatever the previous
                                // launch stored. MainData's defaults make absent values empty
                                // strings.
                                sp_set.edit().putString("窗口背景颜色", color1).putString("窗口背景", data.windowBackground).putString("内容背景颜色", color2).putString("内容背景", data.contentBackground).putString("字体颜色", data.textColor).putString("浅字体颜色", data.lightTextColor).putString("图标颜色", data.iconColor).putString("列表颜色", data.listColor).putString("列表背景", data.itembg).putString("深字体颜色", data.darkTextColor).putString("复制按钮背景颜色", data.copyButtonBackgroundColor).putString("复制按钮图标颜色", data.copyButtonIconColor).putString("运行按钮背景颜色", data.runButtonBackgroundColor).putString("运行按钮图标颜色", data.runButtonIconColor).putString("启动窗口背景颜色", data.startWindowBackgroundColor).putString("启动图", data.startIcon).putInt("启动图大小", data.startIconSize).commit();
                                Intent serviceIntent = new Intent(context, FloatingWindowService.class);

                                // The service receives the data file path under extra "1" and the
                                // instruction file path under extra "2".
                                serviceIntent.putExtra("1", data.FilePath);
                                serviceIntent.putExtra("2", data.CaPath);
                                context.startService(serviceIntent);

                            }

                        } else {
                            // The service is not started on this tap; the user has to tap again
                            // after granting the permission.
                            requestOverlayPermission();
                            mToast.makeText(context, "需要悬浮窗权限");
                        }

                    }
                }
        });






    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Looks up each child view once per holder, so binding does not have to search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView text;
        TextView version;
        TextView date;
        ImageView icon;
        ImageView window;
        LinearLayout main;
        ImageView bg;
        ColorStateList textcolor;
        public MyViewHolder(View itemView) {
            super(itemView);
            	title = itemView.findViewById(R.id.mainitemTextView1);
		version = itemView.findViewById(R.id.mainitemTextView2);
		date = itemView.findViewById(R.id.mainitemTextView3);
		text = itemView.findViewById(R.id.mainitemTextView4);
		icon = itemView.findViewById(R.id.mainitemImageView1);
		window = itemView.findViewById(R.id.mainitemImageView2);
		main = itemView.findViewById(R.id.mainitemLinearLayout2);
		bg = itemView.findViewById(R.id.mainitembackground1);
		// Captures the layout's default title colors before any bind changes them; unthemed rows
		// restore all four texts from this.
		textcolor = title.getTextColors();
        }
    }

   /**
    * Parses text as HTML, adds spans for web URLs, and sets LinkMovementMethod so those spans
    * respond to taps. A null text leaves the view unchanged.
    */
   public void html(TextView t,String text){
		if(text != null){
			Spanned spanned = Html.fromHtml(text);
			t.setText(spanned);
			Linkify.addLinks(t,Linkify.WEB_URLS);
			t.setMovementMethod(LinkMovementMethod.getInstance());
		}
   }
   
    /**
     * Matches running services by fully qualified class name and returns on the first match. On
     * recent Android versions getRunningServices reports only the caller's own services, which is
     * enough here because the class it looks for belongs to this app.
     */
    public static boolean isProcessRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            if (serviceInfo.service.getClassName().equals("com.obnodor.window.FloatingWindowService")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Settings.canDrawOverlays reports whether the app may draw over other apps; the result is
     * returned unchanged.
     */
    public boolean hasOverlayPermission() {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        return false;
    }

    /**
     * The context passed to the adapter must be an Activity, or the cast throws
     * ClassCastException; the request code is 0 and the settings page is opened for this package.
     */
    public void requestOverlayPermission() {
        Activity ac = (Activity) context;
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        ac.startActivityForResult(intent, 0);
    }

}
