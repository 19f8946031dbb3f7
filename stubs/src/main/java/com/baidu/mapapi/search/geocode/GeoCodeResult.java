// Stand-in for the Baidu map SDK's GeoCodeResult (address to position); no such search is made here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
