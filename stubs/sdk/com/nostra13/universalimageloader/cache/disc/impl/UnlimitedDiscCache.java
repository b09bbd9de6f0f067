/* Stand-in for universal-image-loader's old-named UnlimitedDiscCache: 1.9.5 (on the class path) names it UnlimitedDiskCache, so this is that cache under the old name. */
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiscCache extends UnlimitedDiskCache {

	public UnlimitedDiscCache(File cacheDir) {
		super(cacheDir);
	}
}
