/*
 * Turns JSON text into instruction records and into Android views. getInstruction reads the "指令"
 * array of the stored content, fills a CaData per element with defaults for absent keys, and
 * reports each one through Instruction. It ends with a status through CAException. getAllLayout
 * and getitemLayout accept layout text as an array, an object or plain text, leave view building
 * to CreateView, and pass the collected views to Layout.data. An array entry starting with "#open"
 * has its keys looked up in a file read from the zip at DATA.FilePath instead of the stored
 * content.
 */
package com.obnodor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Interface.Instruction;
import com.obnodor.Interface.Layout;
import com.obnodor.Interface.Pager;
import com.obnodor.createview.CreateView;
import com.obnodor.window.CaData;
import com.obnodor.window.Window;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parsing {
    /**
     * JSON source for the instruction list and for each CreateView built here; it stays empty when
     * the no-argument constructor is used.
     */
    String content = "";
    /**
     * Loaded from the "set" preferences on the first getInstruction call and reused after that.
     */
    SharedPreferences sp_set;

    public Parsing() {
    }


    public Parsing(String c) {
        content = c;
    }

    public void getInstruction(Context context, Data DATA, Instruction instruction) throws JSONException {
        // If content is not a JSON object, this throws JSONException before any callback fires.
        JSONObject root = new JSONObject(content);
        if (sp_set == null) {
            sp_set = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        }
        if (content != null) {
            // When "指令" is missing or is not an array, optJSONArray returns null and status 1 is
            // reported.
            JSONArray calist = root.optJSONArray("指令");
            if (calist != null) {
                for (int i = 0; i < calist.length(); i++) {
                    Object object = calist.opt(i);
                    if (object != null) {
                        // Each element is parsed again from its string form, so an element that is
                        // not an object throws JSONException, which ends the loop; records already
                        // delivered stay delivered.
                        String ca_json = object.toString();

                        JSONObject ca = new JSONObject(ca_json);
                        String title = ca.optString("标题", "");
                        String text = ca.optString("内容", "");
                        String notes = ca.optString("注释", "");
                        String data = ca.optString("数据", "");
                        String leftimage = ca.optString("左图标", "");
                        String rightimage = ca.optString("右图标", "");
                        // Icon sizes default to 50. Height and the icon width and height fields
                        // default to WRAP_CONTENT, which is -2.
                        int leftimagesize = ca.optInt("左图标大小", 50);
                        int rightimagesize = ca.optInt("右图标大小", 50);
                        int high = ca.optInt("高", ViewGroup.LayoutParams.WRAP_CONTENT);
                        String tag = ca.optString("标签", "");
                        String tagcolor = ca.optString("标签颜色", "");
                        boolean tagBold = ca.optBoolean("标签加粗", false);
                        // An instruction without its own "背景" uses the list background that
                        // MainAdapter saved under "列表背景" at launch, or "#ffffff" if none was
                        // saved.
                        String background = ca.optString("背景", sp_set.getString("列表背景", "#ffffff"));
                        String textviewcolor = ca.optString("字体颜色", "");
                        String iconcolor = ca.optString("图标颜色", "");
                        String titlecolor = ca.optString("标题颜色", "");
                        boolean titleBold = ca.optBoolean("标题加粗", false);
                        String textcolor = ca.optString("内容颜色", "");
                        boolean textBold = ca.optBoolean("内容加粗", false);
                        String notescolor = ca.optString("注释颜色", "");
                        boolean notesBold = ca.optBoolean("注释加粗", false);
                        String leftimagecolor = ca.optString("左图标颜色", "");
                        String rightimagecolor = ca.optString("右图标颜色", "");
                        String delimiter = ca.optString("分隔符", "");
                        String front = ca.optString("前缀", "");
                        String after = ca.optString("后缀", "");
                        String file = ca.optString("指令文件", "");
                        String filecentent = ca.optString("指令内容", "");
                        String copy = ca.optString("复制", "");
                        String toast = ca.optString("提示", "");
                        String layout = ca.optString("布局", "");
                        // Instructions are copyable unless "可复制" is false; every other boolean
                        // flag defaults to false.
                        boolean iscopy = ca.optBoolean("可复制", true);
                        boolean isgone = ca.optBoolean("隐藏", false);
                        int lh = ca.optInt("左图标高", ViewGroup.LayoutParams.WRAP_CONTENT);
                        int lw = ca.optInt("左图标宽", ViewGroup.LayoutParams.WRAP_CONTENT);
                        int rh = ca.optInt("右图标高", ViewGroup.LayoutParams.WRAP_CONTENT);
                        int rw = ca.optInt("右图标宽", ViewGroup.LayoutParams.WRAP_CONTENT);
                        Zip zip = new Zip();
                        // When "指令文件" names an entry missing from the zip at DATA.FilePath, that
                        // entry is created with "指令内容" as its body. An existing entry is left as
                        // it is, so the body only seeds it once.
                        if (!file.equals("")) {
                            if (!zip.isFileInZip(DATA.FilePath, file)) {

                                Zip.createFileInZip(DATA.FilePath, file, filecentent);
                            }
                        }
                        CaData cadata = new CaData();
                        cadata.setCa_json(ca_json);
                        cadata.setHigh(high);
                        cadata.setTitle(title);
                        cadata.setText(text);
                        cadata.setNotes(notes);
                        cadata.setData(data);
                        cadata.setLeftimage(leftimage);
                        cadata.setRightimage(rightimage);
                        cadata.setLeftimagesize(leftimagesize);
                        cadata.setRightimagesize(rightimagesize);
                        cadata.setTag(tag);
                        cadata.setTagcolor(tagcolor);
                        cadata.setTagBold(tagBold);
                        cadata.setBackground(background);
                        cadata.setTextviewcolor(textviewcolor);
                        cadata.setIconcolor(iconcolor);
                        cadata.setTitlecolor(titlecolor);
                        cadata.setTitleBold(titleBold);
                        cadata.setTextcolor(textcolor);
                        cadata.setTextBold(textBold);
                        cadata.setNotescolor(notescolor);
                        cadata.setNotesBold(notesBold);
                        cadata.setLeftimagecolor(leftimagecolor);
                        cadata.setRightimagecolor(rightimagecolor);
                        cadata.setDelimiter(delimiter);
                        cadata.setFront(front);
                        cadata.setAfter(after);
                        cadata.setFile(file);
                        cadata.setCopy(copy);
                        cadata.setIsgone(isgone);
                        cadata.setToast(toast);
                        cadata.setLayout(layout);
                        cadata.setIscopy(iscopy);
                        cadata.setLh(lh);
                        cadata.setLw(lw);
                        cadata.setRh(rh);
                        cadata.setRw(rw);
                        // Records reach the callback one at a time, in array order, before the
                        // final status.
                        instruction.data(cadata);

                    }
                }
                // Status 0 carries the array length; this counts every element, including those
                // skipped by the null check.
                instruction.CAException(0, "", calist.length());
            } else {
                instruction.CAException(1, "指令列表不存在", 0);
            }
        } else
            instruction.CAException(3, "解析内容不存在", 0);

    }


    /**
     * Handles each element of the layout array by its JSON type. A string becomes text views, an
     * array becomes a vertical block from CreateLayoutList, and an object goes to CreateLayout.
     * Elements of any other type are skipped. A failing element is replaced by a red error view,
     * so the other elements still render.
     */
    public void getAllLayout(Window window,  Context context, String layoutText, Pager pager, Data DATA, boolean isMain, Layout layout) {
        ArrayList<View> layouts = new ArrayList<>();
        // One CreateView, built from this object's content, serves every element in this call.
        CreateView cv = new CreateView(content, pager);
        if (layoutText != null) {
            try {
                JSONArray json = new JSONArray(layoutText);
                for (int i = 0; i < json.length(); i++) {
                    ArrayList<View> views = new ArrayList<>();
                    Object nameValue = json.opt(i);
                    if (nameValue != null && nameValue instanceof String) {
                        cv.CreateText(context, views, nameValue.toString());
                        for (View v : views) {
                            layouts.add(v);

                        }

                    } else if (nameValue != null && (nameValue instanceof JSONArray)) {
                        try {
                            CreateLayoutList( window, context, nameValue.toString(),  cv,views, DATA, isMain);

                            for (View v : views) {
                                layouts.add(v);
                            }
                        } catch (JSONException e) {
                            layouts.add(errorText(context, e.getMessage(), 3));

                        }
                    } else if (nameValue != null && (nameValue instanceof JSONObject)) {
                        try {
                            cv.CreateLayout( context,  window, views, nameValue.toString(), DATA, isMain);
                            for (View v : views) {
                                layouts.add(v);
                            }
                        } catch (JSONException e) {
                            layouts.add(errorText(context, e.getMessage(), 3));
                        }
                    }
                }
            } catch (JSONException e) {
                // If the outer array fails to parse, status 3 is reported and the views collected
                // so far are still delivered below.
                layout.LayoutException(3,e.getMessage(), 0);
            }

        }else{
            layout.LayoutException(2,"布局信息null", 0);
            
        }
            // Runs on every path, so the callback always gets a list, empty when layoutText was
            // null.
            layout.data(layouts);

    }


    /**
     * Builds a red, white-text view tagged "报错" that shows at most line lines, as wide as its
     * parent.
     */
    public TextView errorText(Context context, String errorString, int line) {
        TextView text = new TextView(context);
        text.setTextSize(14);
        text.setText("" + errorString);
        text.setMaxLines(line);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.RED);
        text.setTag("报错");
        int[] padding = new int[]{
                (int) context.getResources().getDimension(R.dimen.l),
                (int) context.getResources().getDimension(R.dimen.t),
                (int) context.getResources().getDimension(R.dimen.r),
                (int) context.getResources().getDimension(R.dimen.b),
        };
        new CreateView().setLayoutParams(context, text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,null);
        return text;
    }

    /**
     * Picks the form from the first and last characters: "[...]" is a layout array, "{...}" a
     * layout object, and anything else is plain text. Leading spaces therefore send JSON down the
     * text path. Exceptions propagate, and in that case Layout.data is not called.
     */
    public void getitemLayout(Window window, Context context, String text, Pager pager, Data DATA, Layout layout) throws JSONException, IOException {
        ArrayList<View> layouts = new ArrayList<>();

        ArrayList<View> views = new ArrayList<>();
        if (text.startsWith("[") && text.endsWith("]")) {//直接加载数组布局
            CreateView cv = new CreateView(content, pager);
            CreateLayoutList( window, context, text,  cv,views, DATA, true);

            for (View v : views) {
                layouts.add(v);
            }

        } else if (text.startsWith("{") && text.endsWith("}")) {//直接加载以布局格式写的文件内容
            CreateView cv = new CreateView(content, pager);
            cv.CreateLayout(context,window,views,text, DATA, true);
            for (View v : views) {
                layouts.add(v);
            }
        } else {//加载字符串布局
            CreateView cv = new CreateView(content, pager);
            cv.CreateText(context, views, text);
            for (View v : views) {
                layouts.add(v);

            }
        }
        layout.data(layouts);

    }

    /**
     * Wraps all views built from one array in a single vertical LinearLayout, so the caller
     * receives exactly one view for the whole array.
     */
    private void CreateLayoutList(Window window, Context context, String keys, CreateView cv,ArrayList<View> views, Data DATA, boolean isMain) throws JSONException {
        ArrayList<View> views1 = new ArrayList<>();
        LinearLayout VerticalLinear = new LinearLayout(context);
        VerticalLinear.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VerticalLinear.setOrientation(LinearLayout.VERTICAL);
        new CreateView().setLayoutParams(context, VerticalLinear, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, null);
        // The entries are resolved against this object's content, not against a file opened
        // through "#open".
        Parsing(content, keys, cv, window, context, views1, DATA, isMain);
        for (View v : views1) {
            VerticalLinear.addView(v);
        }
        views.add(VerticalLinear);
    }


    /**
     * Handles each non-empty entry of the array by its string form. An "#open" entry is read from
     * a file in the zip; any other entry is a key that CreateView resolves against jsoncontent.
     * Because CreateList_File calls back into this method, an opened file may contain further
     * "#open" entries.
     */
    public void Parsing(String jsoncontent, String keys, CreateView cv, Window window, Context context, ArrayList<View> views, Data DATA, boolean isMain) throws JSONException {
        JSONArray array = new JSONArray(keys);
        for (int i = 0; i < array.length(); i++) {
            Object object = array.opt(i);
            if (object != null) {
                String layouts = object.toString();
                if (!layouts.equals("")) {
                    if (layouts.startsWith("#open")) {
                        CreateList_File(layouts, cv, window, context, views, DATA, isMain);
                    } else {
                        cv.CreateLayoutList(context, window, views, jsoncontent, layouts, DATA, isMain);
                    }
                }
            }
        }
    }


    public void CreateList_File(String key, CreateView cv, Window window, Context context, ArrayList<View> views, Data DATA, boolean isMain) throws JSONException {
        // Drops the five-character "#open" prefix, so "#opencfg.json,a,b" becomes "cfg.json,a,b":
        // the zip entry "cfg.json" and the keys "a" and "b".
        key = key.substring(5, key.length());

        // Without a comma there is no key after the file name, so nothing is built.
        if (key.contains(",")) {
            String keys[] = key.split(",");
            if (!keys[0].equals("")) {
                Zip zip = new Zip();
                byte[] ca_json_content = null;

                try {
                    ca_json_content = zip.readZipEntry(DATA.FilePath, keys[0]);
                    if (ca_json_content != null) {
                        // The entry is decoded as UTF-8; an empty or missing entry produces no
                        // views.
                        String content = new String(ca_json_content, "UTF-8");
                        if (!content.equals("")) {
                            for (int i = 0; i < keys.length; i++) {
                                if (i != 0) {
                                    // Each key gets a Data naming the opened zip entry, and is
                                    // parsed as a one-element array against that file's content.
                                    Data data = new Data(DATA.FilePath, keys[0]);
                                    Parsing(content, "[\"" + keys[i] + "\"]", cv, window, context, views, data, isMain);
                                }
                            }

                        }
                    }
                } catch (IOException e) {


                }
            }
        }
    }
}
