/*
 * Collects the parameters of one server request as a map of keys to values, together with a
 * command number and an index. Callers add entries and then hand the object to a request method.
 * In BaseHttpRequest the command number becomes the code of the reply Message, and for one upload
 * path the map is turned into a Bundle.
 */
package com.obriza.fsj.domain;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 该类用于封装向服务端发送的请求参数，封装后可直接应用于不同的请求方法
 */
public class FSJParameters
{
	private HashMap<String, Object> mMap;
	/**
	 * cmd 该请求的唯一命令类型
	 */
	private int cmd;
	private long idx;

	/**
	 * cmd stays 0 with this constructor, so replies to such requests arrive with message code 0.
	 */
	public FSJParameters()
	{
		super();
		initParams();
	}

	public FSJParameters(int cmd)
	{
		super();
		this.cmd = cmd;
		initParams();
	}

	private void initParams()
	{
		this.mMap = new HashMap<String, Object>();
	}

	/**
	 * 返回Bundle类型的请求参数
	 * @return
	 */
	public Bundle getBundleParams()
	{
		// Only String, Integer, Double, Long, Boolean and Float values are copied; values of any
		// other type are left out of the Bundle.
		Bundle b = new Bundle();
		Iterator<String> ite = mMap.keySet().iterator();
		while (ite.hasNext())
		{
			String key = ite.next();
			Object value = mMap.get(key);
			if (value instanceof String)
			{
				b.putString(key, (String) mMap.get(key));
			}
			else if (value instanceof Integer)
			{
				b.putInt(key, (Integer) mMap.get(key));
			}
			else if (value instanceof Double)
			{
				b.putDouble(key, (Double) mMap.get(key));
			}
			else if (value instanceof Long)
			{
				b.putLong(key, (Long) mMap.get(key));
			}
			else if (value instanceof Boolean)
			{
				b.putBoolean(key, (Boolean) mMap.get(key));
			}
			else if (value instanceof Float)
			{
				b.putFloat(key, (Float) mMap.get(key));
			}
		}

		return b;
	}

	/**
	 * 返回请求命令的Cmd
	 * @return
	 */
	public int getCmd()
	{
		return cmd;
	}

	public void setIdx(long idx)
	{
		this.idx = idx;
	}

	public long getIdx()
	{
		return this.idx;
	}

	/**
	 * 得到请求参数列表
	 * @return
	 */
	public HashMap<String, Object> getMap()
	{
		// Returns the live map rather than a copy, so changes made through it change these
		// parameters.
		return mMap;
	}

	/**
	 * 请求参数中添加的参数
	 * @param key 参数名
	 * @param value 参数值
	 */
	public void add(String key, Object value)
	{
		// TextUtils.isEmpty is true for a null or zero-length key, so such keys and null values
		// are ignored without error; adding an existing key replaces its earlier value.
		if (!TextUtils.isEmpty(key) && value != null)
		{
			mMap.put(key, value);
		}
	}

	/**
	 * 请求参数中移除一个参数
	 * @param key 参数名
	 */
	public void remove(String key)
	{
		// A key that is not present is a no-op.
		if (mMap.containsKey(key))
		{
			mMap.remove(key);
		}
	}

	/**
	 * 根据key返回value
	 * @param key
	 * @return
	 */
	public Object getValue(String key)
	{
		return mMap.get(key);
	}

	/**
	 * 用于返回当前存储的请求参数的数量
	 * @return
	 */
	public int size()
	{
		return mMap.size();
	}
}
