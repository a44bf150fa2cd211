/*
 * Host operations behind one interface: run a command string, fill an EditText through openCa,
 * show timed toasts, close, and host views as windows or dialogs.
 */
package com.obnodor.Interface;

import android.view.View;
import android.widget.EditText;

public interface plugin {
    void runCa(String ca);
    void openCa(String path, String key, String type, String addRule, String front, String after, EditText editText);
    void toast(String message,int time);
    void close();
    void window(String windowName, View view, kjml pr);
    void dialog(View view, kjml pr);
}
