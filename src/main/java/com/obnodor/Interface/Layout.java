/*
 * Callback contract receiving built views, or an error code, message and line number.
 */
package com.obnodor.Interface;

import android.view.View;

import java.util.ArrayList;

public interface Layout {
    void data(ArrayList<View> views);
    void LayoutException(int errorcode,String msg,int line);
}
