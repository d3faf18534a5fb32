package com.evrizo.mobile.android.ui;

/**
 * One slice of a DonutChart: its color and its value out of a total.
 */
public class ChartPortion {

    private final int color;
    private final int total;
    private final int value;

    public ChartPortion(int color, int total, int value) {
        this.color = color;
        this.total = total;
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public int getTotal() {
        return total;
    }

    public int getValue() {
        return value;
    }
}
