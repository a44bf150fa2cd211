/*
 * Gives tests a set of plugin entry points, each exercising one way a host can treat a plugin
 * call: a returned status text, a JSON layout document, a built view, a thrown exception, and a
 * call back into the host.
 */
package com.obnodor.window;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnodor.Interface.plugin;

import java.util.ArrayList;

/** A package maker's plugin: the methods a test's 插件 controls call. */
public class DemoPlugin {
    /**
     * Precondition: edits is non-empty. With times of zero or less the first box is set to empty
     * text.
     */
    public String fill(ArrayList<EditText> edits, String word, int times) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < times; i++) {
            text.append(word);
        }
        edits.get(0).setText(text);
        return "已填入";
    }

    public String layout() {
        return "{\"布局\":[\"插件行\"]}";
    }

    public View view(Context context) {
        TextView view = new TextView(context);
        view.setText("插件视图");
        return view;
    }

    public String refuse() {
        throw new IllegalStateException("材料不足");
    }

    public void open(plugin host, ArrayList<EditText> edits) {
        host.openCa(null, "目标.json", "设置", ",", "<", ">", edits.get(0));
    }
}
