package com.dorsanor.bluetoothradar.trial;

/**
 * Hit test for radar elements; x and y use the same coordinate space as the element's bounds.
 */
interface Hittable {
    boolean containsPoint(float x, float y);
}
