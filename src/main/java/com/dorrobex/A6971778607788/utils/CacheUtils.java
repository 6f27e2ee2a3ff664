/*
 * Stores simple key-value settings in one private SharedPreferences file named by ATGUIGU. Callers
 * reach it through a lazily created singleton or by direct construction. The preferences object is
 * static, so every instance reads and writes the same file.
 */
package com.dorrobex.A6971778607788.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 *用户的缓存工具类
 *
 */
public class CacheUtils {
	private Context context;
	public static String ATGUIGU = "redu";
	private static SharedPreferences sp;
	
	
	public static CacheUtils utils;
	
	public static CacheUtils getInstance(Context mContext) {
		// 双重检查机制
		if (utils == null) {
			synchronized (CacheUtils.class) {
				if (utils == null) {
					utils = new CacheUtils(mContext);
				}
			}
		}
		return utils;
	}

	/**
	 * 初始化工具类
	 * @param mContext 上下文
	 */

	public CacheUtils(Context mContext) {
		this.context = mContext;
		// Only the first construction with a context opens the file, and later instances reuse it.
		// The no-argument constructor never sets it, so its methods need an earlier construction
		// with a context.
		if (sp == null) {
			sp = context.getSharedPreferences(ATGUIGU,
					context.MODE_PRIVATE);
		}
	}
	
	public CacheUtils() {}
	
	/**
	 * 查询缓存
	 * @param key 节点名称
	 * @param defValue  默认值
	 * @return 数据
	 */

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 设置boolean缓存
	 * @param key  节点名称
	 * @param value  数据
	 */
	public void setBoolen(String key, boolean value) {
		// commit writes synchronously, while clearUserData below uses apply, which returns before
		// the write reaches disk.
		sp.edit().putBoolean(key, value).commit();
	}
	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}
	
	/**
	 * 清空用户的数据
	 */
	public void clearUserData(){
		sp.edit().clear().apply();
	}
	
}
