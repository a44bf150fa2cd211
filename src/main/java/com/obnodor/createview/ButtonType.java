/*
 * Turns a TextView into an action button: each public setup method installs one click listener
 * that reads options from a JSON object and then does one thing. That thing is filling EditText
 * fields, opening a key, file, web or new window, copying or pasting, downloading, or changing a
 * file. Target fields are found on each click by walking the stored views for EditTexts whose id
 * equals id. Inserted text is shaped by type as the mode, by front and after as wrappers, and by
 * addrule as the joiner in append mode. Four of the seven listeners share lastClickTime as a
 * one-second click guard. A view holds one click listener, so calling a second setup method
 * replaces the first.
 */
package com.obnodor.createview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Data;
import com.obnodor.FileType;
import com.obnodor.MainActivity;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.onCa;
import com.obnodor.Zip;
import com.obnodor.window.FileWindow;
import com.obnodor.window.KeyWindow;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.WebWindow;
import com.obnodor.window.Window;
import com.obnodor.window.newCreateFileWindow;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * optString, used for every option read, is inherited, and getLinearinEdit overrides a superclass
 * method.
 */
public class ButtonType extends CreateView {
    Context context;
    Window window;
    /**
     * Mode fixed at construction: 设置 replaces field text and 添加 appends to it. The button method
     * also accepts 复制, 消息, 新窗口 and 粘贴.
     */
    String type;
    /**
     * View id that target EditTexts must carry; every match is written, not just the first one
     * found.
     */
    int id;
    /**
     * front and after wrap each inserted value: with front ( and after ), an inserted x becomes
     * (x).
     */
    String front;
    /**
     * Joiner put before the new text in 添加 mode, only when the field already holds text.
     */
    String addrule;
    String after;
    /**
     * FilePath names the archive read by getContent and handed to the windows; LayoutPath is the
     * default layout entry used by Ca.
     */
    Data DATA;
    TextView textView;
    Pager pager;
    /**
     * One stamp for all guarded listeners, so an accepted click on any of them starts the same
     * one-second window; refused clicks leave it unchanged.
     */
    private long lastClickTime;
    /**
     * Roots searched by getEditView each time an action runs, so fields present at click time are
     * the ones found.
     */
    ArrayList<View> views;

    ButtonType(TextView textView, Context context, Window window, ArrayList<View> views, Pager pager, int id, String type, String addrule, String front, String after, Data data){
        this.textView=textView;
        this.context=context;
        this.pager=pager;
        this.id=id;
        this.type=type;
        this.addrule=addrule;
        this.front=front;
        this.after=after;
        this.views=views;
        this.window=window;
        DATA=data;
    }

