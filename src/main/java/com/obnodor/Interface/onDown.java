/*
 * Callback delivering a single CaData object through its Cn method.
 */
package com.obnodor.Interface;

import com.obnodor.window.CaData;

public interface onDown {
    void Cn(CaData caData);
}
