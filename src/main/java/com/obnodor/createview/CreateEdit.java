/*
 * Builds one labelled text-input row from a JSON description and appends it to the caller's view
 * list. Each option is read with a fallback value, and the field's default colors come from the
 * "set" preferences. The EditText sits in a horizontal LinearLayout between optional prefix and
 * suffix TextViews. A TextWatcher keeps the prefix and suffix in step with the text and writes
 * every change to the "data" preferences. About 100 ms after the row is built, a main-thread post
 * restores the cached value or the initial text, and that setText runs through the same watcher.
 */
package com.obnodor.createview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnodor.Data;
import com.obnodor.R;
import com.obnodor.Zip;
import com.obnodor.window.EditWindow;
import com.obnodor.window.Window;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns one JSON view description into a view, using option readers and layout helpers inherited
 * from CreateView.
 */
public class CreateEdit extends CreateView {
    @SuppressLint("SetTextI18n")
    public void create(final Window window, final Context context, final ArrayList<View> views, final String VIEW, Data DATA) throws JSONException {
        // The "set" preferences only supply fallback colors here: a text color and a lighter hint
        // color.
        SharedPreferences sp_set = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        JSONObject json = new JSONObject(VIEW);
        final int Id = optInt(context, json, "id", 0);
        final String Label = optString(context, json, "标签", "");
        final String EditorTitle = optString(context, json, "标题", "编辑");
        final String allowedChars = optString(context, json, "允许输入", "");
        final String forbiddenChars = optString(context, json, "禁止输入", "");
        final String Text = optString(context, json, "内容", "");
        final String Hint = optString(context, json, "注释", "");
        boolean isadd = optBoolean(context, json, "缀名", false);
        final String front = optString(context, json, "前缀", "");
        final String after = optString(context, json, "后缀", "");
        final String fronthint = optString(context, json, "前注释", "");
        final String afterhint = optString(context, json, "后注释", "");
        int size = optInt(context, json, "字体大小", 14);
        int height = optInt(context, json, "高", new com.obnodor.window.windowSet().listHeight);
        String textcolor = optString(context, json, "字体颜色", sp_set.getString("字体颜色", "#FFB3B3B3"));
        String hintcolor = optString(context, json, "注释颜色", sp_set.getString("浅字体颜色", "#FFB3B3B3"));
        String backcolor = optString(context, json, "背景颜色", "");
        boolean isReadOnly = optBoolean(context, json, "禁止编辑", false);
        final boolean Required = optBoolean(context, json, "必填", false);
        String lefticon = optString(context, json, "左图标", "");
        String righticon = optString(context, json, "右图标", "");
        final String CachePath = optString(context, json, "储存", "");
        final String Variable = optString(context, json, "变量", "");
        boolean ishtml = optBoolean(context, json, "html加载", false);
        boolean isgone = optBoolean(context, json, "隐藏", false);

        // Colors pass through ColorCode with a fallback each. A background of exactly "0" skips
        // this step, and later the same "0" means no background color is applied at all.
        textcolor = ColorCode(textcolor, "#000000");
        hintcolor = ColorCode(hintcolor, "#808080");
        if (!backcolor.equals("0")) {
            backcolor = ColorCode(backcolor, "#00000000");
        }

        final EditText editText = new EditText(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        editText.setTypeface(font);
        // In HTML mode the hint is parsed as HTML. Every URLSpan in a copy of that hint is swapped
        // for a CustomURLSpan over the same range, so link clicks go to CustomURLSpan with this
        // window and context. EXCLUSIVE_EXCLUSIVE keeps the new span from growing when text is
        // inserted at its edges.
        if (ishtml) {
            Spanned spanned = Html.fromHtml(Hint);
            editText.setHint(spanned);
            Linkify.addLinks(editText, Linkify.WEB_URLS);
            editText.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable spans = new SpannableStringBuilder(editText.getHint());
            URLSpan[] spansToRemove = spans.getSpans(0, spans.length(), URLSpan.class);
            for (URLSpan span : spansToRemove) {
                int start = spans.getSpanStart(span);
                int end = spans.getSpanEnd(span);
                spans.removeSpan(span);
                CustomURLSpan customURLSpan = new CustomURLSpan(context, window, span.getURL());
                spans.setSpan(customURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            editText.setHint(spans);
        } else {
            editText.setHint(Hint);
        }
        if (isgone) {
            editText.setVisibility(View.GONE);
        }

        // Both icons come from the archive at DATA.FilePath. If either load throws IOException,
        // the setCompound call is skipped, so neither icon is shown.
        Drawable licon = null;
        Drawable ricon = null;
        try {
            if (!lefticon.equals("")) {
                licon = new Zip().getDrawable(DATA.FilePath, lefticon);
            }
            if (!righticon.equals("")) {
                ricon = new Zip().getDrawable(DATA.FilePath, righticon);
            }
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(licon, null, ricon, null);
        } catch (IOException ignored) {
        }

        // The icon assignments run in a fixed order, and each later one replaces all four
        // drawables. A read-only field shows only the edit-off icon. A required field then shows
        // only the required icon, so it wins over both read-only and custom icons.
        editText.setEnabled(!isReadOnly);
        if (isReadOnly) {
            licon = context.getResources().getDrawable(R.drawable.ic_edit_off);
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(licon, null, null, null);
        }

        // The tag holds either the "必填" marker or the Label, never both, so required fields lose
        // their label in the tag.
        if (Required) {
            editText.setTag("必填");
            licon = context.getResources().getDrawable(R.drawable.ic_required);
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(licon, null, null, null);
        } else {
            editText.setTag(Label);
        }

        editText.setId(Id);
        int padding = (int) context.getResources().getDimension(R.dimen.b);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setPadding(padding, padding, padding, padding);
        editText.setTextSize(size);
        editText.setTextColor(Color.parseColor(textcolor));
        editText.setHintTextColor(Color.parseColor(hintcolor));

        setLayoutParams(context, editText, 0, height, 1, null);

        if (!backcolor.equals("0")) {
            editText.setBackgroundColor(Color.parseColor(backcolor));
        }

        // Rejects input outside the allowed set (or inside the forbidden set) and shakes the field
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A non-empty allowedChars takes precedence, and forbiddenChars is then ignored.
                // One bad character rejects the whole inserted chunk by returning "", while
                // returning null keeps the input unchanged. For example, with allowedChars
                // "0123456789", pasting "12a" inserts nothing and shakes the field.
                if (allowedChars.equals("")) {
                    for (int i = start; i < end; i++) {
                        if (forbiddenChars.contains(String.valueOf(source.charAt(i)))) {
                            new com.obnodor.window.windowSet().HorizontalShakeAnimator(editText, 3);
                            return "";
                        }
                    }
                } else {
                    for (int i = start; i < end; i++) {
                        if (!allowedChars.contains(String.valueOf(source.charAt(i)))) {
                            new com.obnodor.window.windowSet().HorizontalShakeAnimator(editText, 3);
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // setFilters replaces the EditText's filter array, so this filter is the only one active.
        editText.setFilters(new InputFilter[]{inputFilter});


        TextView frontView = new TextView(context);
        frontView.setTextSize(14);
        frontView.setAlpha(alpha);
        int listHeight = new com.obnodor.window.windowSet().listHeight;
        setLayoutParams(context, frontView, ViewGroup.LayoutParams.WRAP_CONTENT, listHeight, 0, null);
        frontView.setGravity(Gravity.CENTER);
        // Both prefix and suffix are single-line helpers at list height. Their final hint and text
        // are decided by the block that checks Text further down.
        if (front != null) {
            frontView.setHint(front);
        }

        TextView afterView = new TextView(context);
        afterView.setTextSize(14);
        afterView.setAlpha(alpha);
        listHeight = new com.obnodor.window.windowSet().listHeight;
        setLayoutParams(context, afterView, ViewGroup.LayoutParams.WRAP_CONTENT, listHeight, 0, null);
        afterView.setGravity(Gravity.CENTER);
        if (after != null) {
            afterView.setHint(after);
        }

        frontView.setHint(fronthint);
        afterView.setHint(afterhint);
        frontView.setHintTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#000000")));
        afterView.setHintTextColor(Color.parseColor(sp_set.getString("浅字体颜色", "#000000")));

        // When the field starts empty, front and after are shown as hints, and fronthint and
        // afterhint are used when those are blank. Otherwise front and after are real text with
        // the secondary hints set behind them. For example, front "¥" and empty Text shows "¥" as
        // a grey hint, and typing "5" turns it into solid "¥" text. afterTextChanged repeats the
        // same rule on every edit.
        if (Text.equals("")) {
            frontView.setText("");
            afterView.setText("");
            frontView.setHint(front);
            afterView.setHint(after);
            if (front.equals("")) {
                frontView.setHint(fronthint);
            }
            if (after.equals("")) {
                afterView.setHint(afterhint);
            }
        } else {
            frontView.setText(front);
            afterView.setText(after);
            frontView.setHint(fronthint);
            afterView.setHint(afterhint);
        }

        // A long press opens an EditWindow on this same EditText with the configured title.
        // Returning true consumes the event so no default long-press handling follows.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new EditWindow(window, context, editText, EditorTitle);
                return true;
            }
        });

        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The cache key prefix is the file name of DATA.FilePath. If building the File throws, for
        // example on a null path, the raw path string is kept instead.
        String fileName = DATA.FilePath;
        try {
            File file = new File(DATA.FilePath);
            fileName = file.getName();
        } catch (Exception ignored) {
        }

        final String cacheFileName = fileName;

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText directly rather than s; both hold the same content. After
                // updating the prefix and suffix, it persists synchronously with commit on every
                // change. CachePath "name" for file "form.zip" stores under "form.zipname", while
                // Variable is used as a key on its own.
                if (editText.getText().toString().equals("")) {
                    frontView.setText("");
                    afterView.setText("");
                    frontView.setHint(front);
                    afterView.setHint(after);
                    if (front.equals("")) {
                        frontView.setHint(fronthint);
                    }
                    if (after.equals("")) {
                        afterView.setHint(afterhint);
                    }
                } else {
                    frontView.setText(front);
                    afterView.setText(after);
                    frontView.setHint(fronthint);
                    afterView.setHint(afterhint);
                }
                if (!CachePath.equals("")) {
                    sp.edit().putString(cacheFileName + CachePath, editText.getText().toString()).commit();
                }
                if (!Variable.equals("")) {
                    sp.edit().putString(Variable, editText.getText().toString()).commit();
                }
            }
        };
        editText.addTextChangedListener(textWatcher);

        // Restores the cached text (or the initial text) shortly after the view is built
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!CachePath.equals("")) {
                            editText.setText(sp.getString(cacheFileName + CachePath, ""));
                        } else if (!Text.equals("")) {
                            editText.setText(Text);
                        }

                    }
                }, 100);
            }
        }).start();


        // The children are added in the order prefix, EditText, suffix. When isadd is false, the
        // prefix and suffix are still added but set to GONE, so they take no space.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(context, linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, null);
        linearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearLayout.addView(frontView);
        if (!isadd) {
            frontView.setVisibility(View.GONE);
        }
        linearLayout.addView(editText);
        linearLayout.addView(afterView);
        if (!isadd) {
            afterView.setVisibility(View.GONE);
        }
        // Only the row container is returned through views. The EditText remains reachable inside
        // it by its Id or its tag.
        views.add(linearLayout);


    }
}
