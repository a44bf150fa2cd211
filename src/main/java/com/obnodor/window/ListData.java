/*
 * Plain holder for one row that ListAdapter binds; strings default to empty and w and h to
 * WRAP_CONTENT, so binding can call equals on the strings without null checks.
 */
package com.obnodor.window;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.obnodor.Data;

import java.util.ArrayList;

public class ListData{
    String title="";
    String ps="";
    
    ArrayList<String> value=new ArrayList<>();
    
    ArrayList<String> tag=new ArrayList<>();
    String tagstr="";
    
    Drawable icon=null;
    String webicon="";
    
    String isStar="";
    
    Data DATA;
    
    String color="";
    
    int h=ViewGroup.LayoutParams.WRAP_CONTENT;
    int w=ViewGroup.LayoutParams.WRAP_CONTENT;
    
    String backgroundcolor="#00000000";
}
