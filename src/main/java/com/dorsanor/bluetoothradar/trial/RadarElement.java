package com.dorsanor.bluetoothradar.trial;

/**
 * Base for items drawn on RadarView. kind stays 0 unless a subclass sets it; RadarCircle sets
 * kindCircle.
 */
abstract class RadarElement {
    final int kindOne = 1;
    final int kindCircle = 2;

    final RadarView radarView;

    int kind = 0;

    RadarElement(RadarView outerRef) {
        radarView = outerRef;
    }
}
