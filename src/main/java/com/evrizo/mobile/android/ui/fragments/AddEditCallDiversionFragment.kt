/*
 * Creates a new call diversion or edits an existing one; the mode depends on whether the arguments
 * carry a CallDiversionViewObject. onCreateView loads the arguments into the view model, wires the
 * listeners and starts observing the rule list, but the layout is only finished when rules arrive
 * in onRulesLoaded, which fills the spinner, shows or hides the multi-line controls and, when
 * editing, fills in the stored numbers. Listener callbacks go through private companion functions
 * that take the fragment as an explicit parameter. Every text change, switch toggle and rule load
 * re-checks the Done item. Done, or a confirmed delete, posts "refresh_view_request_key" to the
 * parent fragment manager before dismissing, and contact picks come back as fragment results keyed
 * by the request code given to the picker.
 */
package com.evrizo.mobile.android.ui.fragments

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.binding.AddEditDiversionBinding
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionLineRules
import com.evrizo.mobile.android.ui.UiUtils
import com.evrizo.mobile.android.ui.viewmodels.AddEditCallDiversionViewModel

class AddEditCallDiversionFragment : ThemedDialogFragment() {

    private lateinit var viewModel: AddEditCallDiversionViewModel
    /**
     * Set in onCreateView and read through getBinding, which throws if the binding is still null.
     */
    private var binding: AddEditDiversionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddEditDiversionBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(AddEditCallDiversionViewModel::class.java)

