/*
 * Fills a given LinearLayout with a page listing views built from a layout file inside a zip
 * archive, and joins a command string from those views. The constructor inflates the page, sets up
 * a RecyclerView over layouts and calls create, which reads the zip entry on a background thread
 * and does the parsing, list updates and final refresh on the main thread. getCa asks the adapter
 * for each row's string and joins the non-empty ones with appendtext, giving up with null at the
 * first row that yields null or a fixed marker string. getGlobalEdit collects the EditText fields
 * of rows that are laid out.
 */
package com.obnodor.window;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.Data;
import com.obnodor.Interface.Layout;
import com.obnodor.Interface.Pager;
import com.obnodor.Parsing;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.createview.CreateView;

import java.io.IOException;
import java.util.ArrayList;

public class KeyPager {
    RecyclerView recyclerView;
    ViewAdapter adapter;
    LinearLayout ll1, linear;
    TextView ps;
    ProgressBar pb;
    String layoutlist = "";
    Context c;
    Data DATA;
    Window window;
    String appendtext = "";
    /**
     * One view per row; the ViewAdapter holds this same list, so loaded views show after
     * notifyDataSetChanged.
     */
    ArrayList<View> layouts = new ArrayList<View>();
    View view;
    Pager pager;

    /**
     * l is emptied so this page replaces what it held, and init must run before create, which uses
     * pb, ps and the adapter that init sets up.
     */
    public KeyPager(Window window, Context c, LinearLayout l, String layoutlist, String append, Data data, Pager pager) {
        this.linear = l;
        this.c = c;
        this.pager = pager;
        this.layoutlist = layoutlist;
        this.DATA = data;
        this.window = window;
        this.appendtext = append;
        pager.ca(1, null, this, null);
        l.removeAllViews();
        // Inflating against a throwaway LinearLayout without attaching gives the root LinearLayout
        // layout params before it is added to linear.
        view = LayoutInflater.from(c).inflate(R.layout.activity_r, new LinearLayout(c), false);
        init();//初始化
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(view);
        create(layoutlist);//创建布局
    }

