/*
 * Wraps the views of the add/edit call-diversion layout as typed fields, so callers do not repeat
 * id lookups. inflate builds the view tree and hands its root to bind. bind resolves every
 * required child id under that root in a fixed order, builds a nested DialogHeaderBinding for the
 * header view, and passes the results to the private constructor. Any missing id aborts bind with
 * a NullPointerException naming that resource, so an instance only exists when every public field
 * holds a non-null reference. The root itself is kept privately and returned by getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.evrizo.mobile.android.cloudberry.R;

/**
 * Instances can only be made through bind or inflate, because the constructor is private; all
 * fields are final, so a binding never switches to a different view tree after creation.
 */
public final class AddEditDiversionBinding {

    /**
     * The layout root, cast to ConstraintLayout in bind; a root of any other type makes that cast
     * throw ClassCastException after all child lookups have succeeded.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView allLinesLabel;

    @NonNull
    public final SwitchCompat allLinesSwitch;

    @NonNull
    public final View bottomPaddingView;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final View deleteButtonDivider;

    /**
     * Not a view but a second binding over the view found at dialog_header_layout, so the header's
     * children are reached through this field's own members.
     */
    @NonNull
    public final DialogHeaderBinding dialogHeader;

    @NonNull
    public final TextView diversionRuleText;

    @NonNull
    public final LinearLayout divertOnBackground;

    @NonNull
    public final TextView divertOnLabel;

    @NonNull
    public final LinearLayout divertToBackground;

    @NonNull
    public final View divider;

    @NonNull
    public final View divider2;

    /**
     * The primary and secondary number fields are both plain EditText; each has its own label,
     * pick-contact text and section divider, looked up under distinct ids.
     */
    @NonNull
    public final EditText primaryDiversionNumber;

    @NonNull
    public final TextView primaryDivertToLabel;

    @NonNull
    public final TextView primaryPickContact;

    @NonNull
    public final View primarySectionDivider;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final EditText secondaryDiversionNumber;

    @NonNull
    public final LinearLayout secondaryDivertToBackground;

    @NonNull
    public final TextView secondaryDivertToLabel;

    @NonNull
    public final TextView secondaryPickContact;

    @NonNull
    public final View secondarySectionDivider;

    /**
     * Holds the view found under R.id.spinner, while spinnerBackgroundView below is the
     * FrameLayout under spinner_background_view; the two come from separate ids.
     */
    @NonNull
    public final Spinner spinnerBackground;

    @NonNull
    public final FrameLayout spinnerBackgroundView;

    @NonNull
    public final TextView whenLabel;

    @NonNull
    public final View whenSectionDivider;

