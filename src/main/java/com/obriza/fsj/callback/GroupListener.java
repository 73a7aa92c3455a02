/*
 * Callback a screen uses to ask its host to go back or to switch to another module, passing a
 * Bundle; it is Serializable.
 */
package com.obriza.fsj.callback;

import android.os.Bundle;

import java.io.Serializable;

public interface GroupListener extends Serializable{
	// 向上跳转 返回
	void onClickBack();
	
	//切换页面
	void switchModule(int moduleId, Bundle b);
}
