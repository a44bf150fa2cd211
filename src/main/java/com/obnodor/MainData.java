/*
 * Holds one list entry's file paths, descriptive texts, icons and style strings; MainAdapter reads
 * it to draw the card and to fill SharedPreferences when it launches the floating window.
 */
package com.obnodor;

import android.graphics.Bitmap;
import android.view.View;

public class MainData {
    String FilePath = "", Title = "", Author = "", Text = "", CaPath = "",mainbg = "";
    float Version = 0;
    Bitmap icon = null;
    String iconstr = "";
    int startIconSize = 40;
    String openicon = "";
    View layout;
    boolean theme = true;
    String windowBackground = "", contentBackground = "", textColor = "", iconColor = "", lightTextColor = "", listColor = "", darkTextColor = "", copyButtonBackgroundColor = "", copyButtonIconColor = "", runButtonBackgroundColor = "", runButtonIconColor ="", startWindowBackgroundColor = "", startIcon = "",itembg = "";


}
