/*
 * Wraps one SharedPreferences file, opened once in the constructor under the given name, as a
 * string key-value store. get reads one value, save and delete change one key, and clearDB or
 * deleteDB empty the whole file. Each write builds its own editor and commits it synchronously
 * before returning.
 */
package com.mobile.mall.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreManager {
	private final String dbname;
	private Context mContext;
	private SharedPreferences store;

	public SharedPreManager(Context mContext, String dbname) {
		super();
		this.dbname = dbname;
		this.mContext = mContext;
		// MODE_PRIVATE: only this app can read the file.
		this.store = mContext.getSharedPreferences(dbname, Context.MODE_PRIVATE);
	}

	public String dbname() {
		return this.dbname;
	}
	
	/**
	 * Does the same as clearDB, but lets any exception reach the caller instead of printing it.
	 */
	public void deleteDB() throws Exception{
		store.edit().clear().commit();
	}
	
	public void clearDB(){
		try{
			try {
				store.edit().clear().commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finally{
		}
	}

	/**
	 * 根据key查询 出数据
	 * @param key
	 * @return 如果有数据返回出来，否则返回空。
	 */
	public String get(String key) {
		try{
			String str = null;
			try {
				// An absent key yields the default ""; str stays null only if getString throws,
				// for example when the key holds a non-string value.
				str = store.getString(key, "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return str;
		}
		finally{
		}
	}

	/**
	 * 保存内容至SharedPreferences
	 * @param key 键值key
	 * @param str 字符串
	 */
	public void save(String key, String str) {
		try{
			try {
				SharedPreferences.Editor edit = store.edit();
				edit.putString(key, str);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}finally{
		}
	}
	
	/**
	 * 删除对应KEY的数据
	 * @param key
	 */
	public void delete(String key) {
		try{
			SharedPreferences.Editor edit = store.edit();
			edit.remove(key);
			edit.commit();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
		}
	}
	
}
