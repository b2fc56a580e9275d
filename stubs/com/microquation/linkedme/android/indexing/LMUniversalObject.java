// Stand-in for the LinkedME deep-link SDK's content object (not served by any registry): the app
// only uses the class to pick a class loader for intent extras.
package com.microquation.linkedme.android.indexing;

public class LMUniversalObject {
}
