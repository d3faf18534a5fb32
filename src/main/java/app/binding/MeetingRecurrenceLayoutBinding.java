/*
 * Finds the 59 views of a form and passes them to AccountFormBinding: text inputs with their
 * layouts, dropdowns, radio buttons, seven toggle buttons, dividers, a group, an app bar and a
 * toolbar. The layout has no variables or expressions, so the dirty-flag cycle only sets and
 * clears one bit. Apart from clearing the root's tag, the binding never writes to a view.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evrizo.mobile.android.cloudberry.R;

/**
 * Binds the meeting recurrence form (meeting_recurrence_layout): every view is found by its id; the
 * layout has no variables, so the screen drives the views itself.
 */
public class MeetingRecurrenceLayoutBinding extends AccountFormBinding {

    /**
     * Maps each view id to its slot in the bindings array. Indexes 1 to 59 each appear exactly
     * once, and slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // A view's index here must match its parameter position in the superclass constructor,
        // because the constructor below casts each slot by index.
        sViewsWithIds.put(R.id.guideline, 1);
        // Inputs mostly come in pairs: the edit text or dropdown first, then its TextInputLayout
        // at the next index (first_name_input 2, first_name_layout 3). Labels sit at other
        // indexes, such as city_label 18 or address_label 35.
        sViewsWithIds.put(R.id.first_name_input, 2);
        sViewsWithIds.put(R.id.first_name_layout, 3);
        sViewsWithIds.put(R.id.first_name_label, 4);
        sViewsWithIds.put(R.id.country_dropdown, 5);
        sViewsWithIds.put(R.id.country_layout, 6);
        sViewsWithIds.put(R.id.currency_dropdown, 7);
        sViewsWithIds.put(R.id.currency_layout, 8);
        sViewsWithIds.put(R.id.nick_name_input, 9);
        sViewsWithIds.put(R.id.nick_name_layout, 10);
        sViewsWithIds.put(R.id.settings_label, 11);
        // Radio buttons and their labels are not in a fixed order: female is radio 12 then label
        // 13, while other is label 23 then radio 24. Pairing therefore comes only from the
        // superclass's parameter order.
        sViewsWithIds.put(R.id.female_radio, 12);
        sViewsWithIds.put(R.id.female_label, 13);
        sViewsWithIds.put(R.id.divider_one, 14);
        sViewsWithIds.put(R.id.gender_top_divider, 15);
        sViewsWithIds.put(R.id.city_input, 16);
        sViewsWithIds.put(R.id.city_layout, 17);
        sViewsWithIds.put(R.id.city_label, 18);
        sViewsWithIds.put(R.id.male_radio, 19);
        sViewsWithIds.put(R.id.divider_two, 20);
        sViewsWithIds.put(R.id.male_label, 21);
        sViewsWithIds.put(R.id.divider_three, 22);
        sViewsWithIds.put(R.id.other_label, 23);
        sViewsWithIds.put(R.id.other_radio, 24);
        sViewsWithIds.put(R.id.divider_four, 25);
        sViewsWithIds.put(R.id.address_input, 26);
        sViewsWithIds.put(R.id.address_layout, 27);
        sViewsWithIds.put(R.id.form_container, 28);
        sViewsWithIds.put(R.id.nick_name_divider, 29);
        sViewsWithIds.put(R.id.settings_divider, 30);
        sViewsWithIds.put(R.id.date_format_dropdown, 31);
        sViewsWithIds.put(R.id.date_format_layout, 32);
        sViewsWithIds.put(R.id.timezone_label, 33);
        sViewsWithIds.put(R.id.scroll_container, 34);
        sViewsWithIds.put(R.id.address_label, 35);
        // The seven toggle buttons fill consecutive slots, 36 to 42.
        sViewsWithIds.put(R.id.toggle_one, 36);
        sViewsWithIds.put(R.id.toggle_two, 37);
        sViewsWithIds.put(R.id.toggle_three, 38);
        sViewsWithIds.put(R.id.toggle_four, 39);
        sViewsWithIds.put(R.id.toggle_five, 40);
        sViewsWithIds.put(R.id.toggle_six, 41);
        sViewsWithIds.put(R.id.toggle_seven, 42);
        sViewsWithIds.put(R.id.divider_five, 43);
        sViewsWithIds.put(R.id.options_group, 44);
        // The app bar (45) and the toolbar (59) come from the same table as the form fields, so
        // mapBindings finds them anywhere under the root.
        sViewsWithIds.put(R.id.app_bar_layout, 45);
        sViewsWithIds.put(R.id.zip_input, 46);
        sViewsWithIds.put(R.id.zip_layout, 47);
        sViewsWithIds.put(R.id.divider_six, 48);
        sViewsWithIds.put(R.id.language_dropdown, 49);
        sViewsWithIds.put(R.id.language_layout, 50);
        sViewsWithIds.put(R.id.number_format_dropdown, 51);
        sViewsWithIds.put(R.id.number_format_layout, 52);
        sViewsWithIds.put(R.id.region_dropdown, 53);
        sViewsWithIds.put(R.id.region_layout, 54);
        sViewsWithIds.put(R.id.timezone_dropdown, 55);
        sViewsWithIds.put(R.id.timezone_layout, 56);
        sViewsWithIds.put(R.id.time_format_dropdown, 57);
        sViewsWithIds.put(R.id.time_format_layout, 58);
        // Index 59 is the last slot; that is why the constructor asks mapBindings for 60.
        sViewsWithIds.put(R.id.toolbar, 59);
    }

    /**
     * Starting at -1 marks every bit dirty until invalidateAll narrows it to 0b1.
     */
    private long mDirtyFlags = -1L;

