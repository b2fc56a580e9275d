/*
 * Extends isLayoutRtl and adds nothing beyond an explicit no-argument constructor.
 */
package com.galleza.lovepiggy;

class getHint extends isLayoutRtl {

    public getHint() {
    }
}
