/*
 * Shows a list of text notes in a RecyclerView and keeps them in a private app file as a JSON
 * array of strings. The file is named after an int stored under the window title in the "set"
 * preferences. The constructor wires the views and reads the file into list, which the adapter
 * shares; swipe-to-refresh rereads it, while add and confirmed deletes change list and then
 * rewrite the whole file through save. Tapping a row copies its text, and Play sends each line of
 * a note to the window's LocalWebSocketServer from a background thread, with numeric lines acting
 * as pauses. A long press on Play repeats that run pass after pass until Play is pressed again.
 */
package com.obnodor.window;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;
import com.obnodor.createview.CreateView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Used as a plain object rather than a started activity: everything it needs comes in through the
 * constructor's Context and inflated View, and every lookup goes through them.
 */
public class Jotter extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The one backing list: the adapter is given this same reference, so read, add and delete show
     * up once notifyDataSetChanged is called.
     */
    ArrayList<JotterData> list = new ArrayList<>();
    RecyclerView recycler;
    TextView textview;
    JotterAdapter adapter;
    SharedPreferences sp_set;
    /**
     * Name of the notes file; a title with no stored id gives "-1", so all such titles share one
     * file.
     */
    String uuid = "";
    /**
     * Supplies the row background, the websocket server and the delete dialog's owner; Play sends
     * nothing when it is null.
     */
    Window window;
    public Jotter(Context c, View v, String title, Window w) {
        window = w;
        sp_set = c.getSharedPreferences("set", Context.MODE_PRIVATE);
        uuid = getUuid(c, title);//读取uuid
        recycler = v.findViewById(R.id.jotterRecyclerView1);
        textview = v.findViewById(R.id.jotterTextView1);
        LinearLayoutManager layoutManager=new LinearLayoutManager(c);
        recycler.setLayoutManager(layoutManager);
        // The adapter is attached before read fills list, so the first notifyDataSetChanged below
        // shows the loaded notes.
        adapter = new JotterAdapter(c, list);
        recycler.setAdapter(adapter);

        // textview must already be found, since read writes the empty-state text into it.
        read(c, uuid);//读取列表
        adapter.notifyDataSetChanged();
        swipeRefreshLayout = v.findViewById(R.id.jotterSwipeRefreshLayout1);
        swipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#4286F3"),
                Color.parseColor("#EB4537"),
                Color.parseColor("#FAC230"),
                Color.parseColor("#55AF7B"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Refresh(c);
                    // Refresh reads synchronously on the main thread, so the spinner can be
                    // stopped right after it returns.
                    swipeRefreshLayout.setRefreshing(false);//设置下拉刷新控件停止滑动
                }
        });
        textview.setTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#aaaaaa")));
    }

    /**
     * read appends to list, so it is cleared first; without that every refresh would duplicate all
     * notes.
     */
    public void Refresh(Context c) {
        list.clear();
        read(c, uuid);
        adapter.notifyDataSetChanged();
    }

    //获取uuid
    public String getUuid(Context c, String title) {
        // Example: a title stored with 7 gives "7"; a title with no stored value gives the default
        // -1 and so "-1".
        int id = sp_set.getInt(title, -1);
        return id + "";//文件名称
    }

    //添加记事
    public void add(Context c, String str) {
        // New notes start outside the repeat loop and go to the end, and the whole list is written
        // at once.
        list.add(new JotterData(str, false));
        adapter.notifyDataSetChanged();
        save(c, uuid);
    }

    //读取内容
    public void read(Context c, String id) {
        // Any failure, such as no file yet on first use or text that is not a JSON array, ends in
        // the catch and shows the empty-state text.
        try {
            FileInputStream fis = c.openFileInput(id);
            InputStreamReader ir = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(ir);
            String str;
            String jsonstr = "";
            // Lines are joined without separators; save writes a single line because it stores
            // newlines as &%13.
            while ((str = br.readLine()) != null) {
                jsonstr += str;
            }
            br.close();
            fis.close();
            if (jsonstr != null) {
                JSONArray arraylist = new JSONArray(jsonstr);
                for (int i = 0; i < arraylist.length(); i++) {
                    // Markers are undone in the reverse order of save, with &%16 last so that a
                    // restored "&%" can never be read as a marker. Example: the note a&%13 is
                    // stored as a&%1613, which holds no &%13, &%14 or &%15, and &%16 then turns it
                    // back into a&%13.
                    String text = arraylist.optString(i);
                    text = text.replaceAll("&%13", "\n");
                    text = text.replaceAll("&%14", "\"");
                    // The replacement "\\\\" is the two characters \\, which replaceAll turns into
                    // one backslash.
                    text = text.replaceAll("&%15", "\\\\");
                    text = text.replaceAll("&%16", "&%");
                    list.add(new JotterData(text, false));
                }
            }
            // The same empty-state rule is applied in save, so the hint follows every change.
            if (list.size() <= 0) {
                textview.setText("暂无记事数据");
            } else {
                textview.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            textview.setText("暂无记事数据");
        }
    }

    /**
     * Rewrites the whole file from list each time; notes whose text is null are left out.
     */
    public void save(Context c, String id) {
        String s = "";
        for (JotterData data : list) {
            String str = data.getText();
            if (str != null) {
                // Newlines, quotes and backslashes are replaced by markers, so each note can be
                // written between bare quotes and still parse as a JSON string in read. A "&%"
                // of the note's own is stored as &%16 first, so it never reads as a marker. The regex
                // "\\\\" matches one backslash. Example: say "hi" followed by a newline is stored
                // as say &%14hi&%14&%13.
                str = str.replaceAll("&%", "&%16");
                str = str.replaceAll("\n", "&%13");
                str = str.replaceAll("\"", "&%14");
                str = str.replaceAll("\\\\", "&%15");
                s += "\"" + str + "\",";
            }
        }
        // Drops the comma after the last note; with no notes s stays empty and the file holds [].
        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }
        s = "[" + s + "]";
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            FileOutputStream foStream = c.openFileOutput(id, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset, which on Android is UTF-8 and so matches
            // the decoder in read.
            byte[] buffer = s.getBytes();

            foStream.write(buffer);
            foStream.flush();
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only a toast appears; list keeps the change although the file does not.
            new ToastWindow(c, e.getMessage(), 1000).start();
        }
        if (list.size() == 0) {
            textview.setText("暂无记事数据");
        } else {
            textview.setText("");
        }
    }

    /**
     * Binds each JotterData to a jotter_item row; data is the same list object as Jotter.list, so
     * edits made through either are seen by both.
     */
    class JotterAdapter extends RecyclerView.Adapter<JotterAdapter.ViewHolder> {
        private ArrayList<JotterData> data;
        Context c;
        // 构造函数
        public JotterAdapter(Context c, ArrayList<JotterData> data) {
            this.c = c;
            this.data = data;
        }

        // 创建ViewHolder
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // 将视图项布局文件转换为View对象
            View view = inflater.inflate(R.layout.jotter_item, parent, false);

            // 返回新创建的ViewHolder
            return new ViewHolder(view);
        }

        // 视图持有者类
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageButton Copy, Delete;
            ImageButton Play;
            TextView textView;
            LinearLayout ll1;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll1 = itemView.findViewById(R.id.jotteritemlinearlayout1);
                new CreateView().setLayoutParams(c, ll1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new int[]{25, 10, 25, 10});
                // Colors come from the "set" preferences and are read only when a holder is
                // created, so a changed color shows on newly created rows, not on reused ones.
                ll1.setBackground(window.getbg(sp_set.getString("列表背景", "#ffffff"), 10));
                // 初始化视图项布局中的TextView对象
                textView = itemView.findViewById(R.id.jotteritemTextView1);
                textView.setPadding(25, 25, 10, 25);
                textView.setTextColor(Color.parseColor(sp_set.getString("深字体颜色", "#000000")));
                Play = itemView.findViewById(R.id.jotteritemImageButton3);
                Play.setImageResource(R.drawable.ic_play);
                Play.setColorFilter(Color.parseColor(sp_set.getString("图标颜色", "#000000")));
                Play.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }

        // 绑定数据到ViewHolder
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // 将数据中对应位置的数据绑定到ViewHolder中的TextView对象上
            JotterData jotterData = data.get(position);
            holder.textView.setText(jotterData.getText());
            // A tap copies the row's text as plain text to the system clipboard and toasts it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new windowSet().ClickAnimateView(holder.itemView, 0.98f);
                        ClipboardManager clipboardManager = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", holder.textView.getText().toString());
                        clipboardManager.setPrimaryClip(clipData);
                        new ToastWindow(c, "已复制  <i><b><font color='#FF00FF'>" + holder.textView.getText().toString() + "</font></b></i>", 1000).start();
                    }
            });
            // A note in the repeat loop goes to longrun, which stops the loop; otherwise the note
            // runs once.
            holder.Play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new windowSet().ClickAnimateView(holder.Play);
                        JotterData jotterdata = data.get(position);
                        if(jotterdata.getIslong()){
                            longrun(position, holder.textView.getText().toString(), holder.Play);
                        }else{
                            // Full opacity means no single run is in progress on this button; it
                            // is dimmed to 0.3 when a run starts and restored when it ends, so a
                            // second tap meanwhile only gets a toast.
                            if (holder.Play.getAlpha() == 1.0f) {
                                if (window != null) {
                                    LocalWebSocketServer server = window.getWebsocket();
                                    if (server != null) {
                                        String castr = holder.textView.getText().toString();
                                        if (castr != null) {
                                            // Each line is a step: a line that parses as an int
                                            // pauses that many milliseconds, a line starting with
                                            // "//" is skipped, and any other line goes to sendCa.
                                            // Example: lines A, 500, B, //x send A, wait half a
                                            // second, send B and skip //x. An empty line between
                                            // others, or a negative number whose sleep throws, is
                                            // sent as a command.
                                            String[] CAs = castr.split("\n");
                                            if (CAs.length > 0) {
                                                // The steps run on their own thread so pauses don't
                                                // block the UI; the button is reset through a
                                                // main-looper Handler because views may only be
                                                // changed on the main thread.
                                                Thread thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            for (int i = 0;i < CAs.length; i++) {
                                                                String ca = CAs[i];
                                                                if (ca != null) {
                                                                    try {
                                                                        int num = Integer.parseInt(ca);
                                                                        Thread.sleep(num);
                                                                    } catch (Exception e) {
                                                                        if (!ca.startsWith("//")) {
                                                                            server.sendCa(ca);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        holder.Play.setImageResource(R.drawable.ic_play);
                                                                        holder.Play.setAlpha(1.0f);
                                                                    }
                                                                });
                                                        }
                                                    });
                                                // The button is switched to pause and dimmed before
                                                // the thread starts, so the reset posted at the end
                                                // always comes after it.
                                                holder.Play.setImageResource(R.drawable.ic_pause);
                                                holder.Play.setAlpha(0.3f);
                                                thread.start();
                                            }
                                        }
                                    } else {
                                        new ToastWindow(c, "服务未启动", 1000).start();
                                    }
                                }
                            } else {
                                new ToastWindow(c, "服务还未结束，请稍后", 1000).start();
                            }
                        }
                    }
            });
            // A long press starts or stops the repeat loop; returning true consumes the press so
            // no click follows.
            holder.Play.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        new windowSet().ClickAnimateView(holder.Play);
                        longrun(position, holder.textView.getText().toString(), holder.Play);
                        return true;
                    }
            });
            // A long press on the row asks for confirmation; on confirm the note at this row's
            // bound position is removed, the list redrawn and the file rewritten.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        new windowSet().ClickAnimateView(holder.itemView, 0.98f);
                        DialogWindow dialog = new DialogWindow(window, c, "确认删除记事内容");
                        dialog.bt3.setText("确认");
                        dialog.bt3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    list.remove(position);
                                    JotterAdapter.this.notifyDataSetChanged();
                                    new ToastWindow(c, "已删除", 1000).start();
                                    save(c, uuid);
                                    dialog.close();
                                }
                        });
                        return true;
                    }
            });
        }

        /**
         * Starts or stops the repeat loop of one note through its islong flag. When the flag is
         * clear it is set, the note's lines run on a thread as in a single run, and after a 100 ms
         * gap the next pass is started from the main thread. When the flag is already set, the
         * call only clears it, so the pass in progress finishes and the check after it ends the
         * loop and restores the play icon.
         */
        private void longrun(int position, String str, ImageButton Play) {
            JotterData jotterdata = data.get(position);
            if (!jotterdata.getIslong()) {
                if (window != null) {
                    LocalWebSocketServer server = window.getWebsocket();
                    if (server != null) {
                        if (str != null) {
                            String[] CAs = str.split("\n");
                            if (CAs.length > 0) {
                                // Set before the thread starts, so a press during the pass takes
                                // the stopping branch.
                                jotterdata.setIslong(true);
                                Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0;i < CAs.length; i++) {
                                                String ca = CAs[i];
                                                if (ca != null) {
                                                    try {
                                                        int num = Integer.parseInt(ca);
                                                        Thread.sleep(num);
                                                    } catch (Exception e) {
                                                        if (!ca.startsWith("//")) {
                                                            server.sendCa(ca);
                                                        }
                                                    }
                                                }
                                            }
                                            try {
                                                Thread.sleep(100);
                                            } catch (Exception e) {
                                                // Only an interrupted sleep lands here; clearing the
                                                // flag makes the check below end the loop.
                                                jotterdata.setIslong(false);
                                            }
                                            // The next pass is decided on the main thread, where
                                            // taps on Play run too, for the note itself: it may
                                            // have moved, or been deleted, which ends the loop.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int now = data.indexOf(jotterdata);
                                                        if (jotterdata.getIslong() && now >= 0) {
                                                            // Cleared just before the call so longrun takes its
                                                            // starting branch rather than the stopping one.
                                                            jotterdata.setIslong(false);
                                                            longrun(now, str, Play);
                                                        } else {
                                                            jotterdata.setIslong(false);
                                                            Play.setImageResource(R.drawable.ic_play);
                                                        }
                                                    }
                                                });
                                        }
                                    });
                                Play.setImageResource(R.drawable.ic_pause);
                                thread.start();
                            }
                        }
                    } else {
                        new ToastWindow(c, "服务未启动", 1000).start();
                        jotterdata.setIslong(false);
                    }
                }
            } else {
                // Reached while the loop runs: the flag is cleared here and the pass in progress
                // then ends the loop.
                new ToastWindow(c, "已暂停服务，请稍后", 1000).start();
                jotterdata.setIslong(false);
            }
        }

        // 将资理中的图片转换成Bitmap对象进行返回
        public Bitmap getBitmapByResourceName(String string) {
            // Loads the named resource through the class of c and decodes it; decodeStream gives
            // null when the data can't be decoded.
            InputStream inputStream = c.getClass().getResourceAsStream(string);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        }

        // 获取数据的数量
        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * islong marks a note in the repeat loop; it lives only in memory, as save writes text alone
     * and read creates every note with false.
     */
    class JotterData {
        String text = "";
        boolean islong = false;
        boolean auto = false;
        public JotterData(String text, boolean islong) {
            this.text = text;
            this.islong = islong;
        }
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
        public boolean getIslong() {
            return islong;
        }
        public void setIslong(boolean islong) {
            this.islong = islong;
        }
        public boolean getAuto() {
            return auto;
        }
        public void setAuto(boolean auto) {
            this.auto = auto;
        }
    }
}
