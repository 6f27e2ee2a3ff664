package com.dorrobex.A6971778607788.custom;

import com.dorrobex.A6971778607788.R;

/**
 * Constants of the app.
 */
public class Config {

    /** Page titles of a star's home, in StarHomeFragment's page order. */
    public static final String[] CONTENT_STARHOME = {"行程", "新闻", "视频", "图片", "活动", "商品"};

    /** Pages of ReleaseActivity: 0 pictures/article, 1 activity. */
    public static final String[] CONTENT_RELEASE = {"发图片", "发活动"};

    /**
     * Emoji faces. Index i is sent as "/:i" and EmojParseUtils shows "/:i" as R.drawable.biaoqing
     * + i, so FACE_IDS[i] must be biaoqing i.
     */
    public static final int[] FACE_IDS = {
            R.drawable.biaoqing0, R.drawable.biaoqing1, R.drawable.biaoqing2,
            R.drawable.biaoqing3, R.drawable.biaoqing4, R.drawable.biaoqing5,
            R.drawable.biaoqing6, R.drawable.biaoqing7, R.drawable.biaoqing8,
            R.drawable.biaoqing9, R.drawable.biaoqing10, R.drawable.biaoqing11,
            R.drawable.biaoqing12, R.drawable.biaoqing13, R.drawable.biaoqing14,
            R.drawable.biaoqing15, R.drawable.biaoqing16, R.drawable.biaoqing17};

    /** Preset profile tags (TagActivity). */
    public static final String[] TAG_TEXT = {"追星", "音乐", "电影", "综艺", "动漫", "游戏",
            "旅行", "美食", "运动", "摄影", "阅读", "时尚"};

    /**
     * Hard-coded app data folder; it must match the package name or the cache paths below point
     * elsewhere.
     */
    private static final String APP_DATA = "/data/data/com.dorrobex.A6971778607788";

    /** Cache folders wiped by the settings screen. */
    public static final String picasso_cache = APP_DATA + "/cache/picasso-cache";
    /**
     * E.g. "/data/data/com.dorrobex.A6971778607788/app_webview".
     */
    public static final String webView_cache = APP_DATA + "/app_webview";
    /**
     * The databases folder, which holds the user database.
     */
    public static final String database = APP_DATA + "/databases";

    /** UpYun form upload: bucket and save-key pattern. */
    public static final String SPACE = "app-upload";
    /**
     * The parts in braces are filled by the upload service, not by the app.
     */
    public static final String SAVEPATH = "/uploads/{year}{mon}{day}/{random32}{.suffix}";
    /**
     * UpYun form API secret. No real key exists for this app: this is a plain placeholder
     * (the upload goes to the stand-in, which does not check it).
     */
    public static final String KEY = "placeholder-form-api-key";
}
