package com.obnodor.Interface;

import com.obnodor.window.FilePager;
import com.obnodor.window.KeyPager;
import com.obnodor.window.ListPager;

import java.util.ArrayList;

public interface Pager {
    /**
     *
     * String path数据路径，String type设置，添加, String addRule 规则 String front前面加什么 String after后面加什么
     *
     * */
    void list(String path, ArrayList<Integer> OutputID, String type, String addRule, String front, String after, boolean close);
    void ca(int type, FilePager filePager, KeyPager keyPager, ListPager listPager);
}
