/*
 * Lets the user attach a phone number to a UserActivity, stored through setName, and hands the
 * result to the parent fragment manager as a fragment result. With a "user_activity_model"
 * argument it edits that one activity: it shows the activity as fixed text and offers a delete
 * button. Without that argument the spinner lists the activities from UserConfigManager. Done
 * posts under "add_or_update_diversion_request_key", the navigation button posts an empty bundle
 * under the same key, and delete posts under "delete_diversion_request_key". A contact picker
 * fills the number field through the "pick_contact_code" result, and every text change strips
 * phone formatting and re-checks whether done is enabled.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.binding.DiversionAddEditBinding;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class DiversionEditFragment extends BaseDialogFragment {
    /**
     * Set in onCreateView and read by every listener and helper, so none of them may run before
     * the view is inflated.
     */
    private DiversionAddEditBinding binding;

    /**
     * The listener is tied to the view lifecycle owner, so it is dropped when the view is
     * destroyed and has to be registered again for each new view.
     */
    private void registerContactPickerListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("pick_contact_code", this.getViewLifecycleOwner(), (requestKey, result) -> {
            onContactPicked(requestKey, result);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered on the activity's fragment manager rather than the parent manager, because
        // the picker is shown through that same activity manager.
        registerContactPickerListener(requireActivity().getSupportFragmentManager());
    }

    /**
     * A picked number goes through setText, so the TextWatcher strips it and refreshes the done
     * item; a result without "contact_number" leaves the field unchanged.
     */
    private void onContactPicked(String requestKey, Bundle result) {
        if(requestKey.equals("pick_contact_code")) {
            String contactNumber = result.getString("contact_number");
            if (contactNumber != null) {
                binding.diversionValue.setText(contactNumber);
            }
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DiversionAddEditBinding.inflate(inflater, container, false);
        // The menu has to exist before refreshDoneMenuItem runs, since that method looks up the
        // done item in it and does nothing when it is absent.
        binding.dialogHeader.toolbar.inflateMenu(R.menu.diversion_edit_menu);
        binding.dialogHeader.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.rp_picker_done_item) {
                    // In edit mode the spinner holds only the argument activity; in create mode
                    // this is the selected listed activity, or null when the list is empty.
                    UserActivity userActivity = (UserActivity)binding.spinner.getSelectedItem();
                    if(userActivity != null) {
                        // An empty field clears the name to null instead of storing an empty
                        // string, and the selected object itself is changed before it is posted.
                        if (TextUtils.isEmpty(binding.diversionValue.getText())) {
                            userActivity.setName(null);
                        }
                        else
                            userActivity.setName(binding.diversionValue.getText().toString());

                        Bundle result = new Bundle();
                        result.putParcelable("user_activity_model", userActivity);
                        getParentFragmentManager().setFragmentResult("add_or_update_diversion_request_key", result);
                    }
                    // The dialog closes even when nothing was selected, and in that case no result
                    // is posted.
                    DiversionEditFragment.this.dismiss();
                }
                return false;
            }
        });
        // Edit mode needs the key itself, while the adapter's filtering checks only whether the
        // arguments are null.
        if(this.getArguments() != null && this.getArguments().containsKey("user_activity_model")) {
            UserActivity userActivity = this.getArguments().getParcelable("user_activity_model");
            ArrayList<UserActivity> activityArrayList = new ArrayList<>();
            activityArrayList.add(userActivity);
            ArrayAdapter<UserActivity> adapter =
                    new DiversionSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, activityArrayList);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinner.setAdapter(adapter);
            // The spinner is hidden in edit mode, so its one-item adapter exists only for the done
            // handler to read the selected item.
            binding.spinner.setVisibility(View.GONE);
            binding.activityTextLinear.setVisibility(View.VISIBLE);
            bindActivity(userActivity);
            // This runs before the TextWatcher is attached, so the initial number is not stripped,
            // and the done item is set by the call after the watcher.
            binding.diversionValue.setText(userActivity.getName());

            binding.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete posts the same activity with its name cleared, under a key separate
                    // from add/update.
                    userActivity.setName(null);
                    Bundle result = new Bundle();
                    result.putParcelable("user_activity_model", userActivity);
                    getParentFragmentManager().setFragmentResult("delete_diversion_request_key", result);
                    DiversionEditFragment.this.dismiss();
                }
            });
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.deleteButtonDivider.setVisibility(View.VISIBLE);
            binding.dialogHeader.toolbar.setTitle(R.string.edit_diversion);
        }
        else {
            // Handed to the adapter, whose constructor removes already named activities from this
            // same collection when the arguments are null.
            Collection<UserActivity> userActivities = UserConfigManager.getInstance().getActivityList();
            ArrayAdapter<UserActivity> adapter =
                    new DiversionSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, userActivities);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinner.setAdapter(adapter);
            binding.deleteButton.setVisibility(View.GONE);
            binding.deleteButtonDivider.setVisibility(View.GONE);

            binding.dialogHeader.toolbar.setTitle(R.string.create_diversion);
        }
        binding.dialogHeader.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel posts under the add/update key with an empty bundle, so the receiver must
                // handle a missing "user_activity_model" entry.
                getParentFragmentManager().setFragmentResult("add_or_update_diversion_request_key", new Bundle());
                DiversionEditFragment.this.dismiss();
            }
        });

        binding.diversionValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable))
                    refreshDoneMenuItem();
                else {
                    String ret = AppUtils.stripPhoneFormatting(editable.toString());
                    // setText fires this watcher again with the stripped text, which is then
                    // unchanged, so the recursion stops after one extra pass; the cursor goes to
                    // the end, e.g. to position 10 if 10 characters remain.
                    if (!TextUtils.equals(ret, editable)) {
                        binding.diversionValue.setText(ret);
                        binding.diversionValue.setSelection(ret.length());
                    }
                    refreshDoneMenuItem();
                }
            }
        });

        // Sets the done item's first state, which covers a number filled in during edit mode
        // before the watcher existed.
        refreshDoneMenuItem();
        binding.pickContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactPickerFragment pickContactFragment = new ContactPickerFragment();
                Bundle args = new Bundle();
                // This is the key that registerContactPickerListener waits for.
                args.putString("contact_request_code", "pick_contact_code");
                pickContactFragment.setArguments(args);

                pickContactFragment.show(DiversionEditFragment.this.requireActivity().getSupportFragmentManager().beginTransaction(), "addEditFragment");
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Done is enabled only for a number AppUtils.isValidNumber accepts. When disabled, its icon
     * is drawn at alpha 128 of 255.
     */
    private void refreshDoneMenuItem() {
        Menu menu = binding.dialogHeader.toolbar.getMenu();
        if(menu != null) {
            MenuItem doneItem = menu.findItem(R.id.rp_picker_done_item);
            if(doneItem != null) {
                // Reads the field's current text, so it has to run after any stripping by the
                // TextWatcher.
                boolean enabled = AppUtils.isValidPhoneNumber(binding.diversionValue.getText().toString());
                doneItem.getIcon().setAlpha(enabled? 255 : 128);
                doneItem.setEnabled(enabled);
            }
        }
    }

    /**
     * Fills the fixed activity row used in edit mode with the description and a badge that is
     * green when the activity is active and red otherwise; null leaves the row as it was.
     */
    private void bindActivity(UserActivity person) {
        if (person != null) {
            binding.activityText.setText(person.getDescription());
            // Presence badge
            if (person.isActive()) {
                binding.contactImage.setImageResource(R.drawable.ic_presence_green);
            } else if (!person.isActive()) {
                binding.contactImage.setImageResource(R.drawable.ic_presence_red);
            }
        }
    }

    /**
     * Shows each activity's description with a presence badge, both in the closed spinner and in
     * its drop-down rows.
     */
    public class DiversionSpinnerAdapter extends ArrayAdapter<UserActivity> {
        public DiversionSpinnerAdapter(Context context, int layoutId, Collection<UserActivity> userActivityCollection) {
            super(context, layoutId);
            // When creating a new diversion, activities that already have one are left out
            if(DiversionEditFragment.this.getArguments() == null) {
                // Matches are gathered first and removed in a second loop, because removing while
                // iterating with for-each throws ConcurrentModificationException in standard
                // collections.
                ArrayList<UserActivity> toRemove = new ArrayList<>();
                for (UserActivity ua : userActivityCollection) {
                    if (ua.hasName())
                        toRemove.add(ua);
                }
                for(int i = 0; i < toRemove.size(); i++)
                    userActivityCollection.remove(toRemove.get(i));
            }
            // The adapter receives its own LinkedList of what is left, so later changes to the
            // adapter do not touch the given collection.
            this.addAll((Collection)(new LinkedList(userActivityCollection)));
        }

        @Override
        public View getDropDownView(int position, View convertView, @NotNull ViewGroup parent) {
            UserActivity item = super.getItem(position);
            // The "NO_ACTIVITY_SET" entry always gets a fresh row, since it never makes the badge
            // visible and a recycled row could still show the badge of another activity.
            if (item != null && (convertView == null || "NO_ACTIVITY_SET".equals(item.getAddress()))) {
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.spinner_custom_selected_layout, (ViewGroup)null);
            }

            if (item != null)
                ((TextView)convertView.findViewById(R.id.text1)).setText(item.getDescription());

            if (item != null && !"NO_ACTIVITY_SET".equals(item.getAddress())){
                CircleImageView circleImageView = convertView.findViewById(R.id.image1);
                circleImageView.setVisibility(View.VISIBLE);
                if (item.isActive())
                    circleImageView.setImageResource(R.drawable.ic_presence_green);
                else
                    circleImageView.setImageResource(R.drawable.ic_presence_red);
            }

            // 10 density-independent pixels are converted for this screen, e.g. 20 px at a density
            // of 2.0; left, top and bottom get this value and the right padding is kept.
            int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
            convertView.setPadding(spacingInPixels, spacingInPixels, convertView.getPaddingRight(), spacingInPixels);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, @NotNull ViewGroup parent) {
            // Recycled views are always reused here, because every item shows the badge.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.spinner_custom_selected_layout, (ViewGroup)null);
            }

            UserActivity item = super.getItem(position);
            if (item != null) {
                ((TextView)convertView.findViewById(R.id.text1)).setText(item.getDescription());
                CircleImageView circleImageView = convertView.findViewById(R.id.image1);
                circleImageView.setVisibility(View.VISIBLE);
                if (item.isActive())
                    circleImageView.setImageResource(R.drawable.ic_presence_green);
                else if (!item.isActive())
                    circleImageView.setImageResource(R.drawable.ic_presence_red);
            }

            // The layout's second text line is hidden in the closed spinner.
            convertView.findViewById(R.id.text2).setVisibility(View.GONE);
            return convertView;
        }
    }
}
