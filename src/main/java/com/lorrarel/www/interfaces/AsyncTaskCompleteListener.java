/*
 * Callback that receives a finished request's result together with a token string.
 */
package com.lorrarel.www.interfaces;

/**
 * 异步请求完成后的回调
 */
public interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result, String token);
}
