package com.obnodor.createview;

public class CammandData {
    boolean isfor=false;
    boolean isrun=false;
    String[] cas=null;
}
