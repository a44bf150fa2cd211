/*
 * Builds a settings screen whose controls read and write the private "set" SharedPreferences
 * store. onCreate sets up the toolbar and a vertical container, adds a log-upload switch through
 * create and a global font-size SeekBar, then places the container in the scroll view. Every
 * change is committed the moment it happens.
 */
package com.obnodor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.obnodor.createview.CreateView;

public class SetApp extends AppCompatActivity {
    NestedScrollView scroll;
    LinearLayout main;
    SharedPreferences sp_set;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.layout_set_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("设置");
        scroll = findViewById(R.id.nested_scroll_view);
        main = new LinearLayout(this);
        new CreateView().setLayoutParams(this, main, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, new int[]{20, 20, 20, 20});
        main.setOrientation(LinearLayout.VERTICAL);
        // create reads sp_set and appends to main, so both must exist before the first create call
        // below.
        if (sp_set == null)
            sp_set = getSharedPreferences("set", MODE_PRIVATE);
        create(this, "自动上传日志", "日志", true);
        TextView t = new TextView(this);
        t.setText("  全局字体大小");
        SeekBar seekbar = new SeekBar(this);
        seekbar.setMax(100);
        // The stored size spans 50 to 150 and maps to progress 0 to 100 by subtracting 50: the
        // default 100 gives progress 50, and a stored 120 gives 70.
        seekbar.setProgress(sp_set.getInt("全局字体大小", 100) - 50);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on each step of a drag, so every intermediate value is written
                // synchronously with commit; adding 50 restores the stored scale.
                sp_set.edit().putInt("全局字体大小", progress + 50).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The toast appears only when the drag ends, and this screen does not apply the
                // new size itself.
                mToast.makeText(SetApp.this, "重启app后生效");
            }
        });
        main.addView(t);
        main.addView(seekbar);

        // NestedScrollView takes a single direct child, so all controls are gathered in main
        // first.
        scroll.addView(main);

    }

    /**
     * The switch shows the stored flag, or defaultValue when the key is absent. The click listener runs
     * after the toggle, so isChecked is already the new state.
     */
    public void create(Context context, String hint, String key, boolean defaultValue) {
        Switch s = new Switch(context);
        s.setHint(hint);
        boolean b = sp_set.getBoolean(key, defaultValue);
        s.setChecked(b);
        s.setHintTextColor(Color.GRAY);
        new CreateView().setLayoutParams(context, s, ViewGroup.LayoutParams.MATCH_PARENT, 50, 0, null);
        s.setPadding(10, 10, 10, 10);
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_set.edit().putBoolean(key, s.isChecked()).commit();
            }
        });
        main.addView(s);
    }
}
