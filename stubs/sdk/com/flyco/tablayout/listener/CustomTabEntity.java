/* Stand-in for the flyco tab layout's tab description (no registry here serves the library). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

	String getTabTitle();

	/** Icon of the selected tab; 0 for none. */
	int getTabSelectedIcon();

	/** Icon of an unselected tab; 0 for none. */
	int getTabUnselectedIcon();
}
