package com.lorrarel.www.interfaces;

import android.os.Bundle;

/*
 * Activity全局数据处理接口
 */
public interface IGlobalDataHandler
{
	/*
	 * 获取全局变量
	 */
	void getGlobalData(Bundle bundle);

	/*
	 * 保存全局变量
	 */
	void saveGlobalData(Bundle bundle);
}
