/*
 * Callback delivering a map from string keys to arbitrary object values.
 */
package com.obnodor.Interface;

import java.util.Map;

public interface onData {
    void Data(Map<String,Object> Data);
}
