/*
 * Builds a searchable, pull-to-refresh list inside a caller-supplied layout from JSON entries read
 * out of a zip archive. The constructor inflates the search bar and list, wires the star, clear
 * and text listeners, and calls createData for each comma-separated entry of the layout path;
 * createData parses entries into ListData, drops duplicates and appends them to dataList.
 * Filtration then copies the entries that match the current search into DATALIST, the list the
 * adapter displays, and scrolls to the saved position. The search text and scroll position are
 * stored in the "position" preferences under keys made from the file path plus the layout path.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnodor.Data;
import com.obnodor.Interface.Pager;
import com.obnodor.R;
import com.obnodor.VerticalSeekBar;
import com.obnodor.Zip;
import com.obnodor.createview.CreateView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPager {
	String type="";
	String front="";
	String after="";
	Pager pager;
	Context c;
	SharedPreferences sp;
	ListAdapter adapter;
	RecyclerView recyclerView;
	/**
	 * Filtered view handed to the adapter; Filtration clears and refills it in place, so the
	 * adapter must keep this same instance.
	 */
	ArrayList<ListData> DATALIST=new ArrayList<ListData>();
	/**
	 * Every entry loaded from all paths, in load order; DATALIST is always rebuilt from this list.
	 */
	ArrayList<ListData> dataList=new ArrayList<ListData>();
	/**
	 * Raw "内容" strings already accepted, so an entry whose content repeats one seen earlier, in
	 * any file, is skipped.
	 */
	Set<String> uniqueSet=new HashSet<String>();
	LinearLayout linear2;
	SwipeRefreshLayout swipeRefreshLayout;
	EditText et;
	ImageView search;ImageView star;ImageView delete;
	LinearLayout linear;
	VerticalSeekBar verticalseekbar;
	TextView ps;
	ProgressBar pb;
	LinearLayout ll1;
	ArrayList<String> calist=new ArrayList<String>();
	/**
	 * Last seen entry of type "标签" as JSON text; it is a field, so it carries over to every later
	 * entry, including entries from later files.
	 */
	String tagstr="";
	Zip zip=new Zip();
	Data DATA;
	public ListPager(Context context, LinearLayout Linear,
	ArrayList<Integer> id1, ArrayList<EditText> edits, String type, String front, String after, String addrule, Data DATA, final Pager pager) {

		this.ll1 = Linear;
		this.c = context;
		this.pager = pager;
		this.DATA = DATA;
		this.type = type;
		this.front = front;
		this.after = after;
		sp = c.getSharedPreferences("set", Context.MODE_PRIVATE);
		ll1.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(c);
		View ll=inflater.inflate(R.layout.activity_l, ll1, false);
		et=ll.findViewById(R.id.activitylEditText1);
		search=ll.findViewById(R.id.activitylImageView1);
		star=ll.findViewById(R.id.activitylImageView2);
		delete=ll.findViewById(R.id.activitylImageView3);
		linear=ll.findViewById(R.id.activitylLinearLayout1);
		verticalseekbar=ll.findViewById(R.id.verticalSeekBar);
		ps=ll.findViewById(R.id.activitylTextView1);
		pb=ll.findViewById(R.id.activitylProgressBar1);
		search.setImageResource(R.drawable.ic_search);
		star.setImageResource(R.drawable.ic_star);
		delete.setImageResource(R.drawable.ic_close);
		// setColorFilter replaces any earlier filter, so the later calls decide the result: search
		// ends up gray (#BBBBBB) and delete ends up in the icon color.
		star.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
		delete.setColorFilter(Color.parseColor("#BBBBBB"));

		et.setBackgroundColor(Color.parseColor("#00000000"));
		et.setTextColor(Color.parseColor(sp.getString("字体颜色", "#000000")));
		et.setHintTextColor(Color.parseColor(sp.getString("浅字体颜色", "#000000")));
		search.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));
		delete.setColorFilter(Color.parseColor(sp.getString("图标颜色", "#000000")));

		search.setAlpha(0.5f);
		delete.setAlpha(0.5f);
		et.setPadding(10, 0, 10, 0);
		search.setColorFilter(Color.parseColor("#BBBBBB"));
		et.setSingleLine();
		et.setTextSize(12);
		// Makes the clear button's visibility match the initial text; the TextWatcher keeps it in
		// step after that.
		if (et.getText().length() > 0) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}


		swipeRefreshLayout = ll.findViewById(R.id.activitylSwipeRefreshLayout1);
		swipeRefreshLayout.setColorSchemeColors(
				Color.parseColor("#4286F3"), // 蓝色
				Color.parseColor("#EB4537"), // 红色
				Color.parseColor("#FAC230"), // 黄色
				Color.parseColor("#55AF7B")  // 绿色
		);

		// Reload only works when an adapter was built, which matches the same null and empty
		// checks the constructor uses below.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (edits == null || id1 == null) {

				} else {
					if (edits.size() == 0 || id1.size() == 0) {

					} else {
						// All three collections are cleared together; otherwise the reloaded
						// entries would be rejected as duplicates by uniqueSet.
						dataList.clear();
						DATALIST.clear();
						uniqueSet.clear();
						adapter.notifyDataSetChanged();
						// The refresh spinner is stopped at once, and the progress bar and "加载中…"
						// text show loading instead.
						swipeRefreshLayout.setRefreshing(false);
						final SharedPreferences sp4 = c.getSharedPreferences("position", Context.MODE_PRIVATE);
						// The saved scroll position is reset, so the list starts from the top
						// after a reload.
						sp4.edit().putInt(DATA.FilePath + DATA.LayoutPath + "位置", 0).commit();
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {

								ps.setText("加载中…");
								ps.setVisibility(View.VISIBLE);
								pb.setVisibility(View.VISIBLE);
								String[] DATAPATH = DATA.LayoutPath.split(",");
								if (DATAPATH != null) {
									for (int i = 0; i < DATAPATH.length; i++) {
										// Only the last path is marked as the end, so "暂无数据"
										// appears only after the final file if nothing was loaded;
										// for example "a.json,b.json" calls createData("a.json",
										// false) and then createData("b.json", true).
										if (i + 1 == DATAPATH.length) {
											createData(DATAPATH[i], true);
										} else {
											createData(DATAPATH[i], false);
										}
									}
								} else {
									createData(DATA.LayoutPath, true);
								}
							}
						}, 10);
					}
				}
			}

		});


		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Entries marked as favorites have isStar "收藏", so this search text filters the
				// list down to favorites.
				et.setText("收藏");
			}
		});


		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final SharedPreferences sp3 = c.getSharedPreferences("position", Context.MODE_PRIVATE);
				// Clearing forgets both the saved search text and the saved scroll position for
				// this file and layout.
				sp3.edit().putString(DATA.FilePath + DATA.LayoutPath + "内容", "").putInt(DATA.FilePath + DATA.LayoutPath + "位置",0).commit();
				et.setText("");
			}
		});

		et.addTextChangedListener(new TextWatcher() {
			@Override  
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}  
			@Override  
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}  
			@Override  
			public void afterTextChanged(Editable arg0) {
				// Each edit refilters and also persists the text, so createData can restore it on
				// the next load.
				Filtration(et.getText().toString());
				if (arg0.length() > 0) {
					delete.setVisibility(View.VISIBLE);
				} else {
					delete.setVisibility(View.GONE);
				}
				final SharedPreferences sp2 = c.getSharedPreferences("position", Context.MODE_PRIVATE);
				sp2.edit().putString(DATA.FilePath + DATA.LayoutPath + "内容", et.getText().toString()).commit();


			}
		});
		// The FrameLayout stacks linear2 over the inflated view, so error messages added to
		// linear2 overlay the list area.
		FrameLayout fl=new FrameLayout(c);
		linear2 =new LinearLayout(c);
		new CreateView().setLayoutParams(c, linear2,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				0, new int[]{0, 100, 0, 0});
		new CreateView().setLayoutParams(c, fl,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				0, null);
		ps.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		fl.addView(ll);
		fl.addView(linear2);
		ll1.addView(fl);
		swipeRefreshLayout.setEnabled(false);
		// Without id and fill data no adapter or RecyclerView is created, refresh stays disabled,
		// and nothing is loaded; only an error text is shown.
		if (edits == null || id1 == null) {
			linear2.addView(new CreateView().errorText(c, "数据null",5));
		} else {

			if (edits.size() == 0 || id1.size() == 0) {
				if (edits.size() == 0) {
					linear2.addView(new CreateView().errorText(c, "未发现填充数据",5));
				} else {
					linear2.addView(new CreateView().errorText(c, "未发现id数据",5));
				}
			} else {
				swipeRefreshLayout.setEnabled(true);
				recyclerView = new RecyclerView(c);
				// The adapter receives DATALIST itself, so Filtration's clear and addAll become
				// visible after notifyDataSetChanged.
				adapter = new ListAdapter(c, DATALIST, id1, edits, type, front, after, addrule, this,et,pager);
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(c));
				new CreateView().setLayoutParams(c, recyclerView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				0, null);
				linear.addView(recyclerView);
				verticalseekbar.ScrollRecycler(context,recyclerView);
				verticalseekbar.setVisibility(View.GONE);
				String[] DATAPATH = DATA.LayoutPath.split(",");
				ps.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				ps.setText("加载中…");
				if (DATAPATH != null) {
					for (int i2 = 0; i2 < DATAPATH.length; i2++) {
						if (i2 + 1 == DATAPATH.length) {
							createData(DATAPATH[i2], true);
						} else {
							createData(DATAPATH[i2], false);
						}
					}
				} else {
					createData(DATA.LayoutPath, true);
				}
			}
		}
	}
	/**
	 * Posts the work to the main looper with no delay, so the zip read, JSON parsing and bitmap
	 * cropping run on the UI thread; calls made in a row are queued and run in order.
	 */
	public synchronized void createData(final String datapath, final boolean isend) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
					try {
						byte[] jsonbyte = zip.readZipEntry(DATA.FilePath, datapath);
						if (jsonbyte != null) {
							String list = new String(jsonbyte, "UTF-8");
							JSONArray datajsonlist = new JSONArray(list);
							for (int i = 0; i < datajsonlist.length(); i++) {
								// Each element is read as a string and parsed again as an object;
								// an element that is not an object throws JSONException, which
								// ends this file, leaves the entries already added in dataList and
								// skips the refilter posted below.
								JSONObject datacontent= new JSONObject(datajsonlist.optString(i));
								ListData data = new ListData();
								String TITLE = datacontent.optString("标题", "");
								String NOTES = datacontent.optString("注释", "");
								String IMG = datacontent.optString("图标", null);
								int h = datacontent.optInt("图标高",-2);
								int w = datacontent.optInt("图标宽",-2);
								String bcolor = datacontent.optString("图标背景色", "");
								// The per-entry background falls back to the "列表颜色" preference,
								// and then to white.
								String COLOR = datacontent.optString("背景颜色", sp.getString("列表颜色", "#ffffff"));
								int SIZE = datacontent.optInt("图标大小", new windowSet().iconwidth);
								data.title = TITLE;
								data.ps = NOTES;
								data.color = COLOR;
								data.DATA = DATA;
								data.h=h;
								data.w=w;
								data.backgroundcolor=bcolor;
								if (datacontent.optString("类型", "").equals("标签")) {
									tagstr = datacontent.toString();
								}
								data.tagstr = tagstr;
								if (IMG != null) {
									JSONArray IMGxy_Crop = datacontent.optJSONArray("坐标裁切");
									JSONArray IMGPosition_Crop = datacontent.optJSONArray("位置裁切");
									// Coordinate crop takes [x, y, width, height] in source pixels
									// and is tried before position crop.
									if (IMGxy_Crop != null && IMGxy_Crop.length() == 4) {
										int startX = IMGxy_Crop.optInt(0);
										int startY = IMGxy_Crop.optInt(1);
										int width = IMGxy_Crop.optInt(2);
										int height = IMGxy_Crop.optInt(3);
										Bitmap oldbitmap = zip.getBitmap(DATA.FilePath, IMG);
										if (oldbitmap != null) {
											data.icon = crop(oldbitmap, startX, startY, width, height, SIZE);
										}
									} else if (IMGPosition_Crop != null && IMGPosition_Crop.length() == 4) {
										int line = IMGPosition_Crop.optInt(0);
										int column = IMGPosition_Crop.optInt(1);
										int maxline = IMGPosition_Crop.optInt(2);
										int maxcolumn = IMGPosition_Crop.optInt(3);
										Bitmap oldbitmap = zip.getBitmap(DATA.FilePath, IMG);
										if (oldbitmap != null) {
											// Position crop treats the image as a grid of [line,
											// column, maxline, maxcolumn]; for example a 400×200
											// bitmap with [1, 2, 2, 4] gives 100×100 cells and
											// crops from x=200, y=100.
											int width = oldbitmap.getWidth() / maxcolumn;
											int height = oldbitmap.getHeight() / maxline;
											data.icon = crop(oldbitmap, column * width, line * height, width, height, SIZE);
										}
									} else if (IMG.startsWith("http://") || IMG.startsWith("https://")) {
										data.webicon = IMG;
									} else {
										// Any other value is taken as an image path inside the
										// same archive, with an error icon used when it cannot be
										// loaded.
										data.icon = zip.getDrawable(DATA.FilePath, IMG, SIZE);
										if (data.icon == null) {
											data.icon = c.getResources().getDrawable(R.drawable.ic_error);
										}
									}
								}

								getArraylist(datacontent.optString("内容"), data.value);
								getArraylist(datacontent.optString("标签"), data.tag);
								SharedPreferences sp1 = c.getSharedPreferences("user", Context.MODE_PRIVATE);
								// The favorite flag is keyed by title plus the bracketed content,
								// for example title "A" with content ["x","y"] gives "列表收藏A[x] [y]
								// ".
								boolean collection = sp1.getBoolean("列表收藏" + data.title + getString(data.value), false);
								if (collection) {
									data.isStar = "收藏";
								}
								// An entry with no parsable content is never listed, since
								// getArraylist leaves value empty.
								if (data.value.size() > 0) {
									if (uniqueSet.add(datacontent.optString("内容"))) {
										dataList.add(data);
									}
								}
							}
							// Runs after this file is parsed; it updates the count hint and
							// reapplies the saved search.
							new Handler(Looper.getMainLooper()).post(new Runnable(){
									public void run(){
										ps.setVisibility(View.GONE);
										pb.setVisibility(View.GONE);
										ps.setText("");
										et.setHint("数据量：" + dataList.size());
										SharedPreferences sp5 = c.getSharedPreferences("position", Context.MODE_PRIVATE);
										String searchstr = sp5.getString(DATA.FilePath + DATA.LayoutPath + "内容", "");
										// 恢复上次的搜索内容
										if (searchstr.equals("")) {
											Filtration("");
										} else {
											// Setting non-empty text fires the TextWatcher, which
											// calls Filtration with it.
											et.setText(searchstr);
										}
									}
								});
						}else{
							new Handler(Looper.getMainLooper()).post(new Runnable(){
                                    public void run(){
                                        linear2.removeAllViews();
                                        linear2.addView(new CreateView().errorText(c, DATA.LayoutPath + "文件不存在",2));
                                    }
                                });
						}
					} catch (IOException e) {
						e.printStackTrace(); 
						new Handler(Looper.getMainLooper()).post(new Runnable(){
								public void run(){
									linear2.removeAllViews();
									linear2.addView(new CreateView().errorText(c,e.getMessage(),5));
								}
							});
					}catch (final JSONException e) {
                            new Handler(Looper.getMainLooper()).post(new Runnable(){
									public void run(){
										linear2.removeAllViews();
										linear2.addView(new CreateView().errorText(c, e.getMessage(),3));
									}
								});
					}
				
				// Posted whatever the outcome, including after an error, so the empty-data text
				// reflects dataList after this file.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (dataList.size() <= 0 && isend) {
							ps.setVisibility(View.VISIBLE);
							ps.setText("暂无数据");
						} else {
							ps.setText("");
							ps.setVisibility(View.GONE);
						}
					}
				});

            }
        }, 0);
		
	}

	public RecyclerView getRecyclerView(){
		return recyclerView;
	}
	public EditText getSearchEditText(){
		return et;
	}


	/**
	 * Clamps the crop box to the bitmap, with width and height at least 1, scales it to the
	 * windowSet icon size and then to width size. For example, on a 100-wide bitmap, startX 90
	 * with width 20 becomes width 10.
	 */
	public Drawable crop(Bitmap oldbitmap, int startX, int startY, int width, int height, int size) {BitmapDrawable drawable1;
		if (oldbitmap == null || oldbitmap.getWidth() <= 0 || oldbitmap.getHeight() <= 0) {
		} else {
			if (startX < 0) {
				startX = 0;
			}
			if (startY < 0) {
				startY = 0;
			}
			if (startX + width > oldbitmap.getWidth()) {
				width = oldbitmap.getWidth() - startX;
				if (width <= 0) {
					width = 1;
				}
			}
			if (startY + height > oldbitmap.getHeight()) {
				height = oldbitmap.getHeight() - startY;
				if (height <= 0) {
					height = 1;
				}
			}

			Bitmap smallBitmap;
			try {
				// If the box still falls outside the bitmap, such as startX 120 on a 100-wide
				// bitmap, createBitmap throws IllegalArgumentException and the whole bitmap is
				// scaled instead.
				smallBitmap = Bitmap.createBitmap(oldbitmap, startX, startY, width, height);
				smallBitmap = Bitmap.createScaledBitmap(smallBitmap, new windowSet().iconwidth, new windowSet().iconheight, false);
				smallBitmap = new Zip().scaleBitmapToWidth(smallBitmap, size);
				drawable1 = new BitmapDrawable(c.getResources(), smallBitmap);
				return drawable1;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
		oldbitmap = Bitmap.createScaledBitmap(oldbitmap, new windowSet().iconwidth, new windowSet().iconheight, false);
		drawable1 = new BitmapDrawable(c.getResources(), oldbitmap);
		return drawable1;

	}



	/**
	 * Rebuilds DATALIST from dataList: empty text keeps every entry, otherwise an entry is kept
	 * when the text is a substring of its title, notes, any content or tag string, or its favorite
	 * mark.
	 */
	public void Filtration(String text) {
		if (adapter == null || DATALIST == null) {
			// Without an adapter, which happens when the constructor found no id or fill data,
			// only a toast is shown.
			new ToastWindow(c, "发送错误", 1000).start();
		} else {
			DATALIST.clear();
			if (text.equals("")) {
				DATALIST.addAll(dataList);
				adapter.notifyDataSetChanged();
			} else {
				for (ListData data : dataList) {
					if (data != null && data.title.contains(text) || data.ps.contains(text) || contains(data.value, text) || contains(data.tag, text) || data.isStar.contains(text)) {
						DATALIST.add(data);
					} 
				} 
				adapter.notifyDataSetChanged();
			}
			final SharedPreferences sp4 = c.getSharedPreferences("position", Context.MODE_PRIVATE);
			if (recyclerView == null) {

			} else {
				// Restores the stored position rather than the top, which the refresh and clear
				// actions reset to 0.
				recyclerView.scrollToPosition(sp4.getInt(DATA.FilePath + DATA.LayoutPath + "位置", 0));
			}
			if (ps == null) {
			} else {
				// The empty message names the search text when there is one, for example "暂无 abc
				// 数据".
				if (DATALIST.size() <= 0) {
					if (text.equals("")) {
						ps.setText("暂无数据");
					} else {
						ps.setText("暂无 " + text + " 数据");
					}
					ps.setVisibility(View.VISIBLE);
				} else {
					ps.setText("");
					ps.setVisibility(View.GONE);
					pb.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Joins the items as "[item] " pieces, for example ["a","b"] gives "[a] [b] "; an empty list
	 * gives "".
	 */
	public String getString(ArrayList<String> array) {
		String str="";
		for (String s: array) {
			str += "[" + s + "] ";
		} 
		return str;
	}
	/**
	 * Appends each element of a JSON array string to array as text; a string that is not a JSON
	 * array is ignored, so array stays as it was.
	 */
	public void getArraylist(String s, ArrayList<String> array) {
		if (s == null) {
		} else {
			try {
				JSONArray string =new JSONArray(s);
				if (string.length() > 0) {
					for (int i=0;i < string.length();i++) {
						String string2= string.optString(i, "");
						array.add(string2);
					} 
				} 
			} catch (JSONException e) {}
		}

	}
	/**
	 * True when any element contains text as a substring; an empty list gives false.
	 */
	public boolean contains(ArrayList<String> array, String text){
		for (String string :array)
		{
			if (string.contains(text)) {
				return true;//如果包含，返回true;
			}
		}
		return false;
	}
}
