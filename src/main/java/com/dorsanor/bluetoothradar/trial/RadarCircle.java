/*
 * A radar circle that answers hit tests. The diameter comes from x2 − x1 only, and the center is
 * offset from left and top by half of it.
 */
package com.dorsanor.bluetoothradar.trial;

class RadarCircle extends RadarElement implements Hittable {
    private float left = 0, right = 0, top = 0, bottom = 0, diameter = 0;

    RadarCircle(RadarView outerRef, float x1, float x2, float y1, float y2) {
        super(outerRef);

        left = x1;
        right = x2;
        top = y1;
        bottom = y2;

        kind = kindCircle;

        diameter = x2 - x1;
    }

    /**
     * Checks the Euclidean distance from the center; a point exactly on the edge counts as inside.
     * With left 10, top 20 and x2 50, the diameter is 40, the center is (30, 40) and the radius is
     * 20. The point (30, 60) is at distance 20, so it returns true.
     */
    public boolean containsPoint(float x, float y) {
        float xCenter = 0;
        float yCenter = 0;
        float radius = 0;
        double distance = 0;

        xCenter = left + diameter / 2;
        yCenter = top + diameter / 2;

        radius = diameter / 2;

        distance = Math.sqrt((xCenter - x) * (xCenter - x) + (yCenter - y) * (yCenter - y));

        if (distance > radius) {
            return false;
        } else {
            return true;
        }
    }
}