    /**
     * Stores each argument unchanged; the argument order must match bind's final call, since many
     * parameters share a type (View, TextView, LinearLayout) and a swap would still compile.
     */
    private AddEditDiversionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allLinesLabel,
                                    @NonNull SwitchCompat allLinesSwitch, @NonNull View bottomPaddingView, @NonNull TextView deleteButton,
                                    @NonNull View deleteButtonDivider, @NonNull DialogHeaderBinding dialogHeader,
                                    @NonNull TextView diversionRuleText, @NonNull LinearLayout divertOnBackground,
                                    @NonNull TextView divertOnLabel, @NonNull LinearLayout divertToBackground, @NonNull View divider,
                                    @NonNull View divider2, @NonNull EditText primaryDiversionNumber, @NonNull TextView primaryDivertToLabel,
                                    @NonNull TextView primaryPickContact, @NonNull View primarySectionDivider,
                                    @NonNull NestedScrollView scrollView, @NonNull EditText secondaryDiversionNumber,
                                    @NonNull LinearLayout secondaryDivertToBackground, @NonNull TextView secondaryDivertToLabel,
                                    @NonNull TextView secondaryPickContact, @NonNull View secondarySectionDivider,
                                    @NonNull Spinner spinnerBackground, @NonNull FrameLayout spinnerBackgroundView,
                                    @NonNull TextView whenLabel, @NonNull View whenSectionDivider) {
        this.rootView = rootView;
        this.allLinesLabel = allLinesLabel;
        this.allLinesSwitch = allLinesSwitch;
        this.bottomPaddingView = bottomPaddingView;
        this.deleteButton = deleteButton;
        this.deleteButtonDivider = deleteButtonDivider;
        this.dialogHeader = dialogHeader;
        this.diversionRuleText = diversionRuleText;
        this.divertOnBackground = divertOnBackground;
        this.divertOnLabel = divertOnLabel;
        this.divertToBackground = divertToBackground;
        this.divider = divider;
        this.divider2 = divider2;
        this.primaryDiversionNumber = primaryDiversionNumber;
        this.primaryDivertToLabel = primaryDivertToLabel;
        this.primaryPickContact = primaryPickContact;
        this.primarySectionDivider = primarySectionDivider;
        this.scrollView = scrollView;
        this.secondaryDiversionNumber = secondaryDiversionNumber;
        this.secondaryDivertToBackground = secondaryDivertToBackground;
        this.secondaryDivertToLabel = secondaryDivertToLabel;
        this.secondaryPickContact = secondaryPickContact;
        this.secondarySectionDivider = secondarySectionDivider;
        this.spinnerBackground = spinnerBackground;
        this.spinnerBackgroundView = spinnerBackgroundView;
        this.whenLabel = whenLabel;
        this.whenSectionDivider = whenSectionDivider;
    }

    /**
     * Returns the root view given to bind; every public view field was found under it by bind.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A non-null parent is passed to the inflater even with attach false, so the root's layout
     * params come from parent; attaching is then done separately with addView, and attachToParent
     * true with a null parent fails at parent.addView with a NullPointerException.
     */
    @NonNull
    public static AddEditDiversionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root itself rather than parent, which is
        // the view bind must search under.
        View root = inflater.inflate(R.layout.add_edit_call_diversion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each child id under rootView with ViewBindings.findChildViewById and casts it to
     * the field's type; a view of the wrong type throws ClassCastException at that cast, and a
     * missing one ends the labelled block. Example: if all_lines_label is found but
     * all_lines_switch is absent, id holds R.id.all_lines_switch when the break happens, and the
     * exception names that resource.
     */
    @NonNull
    public static AddEditDiversionBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id that
        // was being looked up.
        int id;
        // A labelled block used as a single exit for every missing view: each null check breaks
        // out of it, which skips the return and falls through to the throw below, so only the
        // first missing id in lookup order is reported.
        missingId: {
            id = R.id.all_lines_label;
            TextView allLinesLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (allLinesLabel == null) {
                break missingId;
            }

            id = R.id.all_lines_switch;
            SwitchCompat allLinesSwitch = (SwitchCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (allLinesSwitch == null) {
                break missingId;
            }

            id = R.id.bottom_padding_view;
            View bottomPaddingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomPaddingView == null) {
                break missingId;
            }

            id = R.id.delete_button;
            TextView deleteButton = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.delete_button_section_divider;
            View deleteButtonDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deleteButtonDivider == null) {
                break missingId;
            }

            id = R.id.dialog_header_layout;
            View dialogHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dialogHeader == null) {
                break missingId;
            }

            // The header's own children are bound by DialogHeaderBinding.bind from the view just
            // found, not by this method.
            DialogHeaderBinding binddialogHeader = DialogHeaderBinding.bind(dialogHeader);

            id = R.id.diversion_rule_textview;
            TextView diversionRuleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (diversionRuleText == null) {
                break missingId;
            }

            id = R.id.divert_on_background_view;
            LinearLayout divertOnBackground = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divertOnBackground == null) {
                break missingId;
            }

            id = R.id.divert_on_label;
            TextView divertOnLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divertOnLabel == null) {
                break missingId;
            }

            id = R.id.divert_to_background_view;
            LinearLayout divertToBackground = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divertToBackground == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider2;
            View divider2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.primary_diversion_number;
            EditText primaryDiversionNumber = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryDiversionNumber == null) {
                break missingId;
            }

            id = R.id.primary_divert_to_label;
            TextView primaryDivertToLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryDivertToLabel == null) {
                break missingId;
            }

            id = R.id.primary_pick_contact;
            TextView primaryPickContact = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primaryPickContact == null) {
                break missingId;
            }

            id = R.id.primary_section_divider;
            View primarySectionDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (primarySectionDivider == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.secondary_diversion_number;
            EditText secondaryDiversionNumber = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryDiversionNumber == null) {
                break missingId;
            }

            id = R.id.secondary_divert_to_background_view;
            LinearLayout secondaryDivertToBackground = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryDivertToBackground == null) {
                break missingId;
            }

            id = R.id.secondary_divert_to_label;
            TextView secondaryDivertToLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryDivertToLabel == null) {
                break missingId;
            }

            id = R.id.secondary_pick_contact;
            TextView secondaryPickContact = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondaryPickContact == null) {
                break missingId;
            }

            id = R.id.secondary_section_divider;
            View secondarySectionDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (secondarySectionDivider == null) {
                break missingId;
            }

            // The layout's spinner must carry this id, or bind stops here.
            id = R.id.spinner;
            Spinner spinnerBackground = (Spinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (spinnerBackground == null) {
                break missingId;
            }

            id = R.id.spinner_background_view;
            FrameLayout spinnerBackgroundView = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (spinnerBackgroundView == null) {
                break missingId;
            }

            id = R.id.when_label;
            TextView whenLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (whenLabel == null) {
                break missingId;
            }

            id = R.id.when_section_divider;
            View whenSectionDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (whenSectionDivider == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, so each constructor argument
            // satisfies the @NonNull fields.
            return new AddEditDiversionBinding((ConstraintLayout) rootView, allLinesLabel, allLinesSwitch,
                    bottomPaddingView, deleteButton, deleteButtonDivider, binddialogHeader, diversionRuleText,
                    divertOnBackground, divertOnLabel, divertToBackground, divider, divider2,
                    primaryDiversionNumber, primaryDivertToLabel, primaryPickContact, primarySectionDivider,
                    scrollView, secondaryDiversionNumber, secondaryDivertToBackground, secondaryDivertToLabel,
                    secondaryPickContact, secondarySectionDivider, spinnerBackground, spinnerBackgroundView,
                    whenLabel, whenSectionDivider);
        }
        // getResourceName turns the numeric id into its resource name for the message; it runs
        // only on the missing-view path.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception instead of returning null means callers never receive a partly
        // filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
