/*
 * Builds one tab-strip page from a JSON description: a row of selectable title buttons sits above
 * a content area, and the whole page is appended to the caller's view list as one vertical layout.
 * The entries come straight from the JSON's "列表内容" array, or, when that array is a lone "#open…"
 * string, from the "指令" array of another file in the same archive, which then also becomes every
 * entry's Data. Clicking a button highlights it through selectbt and setbg, then loads its layout
 * file through Parsing into a RecyclerView in the content area. Long-clicking resets every button
 * and clears the content. Failures reading the archive, and bad JSON in an opened list file,
 * appear as red errorText views.
 */
package com.obnodor.createview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.Data;
import com.obnodor.Interface.Layout;
import com.obnodor.Interface.Pager;
import com.obnodor.Parsing;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.ViewAdapter;
import com.obnodor.window.Window;
import com.obnodor.window.windowSet;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one page; the constructor fills the fields, and the click listeners it
 * installs read them afterwards.
 */
public class CreateViewPager {
    /**
     * The button chosen by "默认选中". The constructor clicks it once, after every button exists, so
     * the page opens with that entry loaded; it stays null when no entry matches.
     */
    TextView onclickbutton;
    Window window;
    /**
     * The same list the constructor receives as vlist. setList appends its error views here, so
     * they land ahead of this page's own layout, which is added last.
     */
    ArrayList<View> views;
    /**
     * Preferences file "set", read for the light text colour "浅字体颜色" that serves as a default text
     * colour.
     */
    SharedPreferences sp;
    /**
     * The list exactly as given in the JSON, which may be a one-string "#open…" array.
     */
    JSONArray oldlist;
    /**
     * The list the buttons are built from: oldlist itself, or the "指令" array of the opened file.
     */
    JSONArray newlist;
    Context context;


