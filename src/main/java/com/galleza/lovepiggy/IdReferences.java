/*
 * Declares an empty package-private class with no members.
 */
package com.galleza.lovepiggy;

class IdReferences {
}
