/*
 * A serializable holder for one item's settings: text content, action strings, image names and
 * sizes, color strings, bold flags, the four image layout dimensions, and two state flags. Each
 * field has a plain getter and setter and no checks, so any value, including null, is stored as
 * given. Defaults are empty strings, 50 for the image sizes, WRAP_CONTENT for heights and widths,
 * copying on and hidden off. getList is the one method with logic: it turns a JSON array string
 * into a list of its non-empty entries.
 */
package com.obnodor.window;

import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every field is a String, int or boolean, so Java serialization can carry the whole object with
 * no further work.
 */
public class CaData implements Serializable{
/**
 * String fields start as "" rather than null, so getters return a usable value on a fresh
 * instance.
 */
String ca_json="";
//赋值基本参数
String title="";
String text="";
String notes="";
//赋值操作参数
String data="";
//赋值视觉参数
String leftimage="";
String rightimage="";
/**
 * Both image sizes start at 50 until a setter replaces them.
 */
int leftimagesize=50;
int rightimagesize=50;
/**
 * WRAP_CONTENT is a negative layout constant and not a pixel count, so code that reads high must
 * treat negative values as a sizing mode.
 */
int high=ViewGroup.LayoutParams.WRAP_CONTENT;
String tag="";
String tagcolor="";
boolean tagBold=false;
//赋值颜色参数
String background="";
String textviewcolor="";
String iconcolor="";
String titlecolor="";
boolean titleBold=false;
String textcolor="";
boolean textBold=false;
String notescolor="";
boolean notesBold=false;
String leftimagecolor="";
String rightimagecolor="";

String delimiter="";
String front="";
String after="";
String file="";
String copy="";
String toast="";
String layout="";
String collection="";

//布局参数
int lh=ViewGroup.LayoutParams.WRAP_CONTENT;//左图高
int lw=ViewGroup.LayoutParams.WRAP_CONTENT;//左图宽
int rh=ViewGroup.LayoutParams.WRAP_CONTENT;//右图高
/**
 * rw is the right image width, kept in the same form as lh, lw and rh.
 */
int rw=ViewGroup.LayoutParams.WRAP_CONTENT;
//获取输出字符
boolean iscopy=true;
//操作状态
boolean isgone=false;
/**
 * iscopy starts true, so output copying is on unless this is called with false.
 */
public void setIscopy(boolean iscopy) {
this.iscopy = iscopy;
}
public boolean iscopy() {
return iscopy;
}
public void setLeftimagesize(int leftimagesize) {
this.leftimagesize = leftimagesize;
}
public int getLeftimagesize() {
return leftimagesize;
}
public void setRightimagesize(int rightimagesize) {
this.rightimagesize = rightimagesize;
}
public int getRightimagesize() {
return rightimagesize;
}
public void setNotesBold(boolean notesBold) {
this.notesBold = notesBold;
}
public boolean isNotesBold() {
return notesBold;
}
public void setTextBold(boolean textBold) {
this.textBold = textBold;
}
public boolean isTextBold() {
return textBold;
}
public void setTitleBold(boolean titleBold) {
this.titleBold = titleBold;
}
public boolean isTitleBold() {
return titleBold;
}
public void setTagBold(boolean tagBold) {
this.tagBold = tagBold;
}
public boolean isTagBold() {
return tagBold;
}
public void setTagcolor(String tagcolor) {
this.tagcolor = tagcolor;
}
public String getTagcolor() {
return tagcolor;
}
public void setCollection(String collection) {
this.collection = collection;
}
public String getCollection() {
return collection;
}
public void setIconcolor(String iconcolor) {
this.iconcolor = iconcolor;
}
public String getIconcolor() {
return iconcolor;
}
public void setTextviewcolor(String textviewcolor) {
this.textviewcolor = textviewcolor;
}
public String getTextviewcolor() {
return textviewcolor;
}
public void setTitlecolor(String titlecolor) {
this.titlecolor = titlecolor;
}
public String getTitlecolor() {
return titlecolor;
}
public void setTextcolor(String textcolor) {
this.textcolor = textcolor;
}
public String getTextcolor() {
return textcolor;
}
public void setNotescolor(String notescolor) {
this.notescolor = notescolor;
}
public String getNotescolor() {
return notescolor;
}
public void setLeftimagecolor(String leftimagecolor) {
this.leftimagecolor = leftimagecolor;
}
public String getLeftimagecolor() {
return leftimagecolor;
}
public void setRightimagecolor(String rightimagecolor) {
this.rightimagecolor = rightimagecolor;
}
public String getRightimagecolor() {
return rightimagecolor;
}
public void setNotes(String notes) {
this.notes = notes;
}
public String getNotes() {
return notes;
}
public void setCa_json(String ca_json) {
this.ca_json = ca_json;
}
public String getCa_json() {
return ca_json;
}
public void setTitle(String title) {
this.title = title;
}
public String getTitle() {
return title;
}
public void setText(String text) {
this.text = text;
}
public String getText() {
return text;
}
public void setData(String data) {
this.data = data;
}
public String getData() {
return data;
}
public void setLeftimage(String leftimage) {
this.leftimage = leftimage;
}
public String getLeftimage() {
return leftimage;
}
public void setRightimage(String rightimage) {
this.rightimage = rightimage;
}
public String getRightimage() {
return rightimage;
}
public void setHigh(int high) {
this.high = high;
}
public int getHigh() {
return high;
}
public void setTag(String tag) {
this.tag = tag;
}
public String getTag() {
return tag;
}
public void setBackground(String background) {
this.background = background;
}
public String getBackground() {
return background;
}
public void setDelimiter(String delimiter) {
this.delimiter = delimiter;
}
public String getDelimiter() {
return delimiter;
}
public void setFront(String front) {
this.front = front;
}
public String getFront() {
return front;
}
public void setAfter(String after) {
this.after = after;
}
public String getAfter() {
return after;
}
public void setFile(String file) {
this.file = file;
}
public String getFile() {
return file;
}
public void setCopy(String copy) {
this.copy = copy;
}
public String getCopy() {
return copy;
}
public void setToast(String toast) {
this.toast = toast;
}
public String getToast() {
return toast;
}
public void setLayout(String layout) {
this.layout = layout;
}
public String getLayout() {
return layout;
}
/**
 * Parses json as a JSON array and collects each entry's string form, skipping empty ones. For
 * example, ["a","",3] gives [a, 3]. Malformed JSON raises JSONException, which is caught, so the
 * method returns whatever was collected, usually an empty list, and never throws that exception.
 */
public ArrayList<String> getList(String json){
ArrayList<String> strlist=new ArrayList<String>();
try {
JSONArray array = new JSONArray(json);
for (int i = 0; i < array.length(); i++){
// This local file hides the field of the same name; the field is not touched here.
String file = array.optString(i);
if(file==null||file.equals("")){
continue;
}
strlist.add(file);
}
} catch (JSONException e) {
}
return strlist;
}

/**
 * Returns the state flag, which is false until setIsgone changes it.
 */
public boolean isgone(){
return isgone;
}
public void setIsgone(boolean b){
this.isgone=b;
}
/**
 * lh is the left image height and starts as WRAP_CONTENT.
 */
public int getLh() {
return lh;
}
public void setLh(int lh) {
this.lh = lh;
}
public int getLw() {
return lw;
}
public void setLw(int lw) {
this.lw = lw;
}
public int getRh() {
return rh;
}
public void setRh(int rh) {
this.rh = rh;
}
public int getRw() {
return rw;
}
public void setRw(int rw) {
this.rw = rw;
}
}
