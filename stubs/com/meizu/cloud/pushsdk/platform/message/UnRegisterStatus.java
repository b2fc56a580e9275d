// Stand-in for the Meizu push SDK (not served by any registry): a status value its receiver passes; the app
// reads nothing from it.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