        // Both argument keys are optional. A view object switches the dialog into edit mode;
        // without one the dialog creates a new rule.
        arguments?.let { bundle ->
            if (requireArguments().containsKey("call_diversion_view_object")) {
                // From API 33 the typed getParcelable overload is used; older releases only offer
                // the untyped form. The !! throws if the key is present but yields no object of
                // that type.
                val viewObject = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requireArguments().getParcelable("call_diversion_view_object", CallDiversionViewObject::class.java)!!
                } else {
                    requireArguments().getParcelable<CallDiversionViewObject>("call_diversion_view_object")!!
                }
                viewModel.mCallDiversionViewObject = viewObject
            }
            if (requireArguments().containsKey("call_diversion_object")) {
                // This value is read with the untyped overload on every API level, and the !!
                // below throws if it is null.
                val diversion = requireArguments().getParcelable<Diversion>("call_diversion_object")
                viewModel.mDiversionsObject = diversion!!
            }
        }

        // Edit mode sets its title here; setupToolbar sets the create title only when no view
        // object exists.
        if (viewModel.hasCallDiversionViewObject()) {
            getBinding().dialogHeader.toolbar.setTitle(R.string.edit_diversion)
        }

        // Rules load asynchronously, so the spinner, the visibility of the multi-line rows and any
        // prefilled numbers are settled later in onRulesLoaded, after the listeners below are in
        // place.
        observeRuleList()

        // Tapping the label row toggles the switch through performClick, so the switch's
        // checked-change listener runs just as for a direct tap.
        getBinding().allLinesLabel.setOnClickListener { v -> onSameNumberRowClicked(this, v) }

        setupToolbar()
        setupSameNumberListener()
        setupDeleteButton()
        addNumberTextWatchers()

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The picker is shown on the activity's fragment manager, so its results are listened for
        // there. The listeners are tied to viewLifecycleOwner and stop when the view is destroyed.
        val fragmentManager = requireActivity().supportFragmentManager
        registerPrimaryContactListener(fragmentManager)
        registerSecondaryContactListener(fragmentManager)
    }

    /**
     * Called for every non-null rule emission, and builds a new adapter from the view model's
     * current items each time.
     */
    private fun populateRuleSpinner() {
        val items = viewModel.getRuleItems()

        val adapter = DiversionRuleSpinnerAdapter(items, requireContext())
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        getBinding().spinnerBackground.setAdapter(adapter)
    }

    companion object {
        private const val GONE_VISIBILITY = View.GONE

        /**
         * The request key is checked again before use, and a missing number is ignored. setText
         * triggers the primary text watcher, which strips formatting and re-checks Done.
         */
        private fun onPrimaryContactResult(
            fragment: AddEditCallDiversionFragment,
            requestKey: String,
            bundle: Bundle?
        ) {
            if ("primary_contact_code" == requestKey) {
                val selectedNumber = bundle?.getString("contact_number")
                if (selectedNumber != null) {
                    fragment.getBinding().primaryDiversionNumber.setText(selectedNumber)
                }
            }
        }

        /**
         * Same as the primary handler, but it fills the secondary field.
         */
        private fun onSecondaryContactResult(
            fragment: AddEditCallDiversionFragment,
            requestKey: String,
            bundle: Bundle?
        ) {
            if ("secondary_contact_code" == requestKey) {
                val selectedNumber = bundle?.getString("contact_number")
                if (selectedNumber != null) {
                    fragment.getBinding().secondaryDiversionNumber.setText(selectedNumber)
                }
            }
        }

        /**
         * Checked means both lines use one number: the secondary section is hidden, the primary
         * field becomes the last field (IME Done), and its label loses the icon and gets the
         * generic text. Unchecked restores the secondary section, sets the primary IME action to
         * Next, and gives each label its line-specific text and icon. This is also called directly
         * with a null button.
         */
        private fun onSameNumberToggled(
            fragment: AddEditCallDiversionFragment,
            buttonView: android.widget.CompoundButton?,
            isChecked: Boolean
        ) {
            if (isChecked) {
                fragment.getBinding().secondaryDivertToLabel.visibility = View.GONE
                fragment.getBinding().secondaryDivertToBackground.visibility = View.GONE
                fragment.getBinding().secondarySectionDivider.visibility = View.GONE

                fragment.getBinding().primaryDiversionNumber.imeOptions = EditorInfo.IME_ACTION_DONE

                fragment.getBinding().primaryDivertToLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                fragment.getBinding().primaryDivertToLabel.setText(fragment.getString(R.string.divert_to))
            } else {
                fragment.getBinding().secondaryDivertToLabel.visibility = View.VISIBLE
                fragment.getBinding().secondaryDivertToBackground.visibility = View.VISIBLE
                fragment.getBinding().secondarySectionDivider.visibility = View.VISIBLE

                fragment.getBinding().primaryDiversionNumber.imeOptions = EditorInfo.IME_ACTION_NEXT

                fragment.getBinding().secondaryDivertToLabel
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_content_secondary, 0, 0, 0)
                fragment.getBinding().secondaryDivertToLabel.setText(fragment.viewModel.getSecondaryLineLabel())

                fragment.getBinding().primaryDivertToLabel
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_content_primary, 0, 0, 0)
                fragment.getBinding().primaryDivertToLabel.setText(fragment.viewModel.getPrimaryLineLabel())
            }
            // The toggle can change validity, because isInputValid counts the secondary field only
            // when the switch is off.
            fragment.updateDoneMenuState()
        }

        private fun onDeleteButtonClicked(fragment: AddEditCallDiversionFragment, view: View) {
            fragment.showDeleteConfirmation()
        }

        private fun onNavigationClicked(fragment: AddEditCallDiversionFragment, view: View) {
            fragment.dismiss()
        }

        private fun onMenuItemSelected(
            fragment: AddEditCallDiversionFragment,
            item: MenuItem
        ): Boolean {
            // Only the Done item is handled. In edit mode the spinner is hidden but still holds
            // the selection set in onRulesLoaded, so the cast reads the rule being edited.
            if (item.itemId == R.id.rp_picker_done_item) {
                val selectedItem =
                    fragment.getBinding().spinnerBackground.selectedItem as AddEditCallDiversionViewModel.DiversionRule
                val isMulti = fragment.viewModel.hasMultipleRules()

                // With multiple rules and the switch on, the primary text is copied, so a primary
                // field of "555" sends "555" for both lines. With the switch off the secondary
                // field is sent, and with a single rule no secondary number is sent at all.
                val secondaryNumber: String?
                if (isMulti) {
                    secondaryNumber = if (fragment.getBinding().allLinesSwitch.isChecked) {
                        fragment.getBinding().primaryDiversionNumber.text.toString()
                    } else {
                        fragment.getBinding().secondaryDiversionNumber.text.toString()
                    }
                } else {
                    secondaryNumber = null
                }

                // The same call serves both create and update; the view model receives only the
                // rule type, the numbers and the multi-line flag.
                val updatedViewObject = CallDiversionViewObject(
                    selectedItem.ruleType,
                    fragment.getBinding().primaryDiversionNumber.text.toString(),
                    secondaryNumber,
                    isMulti
                )

                // The progress indicator stays visible until the LiveData emits. The observer is
                // bound to the view lifecycle, so no result is handled after the view is gone.
                fragment.getBinding().dialogHeader.progress.visibility = View.VISIBLE
                fragment.viewModel.createDiversionRule(updatedViewObject)
                    .observe(fragment.viewLifecycleOwner, { success ->
                        fragment.getBinding().dialogHeader.progress.visibility = View.GONE
                        // A null result counts as failure, just like false.
                        if (success == true) {
                            // An empty bundle is posted; only the key matters to the listener that
                            // refreshes the diversion list.
                            fragment.parentFragmentManager.setFragmentResult(
                                "refresh_view_request_key",
                                Bundle()
                            )
                            fragment.dismiss()
                        } else {
                            // On failure the dialog stays open with its inputs kept, and the
                            // message matches the mode.
                            if (fragment.viewModel.hasCallDiversionViewObject()) {
                                Toast.makeText(
                                    fragment.requireContext(),
                                    R.string.fail_to_update_diversion,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    fragment.requireContext(),
                                    R.string.fail_to_create_diversion,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    })
            }
            return false
        }

        private fun onPrimaryContactPickerClicked(fragment: AddEditCallDiversionFragment, view: View) {
            fragment.openContactPicker("primary_contact_code")
        }

        private fun onSecondaryContactPickerClicked(fragment: AddEditCallDiversionFragment, view: View) {
            fragment.openContactPicker("secondary_contact_code")
        }

        private fun onDeleteConfirmed(
            fragment: AddEditCallDiversionFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            // Reached only from the delete button, which setupDeleteButton shows only in edit
            // mode, so mCallDiversionViewObject is set here.
            dialog.dismiss()
            fragment.getBinding().dialogHeader.progress.visibility = View.VISIBLE
            // The delete uses the rule type and line mode of the stored view object, not the
            // spinner's current selection.
            val ruleType = fragment.viewModel.mCallDiversionViewObject.diversionRoutingRulesType
            fragment.viewModel.deleteDiversionRule(
                ruleType,
                fragment.viewModel.mCallDiversionViewObject.multipleLines
            )
                .observe(fragment.viewLifecycleOwner, { isSuccess ->
                    fragment.getBinding().dialogHeader.progress.visibility = View.GONE
                    // The emitted value is not read: the parent is told to refresh and the dialog
                    // closes whatever the outcome.
                    fragment.parentFragmentManager.setFragmentResult(
                        "refresh_view_request_key",
                        Bundle()
                    )
                    fragment.dismiss()
                })
        }

        private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onSameNumberRowClicked(fragment: AddEditCallDiversionFragment, view: View) {
            // performClick flips the switch and fires its OnCheckedChangeListener, exactly as a
            // tap on the switch would.
            fragment.getBinding().allLinesSwitch.performClick()
        }

        private fun onRulesLoaded(
            fragment: AddEditCallDiversionFragment,
            rules: List<UserDiversionLineRules>?
        ) {
            // A null emission leaves the dialog as it is.
            val list = rules ?: return

            fragment.populateRuleSpinner()

            val hasExisting = fragment.viewModel.hasCallDiversionViewObject()
            // When editing, the rule cannot be changed: the spinner is hidden and its selected
            // rule's title is shown as plain text instead.
            if (hasExisting) {
                fragment.getBinding().spinnerBackground.visibility = GONE_VISIBILITY
                fragment.getBinding().diversionRuleText.visibility = View.VISIBLE

                val selectedItem =
                    fragment.getBinding().spinnerBackground.selectedItem as AddEditCallDiversionViewModel.DiversionRule
                fragment.getBinding().diversionRuleText.text = selectedItem.ruleTitle
            }

            // The "divert on" row and its divider appear only when the view model reports multiple
            // rules.
            val hasMulti = fragment.viewModel.hasMultipleRules()
            val toggleVisibility = if (hasMulti) View.VISIBLE else GONE_VISIBILITY
            fragment.getBinding().divertOnBackground.visibility = toggleVisibility
            fragment.getBinding().divertOnLabel.visibility = toggleVisibility
            fragment.getBinding().primarySectionDivider.visibility = toggleVisibility

            // When creating a multi-line rule, the switch defaults to on; if it was off, its
            // listener hides the secondary section. With one rule the switch stays unset and its
            // row is hidden.
            if (fragment.viewModel.hasCallDiversionViewObject()) {
                fragment.showExistingNumbers()
            } else {
                fragment.getBinding().secondarySectionDivider.visibility = GONE_VISIBILITY
                if (hasMulti) {
                    fragment.getBinding().allLinesSwitch.isChecked = true
                }
            }
            fragment.updateDoneMenuState()
        }
    }

    /**
     * Runs only in edit mode. The switch's state is derived from the stored numbers: equal numbers
     * turn it on, and TextUtils.equals also treats two nulls as equal.
     */
    private fun showExistingNumbers() {
        if (!viewModel.hasCallDiversionViewObject()) return

        if (viewModel.hasMultipleRules()) {
            val primaryNumber = viewModel.mCallDiversionViewObject.phoneNumberPrimary
            val secondaryNumber = viewModel.mCallDiversionViewObject.phoneNumberSecondary
            val sameNumbers = TextUtils.equals(primaryNumber, secondaryNumber)
            getBinding().allLinesSwitch.isChecked = sameNumbers
            if (sameNumbers) {
                getBinding().secondarySectionDivider.visibility = GONE_VISIBILITY
                // Both fields are filled even though the secondary one is hidden, so it still
                // holds the matching number if the user turns the switch off.
                getBinding().primaryDiversionNumber.setText(viewModel.mCallDiversionViewObject.phoneNumberPrimary)
                getBinding().secondaryDiversionNumber.setText(viewModel.mCallDiversionViewObject.phoneNumberSecondary)
            } else {
                // Called directly, because setting isChecked to a value it already has does not
                // fire the listener, and the secondary section must be shown anyway.
                onSameNumberToggled(this, null, false)
                getBinding().primaryDiversionNumber.setText(viewModel.mCallDiversionViewObject.phoneNumberPrimary)
                getBinding().secondaryDiversionNumber.setText(viewModel.mCallDiversionViewObject.phoneNumberSecondary)
            }
        } else {
            // With a single rule there is no secondary line, so only the primary number is shown.
            getBinding().secondarySectionDivider.visibility = GONE_VISIBILITY
            getBinding().primaryDiversionNumber.setText(viewModel.mCallDiversionViewObject.phoneNumberPrimary)
        }
    }

    private fun registerPrimaryContactListener(fragmentManager: FragmentManager) {
        fragmentManager.setFragmentResultListener(
            "primary_contact_code",
            viewLifecycleOwner
        ) { key: String, bundle: Bundle -> onPrimaryContactResult(this, key, bundle) }
    }

    private fun registerSecondaryContactListener(fragmentManager: FragmentManager) {
        fragmentManager.setFragmentResultListener(
            "secondary_contact_code",
            viewLifecycleOwner
        ) { key: String, bundle: Bundle -> onSecondaryContactResult(this, key, bundle) }
    }

    private fun setupSameNumberListener() {
        getBinding().allLinesSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSameNumberToggled(
                this,
                buttonView,
                isChecked
            )
        }
    }

    /**
     * Deleting makes sense only for an existing rule, so the button and its divider appear only in
     * edit mode.
     */
    private fun setupDeleteButton() {
        if (viewModel.hasCallDiversionViewObject()) {
            getBinding().deleteButton.visibility = View.VISIBLE
            getBinding().deleteButtonDivider.visibility = View.VISIBLE
            getBinding().deleteButton.setOnClickListener { v ->
                onDeleteButtonClicked(
                    this,
                    v
                )
            }
        } else {
            getBinding().deleteButton.visibility = GONE_VISIBILITY
            getBinding().deleteButtonDivider.visibility = GONE_VISIBILITY
        }
    }

    private fun setupToolbar() {
        getBinding().dialogHeader.toolbar.setNavigationOnClickListener { v ->
            onNavigationClicked(
                this,
                v
            )
        }
        // Editing keeps the title set in onCreateView
        if (!viewModel.hasCallDiversionViewObject()) {
            getBinding().dialogHeader.toolbar.setTitle(R.string.create_diversion)
        }
        // Inflating the menu here means the Done item exists before the text watchers or rule
        // loading call updateDoneMenuState.
        getBinding().dialogHeader.toolbar.inflateMenu(R.menu.diversion_edit_menu)
        getBinding().dialogHeader.toolbar.setOnMenuItemClickListener { item ->
            onMenuItemSelected(
                this,
                item
            )
        }
        getBinding().primaryPickContact.setOnClickListener { v ->
            onPrimaryContactPickerClicked(
                this,
                v
            )
        }
        getBinding().secondaryPickContact.setOnClickListener { v ->
            onSecondaryContactPickerClicked(
                this,
                v
            )
        }
    }

    /**
     * Both watchers strip phone formatting as the user types or pastes. When stripping changes the
     * text, it is replaced and the cursor moves to the end. The replacement re-enters the watcher,
     * which stops once stripping leaves the text unchanged.
     */
    private fun addNumberTextWatchers() {
        getBinding().primaryDiversionNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    val stripped = AppUtils.stripPhoneFormatting(s.toString())
                    if (!TextUtils.equals(stripped, s)) {
                        getBinding().primaryDiversionNumber.setText(stripped)
                        getBinding().primaryDiversionNumber.setSelection(stripped.length)
                    }
                }
                // This runs after every change, including when the field becomes empty, so Done
                // stays in step with isInputValid.
                updateDoneMenuState()
            }
        })
        getBinding().secondaryDiversionNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    val stripped = AppUtils.stripPhoneFormatting(s.toString())
                    if (!TextUtils.equals(stripped, s)) {
                        getBinding().secondaryDiversionNumber.setText(stripped)
                        getBinding().secondaryDiversionNumber.setSelection(stripped.length)
                    }
                }
                updateDoneMenuState()
            }
        })
    }

    /**
     * OK leads to onDeleteConfirmed, which deletes and closes this dialog; Cancel closes only the
     * confirmation.
     */
    private fun showDeleteConfirmation() {
        val message = getString(R.string.delete_confirmation)
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.button_ok)) { dialog, which -> onDeleteConfirmed(this, dialog, which) }
        builder.setNegativeButton(getString(R.string.button_cancel)) { dialog, which -> onDeleteCancelled(dialog, which) }
        builder.show()
    }

    /**
     * When input is invalid, the Done icon drops to alpha 128 out of 255 and the item is disabled.
     * A missing menu, item or icon is skipped, so this can safely run before the menu exists.
     */
    private fun updateDoneMenuState() {
        val menu = getBinding().dialogHeader.toolbar.menu
        if (menu != null) {
            val doneItem = menu.findItem(R.id.rp_picker_done_item)
            if (doneItem != null) {
                val valid = isInputValid()
                val alpha = if (valid) 255 else 128
                val icon = doneItem.icon
                if (icon != null) {
                    icon.alpha = alpha
                }
                doneItem.isEnabled = valid
            }
        }
    }

    /**
     * Throws NullPointerException if called while binding is null.
     */
    private fun getBinding(): AddEditDiversionBinding {
        return binding!!
    }

    /**
     * With multiple rules, a valid primary number enables Done. A valid secondary number alone
     * enables it only when the primary field is empty (its rule is deleted) and the switch is off,
     * so the hidden secondary field does not count. With a single rule only the primary number is
     * checked.
     */
    private fun isInputValid(): Boolean {
        return if (viewModel.hasMultipleRules()) {
            AppUtils.isValidPhoneNumber(getBinding().primaryDiversionNumber.text.toString()) ||
                    (getBinding().primaryDiversionNumber.text.isEmpty() && !getBinding().allLinesSwitch.isChecked &&
                            AppUtils.isValidPhoneNumber(getBinding().secondaryDiversionNumber.text.toString()))
        } else {
            AppUtils.isValidPhoneNumber(getBinding().primaryDiversionNumber.text.toString())
        }
    }

    /**
     * Every emission, including later ones, re-runs onRulesLoaded, which rebuilds the spinner and
     * re-applies the visibility settings.
     */
    private fun observeRuleList() {
        viewModel.fetchDiversionRule().observe(this.viewLifecycleOwner, { rules ->
            onRulesLoaded(this, rules)
        })
    }

    /**
     * The request code is passed to the picker under "contact_request_code", and the same string
     * is the result key listened for in onViewCreated. This tells the primary and secondary picks
     * apart.
     */
    private fun openContactPicker(requestCode: String) {
        val contactPickerFragment = ContactPickerFragment()
        contactPickerFragment.setArguments(
            bundleOf("contact_request_code" to requestCode)
        )
        contactPickerFragment.show(
            requireActivity().supportFragmentManager.beginTransaction(),
            "addEditCallDiversion"
        )
    }

    /**
     * In the closed spinner each rule title shows with a tinted diversion icon; drop-down rows
     * show the title only. Both rely on the layout containing android.R.id.text1, and the !!
     * throws otherwise.
     */
    private class DiversionRuleSpinnerAdapter(
        items: List<AddEditCallDiversionViewModel.DiversionRule>,
        context: android.content.Context
    ) :
        ArrayAdapter<AddEditCallDiversionViewModel.DiversionRule>(
            context,
            R.layout.spinner_item,
            items
        ) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent)
            val textView = view.findViewById<TextView>(android.R.id.text1)!!
            val item = getItem(position)
            textView.text = item?.ruleTitle
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_content_diversion_svg,
                0,
                0,
                0
            )
            UiUtils.tintCompoundDrawables(textView, R.color.modals_text_color)
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            val textView = view.findViewById<TextView>(android.R.id.text1)!!
            val item = getItem(position)
            textView.text = item?.ruleTitle
            return view
        }
    }
}
