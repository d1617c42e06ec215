/*
 * A fragment hands a Bundle to its activity through xianHuoCallBack.
 */
package com.lorrarel.www.interfaces;

import android.os.Bundle;

/**
 * Fragment向所在Activity回传数据
 */
public interface FragmentCallBack {
	void xianHuoCallBack(Bundle bundle);
}
