/*
 * Opens a resource on demand and later releases it through close.
 */
package com.galleza.lovepiggy;

import java.io.IOException;

public interface ResourceSource {
    OpenedResource open() throws IOException;
    void close();
}
