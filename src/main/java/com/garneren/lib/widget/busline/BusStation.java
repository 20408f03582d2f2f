package com.garneren.lib.widget.busline;

import android.graphics.RectF;

/**
 * One stop of a bus line as BusLineView draws it: its name, whether it is selected, where the bus
 * is (progress in percent past the stop, negative for none), a metro mark and the coloured road
 * segments after it. bounds is filled by BusLineView while drawing.
 */
public class BusStation {

    public String name;
    public RectF bounds;
    public boolean selected;
    public int progress = -1;
    public boolean hasMetro;
    public StationSegment[] segments;

    /**
     * A stretch of road after the stop: starts at startRatio of the stop's width and spans ratio of
     * it; state 0, 1, 2 pick the traffic colour.
     */
    public static class StationSegment {
        public float startRatio;
        public float ratio;
        public int state;
    }
}
