// Stand-in for AMap navigation's AMapNaviInfo (com.amap.api.navi.model), not the library: written
// from this app's calls. The app only names it in AMapNaviListener methods it leaves empty.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
