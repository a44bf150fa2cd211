package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnodor.Data;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.createview.CreateView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {
    private ArrayList<String> data;
	Context c;
    String color;
	SharedPreferences sp;
	String json = "";
	boolean bold;

    public TagAdapter(Context c, ArrayList<String> list, String json, String color, boolean bold) {
        this.c = c;
        this.data = list;
		this.color = color;
		this.bold = bold;
        this.json = json;
    }

	@Override
	public TagAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Preferences are read lazily when the first row is created and reused for later rows.
		if(sp==null){sp=c.getSharedPreferences("set",Context.MODE_PRIVATE);}
		TextView textView = new TextView(c);
		// The fixed ids 1 and 2 are what MyViewHolder looks up, so the two places must match.
		textView.setId(1);
		textView.setTextSize(10);
		textView.setBackgroundResource(R.drawable.bg4);
		textView.setPadding(10,0,10,0);
		textView.setElevation(5);
		textView.setTextColor(Color.parseColor(sp.getString("浅字体颜色","#000000")));
		// Passing null resets to the default typeface, so the bold flag alone decides the weight.
		if(bold){
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			textView.setTypeface(null);
		}
		ImageView img = new ImageView(c);
		new CreateView().setLayoutParams(c,img,15,15,0,new int[]{10,0,0,0});
		img.setId(2);
		LinearLayout linearLayout = new LinearLayout(c);
		linearLayout.addView(textView);
		linearLayout.addView(img);
    // 创建一个新的 ViewHolder
    return new MyViewHolder(linearLayout);
	}

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String item = data.get(position);
		// With no JSON the item is shown as is; every branch sets both visibilities because a
		// recycled holder may still carry the other state.
		if (json == null) {
			if(item.startsWith("https://")||item.startsWith("http://")){
				Glide.with(c).load(item).into(holder.icon);
				holder.textView.setVisibility(View.GONE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setText(item);
				holder.textView.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
			}
		} else {
		try {
			// The JSON is reparsed on every bind; optString returns the mapped value or, when the
			// key is missing, the item itself, so an item "a" mapped to "b" shows "b" while an
			// unmapped item shows unchanged.
			JSONObject j = new JSONObject(json);
			item = j.optString(item, item);
			if(item.startsWith("https://")||item.startsWith("http://")){
				Glide.with(c).load(item).into(holder.icon);
				holder.textView.setVisibility(View.GONE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setText(item);
				holder.textView.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if(item.startsWith("https://")||item.startsWith("http://")){
				Glide.with(c).load(item).into(holder.icon);
				holder.textView.setVisibility(View.GONE);
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.textView.setText(item);
				holder.textView.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.GONE);
			}
		}
		}
    }

    @Override
    public int getItemCount() {
        // 返回数据集合的大小
        return data.size();
    }

    // 定义 ViewHolder 类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        // 定义 ViewHolder 内部的视图组件
        TextView textView;
        ImageView icon;

        /**
         * Views are found by the ids assigned in onCreateViewHolder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            // 初始化 ViewHolder 内部的视图组件
            textView = itemView.findViewById(1);
            icon = itemView.findViewById(2);
        }
    }
	Data DATA;
	Zip zip;
}
