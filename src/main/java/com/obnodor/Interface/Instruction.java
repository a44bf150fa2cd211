/*
 * Callback contract receiving either a CaData result or an error code, message and line number.
 */
package com.obnodor.Interface;

import com.obnodor.window.CaData;

public interface Instruction {
    void data(CaData Data);
    void CAException(int errorcode,String msg,int line);
}
