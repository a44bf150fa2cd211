/*
 * Shows a short toast whose custom view is a padded, elevated TextView on the bg1 drawable that
 * holds the given text.
 */
package com.obnodor;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class mToast{
	public static void makeText(Context c,String text){
		TextView t=new TextView(c);
		t.setBackgroundResource(R.drawable.bg1);
		t.setPadding(20,20,20,20);
		t.setElevation(10f);
		t.setText(text);
		Toast toast =new Toast(c);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(t);
		toast.show();
	}
}
