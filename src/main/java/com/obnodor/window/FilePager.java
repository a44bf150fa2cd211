/*
 * Builds a generated form on one page and later reads a command back out of it. create reads a
 * layout text from a zip entry and passes it to Parsing with the CaData's command layout. It
 * collects the produced views into layouts, which a new RecyclerView shows through ViewAdapter.
 * getCa walks the same list, asks the adapter for each item's piece and joins the pieces. create
 * must run first, because recyclerView, adapter and cadata are only set there.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.Data;
import com.obnodor.Interface.Layout;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onDown;
import com.obnodor.Parsing;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.createview.CreateView;

import java.io.IOException;
import java.util.ArrayList;

public class FilePager extends AppCompatActivity {
	TextView statusText;
	ProgressBar progressBar;
	LinearLayout linearLayout;
	RecyclerView recyclerView;
	boolean layoutlist = false;
	// 存储所有动态生成的子布局
	ArrayList<View> layouts = new ArrayList<View>();
	View view;
	Context context;
	CaData cadata;
	Pager pager;
	Data DATA;
	ViewAdapter adapter;
	Window window;
	onDown ondown;
	
	public FilePager(Window window,View v,Context c,Pager p,Data data,onDown ondown) {
		this.view = v;
		this.context = c;
		this.pager = p;
		this.DATA = data;
		this.window = window;
		this.ondown = ondown;
		SharedPreferences sp_set = c.getSharedPreferences("set", Context.MODE_PRIVATE);
		// init must run before the status text calls below, since it looks up statusText and
		// progressBar from view.
		init();
		statusText.setText("暂无数据");
		statusText.setTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#aaaaaa")));
	}
	
	/**
	 * Only top-level items are checked directly; LinearLayout items are searched through
	 * windowSet.getAllEditText, and items of other types add nothing.
	 */
	public ArrayList<EditText> getAllEdit(){
		ArrayList<EditText> editTexts = new ArrayList<EditText>();
		for(View v : layouts){
			if(v instanceof EditText){
				editTexts.add((EditText)v);
			}else if(v instanceof LinearLayout){
				new windowSet().getAllEditText((LinearLayout)v,editTexts);
			}
		}
		return editTexts;
	}
	
	/**
	 * Puts the page into its loading state; the list is emptied only once create has built a
	 * RecyclerView and adapter.
	 */
	public void clear() {
		if((recyclerView != null) && (adapter != null)){
			layouts.clear();// 清除现有的子布局
			adapter.notifyDataSetChanged();
		}
		statusText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText("加载中…");
	}

	/**
	 * Unlike clear, does nothing before create has run and leaves the spinner untouched.
	 */
	public void removeAllView() {
		if((recyclerView != null) && (adapter != null)){
			layouts.clear();// 清除现有的子布局
			adapter.notifyDataSetChanged();
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("数据已刷新");
		}
	}
	
	// 解析命令语句并动态生成布局
	public void create(CaData cd) {
		cadata = cd;
		// Each call drops the previous RecyclerView and starts from an empty list, so repeated
		// calls never stack old items.
		linearLayout.removeAllViews();
		layouts.clear();
		recyclerView = new RecyclerView(context);
		new CreateView().setLayoutParams(context, recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, null);
		adapter = new ViewAdapter(context, layouts);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));//设置适配器、布局管理器
		recyclerView.setNestedScrollingEnabled(false);// 禁用recyclerView的嵌套滚动
		linearLayout.addView(recyclerView);
		
		try{
			byte[] fileContent = new Zip().readZipEntry(DATA.FilePath,DATA.LayoutPath);
			if(fileContent != null){
				String txt = new String(fileContent,"UTF-8" );
				Parsing parsing = new Parsing(txt);
				parsing.getAllLayout(window,context, cadata.getLayout(), pager, DATA, true,
				new Layout(){
					@Override
					public void data(ArrayList<View> viewlist){
						layouts.addAll(viewlist);
						// The offscreen view cache is sized to the batch just delivered.
						recyclerView.setItemViewCacheSize(viewlist.size());
					}

					@Override
					public void LayoutException(int errorcode,String msg,int line){
						layouts.add(new CreateView().errorText(context,msg,0));
					}
				});
			}else{
				layouts.add(new CreateView().errorText(context,"文件不存在",1));
			}
		}catch(IOException e){
			e.printStackTrace();
			layouts.add(new CreateView().errorText(context,e.getMessage(),5));
		}
		// An empty command layout adds its own error item after whatever parsing produced.
		if(cadata.getLayout().equals("")){
			layouts.add(new CreateView().errorText(context,"命令语句：null",1));
		}
		adapter.notifyDataSetChanged();//刷新适配器
		// A layout containing the "类型":"返回" pair calls ondown with null; FilePagerAdapter's
		// callback for it switches the ViewPager back to page 1.
		if(cadata.getLayout().contains("\"类型\":\"返回\"")){
			ondown.Cn(null);
		}
		statusText.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Items whose row is not laid out (findViewByPosition returns null) are skipped; needs
	 * recyclerView, so create must have run.
	 */
	public void setAllBg(){
		int i = 0;
		for(View v : layouts){
			View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
			if(itemView != null){
				LinearLayout linearLayout = itemView.findViewById(R.id.viewitemLinearLayout1);
				adapter.setBackGround(layouts.get(i),linearLayout);
			}
			i++;
		}
	}
	
	// 获取生成的命令语句，并进行校验
	public String getCa() {
		// Before any create call there is nothing to read, so null is returned.
		if(cadata == null){
			return null;
		}
		String ca = "";
		int i = 0;
		setAllBg();
		for (View v : layouts) {
			String s = adapter.getCa(v);
			View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
			// The first item whose piece is null or equals the fixed marker string stops the
			// build: the list scrolls to it, its row shakes if laid out, a toast names it by
			// 1-based number, and null is returned.
			if(s == null){
				recyclerView.smoothScrollToPosition(i);
				if(itemView != null){
					LinearLayout linearLayout = itemView.findViewById(R.id.viewitemLinearLayout1);
					new windowSet().HorizontalShakeAnimator(linearLayout,3);
				}
				new ToastWindow(context,"第"+(i+1)+"项 CA命令null",1500).start();
				return null;
			}else if(s.equals("#-;i4%vi:ic…vy/uvi_t~4yv")){
				recyclerView.smoothScrollToPosition(i);
				if(itemView != null){
					LinearLayout linearLayout = itemView.findViewById(R.id.viewitemLinearLayout1);
					new windowSet().HorizontalShakeAnimator(linearLayout,3);
				}
				new ToastWindow(context,"受第"+(i+1)+"项影响 无法复制",1500).start();
				return null;
			}
			// Empty pieces add no delimiter. Example: pieces "a", "", "b", delimiter ",", front
			// "[" and after "]" give "a,b,", the trailing "," is cut below, and "[a,b]" is
			// returned.
			if(!s.equals("")){
				s += cadata.getDelimiter();
			}
			ca += s;
			i++;
		}
		if(ca.endsWith(cadata.getDelimiter())){
			ca = ca.substring(0,ca.length() - cadata.getDelimiter().length());
		}
		return cadata.getFront() + ca + cadata.getAfter();
	}
	
	public CaData getCaData(){
		return cadata;
	}
	
	// 初始化函数
	private void init() {
		linearLayout = view.findViewById(R.id.activityrLinearLayout1);
		statusText = view.findViewById(R.id.activityrTextView1);
		progressBar = view.findViewById(R.id.activityrProgressBar1);
		progressBar.setVisibility(View.GONE);
	}
}
