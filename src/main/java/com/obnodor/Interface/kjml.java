/*
 * Callback contract receiving either a Preview window or a DialogWindow.
 */
package com.obnodor.Interface;

import com.obnodor.window.DialogWindow;
import com.obnodor.window.Preview;

public interface kjml {
    void window(Preview pr);
    void dialogwindow(DialogWindow pr);
}
