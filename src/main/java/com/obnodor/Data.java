/*
 * Holds a file path and a layout path, both set by the constructor.
 */
package com.obnodor;

public class Data {
    public String FilePath="";
    public String LayoutPath="";

    public Data(String Path,String LayoutPath){
        this.FilePath=Path;
        this.LayoutPath=LayoutPath;
    }
}
