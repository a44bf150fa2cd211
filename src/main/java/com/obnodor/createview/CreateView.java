/*
 * Turns JSON element descriptions, keyed by Chinese field names such as 类型, into Android views
 * that are appended to a list the caller supplies. CreateLayout and CreateLayoutList parse a
 * layout string, and readKey walks the array under a key, where nested arrays name further keys in
 * the same document. Parsing_type checks each element's 版本 range against the stored 命令数字版本 and
 * then dispatches to one Create* builder per type. Every builder reads its settings through
 * optString, optInt, optBoolean and optArray, which resolve "#read<key>" values from the data
 * SharedPreferences. Input widgets report their choice either to a hidden TextView added beside
 * them or to EditTexts found by bound id through getEditView, and plugin types extract a file from
 * the package zip and call into it through DexClassLoader and reflection in loadDexFile.
 */
package com.obnodor.createview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.obnodor.Data;
import com.obnodor.Interface.Layout;
import com.obnodor.Interface.Pager;
import com.obnodor.Interface.kjml;
import com.obnodor.Interface.onCa;
import com.obnodor.Interface.plugin;
import com.obnodor.LocalWebSocketServer;
import com.obnodor.MainActivity;
import com.obnodor.Parsing;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.window.DialogWindow;
import com.obnodor.window.FileWindow;
import com.obnodor.window.Preview;
import com.obnodor.window.ToastWindow;
import com.obnodor.window.WebWindow;
import com.obnodor.window.Window;
import com.obnodor.window.newCreateFileWindow;
import com.obnodor.window.windowSet;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateView { 

    public CreateView(){}
    /**
     * Holds the Preview opened for a View that a non-layout plugin returns, so the plugin's
     * close() callback can dismiss it; it is set by this constructor and by loadDexFile.
     */
    Preview preview;
    public CreateView(Preview p){preview=p;}
    public String CaContent="";
    /**
     * Last layout string given to CreateLayout or CreateLayoutList, set at the start of each;
     * CreateButton passes it to ButtonType.Ca, so 指令 buttons built during that call see the whole
     * document.
     */
    public String LayoutContent="";
    /**
     * Opacity applied to the text views built by CreateText and CreateText2.
     */
    public float alpha= 0.8F;
    public CreateView(String c, Pager p){CaContent=c;pager=p;}
    /**
     * Created for the first 编辑框 element and reused for every later one built through this
     * instance.
     */
    CreateEdit createedit;
    /**
     * Passed on to ButtonType, CreateViewPager and the parser used for layout plugins.
     */
    public Pager pager;
    // 创建线性布局
    public LinearLayout createLinear(Context c,int orientation){
        LinearLayout Linear=new LinearLayout(c);
        Linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Linear.setOrientation(orientation);
        // Replaces the params set above with zero width and weight 1, so in a horizontal parent
        // the layout takes its share of the spare width instead of filling the parent.
        setLayoutParams(c,Linear,0,ViewGroup.LayoutParams.WRAP_CONTENT,1,null);
        return Linear;

    }


    /**
     * 错误
     */
    public TextView errorText(Context c,String s,int max){
        // Builds a white-on-red row indented by two spaces; a max of zero or less leaves the line
        // count unlimited, and the 报错 tag marks it as an error row.
        TextView t=new TextView(c);
        t.setTextSize(14);
        t.setText("  "+s);
        if(max>0)t.setMaxLines(max);
        t.setTextColor(Color.WHITE);
        t.setBackgroundColor(Color.RED);
        t.setTag("报错");
        setLayoutParams(c,t,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
        return t;
    }


    /**
     * Treats the whole content as a single element and dispatches on its 类型 with layout-only types
     * allowed; a missing 类型 gives an empty string that matches no builder, so nothing is added.
     */
    public void CreateLayout(Context c, Window window, ArrayList<View> v, String content, Data DATA, boolean isMain) throws JSONException{
LayoutContent=content;
        JSONObject li=new JSONObject(content);
        String type=li.optString("类型");
        Parsing_type(true,type,content,window,c,v,DATA,isMain);
    }


    /**
     *
     * @param c 上下文
     * @param v 视图集合
     * @param content 布局
     * @param key 布局键名，以#开头时标签设为空
     * @throws JSONException
     */
    public void CreateLayoutList(Context c, Window window, ArrayList<View> v, String content, String key, Data DATA,boolean isMain) throws JSONException{
        // Builds one horizontal row: the elements listed under key are first collected in a
        // private list and then moved into the row, so v gains exactly one view however many
        // elements the key holds.
        LayoutContent=content;
        LinearLayout HorizontalLinear=new LinearLayout(c);
        // The # only affects the tag; the key is still looked up with the # included.
        if(key.startsWith("#"))HorizontalLinear.setTag("空");
        //加载水平线性布局
        HorizontalLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalLinear.setOrientation(LinearLayout.HORIZONTAL);
        // Replaces the params set above with MATCH_PARENT on both axes; both special values pass
        // through setLayoutParams unconverted.
        setLayoutParams(c,HorizontalLinear,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,null);
        HorizontalLinear.setGravity(Gravity.LEFT |Gravity.CENTER);
        ArrayList<View> views1=new ArrayList<>();
        readKey(content,key,window,c,views1,DATA,isMain);
        for(View o:views1){
                HorizontalLinear.addView(o);
        }
        v.add(HorizontalLinear);
    }
    /**
     * getJSONArray throws JSONException when the key is missing or is not an array, so a bad key
     * aborts the whole build instead of being skipped. Array entries are lists of further key
     * names in the same content, and object entries are single elements; strings, numbers and
     * other entries are ignored. Example: {"行":[{"类型":"文本"},["尾"]],"尾":[...]} read with key 行
     * yields the text view followed by every view from 尾, all in views1.
     */
    public void readKey(String content,String key, Window window, Context c, ArrayList<View> views1,Data DATA,boolean isMain)throws JSONException{
        JSONObject j=new JSONObject(content);//json对象化
        JSONArray j1=j.getJSONArray(key);//key转为json数组
        if(j1!=null){
            for(int i1=0;i1<j1.length();i1++){
                Object object=j1.opt(i1);
                if(object!=null){
                    if (object instanceof JSONArray) {
                        JSONArray jsonarray=(JSONArray) object;
                        Parsing_JSONArray(content,jsonarray,window,c,views1,DATA,isMain);
                        continue;
                    }
                    if (object instanceof JSONObject) {
                        Parsing_JSONObject(j1,i1,window,c,views1,DATA,isMain);
                    }
                }
            }
        }
    }
    /**
     * 解析JSONArray 包含多个key
     * @param jsonarray
     */
    public void Parsing_JSONArray(String content, JSONArray jsonarray, Window window, Context c, ArrayList<View> views1,Data DATA,boolean isMain)throws JSONException{
        // Each entry is turned into text and read as a key, so a number 1 looks up the key "1";
        // views keep the order of the entries.
        if(jsonarray!=null){
            for(int i=0;i<jsonarray.length();i++){
                Object object=jsonarray.opt(i);//获取object对象
                if(object!=null){
                    String key=object.toString();
                    readKey(content,key,window,c,views1,DATA,isMain);
                }
            }
        }
    }

    /**
     * 单数据解析
     * @param j1
     * @param i1
     */
    public void Parsing_JSONObject(JSONArray j1,int i1,Window window, Context c, ArrayList<View> views1,Data DATA,boolean isMain)throws JSONException{
        // optString re-serialises the object at i1 to JSON text, which is parsed again here and
        // also handed on as the element's json; an entry with no 类型 gets "null", which matches no
        // builder.
        String lijson=j1.optString(i1);
        if(lijson!=null){
            if(!lijson.equals("")){
                JSONObject li=new JSONObject(lijson);//json对象化
                //若数据内容不为空
                if(!li.equals("")){
                    String type=li.optString("类型","null");//获取数据类型
                    Parsing_type(true,type,j1.optString(i1),window,c,views1,DATA,isMain);
                }
            }

        }
    }

    /**
     * islayout gates the four types that belong only inside a layout (数据列表, 指令, 指令列表, 树状列表); every
     * caller in this class passes true. Unknown types and elements outside their 版本 range add
     * nothing to views1.
     */
    public void Parsing_type(boolean islayout, String type, String json, Window window, Context c, ArrayList<View> views1,Data DATA,boolean isMain)throws JSONException{
        JSONObject jsonstr=new JSONObject(json);
        // Elements without 版本 default to all and always pass the range check.
        String versionstr=jsonstr.optString("版本","all");

        // The data preferences are fetched once per instance and kept in sp for later elements.
        if (sp==null) {
            sp=c.getSharedPreferences("data",Context.MODE_PRIVATE);
        }
        // The stored 命令数字版本 defaults to 0, so when none is saved only all or ranges that include 0
        // pass.
        if (VersionRange(versionstr,sp.getFloat("命令数字版本",0f))){
        if(type.equals("编辑框")){
            if (createedit==null) {
                createedit=new CreateEdit();
            }
            createedit.create(window,c,views1,json,DATA);
        }else if(type.equals("开关")){//开关
            CreateSwitch(c,views1,json);
        }else if(type.equals("单选")){//单选
            CreateSpinner(c,views1,json); //单选
        }else if(type.equals("多选")){//多选
            CreateCheckBox(c,views1,json);
        }else if(type.equals("数据列表")&&islayout){//数据列表
            // Modes 0 to 5 choose the behaviour CreateButton wires through ButtonType: data list,
            // command, command list, plain button, web page and download.
            CreateButton(window,c,views1,json,0,DATA);
        }else if(type.equals("指令")&&islayout){//指令
            CreateButton(window,c,views1,json,1,DATA);
        }else if(type.equals("指令列表")&&islayout){
            //指令列表
            CreateButton(window,c,views1,json,2,DATA);
        }else if(type.equals("按钮")){
            CreateButton(window,c,views1,json,3,DATA);
        }else if(type.equals("文本")){
            CreateText2(window,c,views1,json,DATA);
        }else if(type.equals("分割线")){
            CreateSplitline(c,views1,json);
        }else if(type.equals("网页")){
            CreateButton(window,c,views1,json,4,DATA);
        }else if(type.equals("下载")){
            CreateButton(window,c,views1,json,5,DATA);
        }else if(type.equals("拖动条")){
            CreateSeekbar(window,c,views1,json,DATA);
        }else if(type.equals("图片")){
            CreateImage(c,views1,json,DATA);
        }else if(type.equals("数据储存")){
            Save(c,json);
        }else if(type.equals("新窗口")){
            CreateWindow(window,c,json,DATA);
        }else if(type.equals("指令集")){
            new CreateCammand().Cannmand(DATA,window,c,views1,json,new CammandData());
        }else if(type.equals("指令编辑")){
            new CreateCammand().CannmandEdit(window,c,views1,json,DATA,new CammandData());
        }else if(type.equals("消息")){
            CreateToast(c,json);
        }else if(type.equals("树状列表")&&islayout){
            new CreateViewPager(window,c,json,views1,pager,DATA,isMain);
        }else if(type.equals("插件")){
            CreatePlug_in(window,c,views1,json,DATA,false);
        }else if(type.equals("插件调试")){
            CreatePlug_in(window,c,views1,json,DATA,true);
        }else if(type.equals("插件视图")){
            CreatePlug_in_View(window,c,views1,json,DATA,false);
        }
        }
    }

    /**
     * Runs a plugin immediately, with no trigger view. The file at 路径 is exported from DATA's zip
     * on every call and then loaded in layout mode, so a returned View or layout string is
     * appended straight to v. The plugin gets an empty EditText list and an empty title.
     */
    public void CreatePlug_in_View(Window window,Context c,ArrayList<View> v,String s,Data DATA,boolean debug)throws JSONException{
        JSONObject json=new JSONObject(s);
        String path=optString(c,json,"路径","");
        String className=optString(c,json,"包","");
        String methodName=optString(c,json,"方法","");
        // optArray keeps only integers, booleans and strings, resolving #read entries against an
        // empty-string default, and toString turns the result back into JSON text for loadDexFile
        // to parse.
        String parameters=optArray(c, json,"参数","").toString();

        File file=new File(path);
        String filename=file.getName();
        boolean b=new Zip().ExportFile(c, DATA.FilePath,path);
        if (!b) {
           new ToastWindow(c,filename+"导出失败",1000).start();
        }else{
            ArrayList<EditText> ets=new ArrayList<>();
            // The exported copy is read from MainActivity.filepath with a dot before the file
            // name, the same place CreatePlug_in checks for an earlier export.
            loadDexFile(v,window,c,MainActivity.filepath+"/."+filename, className, methodName,parameters,"",debug ,ets,DATA,true,v);
        }
    }

    /**
     * Builds a bold, hint-only TextView that runs a plugin method when clicked. With 布局插件 the
     * click is performed during the build and the trigger is then hidden, so the views the plugin
     * produces reach v before the trigger itself does.
     */
    public void CreatePlug_in(Window window,Context c,ArrayList<View> v,String s,Data DATA,boolean debug)throws JSONException{
        JSONObject json=new JSONObject(s);
        String title=optString(c,json,"标题","{!}");
        // With the default -1, which equals View.NO_ID, every EditText that getEditView can reach
        // and that never received an id is passed to the plugin as #edittext.
        int id=optInt(c,json,"绑定id",-1);
        String name=optString(c,json,"名称","");
        boolean auto=optBoolean(c,json,"自适应",false);
        boolean islayout=optBoolean(c,json,"布局插件",false);
        String color=optString(c,json,"字体颜色","#F08080");
        String tag=optString(c,json,"标签","");
        String color1=ColorCode(color,"#F08080");

        TextView bt= new TextView(c);
        if (!tag.equals("")) bt.setTag(tag);
        bt.setHintTextColor(Color.parseColor(color1));
        Typeface bold=Typeface.defaultFromStyle(Typeface.BOLD);
        int weight=0;
        if (auto)weight=1;
        bt.setTypeface(bold);
        // The height of 40 is in dp, while the side margins of 20 are applied as raw pixels,
        // because setLayoutParams converts only width and height.
        setLayoutParams(c,bt,ViewGroup.LayoutParams.WRAP_CONTENT,40,weight,new int[]{20,0,20,0});
        bt.setGravity(Gravity.CENTER);
        bt.setHint(name);
        // Whether the dex is exported is kept here, not in the tag, which stays the user's 标签.
        final String[] exported={"false"};

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Path, class, method and parameters are read again on each click, so #read values
                // reflect the data preferences at click time.
                String path=optString(c,json,"路径","");
                String className=optString(c,json,"包","");
                String methodName=optString(c,json,"方法","");
                String parameters=optArray(c, json,"参数","").toString();
                boolean b=false;
                File file=new File(path);
                String filename=file.getName();
                // The loader reads this path, so whether it exists decides if another export is
                // needed.
                File dexfile=new File(MainActivity.filepath+"/."+filename);
                // A deleted file resets the flag, which forces a fresh export on this click.
                if (!dexfile.exists()) {
                    exported[0]="false";
                }
                // exported[0] is only ever set to "false" or "true"; after a successful export,
                // later clicks skip the zip and load the existing file directly.
                if (exported[0]!=null) {
                    if (exported[0].equals("false")) {
                        // A failed export leaves b false, so the toast is the only outcome of the
                        // click.
                        b=new Zip().ExportFile(c,DATA.FilePath,path);
                        if (b) {
                            exported[0]="true";
                        }else{
                            new ToastWindow(c,filename+"导出失败",1000).start();
                        }
                    }
                    else  if (exported[0].equals("true")) {
                        b=true;
                    }
                    
                    
                }
                if (b) {
                    // The bound EditTexts are gathered at click time, so ones added to v after
                    // this trigger are included.
                    ArrayList<EditText> ets=getEditView(v,id);
                    loadDexFile(v,window,c,MainActivity.filepath+"/."+filename, className, methodName,parameters,title,debug ,ets,DATA,islayout,v);       
                }
                
            }
        });
        // Returning true consumes long presses, so a long press does nothing and is not also
        // handled as a click.
        bt.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {

               return true;
           }
        });
        if (islayout) {
            bt.performClick();
            bt.setVisibility(View.GONE);
        }
        v.add(bt);
    }


    /**
     * Shows 内容 through ToastWindow for 时间, which defaults to 2000; an empty 内容 shows nothing, and
     * no view is added in either case.
     */
    public void CreateToast(Context c,String s)throws JSONException{
        JSONObject json=new JSONObject(s);
        String title=optString(c,json,"内容","");
        int time=optInt(c,json,"时间",2000);
        if (!title.equals("")) {
            new ToastWindow(c,title,time).start();
        }
    }


    /**
     * Opens a new command window over 路径 inside the package zip, titled by 内容; an empty path only
     * shows a 路径不存在 toast, and no view is added.
     */
    public void CreateWindow(Window window,Context c,String s,Data DATA)throws JSONException{
        JSONObject json=new JSONObject(s);
        String path=optString(c,json,"路径","");

        String title=optString(c,json,"内容","新指令窗口");
        if (path.equals("")) {
            new ToastWindow(c,"路径不存在",2000).start();
        }else{
            new newCreateFileWindow(window,c,DATA.FilePath,path,title,true);
        }
    }
    /**
     * Builds one checkbox per comma-separated item in 列表内容, labelled through its hint, and keeps
     * the joined selection in a hidden TextView added to v just before the row. Example: items
     * a,b,c with 分隔符 |, 前缀 [ and 后缀 ], and boxes a and c checked, give [a|c]; with nothing checked
     * the text is empty rather than [].
     */
    public void CreateCheckBox(Context c, ArrayList<View> v,String s)throws JSONException{
        JSONObject json=new JSONObject(s);
        String data=optString(c,json,"列表内容","");
        int max=optInt(c,json,"最多选中",1);
        boolean auto=optBoolean(c,json,"自适应",false);
        boolean isscroll=optBoolean(c,json,"滚动布局",false);
        // The default 0 means #read entries resolve only to stored integers, which matches the
        // Integer check applied to the defaults below.
        JSONArray select=optArray(c, json,"默认选中",0);
        String front=optString(c,json,"前缀","");
        String after=optString(c,json,"后缀","");
        String addrule=optString(c,json,"分隔符","");
        String tag=optString(c,json,"标签","");
        LinearLayout linear=new LinearLayout(c);
        final TextView t=new TextView(c);
        t.setVisibility(View.GONE);
        String[] items=data.split(",");
        ArrayList<CheckBox> checkedbox = new ArrayList<CheckBox>();//存储所有复选框
        for(int i=0;i<items.length;i++){
            if (items[i]!=null) {
                final CheckBox check=new CheckBox(c);
                checkedbox.add(check);
                check.setChecked(false);
                check.setHint(items[i]);
                // The listener reads the shared list at click time, so it also counts boxes
                // created after it.
                final ArrayList<CheckBox> list=checkedbox;
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择
                        int size=0;
                        for (CheckBox e:list) {
                            if(e.isChecked()){
                                size=size+1;
                            }
                        }
                        // The count includes the box just toggled; going above 最多选中 unchecks this
                        // box again and shows the limit, so no more than max boxes stay checked.
                        if(size>max){
                            check.setChecked(false);
                            new ToastWindow(c,"最多可选"+max+"个",1000).start();
                        }
                        //选择
                        String str="";
                        // The output follows list order, not the order in which boxes were
                        // clicked.
                        for (CheckBox e:list) {
                            if(e.isChecked()){
                                str=str+e.getHint()+addrule;
                            }
                        }
                        // Only one trailing separator is trimmed; with an empty 分隔符 endsWith is
                        // true but nothing is removed.
                        if (str.endsWith(addrule)) {
                            str=str.substring(0,str.length()-addrule.length());
                        }
                        str=front+str+after;
                        // When nothing is checked, the wrapped empty string is cleared so that
                        // prefix and suffix are not emitted on their own.
                        if (str.equals(front+after)) {
                            str="";
                        }
                        t.setText(str);
                    }
                });
                setLayoutParams(c,check,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1,null);
                linear.addView(check);
            }

        }

        /**选中本地创建的默认复选框**/
        if(select!=null){
            // 默认选中 positions are 1-based, and out-of-range or non-integer entries are skipped.
            // performClick toggles the box and runs its listener, so the hidden text is filled and
            // the max limit applies; a position listed twice is toggled back off, e.g. [1,1]
            // leaves the first box unchecked.
            for(int i=0;i<select.length();i++){
               Object obj=select.opt(i);
                if(obj!=null){
                    if (obj instanceof Integer) {
                       int position=Integer.parseInt(obj.toString());
                       if(position<=checkedbox.size()&&position>=1){
                            checkedbox.get(position-1).performClick();//位置从1开始
                       }
                    }
                }
            }
        }
        int weight=0;
        if (auto) weight=1;
        // The height is listHeight in dp; 自适应 adds weight 1.
        setLayoutParams(c,linear,ViewGroup.LayoutParams.MATCH_PARENT,new windowSet().listHeight,weight,null);
        linear.setGravity(Gravity.CENTER);
        v.add(t);
        // With 滚动布局 the row is wrapped in a HorizontalScrollView, and 标签 goes on the wrapper
        // rather than on the row.
        if (isscroll) {
            HorizontalScrollView horizontal=new HorizontalScrollView(c);
            horizontal.addView(linear);
            if (!tag.equals("")) horizontal.setTag(tag);
            v.add(horizontal);
        }else{
        if (!tag.equals("")) linear.setTag(tag);
            v.add(linear);
        }

    }

    //绑定id -1 单独 > -1 绑定 指定位置
    public void CreateSpinner(Context c, ArrayList<View> v,String s)throws JSONException{
        // Builds an optional caption and a Spinner. Each item is value#label: the label is shown,
        // and the value is written out with 前缀 and 后缀. Example: 1#一,2#二 shows 一 and 二, and
        // choosing 二 with prefix ( and suffix ) writes (2). Items without # use the same text for
        // both; in a#b#c only a and b count, and x# shows an empty label.
        JSONObject json=new JSONObject(s);
        c.getSharedPreferences("set",Context.MODE_PRIVATE);
        int viewid=optInt(c,json,"绑定id",-1);
        String data=optString(c,json,"列表内容","");
        boolean auto=optBoolean(c,json,"自适应",false);
        int position=optInt(c,json,"默认选中",0);
        String title=optString(c,json,"标题","");
        String text=optString(c,json,"内容","");
        String front=optString(c,json,"前缀","");
        String after=optString(c,json,"后缀","");
        String tag=optString(c,json,"标签","");
        // 默认选中 is 1-based; the default 0 becomes -1, and the range check below skips it, as it
        // does positions past the item count, leaving the spinner on its first item.
        position=position-1;

        LinearLayout linear=new LinearLayout(c);
        final Spinner spinner= new Spinner(c);
        final TextView t=new TextView(c);

        TextView hint=new TextView(c);

        t.setVisibility(View.GONE);
        linear.addView(t);

        linear.addView(hint);
        linear.addView(spinner);
        if (text.equals("")) {
            hint.setVisibility(View.GONE);
        }else{
            hint.setHint(text);
        }
        String[] items=data.split(",");
        // content and note start as copies of the items and are overwritten only for entries that
        // contain #.
        final String[] content=data.split(",");
        String[] note=data.split(",");
        //将字符串分解，#前面为内容，后面为注释
        for (int i = 0; i < items.length; i++) {
            String str=items[i];
            if (str!=null&&!str.equals("")) {
                if (str.contains("#")) {
                    // The -1 limit keeps a trailing empty part, so items1 has a second element
                    // whenever # is present.
                    String[] items1= str.split("#",-1);
                    content[i]=items1[0];
                    note[i]=items1[1];
                }
            }
        }
        spinner.setPrompt(title);
        // The adapter shows note, so the visible text is the label while content holds the value
        // at the same index.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(c,android.R.layout.simple_spinner_item,note);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (position<items.length&&position>=0)     spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //将选中项内容输出到隐藏文本或绑定的编辑框
                String str=content[position];
                // With 绑定id -1 the value goes to the hidden text; otherwise it overwrites every
                // reachable EditText with that id, looked up at selection time so that fields
                // added to v later are found.
                if (viewid==-1) {
                   t.setText(front+str+after);
                }else{
                ArrayList<EditText> et=getEditView(v,viewid);

                for (EditText edit:et) {
                    edit.setText(front+str+after);   
                }
                    
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        int weight=0;
        if (auto) weight=1;
        // When 自适应 is set, both the spinner and its row get weight 1.
        setLayoutParams(c,spinner,ViewGroup.LayoutParams.WRAP_CONTENT,new windowSet().listHeight,weight,null);
        setLayoutParams(c,linear,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,weight,null);
        if (!tag.equals("")) linear.setTag(tag);
        v.add(linear);
    }

    /**分割线*/
    public void CreateSplitline(Context c,ArrayList<View> v,String s)throws JSONException{
        // Draws a coloured line. 方向 true makes a horizontal line whose height is 粗细 and width is
        // 宽; false makes a vertical line whose width is 粗细 and height is 高, with 10-pixel top and
        // bottom margins. 粗细 is in dp, so 1 on a density-2 screen gives 2 pixels.
        JSONObject json=new JSONObject(s);
        // 颜色 is read directly rather than through optString, so a #read value is not resolved; it
        // fails ColorCode, and the grey default is used.
        String color=json.optString("颜色");
        color=ColorCode(color,"#FFB3B3B3");
        boolean Direction=optBoolean(c,json,"方向",false);//默认false为垂直分割线 true为水平分割线

        boolean auto=optBoolean(c,json,"自适应",false);
        int h=optInt(c,json,"高",ViewGroup.LayoutParams.MATCH_PARENT);
        int w=optInt(c,json,"宽",ViewGroup.LayoutParams.MATCH_PARENT);
        int thickness=optInt(c,json,"粗细",1);
        String tag=optString(c,json,"标签","");

        /**应用属性*/
        int weight=0;
        if (auto) weight=1;
        View splitView = new View(c);
        // The 分割线 tag is replaced when 标签 is given.
        splitView.setTag("分割线");
        if (Direction) {//水平分割线
            splitView.setBackgroundColor(Color.parseColor(color));
            setLayoutParams(c,splitView,w,thickness,weight,null);
        }else{//垂直分割线
            splitView.setBackgroundColor(Color.parseColor(color));
            setLayoutParams(c,splitView,thickness,h,weight,new int[]{0,10,0,10});
        }

        if (!tag.equals("")) splitView.setTag(tag);
        v.add(splitView);


    }
    /**
     * Builds a plain, left-aligned label in the light text colour from the set preferences,
     * listHeight dp high; the colour string skips ColorCode, so it must be parseable by
     * Color.parseColor.
     */
    public void CreateText(Context c, ArrayList<View> v,String s){

        SharedPreferences sp_set=c.getSharedPreferences("set",Context.MODE_PRIVATE);
        TextView t=new TextView(c); //创建文本
        t.setTextSize(14);//字体大小
        t.setTextColor(Color.parseColor(sp_set.getString("浅字体颜色","#FFB3B3B3")));//颜色
        t.setText(s);
        t.setAlpha(alpha);
        setLayoutParams(c,t,ViewGroup.LayoutParams.WRAP_CONTENT,new windowSet().listHeight,0,null);
        t.setGravity(Gravity.LEFT | Gravity.CENTER);
        v.add(t);
    }
    /**进度条*/
    public void CreateSeekbar(Window window,Context c, ArrayList<View> v, String s,Data DATA)throws JSONException{
        // Builds a slider from R.layout.seekbar whose value is shown after the 运算 steps and
        // rounding to 尾数 decimals by getProgress. The left hint shows the current computed value
        // and the right hint the computed maximum; the editable field shows the same value and is
        // cleared when it equals 空. Example: 运算 [乘2,加1] with progress 10 and 尾数 0 gives 21. With
        // 储存 set, the raw progress is kept in the data2 preferences under that key.
        SharedPreferences sp_set=c.getSharedPreferences("set",Context.MODE_PRIVATE);
        JSONObject json=new JSONObject(s);
        String text=optString(c,json,"内容","");
        int size=optInt(c,json,"字体大小",14);
        String color=optString(c,json,"字体颜色",sp_set.getString("字体颜色","#FFB3B3B3"));
        String color1=ColorCode(color,"#FFB3B3B3");
        int Max=optInt(c,json,"最大",100);//max
        int Progress=optInt(c,json,"进度",0);//progress
        int Mantissa=optInt(c,json,"尾数",0);
        JSONArray Operation=optArray(c, json,"运算","");//多元运算
        String nil=optString(c,json,"空","");//空,为值的时候隐藏
        String tag=optString(c,json,"标签","");
        //储存
        String CachePath=optString(c,json,"储存","");

        LinearLayout linearLayout = new LinearLayout(c);
        LayoutInflater inflater = LayoutInflater.from(c);
        View dynamicLayout = inflater.inflate(R.layout.seekbar, linearLayout, false);
        TextView title = dynamicLayout.findViewById(R.id.seekbarTextView1);
        TextView left = dynamicLayout.findViewById(R.id.seekbarTextView2);
        TextView right = dynamicLayout.findViewById(R.id.seekbarTextView3);
        SeekBar seekbar = dynamicLayout.findViewById(R.id.seekbarSeekBar1);
        LinearLayout ll1=dynamicLayout.findViewById(R.id.seekbarLinearLayout1);
        final EditText value = dynamicLayout.findViewById(R.id.seekbarEditText1);
        value.setBackgroundColor(Color.parseColor("#00000000"));
        // Gives the inner row zero width and weight 1, so it takes the remaining width.
        setLayoutParams(c,ll1,0,ViewGroup.LayoutParams.WRAP_CONTENT,1,null);
        //字体颜色
        left.setHintTextColor(Color.parseColor(sp_set.getString("浅字体颜色","#000000")));
        right.setHintTextColor(Color.parseColor(sp_set.getString("浅字体颜色","#000000")));
        value.setTextColor(Color.parseColor( color1));//EditText文本颜色
        /*进度不超过最大值*/
        if(Progress>Max) Progress=Max;
        seekbar.setMax(Max);
        seekbar.setProgress(Progress);
        if (text.equals("")) title.setVisibility(View.GONE); //如果text为空 ，则隐藏掉 title对象

left.setTextSize(12);
right.setTextSize(12);
// A negative 尾数 makes formatDoubleWithDecimalPlaces throw here, outside any try, which aborts this
// element.
value.setText(getProgress(Operation,Progress,Mantissa) +"");
left.setHint(getProgress(Operation,Progress,Mantissa) +"");
right.setHint(getProgress(Operation,Max,Mantissa) +"");
if (getProgress(Operation,Progress,Mantissa).equals(nil+"")) {
    value.setText("");    
}
        title.setHint(text);
title.setHintTextColor(Color.parseColor(color1));
title.setTextSize(size);
        // Progress is stored in data2, not in the data preferences that #read and getValue use, so
        // a stored slider position cannot be referenced with #read.
        final SharedPreferences sp=c.getSharedPreferences("data2",Context.MODE_PRIVATE);
        // Restoring happens before the change listener is attached, so it does not write the value
        // back. Any failure, such as a non-integer stored under the key, is swallowed and the
        // configured progress stays.
        try{
                if (!CachePath.equals("")) {
                    seekbar.setProgress(sp.getInt(CachePath,Progress));
value.setText(getProgress(Operation,seekbar.getProgress(),Mantissa) +"");
left.setHint(getProgress(Operation,seekbar.getProgress(),Mantissa) +"");
if (getProgress(Operation,seekbar.getProgress(),Mantissa).equals(nil+"")) {
    value.setText("");   
}
value.requestFocus();


                }
            }catch(Exception e){ }
        
        // Every change, whether from the user or from code, recomputes the display and, with 储存
        // set, commits the raw progress synchronously.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try{
                    value.requestFocus();
                }catch(Exception e){ }
                value.setText(getProgress(Operation,progress,Mantissa) +"");
left.setHint(getProgress(Operation,progress,Mantissa) +"");
if (getProgress(Operation,progress,Mantissa).equals(nil+"")) {
    value.setText("");   
}
                if (!CachePath.equals("")) {
                    sp.edit().putInt(CachePath,progress).commit();
                 }
    
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始滑动进度条时触发

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //结束滑动进度条时触发
            }
        });

        setLayoutParams(c,dynamicLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
        if (!tag.equals("")) dynamicLayout.setTag(tag);
     v.add(dynamicLayout);

    }
    /**
     * Builds a line of text with an optional hint, colours, icons from the zip and bold or italic
     * style. With an empty 内容 the hint takes the text's place, and the view is tagged 注释, laid out
     * at full height and aligned left; otherwise it is wrapped, padded and centred. 隐藏 collapses
     * it to zero height and GONE, but it is still added to v.
     */
    public void CreateText2(Window window,Context c,ArrayList<View> v, String s,Data DATA)throws JSONException{
        SharedPreferences sp_set=c.getSharedPreferences("set",Context.MODE_PRIVATE);
        JSONObject json=new JSONObject(s);
        String text=optString(c,json,"内容","");
        int size=optInt(c,json,"字体大小",14);
        String color=optString(c,json,"字体颜色",sp_set.getString("字体颜色","#FFB3B3B3"));
        String hint=optString(c,json,"注释","");
        String hintcolor=optString(c,json,"注释颜色",sp_set.getString("浅字体颜色","#FFB3B3B3"));
        boolean b=optBoolean(c,json,"粗体",false);
        boolean i=optBoolean(c,json,"斜体",false);
        boolean auto=optBoolean(c,json,"自适应",false);
        String lefticon=optString(c,json,"左图标","");
        String righticon=optString(c,json,"右图标","");
        boolean ishtml=optBoolean(c,json,"html加载",false);
        /**隐藏*/
        boolean isgone=optBoolean(c,json,"隐藏",false);
        TextView t=new TextView(c); //创建文本
        t.setAlpha(alpha);
        t.setTextSize(size);
        t.setGravity(Gravity.LEFT|Gravity.CENTER);

        t.setHintTextColor(Color.parseColor(ColorCode(hintcolor,"#808080")));
        t.setTextColor(Color.parseColor(ColorCode(color,"#000000")));
        //设置文本与注释，文本为空时以注释代替
        if (ishtml) {
            Spanned spanned=Html.fromHtml(text);
            Spanned spanned1=Html.fromHtml(hint);
            t.setText(spanned);
            t.setHint(spanned1);  
            Linkify.addLinks(t, Linkify.WEB_URLS);
            t.setMovementMethod(LinkMovementMethod.getInstance());
            // When 内容 is empty, the hint replaces the text after Linkify has run, so only links
            // written as <a> tags in 注释 become clickable.
            if (text.equals("")) {
            t.setText(spanned1);
            t.setHint("");
            t.setTag("注释");
            t.setTextColor(Color.parseColor(ColorCode(hintcolor,"#808080")));
        }
        // The cast relies on the TextView holding Spannable text once Linkify and
        // LinkMovementMethod have been applied.
        Spannable spans = (Spannable) t.getText();
        URLSpan[] spansToRemove = spans.getSpans(0, spans.length(), URLSpan.class);
        for (URLSpan span : spansToRemove) {
            int start = spans.getSpanStart(span);
            int end = spans.getSpanEnd(span);
            
            spans.removeSpan(span);
            CustomURLSpan customURLSpan = new CustomURLSpan(c,window, span.getURL());
            spans.setSpan(customURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        }else{
            t.setText(text);
        t.setHint(hint);
        if (text.equals("")) {
            t.setTag("注释");
        }
        }
        
        // Icons are loaded from the package zip; an IOException for either one leaves the view
        // with no compound icons at all.
        try{
            //从zip读取图片
            Drawable licon=null;
            if (!lefticon.equals("")) {
                licon= new Zip().getDrawable(DATA.FilePath,lefticon);
            }
            Drawable ricon=null;
            if (!righticon.equals("")) {
                ricon=new Zip().getDrawable(DATA.FilePath,righticon);
            }
            
            t.setCompoundDrawablesRelativeWithIntrinsicBounds(licon,null,ricon,null);
        }catch(IOException e){}
        // Bold alone, italic alone or both select BOLD, ITALIC or BOLD_ITALIC; with neither, the
        // default typeface is kept.
        if(b|i){ //粗体与斜体
            Typeface typeface=Typeface.defaultFromStyle(Typeface.BOLD);
            if(b&&i)typeface=Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            else if(i)typeface=Typeface.defaultFromStyle(Typeface.ITALIC);
            t.setTypeface(typeface);
        }
        int weight=0;
        if (auto)   weight=1;
        // The tag is read back to tell the hint-only case, where 注释 was set, apart from normal
        // text.
        String tag=(String) t.getTag();
        if(tag!=null&&tag.equals("注释")) {//注释
            setLayoutParams(c,t,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,weight,null);
            t.setGravity(Gravity.LEFT | Gravity.CENTER);
        }else {
            setLayoutParams(c,t,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,weight,null);
            t.setPadding(10,10,10,10);
            t.setGravity(Gravity.CENTER);
        }
        if(isgone){
            setLayoutParams(c,t,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,null);
            t.setVisibility(View.GONE);
        }
            v.add(t);
    }

    /**
     * Wraps an ImageView in a LinearLayout tagged 图片, sized by 宽 and 高 in dp, with margins in
     * pixels and the image placed by 位置. A non-empty 路径 loads a bitmap from the package zip and
     * takes priority over 网络地址, which is used only when it starts with http and is loaded by
     * Glide. With neither, nothing is added.
     */
    public void CreateImage(Context c, ArrayList<View> v,String s,Data DATA)throws JSONException{
        JSONObject json=new JSONObject(s);
        String path=optString(c,json,"路径","");
        String webpath=optString(c,json,"网络地址","");
        int h=optInt(c,json,"高",ViewGroup.LayoutParams.WRAP_CONTENT);
        int w=optInt(c,json,"宽",ViewGroup.LayoutParams.WRAP_CONTENT);
        int l=optInt(c,json,"左间距",0);
        int t=optInt(c,json,"上间距",0);
        int r=optInt(c,json,"右间距",0);
        int b=optInt(c,json,"下间距",0);
        JSONArray g=optArray(c, json,"位置","");
        boolean auto=optBoolean(c,json,"自适应",false);
        optString(c,json,"显示方式","");



        LinearLayout linear=new LinearLayout(c);
    
        linear.setTag("图片");
        ImageView img=new ImageView(c);
        linear.addView(img);
        
        // Values below WRAP_CONTENT (-2) are raised to it, so -1 (MATCH_PARENT) and positive dp
        // sizes are kept.
        if (h<ViewGroup.LayoutParams.WRAP_CONTENT) h=ViewGroup.LayoutParams.WRAP_CONTENT;
        if (w<ViewGroup.LayoutParams.WRAP_CONTENT) w=ViewGroup.LayoutParams.WRAP_CONTENT;
        int weight=0;
        if (auto)   weight=1;
        setLayoutParams(c,img,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
setLayoutParams(c,linear,w,h,weight,new int[]{l,t,r,b});
        // optArray always returns an array, so this block runs even without 位置. Entries 左, 上, 右, 下
        // and 中 are combined, e.g. [右,下] gives RIGHT|BOTTOM, and when none is recognised LEFT is
        // used.
        if (g!=null) {
            int gravity=0;
            for (int i=0;i<g.length();i++) {
                Object obj=g.opt(i);
                if (obj!=null) {
                    String gs=g.opt(i).toString();
                    if (gs!=null&&gs.equals("左")) {
                        gravity|=Gravity.LEFT;
                        
                    }else if (gs!=null&&gs.equals("上")) {
                        gravity|=Gravity.TOP;
                        
                    }else if (gs!=null&&gs.equals("右")) {
                        gravity|=Gravity.RIGHT;
                        
                    }else if (gs!=null&&gs.equals("下")) {
                        gravity|=Gravity.BOTTOM;
                        
                    }else if (gs!=null&&gs.equals("中")) {
                        gravity|=Gravity.CENTER;
                    }
                }
            }
            if (gravity==0) gravity=Gravity.LEFT;
            linear.setGravity(gravity);
        }
        try{
                if (path!=null&&!path.equals("")) {
                    // The wrapper is added only after the bitmap read succeeds, so a failed read
                    // adds just the red error text.
                    img.setImageBitmap(new Zip().getBitmap(DATA.FilePath,path));//设置照片来源
                    v.add(linear);
                    return;
                }
            if (webpath.startsWith("http")) {//url判断
                // The wrapper is added before Glide starts, and Glide fills the ImageView
                // asynchronously.
                v.add(linear);
                Glide.with(c).load(webpath).into(img);
            }
        }catch(IOException e){
            //图片读取失败时显示错误提示
            TextView text=new TextView(c);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.RED);
            text.setText("图像加载出现错误");
            v.add(text);
        }

    }
    /**
     * Builds a Switch whose clicks write 前缀+开+后缀 or 前缀+关+后缀. With 绑定id -1 the text goes to a
     * hidden TextView in a right-aligned row that also holds the switch; otherwise it goes to
     * every reachable EditText with that id, and the bare switch is added. Only clicks write: the
     * initial 状态 is applied with setChecked, which does not fire the click listener, so nothing is
     * written before the first tap.
     */
    public void CreateSwitch(Context c, ArrayList<View> v,String s)throws JSONException{
        JSONObject json=new JSONObject(s);
        //绑定id，控件序间一一对应
        int id=optInt(c,json,"绑定id",-1);
        String on=optString(c,json,"开","");
        String off=optString(c,json,"关","");
        String front=optString(c,json,"前缀","");
        String after=optString(c,json,"后缀","");
        boolean Status=optBoolean(c,json,"状态",false);
        String tag=optString(c,json,"标签","");
        final TextView textview=new TextView(c);
        textview.setVisibility(View.GONE);
        LinearLayout linearLayout=new LinearLayout(c);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(c,linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,null);
        linearLayout.setGravity(Gravity.RIGHT |Gravity.CENTER);
        linearLayout.addView(textview);
        final Switch sw=new Switch(c);
        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(id==-1){
                    if (sw.isChecked()) {//赋值给文本 -1
                        textview.setText(front+on+after);
                    } else {
                        textview.setText(front+off+after);
                    }
                }
                else{ //绑定id 非 -1
if (sw.isChecked()) {
    // Targets are looked up on each click, so EditTexts added to v after the switch are found;
    // focus is requested before each one is written.
    ArrayList<EditText> et=getEditView(v,id);
    for(EditText t:et){
        try{
            t.requestFocus();
        }catch(Exception e){ }
        t.setText(front+on+after);
    }
}else{
    /*获取所有绑定数据*/
    ArrayList<EditText> et=getEditView(v,id);
    for(EditText t:et){
        try{
            t.requestFocus();
        }catch(Exception e){ }
        t.setText(front+off+after);
    }
}
                }
            }
        });
        sw.setChecked(Status);
        setLayoutParams(c,sw,ViewGroup.LayoutParams.WRAP_CONTENT,new windowSet().listHeight,0,null);
        sw.setGravity(Gravity.LEFT | Gravity.CENTER);
        
        if (id==-1) {
            linearLayout.addView(sw);
            if (!tag.equals("")) linearLayout.setTag(tag);
            v.add(linearLayout);
        }else{
            if (!tag.equals("")) sw.setTag(tag);
            v.add(sw);//添加进去
        }
    }
    /**
     * Builds a bold TextView button and lets ButtonType attach the behaviour for mode t. 绑定id
     * defaults to 0 here, unlike the -1 used by the other builders. Mode 4 without 新窗口 adds no
     * button: an inline WebView for 地址 inside a NestedScrollView tagged 空 is added instead.
     */
    public void CreateButton(Window window,Context c, ArrayList<View> v,String s,int t,Data DATA)throws JSONException{//t=0 数据列表 t=1指令 t=2 指令列表 t=3按钮 t=4网页 t=5下载
        JSONObject json=new JSONObject(s);
        //绑定id，控件序间一一对应
        int id=optInt(c,json,"绑定id",0);
        String name=optString(c,json,"名称","Button");
        String type=optString(c,json,"方法","设置");
        String addrule=optString(c,json,"添加分隔符","");
        String front=optString(c,json,"前缀","");
        String after=optString(c,json,"后缀","");
        
        int size=optInt(c,json,"字体大小",14);
        optInt(c,json,"高",ViewGroup.LayoutParams.MATCH_PARENT);
        optInt(c,json,"宽",ViewGroup.LayoutParams.MATCH_PARENT);//无效
        String textcolor=optString(c,json,"字体颜色","");
        String backcolor=optString(c,json,"背景颜色","");
        String lefticon=optString(c,json,"左图标","");
        String righticon=optString(c,json,"右图标","");
        boolean ck=optBoolean(c,json,"新窗口",false);
        Boolean auto=optBoolean(c,json,"自适应",false);
        boolean isgone=optBoolean(c,json,"隐藏",false);
        textcolor=ColorCode(textcolor,"#FF9800");
        // A 背景颜色 of exactly 0 means no background is set; any other value is validated, with
        // transparent as the fallback.
        if(!backcolor.equals("0")) backcolor=ColorCode(backcolor,"#00000000");
        TextView bt=new TextView(c);
        if(isgone) bt.setVisibility(View.GONE);
        ButtonType buttonSet=new ButtonType(bt,c,window,v,pager,id,type,addrule,front,after,DATA);
    if(t==0){
//全局变量id
JSONArray data_id=optArray(c, json,"全局id",-99);
boolean isclose=optBoolean(c,json,"不关闭弹窗",false);
buttonSet.DataList(json,data_id,isclose);
    }
    if(t==1){
        buttonSet.Ca(LayoutContent,json);
    }
    if(t==2){
        buttonSet.CaList(json);
    }
    if(t==3){
        buttonSet.button(json);
    }
    if(t==4&&ck){
        buttonSet.web(json);
    }else if(t==4&&!ck){
            // Focus and nested scrolling are enabled on the wrapper so it can take focus and
            // scroll together with a scrolling parent.
            NestedScrollView sc=new NestedScrollView(c);      
            sc.setFocusable(true); 
            sc.setFocusableInTouchMode(true); 
            sc.setNestedScrollingEnabled(true);
            sc.setTag("空");
            sc.setPadding(2,2,2,2);
            WebView webview=new CreateWeb().create(window,c,optString(c,json,"地址",""));
            
            sc.addView(webview);
            v.add(sc);
    }
    if(t==5){
        buttonSet.download(json);

    }
    // As in CreateText2, an IOException for either icon leaves the button without icons.
    try{
        Drawable licon=null;
        if (!lefticon.equals("")) {
            licon= new Zip().getDrawable(DATA.FilePath,lefticon);
        }
        Drawable ricon=null;
        if (!righticon.equals("")) {
            ricon=new Zip().getDrawable(DATA.FilePath,righticon);
        }
        
        bt.setCompoundDrawablesRelativeWithIntrinsicBounds(licon,null,ricon,null);
    }catch(IOException e){}
        // The 按钮 tag is set after ButtonType has been constructed, replacing any tag set on bt
        // before this point.
        bt.setTag("按钮");
        bt.setText(name);
        bt.setTextSize(size);
        if (!backcolor.equals("0")) bt.setBackgroundColor(Color.parseColor(backcolor));
        
        bt.setTextColor(Color.parseColor(textcolor));
// getDimension returns pixels, so the horizontal padding taken from R.dimen.l is already scaled
// for the screen.
int dp=(int)(c.getResources().getDimension(R.dimen.l));      
        int weight=0;
        if (auto)   weight=1;
        setLayoutParams(c,bt,ViewGroup.LayoutParams.WRAP_CONTENT,new windowSet().listHeight,weight,null);
bt.setPadding(dp,0,dp,0);
        bt.setGravity(Gravity.CENTER);
        Typeface bold=Typeface.defaultFromStyle(Typeface.BOLD);
        //设置粗体
            
        bt.setTypeface(bold);
        
        // The button is left out only in inline web mode, where the scroll view takes its place.
        if (t!=4||ck) {
        v.add(bt);    
        }
        

    }
    /*给定id绑定，将id所对应的所有组件提出*/
    private  ArrayList<EditText> getEditView(ArrayList<View> v,int id){
        // Collects EditTexts with the given id from the top level of v and, recursively, from
        // LinearLayouts. EditTexts inside other containers, such as the HorizontalScrollView used
        // by scrolling checkbox rows, are not found. Results keep tree order and may be empty.
        ArrayList<EditText> et=new ArrayList<>();
        for(int i=0;i<v.size();i++){//遍历
            View view=v.get(i);
            if (view instanceof EditText) {
                EditText e=(EditText)view;
                if (e.getId()==id) {
                    et.add(e);
                }
              }
              else if (view instanceof LinearLayout) {
                  LinearLayout li=(LinearLayout)view;
                  this.getLinearinEdit(li,et,id);
              }
        }
        return et;
    }


    //仅对线性布局递归查找
    public void getLinearinEdit(LinearLayout li,ArrayList<EditText> et,int id){
        // Searches depth-first: children are checked in order, and a nested LinearLayout is
        // searched completely before its next sibling.
        int ChildCount=li.getChildCount();
        for(int i=0;i<ChildCount;i++){
            View view=li.getChildAt(i);
            if(view instanceof EditText){
                EditText e=(EditText) view;
                if(e.getId()==id){
                    et.add(e);
                }
            }else if(view instanceof LinearLayout){//若为线性布局，则递归
                LinearLayout l=(LinearLayout) view;
                this.getLinearinEdit(l,et,id);
            }
        }
    }
    /*设置控件信息*/
    public void setLayoutParams(Context c,View v,int w,int h,int weight,int[] margins){
        // Convert dp values to pixels
        int heightInPixels=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, c.getResources().getDisplayMetrics());
        int widthInPixels=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, c.getResources().getDisplayMetrics());
        
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) were scaled like sizes above, so they are
        // restored here; e.g. at density 2 a height of 40 becomes 80 pixels while -1 stays -1. The
        // call always replaces the view's params with LinearLayout params, and margins are used as
        // raw pixels.
        if(h==ViewGroup.LayoutParams.MATCH_PARENT){
            heightInPixels= ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(h==ViewGroup.LayoutParams.WRAP_CONTENT){
            heightInPixels= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if(w==ViewGroup.LayoutParams.MATCH_PARENT){
            widthInPixels= ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if(w==ViewGroup.LayoutParams.WRAP_CONTENT){
            widthInPixels= ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams(widthInPixels,heightInPixels);
        // Weight is set only when it is positive, so 0 leaves the params without weight.
        if(weight>0){
            LP.weight=weight;
        }
        if (margins!=null) LP.setMargins(margins[0],margins[1],margins[2],margins[3]);
        v.setLayoutParams(LP);
    }

    /**
     * Accepts only # followed by exactly 6 or 8 hex digits (RRGGBB or AARRGGBB); a shorthand such
     * as #FFF or a name such as red returns Default.
     */
    public String ColorCode(String colorCode,String Default){
      String HEX_COLOR_PATTERN = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
    Pattern pattern = Pattern.compile(HEX_COLOR_PATTERN);
    Matcher matcher = pattern.matcher(colorCode);

        if (matcher.matches()) {
            return colorCode;
        }

    return Default;
    }
    /**
     * Writes every entry of 储存列表 into the data preferences, the store that #read reads. Strings
     * are stored as text, and integers and booleans as their own types; other values, such as
     * decimals, longs or nested objects, are skipped. A string #随机数N with N from 1 to 10 stores a
     * random N-digit integer, e.g. #随机数3 gives 100 to 999; any other N, including an unparsable
     * one, stores 0. Each write is committed on its own.
     */
    public void Save(Context c,String s)throws JSONException{
        JSONObject json=new JSONObject(s).optJSONObject("储存列表");//json列表
        // A missing or non-object 储存列表 ends the call with nothing written.
        if (json==null) return;
        Iterator<String> keys = json.keys();

        String key="";
        Object obj=null;
        SharedPreferences sp=c.getSharedPreferences("data",Context.MODE_PRIVATE);

        while(keys.hasNext()){
            key=keys.next();
            obj=json.opt(key);
            // org.json keeps a JSON null as JSONObject.NULL, which passes this check but then
            // matches none of the type branches, so it is skipped as well.
            if (obj==null) continue;
            if(obj instanceof String){
                if (obj.toString().startsWith("#随机数")) {
                    // Dropping the four characters of #随机数 leaves the digit count.
                    String string=obj.toString().substring(4,obj.toString().length());
                    int i=StrtoInt(string,0);
                    if (i>10||i<=0) {
                        i=0;
                        sp.edit().putInt(key,0).commit();
                    }
                    if (i>0&&i<=10) {
                        int e=generateRandomNumber(i);
                        sp.edit().putInt(key,e).commit();
                    }
                }else{
                    sp.edit().putString(key,obj.toString()).commit();
                }
            }else
                if(obj instanceof Integer){
                sp.edit().putInt(key,Integer.parseInt(obj.toString())).commit();
            }else
                if(obj instanceof Boolean){
                sp.edit().putBoolean(key,Boolean.valueOf(obj.toString())).commit();
            }
        }
    }
    /**
     * Cached data preferences used by Parsing_type for the version check; filled on the first
     * element.
     */
    SharedPreferences sp;
    /**
     * Returns a JSON integer as it is. For #read<key> it returns the integer stored under key in
     * data, falling back to Default when the key is missing, holds another type or the name is
     * empty. Any other string, even a numeric one such as "12", and any decimal give Default.
     */
    public int optInt(Context c, JSONObject json,String key,int Default ){
        int i=Default;
        if (json!=null) {
            Object obj=json.opt(key);
            if (obj!=null) {
                if (obj instanceof Integer) {
                    return Integer.parseInt(obj.toString());
                }
                if (obj instanceof String) {
                    String str=(String) obj;
                    if (str.startsWith("#read")) {
                        str=str.substring(5,str.length());
                        if (str.equals("")) {
                            return Default;
                        }
                        i=(Integer)getValue(c,str,Default);
                    }
                }
                
            }
        }
        return i;
    }
    /**
     * Copies the array under key, keeping integers, booleans and plain strings and dropping other
     * entries such as decimals or nested arrays. A #read<key> entry becomes the stored value when
     * its type matches object, otherwise object itself; a bare #read becomes an empty string, and
     * with a null object #read entries are dropped. A missing key gives an empty array, never
     * null.
     */
    public JSONArray optArray(Context c, JSONObject json,String key,Object object){
        JSONArray jsonArray=new JSONArray();
        if (json!=null) {
            JSONArray array=json.optJSONArray(key);
           
        if (array!=null) {
            for (int i=0;i<array.length();i++) {
                Object obj_=array.opt(i);
                if (obj_ instanceof Integer) {
                    jsonArray.put(obj_);
                }
                
                else if (obj_ instanceof String) {
                    String a1=(String) obj_;
                    if (a1.startsWith("#read")) {
                        a1=a1.substring(5,a1.length());
                        if (a1.equals("")) jsonArray.put("");
                         else {
                            if (object!=null) {
                                jsonArray.put(getValue(c,a1,object)); 
                            }
                            
                        }
                    }else {
                       jsonArray.put(obj_); 
                    }
                }else if (obj_ instanceof Boolean) {
                    jsonArray.put(obj_);
                }
                
                    
                
            }
        }
        }
        return jsonArray;
    }
/**
 * Follows the same rules as optInt, for booleans: a JSON boolean is returned, #read<key> yields a
 * stored boolean or Default, and a string such as "true" gives Default.
 */
public boolean optBoolean(Context c, JSONObject json,String key,boolean Default ){
        boolean i=Default;
        if (json!=null) {
            Object obj=json.opt(key);
            if (obj!=null) {
                if (obj instanceof Boolean) {
                    return Boolean.valueOf(obj.toString());
                }
                if (obj instanceof String) {
                    String str=obj.toString();
                    if (str.startsWith("#read")) {
                        str=str.substring(5,str.length());
                        if (str.equals("")) {
                            return Default;
                        }
                        i=(Boolean)getValue(c,str,Default);
                    }
                }
            }
        }
        return i;
    }
    /**
     * json.optString also turns numbers and booleans into text, so 12 becomes "12". A #read<key>
     * value returns the stored string, or Default when the key is missing or holds another type; a
     * bare #read returns Default.
     */
    public String optString(Context c, JSONObject json,String key,String Default){
        String s1=json.optString(key,Default);
        if (s1.startsWith("#read")) {
            s1=s1.substring(5,s1.length());
            if (s1.equals("")) {
                return Default;
            }
            return getValue(c,s1,Default).toString();
        }
        return s1;
    }
    /**
     * Applies each 运算 entry to num in order. Each entry is a leading 加, 减, 乘 or 除 followed by an
     * integer; unparsable operands count as 0 for adding and subtracting and 1 for multiplying and
     * dividing, and entries with any other first character are ignored. Division is floating
     * point: [除3] on 10 with 2 decimals gives 3.33, and [加5,乘2] on 10 gives 30.
     */
    public String getProgress(JSONArray Operation,int num,int Number){
        double a=num;
        if (Operation!=null)        {
            for(int i=0;i<Operation.length();i++){
                Object obj=Operation.opt(i);
                if (obj!=null) {
                    String s= obj.toString();//首字为运算符，其后为数字
                        if (s.startsWith("加")) {
                            s=s.substring(1,s.length());
                            int f=StrtoInt(s,0);
                                a=a+f;
                        }else 
                            if (s.startsWith("减")) {
                            s=s.substring(1,s.length());
                            int f=StrtoInt(s,0);
                            a=a-f;
                        }
                        else 
                            if (s.startsWith("乘")) {
                            s=s.substring(1,s.length());
                            int f=StrtoInt(s,1);
                            a=a*f;
                        }
                        else 
                            if (s.startsWith("除")) {
                            s=s.substring(1,s.length());
                            int f=StrtoInt(s,1);
                            a=a/f;
                            
                        }
                }
            }
            
        }
        
        return formatDoubleWithDecimalPlaces(a,Number);
    }
    /**
     * Returns the value stored under s1 in data only when it has the same type as d (String,
     * Boolean or Integer). A missing key, a different type, or a stored float or long gives d
     * back, so d acts both as the fallback and as the requested type.
     */
    public Object getValue(Context c,String s1,Object d ){
        SharedPreferences sp=c.getSharedPreferences("data",Context.MODE_PRIVATE);
        if (sp.contains(s1)) {
            Map<String,?> map=sp.getAll();
            Object object=map.get(s1);
            
            if (object instanceof String) {
                String str=(String)object;
                if (d instanceof String) {
                    return str;
                }
                return d;
            }
            else if (object instanceof Boolean) { 
                boolean b=(Boolean)object;
                if (d instanceof Boolean) {
                    return b;
                }
                return d;
            }
            else if (object instanceof Integer) { 
                int i=(Integer)object;
                if (d instanceof Integer) {
                    return i;
                }
                return d;
            }
        }else{
            return d;
        }
        return d;
                
    }
    /**
     * Returns a uniform integer with exactly numberOfDigits digits, e.g. 3 gives 100 to 999. For
     * 10 the int cast narrows 10^10 to Integer.MAX_VALUE, so results fall between 1000000000 and
     * 2147483646.
     */
    public int generateRandomNumber(int numberOfDigits) {
        if (numberOfDigits <= 0) {
            throw new IllegalArgumentException("Number of digits must be greater than zero.");
        }

        // 最小的 numberOfDigits 位数
        int minValue = (int) Math.pow(10, numberOfDigits - 1);
        // 最大的 numberOfDigits 位数
        int maxValue = (int) Math.pow(10, numberOfDigits) - 1;

        // 创建 Random 对象
        Random random = new Random();

        // 生成随机数
        return random.nextInt(maxValue - minValue + 1) + minValue;
    }
    /**
     * Parses a base-10 int, returning Default for null, empty or unparsable text, including
     * numbers outside the int range.
     */
    public int StrtoInt(String s,int Default){
        if (s!=null&&!s.equals("")) {
            try{
            return Integer.parseInt(s);
             }
            catch(NumberFormatException e){}
        }
        return Default;
    }
    /**
     * Whole values are printed as plain integers whatever decimalPlaces is, so 2.0 gives 2; other
     * values are rounded by String.format, so 3.14159 with 2 gives 3.14. String.format uses the
     * default locale, so some locales print a comma as the decimal mark.
     */
    public String formatDoubleWithDecimalPlaces(double value, int decimalPlaces) {
        if (decimalPlaces < 0) {
            throw new IllegalArgumentException("Decimal places cannot be negative");
        }

        // 检查值是否为整数，避免不必要的格式化
        if (value == (int) value) {
            return String.valueOf((int) value);
        }

        // 构建格式字符串
        String formatString = "%." + decimalPlaces + "f";

        // 使用 String.format 返回格式化的字符串
        return String.format(formatString, value);
    }
    //加载插件dex，按参数列表反射调用指定方法并处理返回值
    public void loadDexFile(ArrayList<View> view,Window window,Context c,String dexPath,String className,String methodName,String parameters,String title,boolean debug,ArrayList<EditText> ets,Data DATA,boolean islayout,ArrayList<View> views1){
        // Loads className from dexPath with a DexClassLoader that uses the app cache as its output
        // directory and this class's loader as parent. It creates an instance through the public
        // no-argument constructor and calls methodName with arguments built from the parameters
        // array. Any failure, including an exception thrown by the plugin, ends in a toast that
        // starts with [!].
        try{
            File file=new File(dexPath);
            File OutputDir=c.getCacheDir();
            DexClassLoader classLoader=new DexClassLoader(file.getAbsolutePath(),OutputDir.getAbsolutePath(),null,getClass().getClassLoader());
            Class<?> loadedClass=classLoader.loadClass(className);
            Object instance=loadedClass.newInstance();
            List<Class<?>> listClasses=new ArrayList<>();
            List<Object> listobject=new ArrayList<>();
            if (parameters!=null&&parameters.startsWith("[")&&parameters.endsWith("]")) {
                // The text must start with [ and end with ]; otherwise the method is looked up and
                // called with no arguments.
                JSONArray jsonarray=new JSONArray(parameters);
                for (int i=0;i<jsonarray.length();i++) {
                    Object item=jsonarray.opt(i);
                    // Arguments are matched by exact type: integers become int and booleans
                    // boolean, so the plugin method must declare primitives, and #edittext and
                    // #view must be declared as ArrayList. Entries that match no branch, such as
                    // nested arrays, are skipped and shift the signature.
                    if (item instanceof Integer) {
                        listClasses.add(int.class);
                        listobject.add(item);
                    }else if (item instanceof Boolean) {
                        listClasses.add(boolean.class);
                        listobject.add(item);
                    }else if (item instanceof Long) {
                        listClasses.add(long.class);
                        listobject.add(item);
                    }else if (item instanceof Float) {
                        listClasses.add(float.class);
                        listobject.add(item);
                    }else if (item instanceof Double) {
                        listClasses.add(double.class);
                        listobject.add(item);
                    }else if (item instanceof String) {
                        //#开头的参数由宿主提供对应对象
                        if (item.equals("#context")) {
                            listClasses.add(Context.class);
                            listobject.add(c);
                        }else if (item.equals("#edittext")) {
                            listClasses.add(ArrayList.class);
                            listobject.add(ets);
                        }else if (item.equals("#view")) {
                            listClasses.add(ArrayList.class);
                            listobject.add(view);
                        }else if (item.equals("#intent")) {
                            listClasses.add(Intent.class);
                            listobject.add(new Intent());
                        }else if (item.equals("#plugin")) {
                            listClasses.add(plugin.class);
                            // The callback object lets the plugin wrap its own view in a dialog or
                            // window (handing the wrapper back through kjml), show toasts, close
                            // the preview this instance opened, send a command through the
                            // window's websocket server, and pick a command from a zip into an
                            // EditText.
                            listobject.add(new plugin() {
                                @Override
                                public void dialog(View view,kjml callback) {
                                    DialogWindow dialog=new DialogWindow(window,c,view);
                                    callback.dialogwindow(dialog);
                                }

                                @Override
                                public void window(String title,View view,kjml callback) {
                                    Preview preview=new Preview(window,c,title,view);
                                    callback.window(preview);
                                }

                                @Override
                                public void toast(String message,int time) {
                                    if (message!=null) {
                                        new ToastWindow(c,message,time).start();
                                    }
                                }

                                @Override
                                public void close() {
                                    // Only the preview stored by this class, from a View returned
                                    // in non-layout mode, is closed; windows opened through
                                    // window() are not kept.
                                    if (CreateView.this.preview!=null) {
                                        CreateView.this.preview.close();
                                    }
                                }

                                @Override
                                public void runCa(String ca) {
                                    if (window!=null) {
                                        LocalWebSocketServer server=window.getWebsocket();
                                        if (server!=null) {
                                            server.sendCa(ca);
                                        }
                                    }
                                }

                                @Override
                                public void openCa(String zipPath,String internalPath,String type,String addrule,String front,String after,EditText et) {
                                    // A null zipPath falls back to the current package zip.
                                    if (zipPath==null) {
                                        zipPath=DATA.FilePath;
                                    }
                                    new FileWindow(window,c,zipPath,internalPath,new onCa() {
                                        @Override
                                        public void CA(String ca) {
                                            // 设置 replaces the field's text when a non-empty
                                            // command is picked; 添加 appends the command, putting
                                            // addrule before it unless the field is empty.
                                            if (!ca.equals("")&&type.equals("设置")) {
                                                et.setText(front+ca+after);
                                            }
                                            if (type.equals("添加")) {
                                                if (et.getText().toString().equals("")) {
                                                    et.append(front+ca+after);
                                                }else{
                                                    et.append(addrule+front+ca+after);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }else{
                            listClasses.add(String.class);
                            listobject.add(item.toString());
                        }
                    }
                }
            }
            Class<?>[] parameterTypes=listClasses.toArray(new Class[0]);
            Object[] obj=listobject.toArray(new Object[0]);
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types.
            Method pluginMethod=loadedClass.getMethod(methodName,parameterTypes);
            Object object=pluginMethod.invoke(instance,obj);
            // In layout mode a String result must be a JSON object whose 布局 value is parsed into
            // views appended to views1, with parse errors added as error rows; an empty 布局 adds
            // nothing, and text that is not JSON ends in the error toast. Outside layout mode the
            // text is only toasted when debugging.
            if (object!=null) {
                if (object instanceof String) {
                    String result=object.toString();
                    if (islayout) {
                        Parsing parsing=new Parsing(result);
                        JSONObject json=new JSONObject(result);
                        String layout=json.optString("布局","");
                        if (!layout.equals("")) {
                            parsing.getAllLayout(window,c,layout,pager,DATA,true,new Layout() {
                                @Override
                                public void data(ArrayList<View> layoutlist) {
                                    views1.addAll(layoutlist);
                                }

                                @Override
                                public void LayoutException(int code,String message,int position) {
                                    views1.add(new CreateView().errorText(c,message,0));
                                }
                            });
                        }
                    }else if (debug) {
                        new ToastWindow(c,result,1500).start();
                    }
                }else if (object instanceof View) {
                    View pluginView=(View) object;
                    if (islayout) {
                        views1.add(pluginView);
                    }else{
                        preview=new Preview(window,c,title,pluginView);
                    }
                }else if (debug) {
                    new ToastWindow(c,object.toString(),1500).start();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // InvocationTargetException wraps the plugin's own exception, so the message of its
            // cause is shown instead.
            new ToastWindow(c,"[!]"+(e instanceof InvocationTargetException?e.getCause():e).getMessage(),2000).start();
        }
    }
    /**
     * Accepts all, or min,max as two decimals, and checks min <= version <= max inclusively.
     * Example: 1.0,2.5 accepts 2.0 and 2.5 but not 2.6; a single number, an empty bound as in ,2,
     * extra commas or non-numeric text give false.
     */
    public static boolean VersionRange(String string,float version){
        if (string.equals("all")) {
            return true;
        }
        if (string!=null&&!string.isEmpty()) {
            String[] values=string.split(",");
            if (values.length!=2) {
                return false;
            }
            if (!values[0].isEmpty()&&!values[1].isEmpty()) {
                try{
                    float value1=Float.parseFloat(values[0]);
                    float value2=Float.parseFloat(values[1]);
                    return version>=value1&&version<=value2;
                }catch(NumberFormatException e){
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
        return false;
    }
/**
 * A link span that opens its URL in an in-app WebWindow tied to the given window, replacing
 * URLSpan's default handling of the click.
 */
class CustomURLSpan extends URLSpan {
    Context context;
    Window window;
    public CustomURLSpan(Context c,Window w,String url) {
        super(url);
        context = c;
        window=w;
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        new WebWindow(window,context,url,true);
    }
}
}