    private void create(String layoutlist) {
        pb.setVisibility(View.VISIBLE);
        ps.setVisibility(View.VISIBLE);
        ps.setText("加载中…");
        // A zero delay still defers the work to a later main-looper message, after the constructor
        // has returned.
        new Handler(Looper.getMainLooper()).postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                            @Override
                            public void run() {
                                layouts.clear();
                                try {
                                    // Reads entry DATA.LayoutPath from archive DATA.FilePath; a
                                    // null result becomes an error row instead of parsed views.
                                    byte[] filecontent = new Zip().readZipEntry(DATA.FilePath, DATA.LayoutPath);
                                    if (filecontent != null) {
                                        String content = new String(filecontent, "UTF-8");
                                        Parsing parsing = new Parsing(content);
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    // Parsing runs on the main thread because it builds
                                                    // views with window and c.
                                                    parsing.getAllLayout(window, c, layoutlist, pager, DATA, true, new Layout() {
                                                            @Override
                                                            public void data(ArrayList<View> layoutlist) {
                                                                layouts.addAll(layoutlist);
                                                                // Caching as many holders as there are rows keeps
                                                                // scrolled-off rows from being recycled.
                                                                recyclerView.setItemViewCacheSize(layoutlist.size());
                                                            }
                                                            @Override
                                                            public void LayoutException(int errorcode, String msg, int line) {
                                                                new ToastWindow(c, msg, 1000).start();
                                                            }
                                                        });
                                                }
                                            });
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    layouts.add(new CreateView().errorText(c, "文件不存在", 1));
                                                }
                                            });
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layouts.add(new CreateView().errorText(c, e.getMessage(), 5));
                                            }
                                        });
                                }
                                // Posted after the runnables above from the same thread, so it
                                // runs after them and the refresh and hidden progress bar come
                                // last.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            // An empty layoutlist adds an error item after whatever was
                                            // loaded.
                                            if (layoutlist.equals("")) {
                                                layouts.add(new CreateView().errorText(c, "命令语句：null", 1));
                                            }
                                            adapter.notifyDataSetChanged();
                                            pb.setVisibility(View.GONE);
                                            ps.setVisibility(View.GONE);
                                            ps.setText("");
                                        }
                                    });
                            }
                        }).start();
                }
            }, 0);
    }

    /**
     * Only rows currently laid out have a view at their position; others are skipped, while
     * position still advances with each entry so it stays aligned with layouts.
     */
    public void setAllBg() {
        int position = 0;
        for (View view : layouts) {
            View viewitem = recyclerView.getLayoutManager().findViewByPosition(position);
            if (viewitem != null) {
                LinearLayout ll = viewitem.findViewById(R.id.viewitemLinearLayout1);
                adapter.setBackGround(layouts.get(position), ll);
            }
            position++;
        }
    }

    /**
     * Example: rows giving "A", "" and "B" with appendtext "," build "A,B," and the trailing ","
     * is cut to give "A,B". Empty pieces get no appendtext, so they add nothing.
     */
    public String getCa() {
        String Ca = "";
        int position = 0;
        setAllBg();
        for (View v : layouts) {
            View viewitem = recyclerView.getLayoutManager().findViewByPosition(position);
            String s = adapter.getCa(v);
            if (s == null) {
                // The row is looked up before scrolling, so the shake only plays when the row was
                // already laid out; the toast counts rows from 1.
                recyclerView.smoothScrollToPosition(position);
                if (viewitem != null) {
                    LinearLayout ll = viewitem.findViewById(R.id.viewitemLinearLayout1);
                    new windowSet().HorizontalShakeAnimator(ll, 3);
                }
                new ToastWindow(c, "第" + (position + 1) + "项 CA命令null", 1500).start();
                return null;
            }
            // A row returning this fixed marker blocks the whole result, shown the same way as a
            // null row.
            if (s.equals("#-;i4%vi:ic\u2026vy/uvi_t~4yv")) {
                recyclerView.smoothScrollToPosition(position);
                if (viewitem != null) {
                    LinearLayout ll = viewitem.findViewById(R.id.viewitemLinearLayout1);
                    new windowSet().HorizontalShakeAnimator(ll, 3);
                }
                new ToastWindow(c, "受第" + (position + 1) + "项影响 无法复制", 1500).start();
                return null;
            }
            if (!s.equals("")) {
                s = s + appendtext;//添加拼接文本
            }
            Ca += s;
            position++;
        }
        // With an empty appendtext this cuts nothing, since every string ends with "".
        if (Ca.endsWith(appendtext)) {//截取最后拼接文本长度
            Ca = Ca.substring(0, Ca.length() - appendtext.length());
        }
        return Ca;
    }

    /**
     * Stops at the first position with no laid-out view and returns the fields found so far; when
     * the list is scrolled so that row 0 is off screen, the result is empty.
     */
    public ArrayList<EditText> getGlobalEdit() {
        ArrayList<EditText> et = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            View viewitem = recyclerView.getLayoutManager().findViewByPosition(i);
            if (viewitem == null) return et;
            LinearLayout ll = viewitem.findViewById(R.id.viewitemLinearLayout1);
            getLinearinEdit(ll, et);
        }
        return et;
    }

    /**
     * The RecyclerView is made in code, fills ll1, and has nested scrolling turned off so it does
     * not take part in nested scrolling with a scrolling parent.
     */
    private void init() {
        ll1 = view.findViewById(R.id.activityrLinearLayout1);
        ps = view.findViewById(R.id.activityrTextView1);
        pb = view.findViewById(R.id.activityrProgressBar1);
        recyclerView = new RecyclerView(c);
        new CreateView().setLayoutParams(c, recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, null);
        this.adapter = new ViewAdapter(c, layouts);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        recyclerView.setNestedScrollingEnabled(false);
        ll1.addView(recyclerView);
    }

    /**
     * Depth-first in child order: nested LinearLayouts are searched, RecyclerViews are handed to
     * windowSet.getRecyclerViewEdit, and other container types are not searched.
     */
    public void getLinearinEdit(LinearLayout l, ArrayList<EditText> et) {
        int ChildCount = l.getChildCount();
        for (int i = 0; i < ChildCount; i++) {
            View v = l.getChildAt(i);
            if (v instanceof EditText) {
                EditText e = (EditText) v;
                et.add(e);
            } else if (v instanceof LinearLayout) {
                getLinearinEdit((LinearLayout) v, et);
            } else if (v instanceof RecyclerView) {
                windowSet.getRecyclerViewEdit((RecyclerView) v, et);
            }
        }
    }
}
