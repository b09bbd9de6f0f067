/*
 * Callback with a single method whose int argument is defined by its caller.
 */
package com.garrinex.libs.listener;

//监听滑动的listener
public interface MyScrollListener {

	public  void onScroll(int arg0);
}
