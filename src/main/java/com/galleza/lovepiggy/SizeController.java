package com.galleza.lovepiggy;

/**
 * Declares setters for dimensions, an index and an enabled flag.
 */
public interface SizeController {
   void setDimensions(int width, int height);

   void setIndex(int index);

   void setEnabled(boolean enabled);
}
