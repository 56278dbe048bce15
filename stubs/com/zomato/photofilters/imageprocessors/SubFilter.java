// Stand-in for the Zomato photo-filter library's imageprocessors.SubFilter (not on Maven Central).
package com.zomato.photofilters.imageprocessors;

/**
 * One step of a Filter: changes ARGB pixels in place.
 */
public interface SubFilter {
    void process(int[] pixels);
}
