package com.obnodor;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Fields default to empty strings rather than null, theme to true and startIconSize to 40.
 */
public class MainData {
    String FilePath = "", Title = "", Author = "", Text = "", CaPath = "",mainbg = "";
    float Version = 0;
    Bitmap icon = null;
    String iconstr = "";
    int startIconSize = 40;
    String openicon = "";
    View layout;
    boolean theme = true;
    String bg1 = "", bg2 = "", bg3 = "", bg4 = "", bg5 = "", bg6 = "", bg7 = "", bg8 = "", bg9 = "", bg10 = "", bg11 ="", bg12 = "", startIcon = "",itembg = "";


}