    /**
     * Installs a listener that passes the 数据路径 option and the output ids to pager.list, together
     * with this button's mode, joiner and wrappers; close is forwarded unchanged.
     */
    public void DataList(JSONObject json, JSONArray OutputID, boolean close){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dataPath=optString(context,json,"数据路径","");
                long currentTime = System.currentTimeMillis();
                // Example: an accepted click at t=0 sets the stamp; a click at 600 ms is refused
                // and returns early; a click at 1100 ms passes, because the refused one did not
                // move the stamp.
                if (currentTime - lastClickTime < 1000) {
                    new ToastWindow(context,"请不要快速点击",1000).start();
                    return;
                }
                // An empty path only shows a warning, and a null OutputID does nothing at all;
                // both cases still refresh the click stamp at the end.
                if (dataPath == null||dataPath.equals("")){
                    new ToastWindow(context,"数据路径null",1000).start();
                }else {
                    if (OutputID!=null) {
                            ArrayList<Integer> GlobalId = new ArrayList<>();
                            int i = 0;
                            // optInt yields 0 for entries that are not numbers, so an array
                            // [3,"a"] becomes the list [3,0].
                            while(i<OutputID.length()){
                                GlobalId.add(OutputID.optInt(i));
                                i++;
                            }
                            pager.list(dataPath,GlobalId,type,addrule,front,after,close);
                    }
                }
                lastClickTime=currentTime;
            }
        });
    }

    /**
     * Opens a KeyWindow over the JSON array stored under the key option in a layout, then writes
     * the chosen string into the target fields.
     */
    public void Ca(String content, JSONObject json){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keystr=optString(context,json,"key","");
                String appendText=optString(context,json,"分隔符","");
                String caFront=optString(context,json,"指令前","");
                String caAfter=optString(context,json,"指令后","");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    new ToastWindow(context,"请不要快速点击",1000).start();
                    return;
                }
                // By default the key is looked up in the content given at setup, and the window's
                // Data gets DATA.LayoutPath as its entry.
                String filepath=DATA.LayoutPath;
                String LayoutContent=content;
                String key=keystr;
                // The #open form names another archive entry: #opena.json,colors reads a.json
                // through getContent and looks up colors. Without a comma both parts are empty,
                // and parsing the empty text lands in the catch below.
                if (key.startsWith("#open")){
                    key=getKey(keystr);
                    filepath=getFileName(keystr);
                    LayoutContent=getContent(filepath);
                }
                try{
                    // This local shadows the json parameter; the option reads above still used the
                    // parameter.
                    JSONObject json=new JSONObject(LayoutContent);
                    // A key that is missing or does not hold an array opens nothing and shows no
                    // message.
                    JSONArray j=json.optJSONArray(key);
                    // Fields are resolved before the window opens, so the callback writes to the
                    // fields found at click time.
                    ArrayList<EditText> edits=getEditView(views,id);
                    if (j!=null){
                        Data data=new Data(DATA.FilePath,filepath);
                        new KeyWindow(window,context, key, j.toString(), appendText,data, new onCa() {
                            @Override
                            public void CA(String ca) {
                                // An empty result is still written, just without the 指令前/指令后 wrap.
                                // Example: front (, after ), caFront [, caAfter ] and ca x give
                                // ([x]). In 添加 mode, with addrule , and existing text a, the field
                                // becomes a,([x]).
                                if (!ca.equals("")) {
                                    ca = caFront + ca + caAfter;
                                }
                                for (EditText et : edits) {
                                    try {
                                        et.requestFocus();
                                    }catch (Exception e1){
                                    }

                                    if (type.equals("设置")){
                                        et.setText(front +ca+after);
                                    }
                                    if (type.equals("添加")) {
                                        if (et.getText().toString().equals("")) {
                                            et.append(front + ca + after);
                                        }else {
                                            et.append(addrule + front + ca + after);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }catch(JSONException e){
                    new ToastWindow(context,e.getMessage(),2000).start();
                }
                lastClickTime=currentTime;
            }
        });
    }

    /**
     * Opens a FileWindow for the 指令路径 option inside the archive and writes each non-empty result
     * using the same set and append rules as Ca. Results get no 指令前/指令后 wrap here.
     */
    public void CaList(JSONObject json){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path=optString(context,json,"指令路径","");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    new ToastWindow(context,"请不要快速点击",1000).start();
                    return;
                }
                ArrayList<EditText> edits=getEditView(views,id);
                new FileWindow(window,context,DATA.FilePath,path, new onCa() {
                    @Override
                    public void CA(String ca) {
                        if (!ca.equals("")){
                            for (EditText et:edits){
                                try {
                                    et.requestFocus();
                                }catch (Exception e){
                                }
                                if (type.equals("设置")){
                                    et.setText(front +ca+after);
                                }
                                if (type.equals("添加")) {
                                    if (et.getText().toString().equals("")) {
                                        et.append(front + ca + after);
                                    } else {
                                        et.append(addrule + front + ca + after);
                                    }
                                }

                            }
                        }

                    }
                });
                lastClickTime=currentTime;
            }
        });
    }

    /**
     * Runs the action picked by type: 复制 puts 内容 on the clipboard, 消息 toasts it, and 新窗口 opens 内容
     * as an archive path titled by 窗口, which defaults to 新窗口. Any other type writes into the
     * target fields.
     */
    public void button(JSONObject json){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toast=optString(context,json,"消息通知","");
                String content=optString(context,json,"内容","");
                String title=optString(context,json,"窗口","新窗口");
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    new ToastWindow(context,"请不要快速点击",1000).start();
                    return;
                }
                // The optional 消息通知 toast is shown in addition to the type's own action, before
                // it.
                if (!toast.equals("")){
                    new ToastWindow(context,toast,1000).start();
                }
                ArrayList<EditText> edits=getEditView(views,id);
                if (type.equals("复制")) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", content);
                    clipboardManager.setPrimaryClip(clipData);
                } else if (type.equals("消息")) {
                    new ToastWindow(context,content,1000).start();
                } else if (type.equals("新窗口")) {
                    if (content.equals("")){
                        new ToastWindow(context,"路径不存在",2000).start();
                    }else {
                        new newCreateFileWindow(window,context,DATA.FilePath, content, title,false);
                    }
                }else {
                    // Only 设置, 添加 and 粘贴 change the fields; any other type just requests focus on
                    // each one.
                    for (EditText et:edits){
                        try {
                            et.requestFocus();
                        }catch (Exception e){
                        }
                        if (type.equals("设置")){
                            et.setText(front +content+after);
                        }
                        if (type.equals("添加")) {
                            if (et.getText().toString().equals("")) {
                                et.append(front + content + after);
                            }else {
                                et.append(addrule+front + content + after);
                            }
                        }
                        // 粘贴 replaces the field with the first clip item's text, wrapped by front
                        // and after; an empty clipboard leaves the field as it was.
                        if (type.equals("粘贴")) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = clipboardManager.getPrimaryClip();
                            if (clipData != null && clipData.getItemCount() > 0) {
                                ClipData.Item item = clipData.getItemAt(0);
                                CharSequence pasteText = item.getText();
                                et.setText(front + pasteText + after);
                            }
                        }

                    }
                }
                lastClickTime=currentTime;
            }
        });
    }

    /**
     * Opens a WebWindow on the 地址 option. There is no click guard here, so every tap constructs a
     * new WebWindow.
     */
    public void web(JSONObject json){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=optString(context,json,"地址","");
                new  WebWindow(window,context,url,false);

            }
        });
    }

    /**
     * Starts a new FileDownloader task on each click, with no click guard, from 地址 into 路径; 路径
     * defaults to MainActivity.filepath.
     */
    public void download(JSONObject json) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = optString(context, json, "地址", "");
                String file = optString(context, json, "路径", MainActivity.filepath);
                // setPath with true treats the path as a directory rather than as a full file
                // name.
                FileDownloader.getImpl().create(url)
                        .setPath(file, true)
                        .setListener(new FileDownloadListener() {
                            // Messages go through Toast, which posts to the main looper, because
                            // these listener callbacks may not arrive on the UI thread.
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                Toast("已添加到下列表");
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                Toast("数据连接中");


                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            // Success is announced from blockComplete, so completed is left empty.
                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                                Toast(file+"下载完毕✔️");
                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {

                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                Toast(e.getMessage());

                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {

                            }
                        }).start();
            }
        });

    }

    /**
     * Posts a one-second ToastWindow to the main looper, so it can be called from any thread.
     */
    public void Toast(String s){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new ToastWindow(context,s,1000).start();
            }
        });
    }

    /**
     * Applies a file operation fixed at setup, with no click guard: 创建 creates, 修改 writes with
     * false, 设置 writes with true and 删除 deletes. The type parameter shadows the field. Failures
     * are toasted for three seconds, and unknown types do nothing.
     */
    public void file(String type,String path,String content){
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<EditText> edits=getEditView(views,id);
                if (type.equals("创建")){
                    FileType fileType=new FileType();
                    try {
                        fileType.create(path,content);
                    } catch (IOException e) {
                        new ToastWindow(context,e.getMessage(),3000).start();
                    }
                }else if (type.equals("修改")) {
                    FileType fileType = new FileType();
                    try {
                        fileType.write(path, content, false);
                    } catch (IOException e) {
                        new ToastWindow(context, e.getMessage(), 3000).start();
                    }
                }else if (type.equals("设置")) {
                    FileType fileType = new FileType();
                    try {
                        fileType.write(path, content, true);
                    } catch (IOException e) {
                        new ToastWindow(context, e.getMessage(), 3000).start();
                    }
                }else if (type.equals("删除")) {
                    FileType fileType = new FileType();
                    try {
                        fileType.delete(path);
                    } catch (IOException e) {
                        new ToastWindow(context, e.getMessage(), 3000).start();
                    }
                }

            }
        });
    }



    /**
     * Collects every EditText with the given id, depth-first in list order, from the roots and
     * from inside nested LinearLayouts. Children of other container types are not searched, and
     * the result is empty when nothing matches.
     */
    private ArrayList<EditText> getEditView(ArrayList<View> views, int id){
        ArrayList<EditText> et=new ArrayList<>();
        int i=0;
        while (i<views.size()){
            View view=views.get(i);
            if (view instanceof EditText){
                EditText editText=(EditText)view;
                if (editText.getId() == id) {
                    et.add(editText);
                }
            }else if (view instanceof LinearLayout){
                LinearLayout linear=(LinearLayout) view;
                getLinearinEdit(linear,et,id);
            }
            i++;
        }
        return et;
    }

    @Override
    public void getLinearinEdit(LinearLayout linear, ArrayList<EditText> et, int id) {
        int i=0;
        int Child=linear.getChildCount();
        while (i<Child){
            View view=linear.getChildAt(i);
            if (view instanceof EditText){
                EditText editText=(EditText)view;
                if (editText.getId() == id) {
                    et.add(editText);
                }
            }else if (view instanceof LinearLayout){
                LinearLayout linearr=(LinearLayout) view;
                getLinearinEdit(linearr,et,id);
            }
            i++;
        }

    }



    /**
     * Reads the entry filepath from the archive at DATA.FilePath as UTF-8. An empty path, a null
     * entry content or an IOException all return the empty string, and the IOException is also
     * toasted.
     */
    public String getContent(String filepath){
        if (!(filepath.equals(""))){
            Zip zip=new Zip();
            try {
                byte[] fileContent = zip.readZipEntry(DATA.FilePath, filepath);
                if (fileContent != null) {
                    return new String(fileContent, "UTF-8");
                }
            } catch (IOException e) {
                new ToastWindow(context,e.getMessage(),1500).start();
            }
        }
        return "";
    }

    /**
     * Expects the #open prefix, which substring(5) drops. Returns the text before the first comma;
     * it returns empty when there is no comma or that text is empty, e.g. #open,x gives empty.
     */
    public String getFileName(String key){
        String s=key.substring(5,key.length());
        if (s.contains(",")){
            String[] keys=s.split(",");
            if (!keys[0].equals("")){
                return keys[0];
            }
        }
        return "";
    }

    /**
     * Returns everything after the first comma rather than the second split part, so
     * #opena.json,x,y gives x,y. A trailing comma, as in #opena.json,, gives an empty key.
     */
    public String getKey(String key){
        String s=key.substring(5,key.length());
        if (s.contains(",")){
            String[] keys=s.split(",");
            if (!keys[0].equals("")){
                return s.substring(keys[0].length()+1,s.length());
            }

        }
        return "";
    }


}
