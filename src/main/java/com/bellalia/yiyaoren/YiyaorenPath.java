/*
 * Holds two route path strings for screens, each tagged with the DcPath annotation.
 */
package com.bellalia.yiyaoren;

import com.bellalia.annotation.DcPath;

/**
 * 路径名
 */
final class YiyaorenPath {
	
	@DcPath
	public static final String collectionPath = "/ui/CollectionActivity";

	@DcPath
	public static final String registerPath = "/ui/RegisterActivity";

}
