/*
 * Plain holder for a loop flag, a run flag and an optional array of command strings.
 */
package com.obnodor.createview;

public class CammandData {
    boolean isloop=false;
    boolean isrun=false;
    String[] cas=null;
}
