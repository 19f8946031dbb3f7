// Stand-in for the Baidu map SDK's BaiduMapOptions: options of a map view created in code.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
