// Stand-in for AMap navigation's TrafficFacilityInfo (com.autonavi.tbt), not the library: written
// from this app's calls. The app only names it in an AMapNaviListener method it leaves empty.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
