/*
 * Callback contract delivering a text message together with the WebSocket connection it belongs
 * to.
 */
package com.obnodor.Interface;

import org.java_websocket.WebSocket;

public interface MS {
   void message(String msg,WebSocket conn);
}
