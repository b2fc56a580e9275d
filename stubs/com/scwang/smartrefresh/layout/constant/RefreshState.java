// Stand-in for the SmartRefreshLayout 1.x refresh state enum (the 1.x package is not served by any
// registry): the app uses it only as a parameter type, so it declares no constants.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
}