    /**
     * Builds the page and appends it to vlist as its final step. pager is passed on to Parsing on
     * each click, and DATA supplies the archive for icons, background images and opened files.
     */
    public CreateViewPager(Window window, Context context, String str, ArrayList<View> vlist, Pager pager, Data DATA, boolean isMain) throws JSONException {
        this.window = window;
        this.context = context;
        this.views = vlist;
        sp = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        LinearLayout main_linear = new LinearLayout(context);////////////最外层LinearLayout
        new CreateView().setLayoutParams(context, main_linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, null);
        main_linear.setOrientation(LinearLayout.VERTICAL);
        main_linear.setTag("树状列表");
        LinearLayout list_linear = new LinearLayout(context);////////////树状菜单列表
        new CreateView().setLayoutParams(context, list_linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, null);
        list_linear.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        list_linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout layout_linear = new LinearLayout(this.context);////树状内容
        new CreateView().setLayoutParams(this.context, layout_linear, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, null);
        layout_linear.setOrientation(LinearLayout.VERTICAL);
        JSONObject json = new JSONObject(str);
        // Defaults: separators on, adaptive width off, horizontal scrolling off, default selection
        // -1 (none).
        boolean Splitline = new CreateView().optBoolean(context, json, "显示分割线", true);
        boolean auto = new CreateView().optBoolean(context, json, "自适应", false);
        boolean isScrollView = new CreateView().optBoolean(context, json, "滚动布局", false);
        // "默认选中" is 1-based: 1 selects the first list position, while 0 or -1 select nothing.
        int onclick = new CreateView().optInt(context, json, "默认选中",-1);
        ArrayList<Btdata> btdatalist = new ArrayList<>();
        oldlist = json.optJSONArray("列表内容");
        // Only non-main pages drop the default selection, and only when the list is an "#open"
        // reference.
        if (!isMain){
            onclick = setDefaultPosition(oldlist,onclick);}
        // Null when the opened file has no "指令" array; no buttons are built then.
        newlist = setList(oldlist,DATA);
            if (newlist != null) {
                // With "自适应" each button has weight 1, so the buttons share the row's free width
                // equally; separators and the placeholder field have weight 0.
                list_linear.setWeightSum(newlist.length());
                //不可见的占位输入框，用于接收焦点
                EditText et = new EditText(context);
                new CreateView().setLayoutParams(context, et, 0, 0, 0, null);
                list_linear.addView(et);
                // Entries that are not JSONObjects are skipped and get neither a button nor a
                // separator. When an "#open" file can't be read, newlist is still the one-string
                // array, so no buttons appear.
                for (int i = 0; i < newlist.length(); i++) {
                    // The index this entry gets in btdatalist, which counts only the object
                    // slots, for the listeners.
                    int position = btdatalist.size();
                    Object obj = newlist.opt(i);
                    if (obj instanceof JSONObject) {
                        // Re-parsing the entry's text gives lidata as an object of its own.
                        JSONObject lidata = new JSONObject(obj.toString());
                        String name = new CreateView().optString(context, lidata, "标题", "");
                        String front = new CreateView().optString(context, lidata, "前缀", "");
                        String after = new CreateView().optString(context, lidata, "后缀", "");
                        String separator = new CreateView().optString(context, lidata, "分隔符", "");
                        // The text colour falls back to the preference light colour, and then to
                        // "#000000".
                        String Defaulttextcolor = new CreateView().optString(context, lidata, "字体颜色", sp.getString("浅字体颜色", "#000000"));
                        String Selectedtextcolor = new CreateView().optString(context, lidata, "选中字体颜色", "#FF9800");
                        int textsize = new CreateView().optInt(context, lidata, "字体大小", 14);
                        String DefaultBackground = new CreateView().optString(context, lidata, "背景", "#00000000");
                        String SelectedBackground = new CreateView().optString(context, lidata, "选中背景", " #00000000");
                        String lefticon = new CreateView().optString(context, lidata, "左图标", "");
                        String righticon = new CreateView().optString(context, lidata, "右图标", "");
                        String layoutstr = new CreateView().optString(context, lidata, "布局", "");
                        Btdata btdata = new Btdata();
                        btdata.name = name;
                        btdata.front = front;
                        btdata.after = after;
                        btdata.separator = separator;
                        btdata.Defaulttextcolor = Defaulttextcolor;
                        btdata.Selectedtextcolor = Selectedtextcolor;
                        btdata.textsize = textsize;
                        btdata.DefaultBackground = DefaultBackground;
                        btdata.SelectedBackground = SelectedBackground;
                        btdata.lefticon = lefticon;
                        btdata.righticon = righticon;
                        btdata.layoutstr = layoutstr;
                        // Every entry gets the same Data, because it is derived from the whole
                        // list and not from the entry. With an "#open" list it points at the
                        // opened file, otherwise it is DATA.
                        btdata.data = setData(oldlist,DATA);
                        TextView bt = new TextView(context);

                        btdata.button = bt;
                        btdatalist.add(btdata);
                        // The height comes from windowSet's listHeight, with margins of 5 on each
                        // side; the weight is 1 only in adaptive mode.
                        new CreateView().setLayoutParams(context, bt, LinearLayout.LayoutParams.WRAP_CONTENT, new windowSet().listHeight, auto ? 1 : 0, new int[]{5, 5, 5, 5});
                        bt.setPadding(50, 10, 50, 10);
                        bt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        bt.setGravity(Gravity.CENTER);
                        // The title is shown as a hint, not as text, so its colour is the hint
                        // colour that setbg sets.
                        bt.setHint(name);
                        bt.setTextSize(textsize);
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click is ignored when the entry has no Data. It passes
                                // position, not i, because selectbt indexes btdatalist; for the
                                // list [obj, "x", obj], the third entry has i = 2 but position 1.
                                if (btdata.data != null) {
                                    click(position, btdatalist, layout_linear, btdata, pager);
                                    try {
                                        et.requestFocus();
                                    } catch (Exception e) {

                                    }
                                }

                            }
                        });
                        // The default selection is compared with i, the index into newlist: "默认选中"
                        // 2 matches i = 1, and no button is picked if that slot is not an object.
                        if (i == (onclick-1)) {
                            onclickbutton = bt;
                        }
                        // The long click clears every highlight, empties the content area and
                        // returns true so the press is consumed. Any exception is swallowed.
                        bt.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                try {
                                    if (btdata.data != null) {
                                    set(btdatalist, context, btdata.data);
                                    layout_linear.removeAllViews();
                                    et.requestFocus();
                                    }
                                } catch (Exception e) {

                                }
                                return true;
                            }
                        });

                        // If either icon read throws IOException, the setCompound call is skipped,
                        // so neither icon is shown.
                        Drawable licon = null;
                        Drawable ricon = null;
                        try {
                            if (!lefticon.equals("")) {
                                licon = new Zip().getDrawable(DATA.FilePath, lefticon);
                            }
                            if (!righticon.equals("")) {
                                ricon = new Zip().getDrawable(DATA.FilePath, righticon);
                            }
                            bt.setCompoundDrawablesRelativeWithIntrinsicBounds(licon, null, ricon, null);
                        } catch (IOException e) {
                        }

                        // These are the same arguments as selectbt's unselected branch, so a new
                        // button looks exactly like a deselected one.
                        setbg(DefaultBackground, "#00000000", new CreateView().ColorCode(Defaulttextcolor, "#FF9800"), context, DATA, bt);
                        list_linear.addView(bt);
                        // A separator follows every list position but the last: with 3 entries,
                        // separators come after the first and second. The check counts newlist
                        // positions, so skipped non-object entries still affect it.
                        if (newlist.length() > 1) {
                            if (Splitline && newlist.length() > i + 1) {
                                View v = new View(context);
                                v.setBackgroundColor(Color.parseColor("#000000"));
                                new CreateView().setLayoutParams(context, v, 1, LinearLayout.LayoutParams.MATCH_PARENT, 0, new int[]{0, 20, 0, 20});
                                list_linear.addView(v);
                            }
                        }
                    }
                }
            }
            // The click happens only after the loop, so btdatalist is complete and selectbt can
            // paint all the other buttons as unselected.
            if (onclickbutton != null) {
                onclickbutton.performClick();
            }



        // Only the button row scrolls horizontally; the content area stays outside the scroll
        // view.
        if (isScrollView) {
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.addView(list_linear);
            main_linear.addView(scrollView);
            main_linear.addView(layout_linear);
            vlist.add(main_linear);
        }else {
            main_linear.addView(list_linear);
            main_linear.addView(layout_linear);
            vlist.add(main_linear);

        }



    }

    /**
     * An "#open" list is detected from the whole array's JSON text, which must start with ["#open
     * and end with "]; it then returns -1, which no button index matches. Otherwise onclick passes
     * through unchanged.
     */
    public int setDefaultPosition(JSONArray oldlist, int onclick){
        if (oldlist != null) {
            String str = oldlist.toString();
            if (str.startsWith("[\"#open") && str.endsWith("\"]")) {
                return -1;
            }
        }
        return onclick;
    }

    /**
     * For the text ["#open\/ui\/a.json"], substring drops the 7-character prefix ["#open and the
     * 2-character suffix "], leaving \/ui\/a.json, and replaceAll turns each \/ into /, giving
     * /ui/a.json. The new Data keeps DATA's FilePath; a non-matching list or an empty path returns
     * DATA itself.
     */
    public Data setData(JSONArray oldlist,Data DATA){
        ////若列表为字符串 "#open路径"，返回指向该布局文件的 Data
        if (oldlist != null) {
            String str = oldlist.toString();
            if (str.startsWith("[\"#open") && str.endsWith("\"]")) {
                String oldpath = str.substring(7, str.length() - 2);
                if (oldpath != null && !oldpath.equals("")) {
                    oldpath = oldpath.replaceAll("\\\\/", "/");
                    Data data = new Data(DATA.FilePath,oldpath);
                    return data;

                }
            }
        }
        return DATA;
    }


    /**
     * Uses the same detection and path extraction as setData. Success returns the file's "指令"
     * array, which is null when that key is missing. On any failure it appends an error view of up
     * to 3 lines to views and returns oldlist unchanged.
     */
    public JSONArray setList(JSONArray oldlist,Data DATA) {
        ////若列表为字符串 "#open路径"，读取该文件中的"指令"数组作为树状列表渲染的数据
        if (oldlist != null) {
            String str = oldlist.toString();
            if (str.startsWith("[\"#open") && str.endsWith("\"]")) {
                String oldpath = str.substring(7, str.length() - 2);
                if (oldpath != null && !oldpath.equals("")) {
                    oldpath = oldpath.replaceAll("\\\\/", "/");
                    try {
                        // The opened file is read from the same archive as DATA.FilePath.
                        byte[] jsondata = new Zip().readZipEntry(DATA.FilePath, oldpath);
                        if (jsondata != null) {
                            // The entry's bytes are decoded as UTF-8 before JSON parsing.
                            String jsonstr = new String(jsondata, "UTF-8");
                            try {
                                JSONObject jsondos = new JSONObject(jsonstr);
                                JSONArray array = jsondos.optJSONArray("指令");
                                return array;
                            } catch (JSONException e) {
                                if (views != null) views.add(errorText(context, e.getMessage(), 3));
                            }

                        } else {
                            if (views != null) views.add(errorText(context, "文件或内容null", 3));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (views != null) views.add(errorText(context, e.getMessage(), 3));
                    }


                }
            }
        }
        return oldlist;
    }

    //点击响应
    public void click(int i, ArrayList<Btdata> btdatalist, LinearLayout layout_linear, Btdata btdata, Pager p) {
        // The highlight moves before loading, so the selection changes even when the layout file
        // can't be read.
        selectbt(i, btdatalist, context, btdata.data);
        try {
            // Null bytes leave the content area exactly as it was.
            byte[] jsondata = new Zip().readZipEntry(btdata.data.FilePath, btdata.data.LayoutPath);
            if (jsondata != null) {

                String jsonstr = new String(jsondata, "UTF-8");
                Parsing p2 = new Parsing(jsonstr);
                //创建适配器
                layout_linear.removeAllViews();
                ArrayList<View> layouts = new ArrayList<>();
                RecyclerView recyclerView = new RecyclerView(context);
                // The adapter holds the layouts list itself, and the Layout callback fills that
                // same list later.
                ViewAdapter adapter = new ViewAdapter(context, layouts, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The entry's separator, prefix and suffix travel on the RecyclerView's tag under
                // keys 0 to 2, for code that reads that tag.
                SparseArray<Object> tag = new SparseArray<>();
                tag.put(0, btdata.separator); //分隔符
                tag.put(1, btdata.front);//前缀
                tag.put(2, btdata.after);//后缀
                recyclerView.setTag(tag);
                layout_linear.addView(recyclerView);
                // data() appends the built views and redraws the adapter. LayoutException only
                // shows the message in a ToastWindow with 1000 and leaves the content as is.
                p2.getAllLayout(window, context, btdata.layoutstr, p, btdata.data, false, new Layout() {
                    @Override
                    public void data(ArrayList<View> vlist) {
                        layouts.addAll(vlist);
                        // A cache size equal to the view count keeps every item view cached
                        // instead of rebinding it.
                        recyclerView.setItemViewCacheSize(vlist.size());//优化：缓存数设为视图数量
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void LayoutException(int errorCode, String message, int depth) {
                        new ToastWindow(context, message, 1000).start();
                    }
                });

            }
        } catch (IOException e) {
            // Any IOException, including a failed UTF-8 decode, replaces the content with an error
            // view of up to 5 lines.
            e.printStackTrace();
            layout_linear.removeAllViews();
            layout_linear.addView(errorText(context, e.getMessage(), 5));
        }
    }

    //设置所有Button的背景
    public void set(ArrayList<Btdata> btdatalist, Context c, Data DATA) {

        // Paints every button in its unselected look; DATA is used only to find image backgrounds
        // in its archive.
        for (int i = 0; i < btdatalist.size(); i++) {
            Btdata btdata = btdatalist.get(i);
            setbg(btdata.DefaultBackground, "#00000000", new CreateView().ColorCode(btdata.Defaulttextcolor, "#FF9800"), c, DATA, btdata.button);
        }

    }

    //设置指定position的Button背景
    public void selectbt(int position, ArrayList<Btdata> btdatalist, Context c, Data DATA) {
        // A position at or past the list size changes nothing. Otherwise exactly the button at
        // that btdatalist index gets the selected look, and buttons that are null are skipped.
        if (btdatalist.size() > position) {
            for (int i = 0; i < btdatalist.size(); i++) {
                Btdata btdata = btdatalist.get(i);
                if (btdata.button != null) {
                    if (position == i) {
                        // The selected branch gives ColorCode the preference light colour as its
                        // second argument, while the unselected branch gives it "#FF9800".
                        setbg(btdata.SelectedBackground, "#00000000", new CreateView().ColorCode(btdata.Selectedtextcolor, sp.getString("浅字体颜色", "#000000")), c, DATA, btdata.button);
                    } else {
                        setbg(btdata.DefaultBackground, "#00000000", new CreateView().ColorCode(btdata.Defaulttextcolor, "#FF9800"), c, DATA, btdata.button);
                    }
                }
            }
        }
    }

    //渲染按钮背景
    public void setbg(String DefaultBackground, String DefaultColor, String DefaultTextColor, Context c, Data DATA, TextView textView) {
        // setbg takes one of three paths: a value starting with "#" gives a rounded colour fill; a
        // .png, .jpg or .gif name loads that image from DATA's archive, falling back to a
        // DefaultColor fill; any other value leaves the existing background untouched. The text
        // colour always goes to the hint, which holds the title.
        textView.setHintTextColor(Color.parseColor(DefaultTextColor));
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 10 dp, converted to pixels for this screen.
        gd.setCornerRadius(convertDpToPixel(10, c));
        if (DefaultBackground.startsWith("#")) {
            String color = new CreateView().ColorCode(DefaultBackground, DefaultColor);
            gd.setColor(Color.parseColor(color));
            textView.setBackground(gd);
            textView.setElevation(20);
            textView.setTranslationZ(1);
        } else if (DefaultBackground.endsWith(".png") || DefaultBackground.endsWith(".jpg") || DefaultBackground.endsWith(".gif")) {
            try {
                Bitmap bitmap = new Zip().getBitmap(DATA.FilePath, DefaultBackground);
                if (bitmap != null) {
                    try {
                        // The nine-patch uses the bitmap's own chunk and the view's current size
                        // as bounds.
                        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(c.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(0, 0, textView.getWidth(), textView.getHeight()), null);
                        textView.setBackground(ninePatchDrawable);
                    } catch (Exception e) {
                        // If the nine-patch can't be built, the same file is loaded again as a
                        // plain drawable.
                        e.printStackTrace();
                        Drawable d = new Zip().getDrawable(DATA.FilePath, DefaultBackground);
                        textView.setBackgroundDrawable(d);
                    }
                } else {
                    // A missing bitmap falls back to the DefaultColor fill, just like a read
                    // error.
                    gd.setColor(Color.parseColor(DefaultColor));
                    textView.setBackground(gd);
                    textView.setElevation(20);
                    textView.setTranslationZ(1);
                }

            } catch (IOException e) {
                gd.setColor(Color.parseColor(DefaultColor));
                textView.setBackground(gd);
                textView.setElevation(20);
                textView.setTranslationZ(1);
            }
        }
    }

    /**
     * Builds a white-on-red error line tagged "报错", shows at most maxlen lines that scroll inside
     * the view, prefixes the text with two spaces, and takes its padding from the l, t, r and b
     * dimensions.
     */
    public TextView errorText(Context context, String str, int maxlen) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setText("  " + str);
        textView.setMaxLines(maxlen);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.RED);
        textView.setTag("报错");
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        int[] padding = {
                (int) context.getResources().getDimension(R.dimen.l),
                (int) context.getResources().getDimension(R.dimen.t),
                (int) context.getResources().getDimension(R.dimen.r),
                (int) context.getResources().getDimension(R.dimen.b)
        };
        textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        new CreateView().setLayoutParams(context, textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, null);
        return textView;
    }

    private int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At density 2.75, 10 dp gives 27.5, which rounds to 28 px.
        float px = dp * metrics.density;
        return Math.round(px);
    }

    /**
     * The settings of one list entry plus its button and Data. The constructor fills them once,
     * and the listeners and the painting methods read them later.
     */
    class Btdata {
        public String name = "";
        public String front = "";
        public String after = "";
        public String separator = "";
        public String Defaulttextcolor = "";
        public String Selectedtextcolor = "";
        public int textsize = 14;
        public String DefaultBackground = "";
        public String SelectedBackground = "";
        public String lefticon = "";
        public String righticon = "";
        public String layoutstr = "";
        public Data data;
        public TextView button;
    }
}
