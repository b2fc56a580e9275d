// Stand-in for the Meizu push SDK (not served by any registry): the obfuscated enum of expected response
// kinds; only the constant the app compares with.
package com.meizu.cloud.pushsdk.b.a;

public enum e {
    OK_HTTP_RESPONSE
}