    public MeetingRecurrenceLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No view is tagged for a binding expression, so every slot except the root comes from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, null, sViewsWithIds));
    }

    private MeetingRecurrenceLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to a fixed type: if the layout holds a different view class at that
        // id, construction throws ClassCastException. If an id is missing from the layout, its
        // slot stays null.
        super(bindingComponent, root, 0,
                (Guideline) bindings[1],
                (TextInputEditText) bindings[2],
                (TextInputLayout) bindings[3],
                (TextView) bindings[4],
                (AutoCompleteTextView) bindings[5],
                (TextInputLayout) bindings[6],
                (AutoCompleteTextView) bindings[7],
                (TextInputLayout) bindings[8],
                (TextInputEditText) bindings[9],
                (TextInputLayout) bindings[10],
                (TextView) bindings[11],
                (MaterialRadioButton) bindings[12],
                (TextView) bindings[13],
                (View) bindings[14],
                (View) bindings[15],
                (TextInputEditText) bindings[16],
                (TextInputLayout) bindings[17],
                (TextView) bindings[18],
                (MaterialRadioButton) bindings[19],
                (View) bindings[20],
                (TextView) bindings[21],
                (View) bindings[22],
                (TextView) bindings[23],
                (MaterialRadioButton) bindings[24],
                (View) bindings[25],
                (TextInputEditText) bindings[26],
                (TextInputLayout) bindings[27],
                (ConstraintLayout) bindings[28],
                (View) bindings[29],
                (View) bindings[30],
                (AutoCompleteTextView) bindings[31],
                (TextInputLayout) bindings[32],
                (TextView) bindings[33],
                (NestedScrollView) bindings[34],
                (TextView) bindings[35],
                (ToggleButton) bindings[36],
                (ToggleButton) bindings[37],
                (ToggleButton) bindings[38],
                (ToggleButton) bindings[39],
                (ToggleButton) bindings[40],
                (ToggleButton) bindings[41],
                (ToggleButton) bindings[42],
                (View) bindings[43],
                (Group) bindings[44],
                (AppBarLayout) bindings[45],
                (TextInputEditText) bindings[46],
                (TextInputLayout) bindings[47],
                (View) bindings[48],
                (AutoCompleteTextView) bindings[49],
                (TextInputLayout) bindings[50],
                (AutoCompleteTextView) bindings[51],
                (TextInputLayout) bindings[52],
                (AutoCompleteTextView) bindings[53],
                (TextInputLayout) bindings[54],
                (AutoCompleteTextView) bindings[55],
                (TextInputLayout) bindings[56],
                (AutoCompleteTextView) bindings[57],
                (TextInputLayout) bindings[58],
                (MaterialToolbar) bindings[59]);
        ((View) bindings[0]).setTag(null);
        // The root is tagged with this binding, so a later lookup of the root finds this binding
        // instead of creating another.
        setRootTag(root);
        // The one dirty bit triggers a first executeBindings pass, which has nothing to apply.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because there is no variable whose change needs its own flag.
            mDirtyFlags = 0b1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so it accepts no id and always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all there is to do, so hasPendingBindings is false after the first
        // pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
