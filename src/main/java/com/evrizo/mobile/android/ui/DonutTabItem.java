/*
 * A tab that looks up its children by id at call time: a DonutChart, a count text, a name text and
 * an icon. Every setter therefore needs those children to be inflated into this layout first.
 * setPortions feeds the chart, setTabData fills the count and name, and setSelected switches the
 * label weight and the chart's selected center. A press dims the whole tab to 60% opacity until
 * the finger lifts or the gesture is cancelled.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;

public class DonutTabItem extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
 
    private ImageView iconView = null;
    private TextView countView = null;
    private TextView nameView = null;
    private DonutChart chart = null;

    private ArrayList<ChartPortion> portions;

    public DonutTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a click listener makes the view clickable, so it receives the whole gesture and
        // onTouch gets to see ACTION_UP.
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    /**
     * The list is reused and handed to the chart by reference, so a later call clears and refills
     * the list the chart draws from. With no arguments the chart gets an empty list and draws no
     * segments.
     */
    public void setPortions(ChartPortion... portions) {
        if(this.portions == null)
            this.portions = new ArrayList<ChartPortion>();
        this.portions.clear();
        for(int i = 0; i < portions.length; i++) {
            this.portions.add(portions[i]);
        }
        chart = (DonutChart)findViewById(R.id.donut_chart);
        chart.setChartPortions(this.portions);
    }

    public void setTabData(int count, String name) {
        setCount(count);
        setTabTitle(name);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                setAlpha(.6f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;

        }


        // Returning false leaves the event to normal touch handling, so clicks still fire.
        return false;
    }

    public void setCount(int count) {
        countView = (TextView)findViewById(R.id.donut_tab_count);
        // Unlike the icon and title setters, this one skips a missing count view.
        if(countView != null) countView.setText("" + count);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so only these children show the selection.
        chart = (DonutChart) findViewById(R.id.donut_chart);
        nameView = (TextView) findViewById(R.id.donut_tab_name);
        countView = (TextView) findViewById(R.id.donut_tab_count);

        if(selected) {
            if(chart != null) chart.setSelected(true);
            if(nameView != null) nameView.setTypeface(Typeface.create(nameView.getTypeface(), Typeface.BOLD));
            if(countView != null) {
                // The count color is the theme's primary text color in both states; only the
                // weight changes.
                int color = UiUtils.getThemeColor(getContext(),android.R.attr.textColorPrimary);
                countView.setTextColor(color);
                // Takes the name's typeface when there is one, so the count and the name share a
                // family.
                countView.setTypeface(Typeface.create(nameView != null ? nameView.getTypeface() : countView.getTypeface(), Typeface.BOLD));
            }

        }else {
            if(chart != null)chart.setSelected(false);
            if(nameView != null)nameView.setTypeface(Typeface.create(nameView.getTypeface(), Typeface.NORMAL));
            if(countView != null) {
                int color = UiUtils.getThemeColor(getContext(),android.R.attr.textColorPrimary);
                countView.setTextColor(color);
                countView.setTypeface(Typeface.create(nameView != null ? nameView.getTypeface() : countView.getTypeface(), Typeface.NORMAL));
            }
        }
        invalidate();

    }

    public void setTabIconHidden(boolean hidden) {
        iconView = (ImageView)findViewById(R.id.donut_tab_icon);
        if(hidden) {
            // GONE frees the icon's space, while setTabIconVisible(false) uses INVISIBLE and keeps
            // it.
            iconView.setVisibility(View.GONE);
        }else {
            iconView.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    public void setTabIconImage(int resId) {
        iconView = (ImageView)findViewById(R.id.donut_tab_icon);
        iconView.setImageResource(resId);
        invalidate();
    }

    public void setTabIconVisible(boolean visible) {
        iconView = (ImageView)findViewById(R.id.donut_tab_icon);
        if(visible) {
            iconView.setVisibility(View.VISIBLE);
        }else {
            iconView.setVisibility(View.INVISIBLE);
        }
        invalidate();
    }

    public void setTabTitle(String name) {
        nameView = (TextView)findViewById(R.id.donut_tab_name);
        nameView.setText(name);
        invalidate();
    }

}
