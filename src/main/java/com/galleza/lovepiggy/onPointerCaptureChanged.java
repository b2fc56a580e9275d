/*
 * Holds a name and a version, set by the constructor and publicly mutable.
 */
package com.galleza.lovepiggy;

public class onPointerCaptureChanged {
    public String name;

    public long version;

    public onPointerCaptureChanged(String name, long version) {
        this.name = name;
        this.version = version;
    }

}
