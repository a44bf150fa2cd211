/*
 * Builds Android view trees for a command block described by a JSON string and appends each
 * finished root to the caller's item list. Cannmand shows a header with an optional icon, a bold
 * title and a run-all button, above a collapsible list of fixed command lines taken from the 内容
 * array; each line can be copied or sent on its own. CannmandEdit puts the same header over an
 * editable text area whose lines form the command list, and it can keep that text in the "set"
 * SharedPreferences. In both methods, run-all starts a background thread that walks the lines in
 * order, sleeping on numeric lines and passing the others to sendCa on the window's
 * LocalWebSocketServer. The CammandData argument carries the isrun and isloop flags shared by the
 * UI-thread listeners and that worker, and a loop continues because the worker posts a click back
 * to the main looper after each pass.
 */
package com.obnodor.createview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Data;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.window.EditWindow;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.Window;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited helpers optString, optArray, optBoolean, ColorCode and setLayoutParams for
 * all JSON reads and layout sizing.
 */
public class CreateCammand extends CreateView {
    /**
     * Parses string as a JSON object and builds one read-only command block. A malformed string
     * throws JSONException before any view is created. The root is added to item rather than
     * returned.
     */
    public void Cannmand(final Data DATA, final Window window, final Context context, ArrayList<View> item, String string, CammandData cammandData) throws JSONException {
        // The "set" preferences supply the default font colour (字体颜色) and the icon tint (图标颜色)
        // used on every play button.
        SharedPreferences sp_set = context.getSharedPreferences("set",Context.MODE_PRIVATE);
        JSONObject json = new JSONObject(string);
        String icon = optString(context, json,"图标","");
        String title = optString(context, json,"标题","");
        // content stays null when 内容 is absent. In that case no rows are built, run-all is dimmed
        // to 0.5 and its click does nothing.
        final JSONArray content = optArray(context,json,"内容",null);
        boolean isopen = optBoolean(context,json,"展开",false);
        // This 运行 flag only decides whether the play buttons are shown. It is separate from
        // cammandData.isrun, which marks a pass in progress.
        boolean isrun = optBoolean(context,json,"运行",false);
        String color = optString(context, json,"字体颜色",sp_set.getString("字体颜色","#FFB3B3B3"));
        // The colour goes through ColorCode with #FFB3B3B3 as its fallback before the many
        // Color.parseColor calls below use it.
        color = ColorCode(color,"#FFB3B3B3");
        // main stacks top (icon, title, run-all) above main_item, and main_item holds a divider
        // and a row for each content entry.
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(context,main,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,10});
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.LEFT|Gravity.CENTER);
        setLayoutParams(context,top,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,10});
        LinearLayout main_item = new LinearLayout(context);
        main_item.setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(context,main_item,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
        main.addView(top);
        final TextView Title = new TextView(context);
        Title.setPadding(0,10,0,10);
        setLayoutParams(context,Title,0,ViewGroup.LayoutParams.WRAP_CONTENT,1,new int[]{10,0,0,0});
        ImageView img = new ImageView(context);
        Drawable licon = null;
        // When 图标 is empty, licon stays null and an empty ImageView is still added. The view is
        // left out only if loading from DATA.FilePath throws.
        try {
            if(!icon.equals("")){
                Zip z = new Zip();
                licon = z.getDrawable(DATA.FilePath,icon);
            }
            img.setImageDrawable(licon);
            top.addView(img);
        } catch (Exception ignored) {
        }
        // The title is set as a hint, so it is drawn in the hint colour.
        Title.setHint(title);
        Title.setHintTextColor(Color.parseColor(color));
        Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        final ImageView all_run = new ImageView(context);
        all_run.setImageResource(R.drawable.ic_play);
        all_run.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
        top.addView(Title);
        top.addView(all_run);
        // An empty array takes the dimmed branch, the same as a missing one, but its run-all click
        // still starts a pass that sends nothing, because content is not null.
        if(content != null && content.length() > 0){
            all_run.setAlpha(1f);
            for (int i = 0; i < content.length(); i++) {
                LinearLayout main_layout = new LinearLayout(context);
                main_layout.setGravity(Gravity.LEFT|Gravity.CENTER);
                setLayoutParams(context,main_layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,10});
                main_layout.setOrientation(LinearLayout.HORIZONTAL);
                View v = new View(context);
                v.setBackgroundColor(Color.parseColor(color));
                v.setAlpha(0.1f);
                // The divider is 1 pixel tall, drawn in the font colour at 10% alpha, and indented
                // 20 on each side.
                setLayoutParams(context,v,ViewGroup.LayoutParams.MATCH_PARENT,1,0,new int[]{20,0,20,0});
                final TextView Text = new TextView(context);
                Text.setHintTextColor(Color.parseColor(color));
                Text.setTag("注释");
                Text.setGravity(Gravity.LEFT|Gravity.CENTER);
                Text.setPadding(0,10,0,10);
                setLayoutParams(context,Text,0,ViewGroup.LayoutParams.WRAP_CONTENT,1,new int[]{10,0,0,0});
                // The hint holds the raw command string. Copy, toast and run all read the hint,
                // never the displayed text.
                Text.setHint(content.optString(i,""));
                Text.setHintTextColor(Color.parseColor(color));
                Text.setAlpha(0.8f);
                ImageView run = new ImageView(context);
                run.setImageResource(R.drawable.ic_play_outline);
                run.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
                setLayoutParams(context,run,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0, new int[]{100,0,0,0});
                // Optional per-row settings are stored under the row index as a string key. For
                // example, row 2 reads json["2"], and a missing key leaves the row as a plain
                // command line.
                JSONObject itemjson = json.optJSONObject(i+"");
                if(isrun){run.setVisibility(View.VISIBLE);}else {
                    run.setVisibility(View.GONE);
                }
                // When itemjson sets 注释, that text covers the hint on screen, but copying and
                // sending still use content[i]. Its colour defaults to #0000FF.
                if(itemjson != null){
                    String iconstr = itemjson.optString("图片");
                    String itemTitle = itemjson.optString("注释");
                    String itemTitlecolor = itemjson.optString("字体颜色", "#0000FF");
                    itemTitlecolor = ColorCode(itemTitlecolor,"#0000FF");
                    Text.setText(itemTitle);
                    Text.setTextColor(Color.parseColor(itemTitlecolor));
                    ImageView itemimg = new ImageView(context);
                    Drawable itemicon = null;
                    try {
                        // The row image follows the same rule as the header icon: it is added
                        // empty when 图片 is blank and left out only if loading throws.
                        if(!iconstr.equals("")){
                            Zip z = new Zip();
                            itemicon = z.getDrawable(DATA.FilePath,iconstr);
                        }
                        itemimg.setImageDrawable(itemicon);
                        main_layout.addView(itemimg);
                    } catch (Exception ignored) {
                    }
                }
                main_layout.addView(Text);
                main_layout.addView(run);
                run.setAlpha(0.8f);
                main_item.addView(v);
                main_item.addView(main_layout);
                // This is set again for every row with the same value, so the list's opening state
                // comes from 展开 alone.
                if(!isopen){
                    main_item.setVisibility(View.GONE);
                }else {
                    main_item.setVisibility(View.VISIBLE);
                }
                Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap copies the row's command (its hint) to the clipboard. A long press
                        // only shows it in a toast.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", Text.getHint().toString());
                        cm.setPrimaryClip(mClipData);
                        new ToastWindow(context,"已复制", 1000).start();
                    }
                });
                Text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        new ToastWindow(context, Text.getHint().toString(), 1000).start();
                        return true;
                    }
                });
                run.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When window is null, the tap does nothing and shows no toast. When the
                        // socket is missing, a toast reports it.
                        if(window != null){
                            LocalWebSocketServer webSocket = window.getWebsocket();
                            if(webSocket != null){
                                webSocket.sendCa(Text.getHint().toString());
                            }else {
                                new ToastWindow(context,"服务未启动", 1000).start();
                            }
                        }
                    }
                });
            }
        }else {
            all_run.setAlpha(0.5f);
        }
        main.addView(main_item);
        // Tapping the title collapses or expands the whole row list and does not change the run
        // state.
        Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(main_item.getVisibility() == View.GONE){
                    main_item.setVisibility(View.VISIBLE);
                }else {
                    main_item.setVisibility(View.GONE);
                }
            }
        });
        Title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies the JSON text of the array, for example ["a","500"], not the
                // rows' display text.
                if(content != null){
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", content.toString());
                    cm.setPrimaryClip(mClipData);
                    new ToastWindow(context,"全文已复制", 1000).start();
                }else {
                    new ToastWindow(context,"无法复制", 1000).start();
                }
                return true;
            }
        });
        all_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When content is null, the click is ignored. isrun blocks a second pass from
                // starting while one is active.
                if(content != null){
                    if(!cammandData.isrun){
                        if(window != null){
                            LocalWebSocketServer webSocket = window.getWebsocket();
                            if(webSocket != null){
                                // The worker reads content and webSocket as captured when the pass
                                // starts. It changes UI views only through the main-looper
                                // Handler.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Trace for ["a","500","//x"]: "a" fails parseInt and is
                                        // sent, "500" sleeps 500 ms, and "//x" fails parseInt and
                                        // is skipped.
                                        for (int i3 = 0; i3 < content.length(); i3++) {
                                            String ca = content.optString(i3);
                                            if(ca != null){
                                                // a numeric line is a delay in milliseconds, "//" lines are skipped
                                                try {
                                                    // A negative number such as "-5" parses, but
                                                    // Thread.sleep throws IllegalArgumentException, so
                                                    // the catch sends "-5" as a command. A line with
                                                    // spaces, such as " 500", fails the parse and is
                                                    // also sent.
                                                    int i = Integer.parseInt(ca);
                                                    Thread.sleep(i);
                                                } catch (Exception e) {
                                                    if(!ca.startsWith("//")){
                                                        webSocket.sendCa(ca);
                                                    }
                                                }
                                            }
                                        }
                                        // isrun is cleared before the loop check, so the click
                                        // posted below passes the busy test and starts the next
                                        // pass.
                                        cammandData.isrun = false;
                                        if(cammandData.isloop){
                                            try {
                                                // A pause of 100 ms separates passes. If the sleep
                                                // is interrupted, the catch still posts the click,
                                                // so the loop continues.
                                                Thread.sleep(100);
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // performClick runs the click listener on the UI
                                                        // thread, which looks up the socket again before
                                                        // starting the next pass. The pause icon stays in
                                                        // place between passes.
                                                        all_run.performClick();
                                                    }
                                                });
                                            } catch (Exception ignored) {
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        all_run.performClick();
                                                    }
                                                });
                                            }
                                        }else {
                                            // When the loop flag is off, the play icon and full
                                            // alpha come back only after the pass has ended.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    all_run.setImageResource(R.drawable.ic_play);
                                                    all_run.setAlpha(1f);
                                                }
                                            });
                                        }
                                    }
                                });
                                // The pause icon is set before the worker starts. Single passes
                                // dim to 0.3 until the worker restores the play icon at full
                                // alpha. Loop mode keeps the current alpha. isrun is set here, on
                                // the UI thread where clicks are handled, so a second tap before
                                // the worker runs takes the busy branch.
                                all_run.setImageResource(R.drawable.ic_pause);
                                if(!cammandData.isloop){
                                    all_run.setAlpha(0.3f);
                                }
                                cammandData.isrun = true;
                                t.start();
                            }else {
                                new ToastWindow(context,"服务未启动", 1000).start();
                            }
                        }
                    }else {
                        // A click during a pass in loop mode only clears isloop: the current pass
                        // runs to its end and no further pass is queued. A single pass cannot be
                        // stopped early.
                        if(cammandData.isloop){
                            cammandData.isloop = false;
                            new ToastWindow(context,"已暂停服务，请稍后", 1000).start();
                        }else {
                            new ToastWindow(context,"服务还未结束，请稍后", 1000).start();
                        }
                    }
                }
            }
        });
        all_run.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press toggles loop mode. Turning it on clicks at once. If a single pass is
                // still running, that click reaches the busy branch, sees isloop set and clears it
                // again, so looping does not start.
                if(cammandData.isloop){
                    cammandData.isloop = false;
                    new ToastWindow(context,"已暂停服务，请稍后", 1000).start();
                }else {
                    cammandData.isloop = true;
                    all_run.performClick();
                }
                return true;
            }
        });
        // A hidden run-all button cannot be tapped, so a block with 运行 false has no sending path
        // at all.
        if(isrun){all_run.setVisibility(View.VISIBLE);}else {
            all_run.setVisibility(View.GONE);
        }
        // main is appended to the caller's list. Attaching it to a parent is left to the caller.
        item.add(main);
    }

    /**
     * Builds the editable variant, in which the command list is the editor's text split on
     * newlines. Its parameter order differs from Cannmand, with DATA coming after string.
     */
    public void CannmandEdit(final Window window, final Context context, ArrayList<View> item, String string, final Data DATA, final CammandData cammandData) throws JSONException {
        SharedPreferences sp_set = context.getSharedPreferences("set",Context.MODE_PRIVATE);
        JSONObject json = new JSONObject(string);
        String title = optString(context, json,"标题","");
        // Here 内容 is read as plain text, not as an array. It is the editor's starting text when
        // nothing is stored.
        String content = optString(context, json,"内容","");
        String color = optString(context, json,"字体颜色",sp_set.getString("字体颜色","#FFB3B3B3"));
        boolean isrun = optBoolean(context,json,"运行",false);
        // A non-empty 储存 value turns on persistence under the key DATA.FilePath + CachePath. For
        // example, FilePath "F" with 储存 "k" uses key "Fk".
        final String CachePath = optString(context,json,"储存","");
        boolean isopen = optBoolean(context,json,"展开",false);
        color = ColorCode(color,"#FFB3B3B3");
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(context,main,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,10});
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.LEFT|Gravity.CENTER);
        setLayoutParams(context,top,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,new int[]{0,10,0,10});
        main.addView(top);
        final TextView Title = new TextView(context);
        Title.setPadding(0,10,0,10);
        setLayoutParams(context,Title,0,ViewGroup.LayoutParams.WRAP_CONTENT,1,null);
        Title.setHint(title);
        Title.setHintTextColor(Color.parseColor(color));
        Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        final ImageView all_run = new ImageView(context);
        all_run.setImageResource(R.drawable.ic_play);
        all_run.setColorFilter(Color.parseColor(sp_set.getString("图标颜色","#000000")));
        top.addView(Title);
        top.addView(all_run);
        final EditText editor = new EditText(context);
        editor.setTag("注释");
        editor.setBackgroundColor(Color.parseColor("#00000000"));
        editor.setTextColor(Color.parseColor(color));
        editor.setTextSize(14);
        editor.setGravity(Gravity.LEFT|Gravity.TOP);
        // A stored value takes priority, and the key's default is the JSON 内容 text.
        if(!CachePath.equals("")){
            editor.setText(sp_set.getString(DATA.FilePath + CachePath,content));
        }else {
            editor.setText(content);
        }
        // The watcher is added after setText, so loading the initial text does not write it back.
        if(!CachePath.equals("")){
            editor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(!CachePath.equals("")){
                        // commit() writes synchronously on every edit, so the stored text always
                        // matches the editor after each keystroke.
                        sp_set.edit().putString(DATA.FilePath + CachePath,editor.getText().toString()).commit();
                    }
                }
            });
        }
        main.addView(editor);
        // cas is filled with the starting lines here, and each run-all click splits the current
        // text again.
        cammandData.cas = editor.getText().toString().split("\n");
        editor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press opens EditWindow on this editor, with the block's title.
                new EditWindow(window, context, editor, title);
                return true;
            }
        });
        // 展开 decides only the starting visibility, and tapping the title toggles it afterwards.
        if(isopen){
            editor.setVisibility(View.VISIBLE);
        }else {
            editor.setVisibility(View.GONE);
        }
        Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editor.getVisibility() == View.GONE){
                    editor.setVisibility(View.VISIBLE);
                }else {
                    editor.setVisibility(View.GONE);
                }
            }
        });
        // The full editor text is copied, including comment and delay lines.
        Title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", editor.getText().toString());
                cm.setPrimaryClip(mClipData);
                new ToastWindow(context,"全文已复制", 1000).start();
                return true;
            }
        });
        all_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // split keeps empty lines in the middle but drops trailing ones. For example,
                // "a\n\nb\n" becomes ["a","","b"], and the "" fails parseInt, does not start with
                // "//", and is sent as an empty command.
                String ca_text = editor.getText().toString();
                if(ca_text != null){
                    // The re-split happens before the busy check. A pass keeps the lines it
                    // started with, so editing and clicking during a pass changes only the next.
                    cammandData.cas = ca_text.split("\n");
                }
                if(cammandData.cas != null){
                    if(!cammandData.isrun){
                        if(window != null){
                            LocalWebSocketServer webSocket = window.getWebsocket();
                            if(webSocket != null){
                                // The pass works on this local array, so a later click that
                                // reassigns cammandData.cas cannot change the lines already in
                                // progress.
                                final String[] cas = cammandData.cas;
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < cas.length; i++) {
                                            String ca = cas[i];
                                            if(ca != null){
                                                // a numeric line is a delay in milliseconds, "//" lines are skipped
                                                try {
                                                    // Example: the line "250" sleeps 250 ms. A line like
                                                    // "1e3" is not an int, so it is sent as text.
                                                    int i3 = Integer.parseInt(ca);
                                                    Thread.sleep(i3);
                                                } catch (Exception e) {
                                                    if(!ca.startsWith("//")){
                                                        webSocket.sendCa(ca);
                                                    }
                                                }
                                            }
                                        }
                                        // As in Cannmand, isrun is cleared before the loop check
                                        // so the posted click can start the next pass.
                                        cammandData.isrun = false;
                                        if(cammandData.isloop){
                                            try {
                                                Thread.sleep(100);
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        all_run.performClick();
                                                    }
                                                });
                                            } catch (Exception ignored) {
                                                Handler handler = new Handler(Looper.getMainLooper());
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        all_run.performClick();
                                                    }
                                                });
                                            }
                                        }else {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    all_run.setImageResource(R.drawable.ic_play);
                                                    all_run.setAlpha(1f);
                                                }
                                            });
                                        }
                                    }
                                });
                                // The pause icon and 0.3 dimming follow the same rules as in
                                // Cannmand, and the worker undoes them only when a single pass
                                // ends.
                                all_run.setImageResource(R.drawable.ic_pause);
                                if(!cammandData.isloop){
                                    all_run.setAlpha(0.3f);
                                }
                                cammandData.isrun = true;
                                t.start();
                            }else {
                                new ToastWindow(context,"服务未启动", 1000).start();
                            }
                        }
                    }else {
                        if(cammandData.isloop){
                            cammandData.isloop = false;
                            new ToastWindow(context,"已暂停服务，请稍后", 1000).start();
                        }else {
                            new ToastWindow(context,"服务还未结束，请稍后", 1000).start();
                        }
                    }
                }
            }
        });
        // A long press toggles isloop. Turning it on triggers a click at once, so a loop starts
        // without a separate tap when no pass is running.
        all_run.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(cammandData.isloop){
                    cammandData.isloop = false;
                    new ToastWindow(context,"已暂停服务，请稍后", 1000).start();
                }else {
                    cammandData.isloop = true;
                    all_run.performClick();
                }
                return true;
            }
        });
        // 运行 only shows or hides the run-all button here, since this variant has no per-line
        // buttons.
        if(isrun){
            all_run.setVisibility(View.VISIBLE);
        }else {
            all_run.setVisibility(View.GONE);
        }
        // Only the root layout goes to item. The editor and buttons stay reachable through the
        // listeners that captured them.
        item.add(main);
    }
}
