/*
 * Callback delivering one string; ButtonType writes the delivered string into matching EditText
 * fields.
 */
package com.obnodor.Interface;

public interface onCa {//触发回调
    void CA(String ca);
}
