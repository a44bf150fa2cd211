/*
 * Shows a list of prebuilt Views as RecyclerView rows and reads text back out of them.
 * onCreateViewHolder makes a row container, and onBindViewHolder moves the View at that index of
 * ViewList into it and colours the container with setBackGround. getCa walks a View tree and joins
 * its text by the string tag on each widget; a null result means an empty 必填 field was found.
 * Nested RecyclerViews driven by this adapter are handled by getRecyclerViewCA. It first refreshes
 * the backgrounds of their on-screen rows, then joins every row's text with the delimiter, prefix
 * and suffix kept in their tag.
 */
package com.obnodor.window;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.R;
import com.obnodor.createview.CreateView;
import com.obnodor.mToast;

import java.util.ArrayList;

public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.ViewHolder> {
    /**
     * Used for toasts and for the dimension lookups in the inner ViewHolder, which reads this
     * field and textbg from the adapter.
     */
    Context context;
    /**
     * The View at each index is the content of the row at that index; getItemCount, deleteItem and
     * getRecyclerViewCA all use this list directly.
     */
    public ArrayList<View> ViewList;
    /**
     * Default drawable ids, which the six-argument constructor can replace: textbg for editable
     * and default rows, bg for disabled EditTexts and plain TextViews, errorbg for an empty 必填
     * field, and nopadding for 树状列表 rows.
     */
    int textbg = R.drawable.dotted_line;
    int bg = R.drawable.solid_line;
    int errorbg = R.drawable.dotted_line_red;
    int nopadding = R.drawable.dotted_line2;
    boolean flag;

    public ViewAdapter(Context context, ArrayList<View> viewArr) {
        this.context = context;
        this.ViewList = viewArr;
    }

    /**
     * Same as the two-argument constructor, but the caller chooses all four row backgrounds.
     */
    public ViewAdapter(Context context, ArrayList<View> viewArr, int textbg, int bg, int errorbg, int nopadding) {
        this.context = context;
        this.ViewList = viewArr;
        this.textbg = textbg;
        this.bg = bg;
        this.errorbg = errorbg;
        this.nopadding = nopadding;
    }

    @NonNull
    @Override
    public ViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.view_item, parent, false);
        return new ViewAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewAdapter.ViewHolder holder, int position) {
        View view = ViewList.get(position);
        // A recycled holder drops the row it showed before, and a row still attached to another
        // holder is taken from it. A View can have only one parent, and addView would throw for
        // one that is still attached, so that case shows a toast and binds nothing.
        holder.linearLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() != null) {
            new ToastWindow(context, "异常数据 ", 1000).start();
        } else {
            holder.linearLayout.addView(view);
            // The background is chosen from the type and tag of the row's content View, not from
            // the container.
            setBackGround(view, holder.linearLayout);

            // A long press shows what getCa reads from the row. A null result (an empty 必填 field
            // somewhere in the row) and an empty result each get their own fixed message, shown
            // for 3000 ms.
            holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View view1 = ViewList.get(position);

                    String s = getCa(view1);
                    if (s == null) {
                        s = "此行CA参数不全";
                    }
                    if (s.equals("")) {
                        s = "暂无内容";
                    }
                    new ToastWindow(context, s, 3000).start();
                    return true;
                }
            });

        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // Row count follows ViewList, so a caller that changes the list directly must also notify
        // the adapter.
        return ViewList.size();
    }


    /**
     * Removes the row's View from the list and rebinds every row; an index outside the list makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        ViewList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * EditText is tested before TextView because EditText is a subclass of TextView; any other
     * View type yields "".
     */
    public String getCa(View v) {
        if (v instanceof LinearLayout) {
            LinearLayout linear = (LinearLayout) v;
            return getLinearCa(linear, "");
        } else if (v instanceof EditText) {
            EditText et = (EditText) v;
            return getEditCa(et);
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            return getText(t);
        }
        return "";
    }

    /**
     * Joins the children's strings in child order with no separator, recursing into nested
     * layouts. A null from any nested part is returned at once, so one empty 必填 field voids the
     * whole string. For example, children "A", an empty EditText tagged [x] and "B" give "AxB";
     * Views of other types add nothing.
     */
    private String getLinearCa(ViewGroup linearLayout, String ca) {
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = linearLayout.getChildAt(i);
            if (v instanceof LinearLayout) {
                LinearLayout linear = (LinearLayout) v;
                String s = getLinearCa(linear, "");
                if (s == null) {
                    return null;
                }
                ca += s;
            } else if (v instanceof EditText) {
                EditText et = (EditText) v;
                String str = getEditCa(et);
                if (str == null) {
                    return null;
                }
                ca += str;
            } else if (v instanceof TextView) {
                TextView t = (TextView) v;
                ca += getText(t);
            } else if (v instanceof RecyclerView) {
                String s = getRecyclerViewCA((RecyclerView) v, "");
                if (s == null) {
                    return null;
                }
                ca += s;
            }
        }
        return ca;
    }

    /**
     * The EditText's string tag picks the rule. A tag that is not a String counts as "", so the
     * field's text is returned unchanged.
     */
    private String getEditCa(EditText et) {
        if (et == null) {
            return "";
        }
        Object object = et.getTag();
        String s = "";
        if (object != null && object instanceof String) {
            s = object.toString();
        }

        if (s != null) {
            if (s.equals("必填")) {
                if (et.getText().toString().equals("")) {
                    return null;
                }
                return et.getText().toString();
            } else if (s.equals("注释")) {
                return "";
            } else if (s.equals("禁止")) {
                // 禁止 returns this fixed string whatever the field holds.
                return "#-;i4%vi:ic\u2026vy/uvi_t~4yv";
            } else if (s.startsWith("[") && s.endsWith("]")) {
                if (s.length() > 2) {
                    if (et.getText().toString().equals("")) {
                        return s.substring(1, s.length() - 1);
                    }
                    return et.getText().toString();
                } else {
                    return et.getText().toString();
                }
            } else if (s.startsWith("setText")) {
                if (s.length() > 7) {
                    // Drops the 7-character "setText" prefix and writes the rest into the field on
                    // every read. For example, the tag "setTextabc" overwrites the field with
                    // "abc" and returns "abc".
                    et.setText(s.substring(7, s.length()));
                }
                return et.getText().toString();
            } else if (s.startsWith("{") && s.endsWith("}")) {
                if (s.length() > 2) {
                    return s.substring(1, s.length() - 1);
                } else {
                    return et.getText().toString();
                }
            } else {
                return et.getText().toString();
            }
        } else {
            mToast.makeText(context, "没有标签");
            return et.getText().toString();
        }
    }

    /**
     * Works in two passes. First it repaints backgrounds: findViewByPosition returns null for rows
     * that are not laid out, so only on-screen rows are repainted. The cast assumes the nested
     * list is driven by a ViewAdapter, and exceptions from setBackGround are ignored. The second
     * pass collects the text of every row.
     */
    public String getRecyclerViewCA(RecyclerView recyclerView, String ca) {
        if (recyclerView != null) {
            ViewAdapter adapter = (ViewAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    View itemview = recyclerView.getLayoutManager().findViewByPosition(i);
                    if (itemview != null) {
                        LinearLayout linearLayout = itemview.findViewById(R.id.viewitemLinearLayout1);
                        if (linearLayout != null) {
                            try {
                                // Uses the nested adapter's own drawables, so an empty 必填 row
                                // turns to its errorbg.
                                adapter.setBackGround(adapter.ViewList.get(i), linearLayout);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            String Delimiter = "";
            String Front = "";
            String After = "";
            // A SparseArray tag holds the delimiter at key 0, the prefix at key 1 and the suffix
            // at key 2; without such a tag all three stay "".
            SparseArray<Object> taglist = new SparseArray<>();
            Object tag = recyclerView.getTag();
            if (tag != null && tag instanceof SparseArray) {
                taglist = (SparseArray<Object>) tag;
                Delimiter = taglist.get(0).toString();
                Front = taglist.get(1).toString();
                After = taglist.get(2).toString();
            }
            if (Delimiter == null) {
                Delimiter = "";
            }
            if (Front == null) {
                Front = "";
            }
            if (After == null) {
                After = "";
            }
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                // Each row's view is read from the adapter's list, bound or not, so rows scrolled
                // out of sight count too.
                View view = adapter.ViewList.get(i);
                if (view != null) {
                    if (view instanceof LinearLayout) {
                        LinearLayout linear = (LinearLayout) view;
                        String s = getLinearCa(linear, "");
                        if (s == null) {
                            return null;
                        }
                        if (!s.equals("")) {
                            ca = ca + s + Delimiter;
                        }
                    } else if (view instanceof EditText) {
                        // EditText rows are read here rather than through getEditCa. Only the 必填
                        // check applies, and the raw text is used for every other tag.
                        EditText et = (EditText) view;
                        //必填
                        String s = (String) et.getTag();
                        if (s != null) {
                            if (s.equals("必填")) {
                                if (et.getText().toString().equals("")) {
                                    return null;
                                }
                            }
                            if (!et.getText().toString().equals("")) {
                                ca = ca + et.getText().toString() + Delimiter;
                            }
                        } else {
                            if (!et.getText().toString().equals("")) {
                                ca = ca + et.getText().toString() + Delimiter;
                            }
                        }
                    } else if (view instanceof TextView) {
                        TextView t = (TextView) view;
                        // Rows whose text is empty are skipped entirely, so they add no extra
                        // delimiter.
                        if (!getText(t).equals("")) {
                            ca = ca + getText(t) + Delimiter;
                        }
                    } else if (view instanceof RecyclerView) {
                        String s = getRecyclerViewCA((RecyclerView) view, "");
                        if (s == null) {
                            return null;
                        }
                        if (!s.equals("")) {
                            ca = ca + s + Delimiter;
                        }
                    }
                }
            }
            // Removes the single trailing delimiter. For example, rows "a" and "b" with delimiter
            // ",", prefix "(" and suffix ")" give "a,b," then "a,b" then "(a,b)". With an empty
            // delimiter nothing is removed. An empty result is returned without the prefix or
            // suffix.
            if (ca != null && ca.endsWith(Delimiter)) {
                ca = ca.substring(0, ca.length() - Delimiter.length());
            }
            if (ca != null && !ca.equals("")) {
                ca = Front + ca + After;
            }
        }
        return ca;
    }

    /**
     * Widgets tagged 报错, 注释 or 按钮 add nothing to the collected string; any other TextView adds its
     * text.
     */
    private String getText(TextView t) {
        Object object = t.getTag();
        String s = "";
        if (object != null && object instanceof String) {
            s = object.toString();
        }
        if (s != null) {
            if (s.equals("报错")) {
                return "";
            } else if (s.equals("注释")) {
                return "";
            } else if (s.equals("按钮")) {
                return "";
            } else {
                return t.getText().toString();
            }
        } else {
            return t.getText().toString();
        }
    }

    /**
     * view is the row content and linear is the container that gets painted; resource id 0 clears
     * the background. A LinearLayout without a special tag gets textbg first, and
     * setLinearBackGround may then override that from its descendants.
     */
    public void setBackGround(View view, View linear) {
        String s = "";
        Object object = view.getTag();
        if (object != null && object instanceof String) {
            s = object.toString();
        }
        if (view instanceof LinearLayout) {
            if (s != null && s.equals("树状列表")) {
                linear.setBackgroundResource(nopadding);
            } else if (s != null && s.equals("图片")) {
                linear.setBackgroundResource(0);
            } else if (s != null && s.equals("空")) {
                linear.setBackgroundResource(0);
            } else if (s != null && s.equals("分割线")) {
                linear.setBackgroundResource(0);
            } else {
                linear.setBackgroundResource(textbg);
                setLinearBackGround((LinearLayout) linear, (LinearLayout) linear);
            }

        } else if (view instanceof EditText) {
            EditText et = (EditText) view;
            // A disabled EditText always gets bg, whatever its tag.
            if (et.isEnabled()) {
                if (s != null && s.equals("必填") && et.getText().toString().equals("")) {
                    linear.setBackgroundResource(errorbg);
                } else if (s != null && s.equals("注释")) {
                    // 注释 keeps its current background
                } else {
                    linear.setBackgroundResource(textbg);
                }
            } else {
                linear.setBackgroundResource(bg);
            }
        } else if (view instanceof TextView) {
            if (s != null && s.equals("报错")) {
                linear.setBackgroundResource(0);
            } else if (s != null && s.equals("注释")) {
                linear.setBackgroundResource(0);
            } else if (s != null && s.equals("按钮")) {
                linear.setBackgroundResource(textbg);
            } else {
                linear.setBackgroundResource(bg);
            }
        } else {
            // Views of other types tagged neither 分割线 nor 空 leave the container's current
            // background in place.
            if (s != null && s.equals("分割线")) {
                linear.setBackgroundResource(0);
            } else if (s != null && s.equals("空")) {
                linear.setBackgroundResource(0);
            }
        }
    }

    /**
     * Walks all descendants of L1 but always paints the same outer container, so the last matching
     * child decides. For example, an empty 必填 field sets errorbg, and a later child tagged 空 then
     * clears it to 0. A nested layout tagged 空 clears the background and is still searched.
     */
    private void setLinearBackGround(LinearLayout L1, LinearLayout linear) {
        int ChildCount = L1.getChildCount();
        for (int i = 0; i < ChildCount; i++) {
            View view = L1.getChildAt(i);
            String s = "";
            Object object = view.getTag();
            if (object != null && object instanceof String) {
                s = object.toString();
            }
            if (view instanceof LinearLayout) {
                if (s != null && s.equals("空")) {
                    linear.setBackgroundResource(0);
                }
                setLinearBackGround((LinearLayout) view, linear);
            } else if (view instanceof EditText) {
                EditText et = (EditText) view;
                if (s != null && s.equals("必填") && et.getText().toString().equals("")) {
                    linear.setBackgroundResource(errorbg);
                } else if (s != null && s.equals("注释")) {
                    // 注释 keeps its current background
                }
            } else {
                if (s != null && s.equals("空")) {
                    linear.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Inner, non-static class, so it reads the adapter's context and its current textbg when each
     * holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The same id that getRecyclerViewCA looks up to repaint on-screen rows.
            linearLayout = itemView.findViewById(R.id.viewitemLinearLayout1);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundResource(textbg);
            // getDimension returns pixels as a float; the int cast drops any fraction before the
            // four values go to CreateView.setLayoutParams with MATCH_PARENT width and
            // WRAP_CONTENT height.
            int l = (int) context.getResources().getDimension(R.dimen.l);
            int t = (int) context.getResources().getDimension(R.dimen.t);
            int r = (int) context.getResources().getDimension(R.dimen.r);
            int b = (int) context.getResources().getDimension(R.dimen.b);
            CreateView createView = new CreateView();
            createView.setLayoutParams(context, linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, new int[]{l, t, r, b});
        }
    }

}
