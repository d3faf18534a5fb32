/*
 * Inflates the settings onboarding page and blurs the text of its first menu item, with a blur
 * radius of a quarter of the text size.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.graphics.BlurMaskFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;

public class OnboardingSettingsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_3_settings, container, false);
        TextView menuItem1 = v.findViewById(R.id.menu_item_1);

        // Software layer so the blur mask filter is drawn
        menuItem1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Example: 48 px text gives a normal blur with a 12 px radius.
        float radius = menuItem1.getTextSize() / 4;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);

        menuItem1.getPaint().setMaskFilter(filter);

        return v;
    }
}
