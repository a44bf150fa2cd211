/*
 * Loads a command layout stored as an entry inside a zip archive and shows its items in a
 * searchable, pull-to-refresh list. If the entry's JSON holds an http "指令路径", the list content is
 * downloaded from that URL instead. The download is reshaped by the optional "规则" steps and cached
 * by URL, either in the "webca" preferences or in FloatingWindowService.web_ca_str. getlist reads
 * the zip on a worker thread, and web_command and parse hop back to the main thread. parse fills
 * calist with every item, and Filtration copies matches into list, which the adapter displays. The
 * constructor must run init before getlist, because getlist uses the views and adapter that init
 * binds.
 */
package com.obnodor.window;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnodor.Data;
import com.obnodor.Interface.Instruction;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.onDown;
import com.obnodor.Parsing;
import com.obnodor.R;
import com.obnodor.VerticalSeekBar;
import com.obnodor.Zip;
import com.obnodor.caAdapter;
import com.obnodor.createview.CreateView;
import com.obnodor.http.HttpData;
import com.obnodor.http.HttpRequest;
import com.obnodor.http.onResult;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileList extends AppCompatActivity {
	SwipeRefreshLayout swipeRefreshLayout;
	EditText search_et;
	ImageView search,clear,collection;
	LinearLayout linearlayout,linearlayout2;
	TextView ps;
	ProgressBar pb;
	RecyclerView recyclerView;
	VerticalSeekBar verticalseekbar;
	caAdapter adapter;
	/**
	 * list is the adapter's backing list and is only cleared and refilled, never reassigned, so
	 * the adapter keeps seeing it; calist holds every parsed item and is the source for each
	 * filter pass.
	 */
	ArrayList<CaData> list=new ArrayList<>(),calist = new ArrayList<>();
	Parsing parsing;
	String listContent = "";
	/**
	 * Picks the cache for downloaded content: true uses the in-memory map
	 * FloatingWindowService.web_ca_str, false uses the "webca" preferences keyed by URL.
	 */
	boolean web_cc = false;
	/**
	 * Set when the shown content came from a cloud URL, so pull-to-refresh knows to drop the cache
	 * before reloading.
	 */
	boolean isweb_ca = false;
	View view;
	Context context;
	final onDown down;
	Data DATA;
	Window window;
	onCa onca;
	SharedPreferences sp_webca;
	Pager pager;
	
	public FileList(View view,Window window,final Context context,Data DATA,onCa onca,onDown down) {
		this.view=view;
		this.context = context;
		this.down = down;
		this.DATA = DATA;
		this.window = window;
		this.onca = onca;
		sp_webca = context.getSharedPreferences("webca",Context.MODE_PRIVATE);
		// init must come first, because getlist touches linearlayout2, search_et and adapter,
		// which are only assigned there.
		init();
		getlist();
	}
	
	/**
	 * Matching is a plain case-sensitive substring test on title, text, notes, tag and the
	 * collection marker. An empty s matches every item because contains("") is true, so clearing
	 * the search shows all of calist again.
	 */
	private void Filtration(String s) {
		list.clear();
		for (int i = 0; i < calist.size(); i++) {
			CaData cd = calist.get(i);
			if (cd.getTitle().contains(s) || cd.getText().contains(s) || cd.getNotes().contains(s) || cd.getTag().contains(s) || cd.collection.contains(s)) {
				list.add(cd);
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Resets the on-screen state and the isweb_ca flag, then reads the layout entry off the main
	 * thread and hands it to parse or web_command.
	 */
	public void getlist(){
		isweb_ca = false;
		linearlayout2.removeAllViews();
		list.clear();
		calist.clear();
		search_et.setHint("");
		adapter.notifyDataSetChanged();
		if (swipeRefreshLayout != null)
		swipeRefreshLayout.setRefreshing(false);
		
		// The delay of 0 only queues the UI changes behind whatever the main looper is already
		// running; the zip read itself happens on the new thread.
		final Handler message_handle = new Handler(Looper.getMainLooper());
		message_handle.postDelayed(new Runnable(){
				@Override
				public void run() {
					
					ps.setText("加载中…");
					pb.setVisibility(View.VISIBLE);
					ps.setVisibility(View.VISIBLE);
					new Thread(new Runnable(){
							@Override
							public void run() {
								try {
								Zip zip = new Zip();
								// A null result means the archive has no entry at DATA.LayoutPath
								// and leads to the error text in the else branch.
								byte[] content = zip.readZipEntry(DATA.FilePath,DATA.LayoutPath);
								if (content != null) {
									String Cloud_Command = "";
									String CA = new String(content, "UTF-8");
									
										try {
											// 云指令
											JSONObject data = new JSONObject(CA);
											// optString yields "" for a missing key. Content that
											// is not JSON throws here and leaves Cloud_Command as
											// "", so it is parsed as it stands.
											Cloud_Command = data.optString("指令路径","");
										} catch (JSONException ignored) {
										}
										// Three cases: an http value goes to the cache or
										// download, an empty value or one not starting with
										// "file:" is parsed directly, and a value starting with
										// "file:" takes neither branch.
										if (!Cloud_Command.equals("") && Cloud_Command.startsWith("http")) {
											// 如果有指定路径
											isweb_ca = true;
											String web_ca = null;
											if (web_cc) {
												web_ca = FloatingWindowService.web_ca_str.get(Cloud_Command);
											} else {
												web_ca = sp_webca.getString(Cloud_Command, null);
											}
											
											// A cached body is parsed with "" as the URL, so parse
											// does not write it back to the cache.
											if (web_ca != null) {
												// 如果有保存，直接解析
												parse(web_ca,"");
											} else {
												// 如果不存在，下载文件
												web_command(Cloud_Command, CA);
												
											}
										}else if (Cloud_Command.equals("") || !Cloud_Command.startsWith("file:")) {
											parse(CA,"");
										}
									
								} else {
									// 压缩包中没有该文件
									new Handler(Looper.getMainLooper()).post(new Runnable(){
											@Override
											public void run() {
												pb.setVisibility(View.GONE);
												ps.setVisibility(View.GONE);
												linearlayout2.addView(new CreateView().errorText(context, "在" + DATA.FilePath + "中未发现 [" + DATA.LayoutPath + "] 文件", 3));
											}});
								}
								} catch (final IOException e) {
									e.printStackTrace();
									new Handler(Looper.getMainLooper()).post(new Runnable(){
											@Override
											public void run() {
												pb.setVisibility(View.GONE);
												ps.setVisibility(View.GONE);
												linearlayout2.addView(new CreateView().errorText(context, e.getMessage(), 5));
											}});
								} 
							}}).start();
					
				}
			},0);

	}

	/**
	 * Runs on the main thread, builds the request from keys in the layout JSON, sends it, and
	 * reshapes the response before handing it to parse.
	 */
	private void web_command(final String Cloud_Command,final String CA) {
		final Handler message_handle = new Handler(Looper.getMainLooper());
		message_handle.post(new Runnable(){
				@Override
				public void run() {
					ps.setText("数据请求中…");
					ps.setVisibility(View.VISIBLE);
					
					// These defaults only survive when CA fails to parse as JSON; with valid JSON,
					// a missing "请求类型" or "编码格式" becomes "" through optString, while the timeouts
					// keep 5000 ms.
					String type = "GET";
					String data = "";
					String Coding = "UTF-8";
					int ConnectTimeout = 5000;
					int ReadTimeout = 5000;
					HashMap<String,String> HeadData = new HashMap<String,String>();
					JSONObject command = null;
					try {
						command = new JSONObject(CA);
						type = command.optString("请求类型","");
						data = command.optString("请求参数","");
						Coding = command.optString("编码格式","");
						ConnectTimeout = command.optInt("请求超时",5000);
						ReadTimeout = command.optInt("读取超时",5000);

						JSONArray HTTP_HEAD = command.optJSONArray("请求头");
						if (HTTP_HEAD != null) {
							for (int i = 0; i < HTTP_HEAD.length(); i ++) {
								String headstr = HTTP_HEAD.optString(i);
								// Entries without a colon are skipped, e.g. "Accept:a:b" gives key
								// "Accept" and value "a:b".
								if (headstr != null && headstr.contains(":")) {
									// Only the first colon splits, so a value may contain more.
									String[] head = headstr.split(":", 2);
									if (head.length == 2)
										HeadData.put(head[0],head[1]);
								}
							}
						}
						
					} catch (JSONException e) {}
					
					HttpData httpdata = new HttpData();
					httpdata.setUrl(Cloud_Command);
					httpdata.setCoding(Coding);
					httpdata.setType(type);
					httpdata.setParam(data);
					httpdata.setConnectTimeout(ConnectTimeout);
					httpdata.setReadTimeout(ReadTimeout);
					httpdata.setHeaders(HeadData);
					HttpRequest.send(context, httpdata, new onResult(){
							@Override
							public void result(String text) {
								//复制到剪切板
								ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("Label", text);
								clipboard.setPrimaryClip(clip);
								
								// A response starting with "[!]" is shown as a message with the
								// marker cut off, e.g. "[!]timeout" shows "timeout", and nothing
								// is parsed.
								if (text.startsWith("[!]")) {
									pb.setVisibility(View.GONE);
									ps.setText(text.substring(3,text.length()));
								}else {
									try {
										JSONObject json = new JSONObject(CA);
										// "规则" is a comma-separated list of key names, each naming
										// a JSON array whose first element picks the step: "替换"
										// needs 3 elements, "截取" needs 4, and "github" needs no
										// arguments. Steps run in the listed order, each on the
										// previous output, and a key with no array is skipped.
										String Rule = json.optString("规则","");
										if (Rule.equals("")) {
											// Passing the URL lets parse cache the result. The
											// JSON-failure path below passes "" so nothing is
											// cached.
											parse(text,Cloud_Command);
											return;
										}
										String[] Rules = Rule.split(",");
										if (Rules == null) {
											parse(text,Cloud_Command);
											return;
										}
										for (String s : Rules) {
											JSONArray rval = json.optJSONArray(s);
											if (rval != null && rval.length() >= 1) {
												String vname = rval.optString(0);
												if (vname.equals("替换") && rval.length() == 3) {
													try {
														// Pattern.quote and Matcher.quoteReplacement make the
														// search and the replacement literal. A failure leaves
														// text unchanged.
														text = text.replaceAll(Pattern.quote(rval.optString(1)),Matcher.quoteReplacement(rval.optString(2)));
													} catch (Exception e) {
														
													}
												}else if (vname.equals("截取") && rval.length() == 4) {
													try {
														// Arguments are start marker, end marker and the
														// number of leading marker pairs to drop before
														// cutting; see getString.
														text = getString(text,rval.optString(1),rval.optString(2),rval.optInt(3));
													} catch (Exception e) {
														
													}
												}else if (vname.equals("github")) {
													try {
														JSONObject obj = new JSONObject(text);
														// The text is read as an object with
														// payload.blob.rawLines, and each line is joined
														// into plain text; if any level is missing or not
														// JSON, text stays as it was.
														JSONObject text_obj = new JSONObject(obj.optString("payload",""));
														JSONObject rawLines_obj = new JSONObject(text_obj.optString("blob",""));
														JSONArray rawLines = rawLines_obj.optJSONArray("rawLines");
														if (rawLines != null) {
															String tt = "";
															for (int i = 0; i < rawLines.length(); i++) {
																String object = rawLines.optString(i);
																if (object != null) {
																	// Every line is prefixed with a newline, so the
																	// joined result starts with "\n".
																	tt += "\n" + object;
																}
															}
															text = tt;
														}
													} catch (JSONException ignored) {
														
													}
												}
											}
										}
										// Passing the URL lets parse cache the reshaped text once
										// it yields items.
										parse(text, Cloud_Command);
										return;
									} catch (JSONException e) {}
									parse(text,"");
								}
							}});
				}});
	}
	/**
	 * Each loop pass deletes the first s and then the first e, skipping page pairs. Then the text
	 * between the next s and the first e after it is returned. Example: t="<a>1</a><a>2</a>",
	 * s="<a>", e="</a>", page=1 becomes "1<a>2</a>", then "2</a>", and returns "2". A missing s
	 * keeps the text from the start, and a missing e returns the rest.
	 */
	public String getString(String t,String s,String e ,int page) {
		String text = t;
		for (int i = 0; i < page; i ++ ) {
			text = text.replaceFirst(Pattern.quote(s),"");
			text = text.replaceFirst(Pattern.quote(e),"");
		}
		
		int start = text.indexOf(s);
		int text_length = text.length();
		int s_length = s.length();
		if (start != -1 && text.contains(s)) {
			 text = text.substring(start + s_length,text_length);
		}
		int end = text.indexOf(e);
		if (end != -1 && text.contains(e)) {
			return text.substring(0,end);
		} else {
			return text;
		}
	
	}
	/**
	 * Builds a Parsing over CA on the main thread; the Instruction callback adds each item to
	 * calist through data and reports the outcome through CAException.
	 */
	private void parse(final String CA,final String Cloud_Command) {
		final Handler message_handle = new Handler(Looper.getMainLooper());
		message_handle.post(new Runnable(){
				@Override
				public void run() {
					pb.setVisibility(View.GONE);
					ps.setVisibility(View.GONE);
					parsing = new Parsing(CA);
					
					try {
						parsing.getInstruction(context, DATA, new Instruction(){
								@Override
								public void data(CaData cadata) {
									// The favourite flag key is "收藏" plus the archive's file name
									// with its extension plus the item title, e.g. "/sdcard/a.zip"
									// and title "T" give "收藏a.zipT".
									SharedPreferences get = context.getSharedPreferences("user",Context.MODE_PRIVATE);
									Path filePath = Paths.get(DATA.FilePath);
									String fileName = filePath.getFileName().toString(); //带后缀

									boolean collection = get.getBoolean("收藏"+fileName+cadata.getTitle(),false);
									if (collection) {
										cadata.setCollection("收藏");
									} else {
										cadata.setCollection("");
									}
									//加载到集合
									calist.add(cadata);
								}

								@Override
								public void CAException(int result,String message,int level) {
									// A result of 0 means success: the hint shows the item count
									// and all items are published to list.
									if (result == 0) {
										search_et.setHint("数据量：" + calist.size());
										list.addAll(calist);
										// Caching happens only with at least one item and a
										// non-empty URL, so zip content and already-cached or
										// non-JSON-path text are not written back.
										adapter.notifyDataSetChanged();
										//如果导入了
										if (calist.size() > 0 && !Cloud_Command.equals("")) {
											//备份指令
											if (web_cc) {
												//保存到变量中
												FloatingWindowService.web_ca_str.put(Cloud_Command,CA);
											} else {
												//保存到配置中
												sp_webca.edit().putString(Cloud_Command,CA).commit();
											}

										}
									} else {
										// Any non-zero result shows the message as an error text
										// under the list.
										linearlayout2.addView(new CreateView().errorText(context,message,3));
									}
								}});
								
					} catch (JSONException e) {
						linearlayout2.addView(new CreateView().errorText(context,e.getMessage(),3));
					}
					// Reapplying the current search text keeps a query typed before a refresh in
					// effect on the new items.
					if (calist.size() <= 0) {
						ps.setVisibility(View.VISIBLE);
						ps.setText("暂无数据");
					} else {
						ps.setText("");
						ps.setVisibility(View.GONE);
						String s = search_et.getText().toString();
						if (s != null || !s.equals("")){
							Filtration(s);
						}
					}
					
				}});
	}
	/**
	 * Binds the views, applies icon and text colours from the "set" preferences (default
	 * "#000000"), and wires refresh, search, the star and the clear button. Color.parseColor
	 * throws IllegalArgumentException if a stored colour string is malformed.
	 */
	private void init(){
		
		search_et=view.findViewById(R.id.windowcaEditText1);
		search=view.findViewById(R.id.windowcaImageView1);
		clear=view.findViewById(R.id.windowcaImageView2);
		collection=view.findViewById(R.id.windowcaImageView3);
		linearlayout=view.findViewById(R.id.windowcaLinearLayout1);
		linearlayout2=view.findViewById(R.id.windowcaLinearLayout2);
		ps=view.findViewById(R.id.windowcaTextView1);
		pb=view.findViewById(R.id.windowcaProgressBar1);
		linearlayout.setPadding(0,20,0,0);
		linearlayout2.setPadding(0,20,0,0);
		search.setImageResource(R.drawable.ic_search);
		collection.setImageResource(R.drawable.ic_star);
		clear.setImageResource(R.drawable.ic_close);
		collection.setColorFilter(Color.BLACK);
		clear.setColorFilter(Color.parseColor("#BBBBBB"));
		search_et.setBackgroundColor(Color.parseColor("#00000000"));
		search_et.setPadding(10, 0, 10, 0);
		search.setColorFilter(Color.parseColor("#BBBBBB"));
		search_et.setSingleLine();
		search_et.setTextSize(12);
		if(search_et.getText().length()>0){
			clear.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.GONE);

		}

		SharedPreferences sp_set=context.getSharedPreferences("set",Context.MODE_PRIVATE);
		search.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
		search.setAlpha(0.5f);//透明
		search_et.setHintTextColor(Color.parseColor(sp_set.getString("浅字体颜色","#000000")));
		search_et.setTextColor(Color.parseColor(sp_set.getString("字体颜色","#000000")));
		collection.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
		clear.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
		clear.setAlpha(0.5f);
		
		
		// 下拉刷新
		swipeRefreshLayout= view.findViewById(R.id.windowcaSwipeRefreshLayout1);
		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4286F3"), Color.parseColor("#EB4537"), Color.parseColor("#FAC230"), Color.parseColor("#55AF7B"));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
				@Override
				public void onRefresh() {
					// For cloud content the whole cache is emptied, every URL and not just this
					// one, so getlist downloads again instead of reusing the cached body.
					if (isweb_ca) {
						if (web_cc) {
							FloatingWindowService.web_ca_str.clear();
						} else {
							sp_webca.edit().clear().commit();
						}
						
						
					}
					getlist();
				}
				
			});
		// Setting the text fires the TextWatcher, so the star filters by the "收藏" marker through
		// the same delayed Filtration path.
		collection.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View p1) {
					// 筛选收藏图标
					//手动设置状态显示
					search_et.setText("收藏");
				}
			});
		// Emptying the text goes through the TextWatcher too, which hides this button and restores
		// the full list.
		clear.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View p1) {
					// 清除图标
					//清空内容
					search_et.setText("");
					
					
				}
			});
		search_et.addTextChangedListener(new TextWatcher(){
			    // Bound to the looper of the thread running init, which is the thread that builds
			    // this object.
			    private Handler handler_et=new Handler();
				@Override
				public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

				@Override
				public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}

				@Override
				public void afterTextChanged(final Editable p1) {
					// Posted runnables carry what 0, so this cancels the pending filter. Only the
					// last edit within 200 ms runs Filtration, e.g. typing "abc" quickly filters
					// once, for "abc".
					handler_et.removeMessages(0);
					handler_et.postDelayed(new Runnable(){
							@Override
							public void run() {
								if (p1.length()>0) {
									clear.setVisibility(View.VISIBLE);
								} else {
									clear.setVisibility(View.GONE);
								}
								String s=p1.toString();
								Filtration(s);
							}
						},200);
				}});
		verticalseekbar = view.findViewById(R.id.verticalSeekBar);

		recyclerView=view.findViewById(R.id.windowcaRecyclerView1);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);
		// The adapter receives list itself, so Filtration's in-place changes appear after
		// notifyDataSetChanged.
		adapter=new caAdapter(context,list,DATA.FilePath, DATA.LayoutPath,down,window,onca);
		recyclerView.setAdapter(adapter);
		
		// The seek bar is linked to scroll the list but starts hidden.
		verticalseekbar.ScrollRecycler(context,recyclerView);
		verticalseekbar.setVisibility(View.GONE);

	}
}
