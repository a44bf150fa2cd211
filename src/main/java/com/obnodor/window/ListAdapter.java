/*
 * RecyclerView adapter that shows ListData rows and, when a row is tapped, writes the row's values
 * into the matching EditTexts of the caller. Each bound row shows an icon from a Drawable or a web
 * address, the title and notes as HTML, the values as bracketed text, a tag strip, and a star. The
 * ids list and the values of a row are paired by index: value i goes to every EditText whose id
 * equals ids[i]. After such a tap it reports back through Pager.ca with type 2. A long press
 * toggles a star flag kept in the "user" preferences, under a key built from the title and values.
 */
package com.obnodor.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obnodor.Interface.Pager;
import com.obnodor.R;
import com.obnodor.createview.CreateView;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    Context context;
    /**
     * Rows are read by position both when binding and later inside click handlers, so this list
     * must not shrink without the adapter being notified.
     */
    ArrayList<ListData> dataList;
    /**
     * Target view ids, paired by index with each row's value list.
     */
    ArrayList<Integer> ids;
    ArrayList<EditText> edits;
    String type;
    String front;
    String after;
    /**
     * Separator placed before each value that is appended to a non-empty EditText in "添加" mode.
     */
    String addrule;
    ListPager listpager;
    Pager pager;
    EditText searchstrEt;
    
    /**
     * Created on the first bind and then reused for every row.
     */
    CreateView createview;

    /**
     * Assigned in onCreateViewHolder right before the ViewHolder is built, because the ViewHolder
     * constructor reads it to color its text.
     */
    SharedPreferences sp_set;	//设置

    public ListAdapter(Context context,ArrayList<ListData> dataList,ArrayList<Integer> id,ArrayList<EditText> edits,String type,String front,String after,String addrule,ListPager listpager,EditText searchet, Pager pager) {
        this.context = context;
        this.dataList = dataList;
        this.ids = id;
        this.edits = edits;
        this.type = type;
        this.front = front;
        this.after = after;
        this.addrule = addrule;
        this.listpager = listpager;
        this.pager=pager;
        this.searchstrEt = searchet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The local context from the parent shadows the field for inflating and reading
        // preferences.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_list, parent, false);
        sp_set=context.getSharedPreferences("set",Context.MODE_PRIVATE);	//设置

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position) {

        // Binding reads the "user" preferences, which hold the star flags.
        ListData data = dataList.get(position);

        SharedPreferences sp=context.getSharedPreferences("user",Context.MODE_PRIVATE);	//用户数据

        // Clearing any pending Glide load first stops an image requested for an earlier row from
        // appearing in this recycled view.
        Glide.with(context).clear(holder.img);
        if(data.icon!=null){
            holder.img.setImageDrawable(data.icon);
            holder.img.setVisibility(View.VISIBLE);
        }else if(data.webicon.equals("")){
            holder.img.setImageDrawable(null);
            holder.img.setVisibility(View.GONE);
        }else {
            holder.img.setVisibility(View.VISIBLE);
            // 加载图片 (使用 Glide 库)
            Glide.with(context)
                .load(data.webicon)
                    .into(holder.img);
        }
        
        if(createview==null){
            createview=new CreateView();
        }
        createview.setLayoutParams(context,holder.img,data.w,data.h,0,new int[]{10,0,10,0});
        
        String bcolor=createview.ColorCode(data.backgroundcolor,"#00000000");
        holder.img.setBackgroundColor(Color.parseColor(bcolor));

        // Anything other than the exact "收藏" marker is reset to an empty string, and the row's
        // LinearLayout tag always matches the flag.
        if(data.isStar.equals("收藏")){
            data.isStar="收藏";
            holder.star.setImageResource(R.drawable.ic_star);
            holder.linear.setTag("收藏");
        }else {
            data.isStar="";
            holder.linear.setTag("");
            holder.star.setImageResource(0);
        }

        // Values are shown through getString, for example ["a","b"] becomes "[a] [b] ".
        holder.value.setText("" + getString(data.value));

        // Empty title or notes hide their TextView, so rows without them take no space for them.
        if(data.title.equals("")){
            holder.title.setVisibility(View.GONE);
        }else {
            holder.title.setVisibility(View.VISIBLE);
        }
        if(data.ps.equals("")){
            holder.ps.setVisibility(View.GONE);
        }else {
            holder.ps.setVisibility(View.VISIBLE);
        }
        
        Spanned Titlespanned = Html.fromHtml(data.title);
        holder.title.setText(Titlespanned);

        Spanned Notesspanned = Html.fromHtml(data.ps);
        holder.ps.setText(Notesspanned);

        // A row's color falls back to white through ColorCode, and then becomes a rounded
        // rectangle with a 10 dp radius as the row background.
        String color=new CreateView().ColorCode(data.color,"#ffffff");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形
        gradientDrawable.setColor(Color.parseColor(color)); // 设置背景颜色
        gradientDrawable.setCornerRadius(convertDpToPixel(10, context));
        holder.linear.setBackground(gradientDrawable);

        // 设置阴影
        holder.linear.setElevation(10); // 阴影
        holder.linear.setTranslationZ(1); // 阴影偏移

        // Two dimension resources are read: R.dimen.t sets all four margins and the top and bottom
        // padding, and R.dimen.l sets the left and right padding.
        int dimension=(int)context.getResources().getDimension(R.dimen.l);

        int dimension2=(int)context.getResources().getDimension(R.dimen.t);

        int[] dimensionarray=new int[]{dimension2,dimension2,dimension2,dimension2};

        new CreateView().setLayoutParams(context,holder.linear,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,dimensionarray);

        holder.linear.setPadding(dimension,dimension2,dimension,dimension2);
        
        // Each row gets a new TagAdapter built from its tag list and tagstr, with a fixed gray
        // color.
        TagAdapter adapter=new TagAdapter(context,data.tag,data.tagstr,"#aaaaaa",false);
        
        
        holder.recyclerView.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The position captured at bind time is checked again, because the list may
                    // have shrunk before the tap; a stale index shows "数据错乱" instead.
                    if(dataList.size()>position){
                        ListData data=dataList.get(position);

                        for (int i=0;i<ids.size();i++) {
                                //遍历id
                            if (i+1<=data.value.size()) {

                                //筛选id内容
                                for (int i2=0;i2<edits.size();i2++) {
                                    // Every EditText is checked against ids[i], so two EditTexts
                                    // with the same id both receive value i; ids beyond the row's
                                    // value count are skipped.
                                    EditText et=edits.get(i2);

                                    if (et.getId()==ids.get(i)) {
                                        //找到筛选框后将数据填入

                                        if(type.equals("设置")){
                                            // "设置" replaces the text, for example front "<", after
                                            // ">" and value "y" give "<y>".
                                            et.setText(front+data.value.get(i)+after);
                                        }

                                        if(type.equals("添加")){
                                            // "添加" appends; with text "x", addrule "," and the
                                            // same front and after, the result is "x,<y>", while
                                            // an empty field just gets "<y>".
                                            if(et.getText().toString().equals("")){
                                                et.append(front+data.value.get(i)+after);
                                            }else {
                                                et.append(addrule+front+data.value.get(i)+after);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The caller is notified with type 2 and this ListPager after the fields
                        // are filled, including when no id matched.
                        pager.ca(2,null,null,listpager);
                    }else {
                        new ToastWindow(context, "数据错乱",1000).start();
                    }
                }
            });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                
                public boolean onLongClick(View p1) {
                    // As for a tap, a position past the end of a shrunk list only shows a toast.
                    if(dataList.size()<=position){
                        new ToastWindow(context, "数据错乱",1000).start();
                        return true;
                    }
                    // The star key joins "列表收藏", the title and the bracketed values, so two rows
                    // with the same title and values share one star.
                    ListData data=dataList.get(position);

                    if(sp.getBoolean("列表收藏"+data.title+getString(data.value),false)){
                        data.isStar="";
                        // commit writes synchronously, so the flag is stored before the icon
                        // changes.
                        sp.edit().putBoolean("列表收藏"+data.title+getString(data.value),false).commit();
                        holder.star.setImageResource(0);
                    }else {
                        data.isStar="收藏";
                        sp.edit().putBoolean("列表收藏"+data.title+getString(data.value),true).commit();
                        holder.star.setImageResource(R.drawable.ic_star);
                    }

                    return true;
                }

            });
    }

    @Override
    public int getItemCount() {
        // The item count is read directly from the shared list on every call.
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView value;
        TextView ps;
        ImageView img;
        ImageView star;
        LinearLayout linear;
        TagRecyclerView recyclerView;

        /**
         * The tag strip uses TagLayoutManager with auto-measure so it can size itself to its tags
         * inside a wrap_content row.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            linear = itemView.findViewById(R.id.layoutlistLinearLayout1);

            title = itemView.findViewById(R.id.layoutlistTextView1);

            value = itemView.findViewById(R.id.layoutlistTextView2);

            ps = itemView.findViewById(R.id.layoutlistTextView3);

            img = itemView.findViewById(R.id.layoutlistImageView1);

            star = itemView.findViewById(R.id.layoutlistImageView2);

            recyclerView=itemView.findViewById(R.id.layoutlistTagRecyclerView1);

            TagLayoutManager layout=new TagLayoutManager();
            
            layout.setAutoMeasureEnabled(true);
            
            recyclerView.setLayoutManager(layout);

            recyclerView.addItemDecoration(new TagItemDecoration(0,0,10,5));

            //设置深颜色
            title.setTextColor(Color.parseColor(sp_set.getString("深字体颜色", "#000000")));
            // Text colors come from the "set" preferences that onCreateViewHolder has just loaded.
            value.setTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#000000")));
            ps.setTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#000000")));
        }
    }

    /**
     * 将ArrayList转为String*/

    public String getString(ArrayList<String> data) {
        // Each element is wrapped in brackets and followed by a space, and an empty list gives an
        // empty string.
        String string = "";
        for (String one : data) {
            string = string + "[" + one + "] ";
        }

        return string;
    }

    private int convertDpToPixel(float dp,Context context) {
        // Multiplies dp by the screen density and rounds, for example 10 dp at density 2.75 gives
        // 27.5, which rounds to 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
