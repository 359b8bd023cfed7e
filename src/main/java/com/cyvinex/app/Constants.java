/*
 * Holds one process-wide instance of mutable settings and page state, which screens and page
 * bridges read and write directly. The instance is created lazily on the first getInstance call.
 */
package com.cyvinex.app;

import android.net.Uri;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与运行时共享数据
 */
public class Constants {
    /**
     * Stays null until the first getInstance call. Tests set it back to null to get fresh default
     * values.
     */
    private static Constants instance;

    /** 门户地址(设置项) */
    public String Go_url = "https://portal.example/";
    /** 微信开放平台 AppID(设置项),在微信注册应用前为空 */
    public String weChatAppid = "";
    public String Scheme_Url = "";
    public String push_url = "";
    public String afString = "";
    public String CookieStr = "";
    public String nowUrl = "";
    public boolean intentView = false;
    public List<String> colorList = new ArrayList<>();
    public JSONObject smarkjson;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }
}
