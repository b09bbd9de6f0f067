/* Stand-in for the flyco tab layout's tab listener (no registry here serves the library). */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

	/** A tap moved the selection to this tab. */
	void onTabSelect(int position);

	/** A tap hit the tab already selected. */
	void onTabReselect(int position);
}
