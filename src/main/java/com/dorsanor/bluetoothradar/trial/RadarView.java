package com.dorsanor.bluetoothradar.trial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * Draws the devices it is given around the centre, nearer for a stronger signal, with a
 * RadarCircle hit area per device. While interactive, a tap inside a device's circle selects it.
 */
public class RadarView extends View {
    /**
     * Signals are drawn from the centre (MAX_RSSI and stronger) to the edge (MIN_RSSI and weaker).
     */
    static final int MIN_RSSI = -100, MAX_RSSI = -30;

    private ArrayList devices = new ArrayList();
    private ArrayList circles = new ArrayList();
    private volatile boolean interactive = true;
    private ProgressBar progressBar = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 12 * getResources().getDisplayMetrics().density;
    }

    void setDevices(ArrayList devices) {
        this.devices = devices;
        invalidate();
    }

    ArrayList getDevices() {
        return devices;
    }

    void reset() {
        circles.clear();
        invalidate();
    }

    void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }

    void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    private float maxRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - dotRadius;
    }

    /**
     * Devices are spread round the centre by the golden angle, in list order.
     */
    private PointF position(int index, int rssi) {
        float weakness = (MAX_RSSI - Math.max(MIN_RSSI, Math.min(MAX_RSSI, rssi))) / (float) (MAX_RSSI - MIN_RSSI);
        double angle = index * 2.39996;

        return new PointF(getWidth() / 2f + (float) Math.cos(angle) * weakness * maxRadius(),
                getHeight() / 2f + (float) Math.sin(angle) * weakness * maxRadius());
    }

    private void placeDevices() {
        circles.clear();

        for (int i = 0; i < devices.size(); i++) {
            PointF p = position(i, ((LeDeviceDataHolder) devices.get(i)).rssi);
            circles.add(new RadarCircle(this, p.x - dotRadius, p.x + dotRadius, p.y - dotRadius, p.y + dotRadius));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        placeDevices();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);

        for (int ring = 1; ring <= 3; ring++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius() * ring / 3, paint);
        }

        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < circles.size(); i++) {
            LeDeviceDataHolder device = (LeDeviceDataHolder) devices.get(i);
            PointF p = position(i, device.rssi);

            // Beacons are yellow, other devices cyan.
            paint.setColor(device.bleDevice != null ? Color.YELLOW : Color.CYAN);
            canvas.drawCircle(p.x, p.y, dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            placeDevices();

            for (int i = 0; i < circles.size(); i++) {
                if (((RadarCircle) circles.get(i)).containsPoint(event.getX(), event.getY())) {
                    ((BtRadarMain) getContext()).selectDevice((LeDeviceDataHolder) devices.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
