/*
 * Binds one contact row of a RecyclerView list to its data binding and builds that row's
 * long-press context menu. bind compares the new contact with the one already bound. Depending on
 * whether the id, image or vcard value changed, it restarts the avatar and vcard loads. Both loads
 * subscribe on the io scheduler, deliver on the main thread and register in one shared
 * CompositeDisposable, which is cleared when the id changes. setContactInfo hands the binding this
 * holder, whose public getters compute presence, status and expiry values from the bound contact.
 * onCreateContextMenu reads the bound contact and its loaded vcard to choose which call, transfer,
 * chat, SMS, remove, add, share, email and add-as items to show.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import app.binding.ContactListItemBase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactApi;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.Optional;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;

public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    /**
     * Holds the subscriptions of the avatar and vcard loads started for the current contact. bind
     * clears it when the id changes, which disposes loads still running for the previous contact
     * so their results cannot reach the reused row.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Stays null when the holder is built with the View constructor, as the adapter's header,
     * footer and permission rows are. Every method here except getPhoneLabel dereferences it, so
     * they are only usable on holders built from a binding.
     */
    private ContactListItemBase binding;


    /**
     * Leaves binding null; the adapter uses this for rows on which bind is never called.
     */
    public ContactViewHolder(View root) {
        super(root);
    }

    public ContactViewHolder(ContactListItemBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Checks cell, work, home and fax in that order, so an entry with several types gets the first
     * match. For example, a number typed both work and cell is labelled as cell. Any other entry
     * gets the other label.
     */
    private String getPhoneLabel(VcardDTO.Description.Tel tel) {
        if (tel.hasCellType())
            return itemView.getResources().getString(R.string.detail_cell_title);
        else if (tel.hasWorkType())
            return itemView.getResources().getString(R.string.detail_work_title);
        else if (tel.hasHomeType())
            return itemView.getResources().getString(R.string.detail_home_title);
        else if (tel.hasFaxType())
            return itemView.getResources().getString(R.string.detail_fax_title);
        else
            return itemView.getResources().getString(R.string.detail_other_title);
    }

    /**
     * Picks the avatar source. A contact whose id is non-null, does not contain the substring
     * internal and whose image value is positive is fetched through ContactInfoManager. Otherwise
     * a LOCAL contact, matched case-insensitively, reads the device photo by its preferred number.
     * Every remaining contact gets the placeholder drawable at once.
     */
    private void loadAvatar() {
        if (binding.getContact().getId() != null && !binding.getContact().getId().contains("internal") && binding.getContact().getImage() > 0) {
            // The image value is passed as text together with the id, e.g. image 3 becomes "3".
            ContactInfoManager.getInstance(itemView.getContext()).getImage(binding.getContact().getId(), "" + binding.getContact().getImage())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            disposables.add(disposable);
                            // Shows the placeholder as soon as the load starts, so a recycled row
                            // does not keep another contact's photo while fetching. onError does
                            // nothing, so a failed fetch leaves the placeholder in place.
                            binding.photoImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_avatar_contacts));
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            binding.photoImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if ("LOCAL".equalsIgnoreCase(binding.getContact().getType())) {
            // The device photo is looked up by the preferred number rather than by id. Here an
            // error sets the placeholder again explicitly.
            new ContactsLoader()
                    .getContactPhoto(itemView.getContext(), binding.getContact().getPreferredNumber())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onNext(Bitmap bitmap) {
                            binding.photoImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onError(Throwable e) {
                            binding.photoImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_avatar_contacts));
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            disposables.add(disposable);
                            binding.photoImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_avatar_contacts));
                        }
                    });
        } else {
            // Reached, for example, by a non-LOCAL contact with image 0, a null id or an id
            // containing internal.
            binding.photoImage.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_avatar_contacts));
        }
    }

    /**
     * Does nothing when the id is null. Non-LOCAL contacts fetch the vcard through
     * ContactInfoManager, keyed by id and the vcard value as text. LOCAL contacts read it from the
     * device by lookup key.
     */
    private void loadVcard() {
        if (binding.getContact().getId() != null) {
            if (!"LOCAL".equalsIgnoreCase(binding.getContact().getType())) {
                ContactInfoManager.getInstance(itemView.getContext()).getVcard(binding.getContact().getId(), "" + binding.getContact().getVcard())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VcardDTO>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Registered so that bind can cancel this load when the row is
                                // rebound to another contact.
                                disposables.add(disposable);
                            }

                            @Override
                            public void onNext(VcardDTO vcard) {
                                binding.setVcard(vcard);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed load leaves the vcard null. Menu items that need vcard
                                // numbers or an email then stay hidden.
                                binding.setVcard(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // Local contacts are resolved through their lookup key instead of the id.
                new ContactsLoader()
                        .getVcard(itemView.getContext(), binding.getContact().getLookup())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VcardDTO>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                disposables.add(disposable);
                            }

                            @Override
                            public void onNext(VcardDTO vcard) {
                                binding.setVcard(vcard);
                            }

                            @Override
                            public void onError(Throwable e) {
                                binding.setVcard(null);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Decides how much to reload. With no previous contact, or a different id, everything
     * restarts. For the same id, only the parts whose value changed reload. Example: same id,
     * image 2 becoming 3, same vcard value reloads only the avatar. Same id, image and vcard
     * reloads nothing and only rebinds fields. The new contact's id is dereferenced, so it must be
     * non-null whenever a contact is already bound.
     */
    public void bind(ContactDTO contact) {
        boolean uidChanges = binding.getContact() == null || !contact.getId().equals(binding.getContact().getId());
        boolean imageChanges = binding.getContact() == null || contact.getImage() != binding.getContact().getImage();
        boolean vcardChanges = binding.getContact() == null || contact.getVcard() != binding.getContact().getVcard();
        // Must come before the loads below, because loadAvatar and loadVcard read the contact back
        // from the binding.
        binding.setContact(contact);

        if (uidChanges) {
            // Disposes the previous contact's in-flight loads before new ones are added to the
            // same container.
            disposables.clear();
            this.binding.setContactInfo(this);
            // Drops the old vcard so neither the row nor the context menu shows the previous
            // contact's details while the new vcard loads.
            this.binding.setVcard(null);
            loadAvatar();
            loadVcard();
            // Registers this holder as the long-press menu source for the row.
            itemView.setOnCreateContextMenuListener(this);
        } else {
            if (imageChanges) {
                loadAvatar();
            }
            if (vcardChanges) {
                loadVcard();
            }
        }
        // Applies the pending binding changes immediately instead of on the next frame, so the row
        // is up to date during the current layout.
        binding.executePendingBindings();
    }

    /**
     * Returns an empty string unless the activity has an expiration that is non-empty and not
     * never. Otherwise the expiration is parsed as a UTC date and formatted as today or a date.
     * The result starts with a space, as in a space, the ends label, a space and the formatted
     * date.
     */
    public String getPresenceEndText() {
        if (binding.getContact().getPresence() != null && binding.getContact().getPresence().getActivity() != null && binding.getContact().getPresence().getActivity().getExpiration() != null && !binding.getContact().getPresence().getActivity().getExpiration().isEmpty() &&
                !binding.getContact().getPresence().getActivity().getExpiration().equals("never")) {
            String isoDate = binding.getContact().getPresence().getActivity().getExpiration();
            isoDate = AppUtils.formatTodayOrDate(AppUtils.parseUtcDate(isoDate), itemView.getContext().getApplicationContext());
            return " " + itemView.getResources().getString(R.string.presence_activity_ends) + " " + isoDate;
        }
        return "";
    }

    /**
     * With an activity, returns the name UserConfigManager has configured for that activity id, or
     * an empty string when the id is rejected. Without presence or activity it returns the
     * company.
     */
    public String getStatusText() {
        if (binding.getContact().getPresence() != null && binding.getContact().getPresence().getActivity() != null) {
            try {
                return UserConfigManager.getInstance().getActivity(binding.getContact().getPresence().getActivity().getId()).getName();
            } catch (IllegalActivityIdException e) {
                return "";
            }
        } else {
            return binding.getContact().getCompany();
        }
    }

    /**
     * Order matters. PERSONAL contacts and contacts without activity access get no icon. An
     * in-call contact gets the line-state icon even if an activity is set. Otherwise availability
     * picks green or red. A contact with activity access but no activity gets null.
     */
    public Drawable getPresenceIcon() {
        if (TextUtils.equals("PERSONAL", binding.getContact().getType()) || !hasPresence()) {
            return null;
        } else if (binding.getContact().getIncall()) {
            return ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_line_state);
        } else if (binding.getContact().getPresence() != null && binding.getContact().getPresence().getActivity() != null) {
            if (binding.getContact().getPresence().getActivity().isAvailable()) {
                return ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_presence_green);
            } else if (!binding.getContact().getPresence().getActivity().isAvailable()) {
                return ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_presence_red);
            }
        }
        return null;
    }

    /**
     * The Optional chain stops at the first null among contact, presence and activity access. The
     * result is true only when an access value exists and is not exactly NONE.
     */
    public boolean hasPresence() {
        String activityAccess = Optional.ofNullable(binding.getContact())
                .map(ContactDTO::getPresence)
                .map(PresenceDTO::getActivityAccess)
                .orElse(null);
        if (activityAccess != null)
            return !activityAccess.equals("NONE");
        else
            return false;
    }

    /**
     * Same rule as hasPresence, applied to the note access value.
     */
    public boolean hasPresenceNote() {
        String noteAccess = Optional.ofNullable(binding.getContact())
                .map(ContactDTO::getPresence)
                .map(PresenceDTO::getNoteAccess)
                .orElse(null);

        if (noteAccess != null)
            return !noteAccess.equals("NONE");
        else
            return false;
    }

    /**
     * Non-LOCAL contacts open the in-app detail screen, passing the loaded vcard and the current
     * avatar bitmap. This casts the item's context to MainFragmentActivity, so the row must be
     * hosted by that activity. LOCAL contacts open a chooser over the contacts view intent.
     */
    public void openContact() {
        if (!"LOCAL".equalsIgnoreCase(binding.getContact().getType())) {
            Bitmap bitmap = null;
            BitmapDrawable bitmapDrawable = null;
            // The shown drawable need not be a BitmapDrawable. The failed cast is caught and
            // bitmap stays null.
            try {
                bitmapDrawable = (BitmapDrawable) binding.photoImage.getDrawable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bitmap is passed only when the image value is positive. A contact without an
            // image therefore hands the detail screen null rather than whatever drawable is shown.
            if (binding.getContact().getImage() > 0 && bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
            ((MainFragmentActivity) itemView.getContext()).showContactDetails(binding.getContact().getId(), binding.getContact().getDisplayName(), binding.getContact(), binding.getVcard(), bitmap);
        } else {
            Intent intent = Intent.createChooser(ContactApi.getInstance().createViewIntent(binding.getContact().getId(), binding.getContact().getLookup()),
                    itemView.getContext().getString(R.string.menu_contacts));
            // Nothing is started when no installed app can handle the chooser intent.
            if (intent.resolveActivity(itemView.getContext().getPackageManager()) != null) {
                itemView.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Inflates the static menu resource, then makes optional items visible case by case from the
     * bound contact and the vcard loaded for it. A vcard that is still loading or failed counts as
     * no vcard.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        menu.setHeaderTitle(binding.getContact().getDisplayName());
        MenuInflater inflater = new MenuInflater(v.getContext());
        inflater.inflate(R.menu.contact_context_menu, menu);
        // Tags each item's action view with the contact and vcard so whatever handles the menu can
        // tell which row was pressed. getActionView is dereferenced, so every item in the resource
        // needs an action view.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i) != null) {
                menu.getItem(i).getActionView().setTag(R.id.TAG_VIEW_HOLDER, binding.getContact());
                menu.getItem(i).getActionView().setTag(R.id.TAG_VIEW_HOLDER_2, binding.getVcard());
            }
        }
        // INHERITED and LOCAL contacts never get the add-as submenu built at the end.
        boolean canAddAsContact = !TextUtils.equals(binding.getContact().getType(), "INHERITED") && !"LOCAL".equalsIgnoreCase(binding.getContact().getType());

        // For LOCAL contacts, or any contact without a preferred number, the numbers come from the
        // vcard. More than one number fills a submenu with one entry per number, and exactly one
        // number shows the single call item carrying it. No vcard, or no numbers, shows no call
        // item. Example: cell and work numbers give two entries, each titled with the call text,
        // the label and the number in parentheses.
        if ("LOCAL".equalsIgnoreCase(binding.getContact().getType()) || TextUtils.isEmpty(binding.getContact().getPreferredNumber())) {
            if (binding.getVcard() != null && binding.getVcard().getDescription().getTel() != null && binding.getVcard().getDescription().getTel().size() > 0) {
                if (binding.getVcard().getDescription().getTel().size() > 1) {
                    menu.findItem(R.id.context_menu_call_multiple_numbers).setVisible(true);
                    for (VcardDTO.Description.Tel tel : binding.getVcard().getDescription().getTel()) {
                        String title = itemView.getResources().getString(R.string.detail_call) + " " + getPhoneLabel(tel) + " (" + tel.getValue() + ")";
                        // Every entry reuses the parent's id in group 1. The entries differ only
                        // by the number and name extras in their intents.
                        MenuItem menuItem = menu.findItem(R.id.context_menu_call_multiple_numbers).getSubMenu().add(1, R.id.context_menu_call_multiple_numbers, 0, title);
                        Intent menuIntent = new Intent();
                        menuIntent.putExtra("number", tel.getValue());
                        menuIntent.putExtra("name", binding.getContact().getDisplayName());
                        menuItem.setIntent(menuIntent);
                    }
                    // Removes the contact and vcard tags set above from the multi-number parent.
                    // The chosen number then travels only in the entry's intent.
                    menu.findItem(R.id.context_menu_call_multiple_numbers).getActionView().setTag(R.id.TAG_VIEW_HOLDER, null);
                    menu.findItem(R.id.context_menu_call_multiple_numbers).getActionView().setTag(R.id.TAG_VIEW_HOLDER_2, null);
                } else {
                    menu.findItem(R.id.context_menu_call_single_number).setVisible(true);
                    VcardDTO.Description.Tel tel = binding.getVcard().getDescription().getTel().get(0);
                    MenuItem menuItem = menu.findItem(R.id.context_menu_call_single_number);
                    Intent menuIntent = new Intent();
                    menuIntent.putExtra("number", tel.getValue());
                    menuIntent.putExtra("name", binding.getContact().getDisplayName());
                    menuItem.setIntent(menuIntent);
                }
            }
        } else if (!TextUtils.isEmpty(binding.getContact().getPreferredNumber())) {
            // With a preferred number, the single call item is shown without an intent. It keeps
            // only the contact and vcard tags from the loop above.
            menu.findItem(R.id.context_menu_call_single_number).setVisible(true);
        }

        // Transfer follows the same number rules as call, and only when
        // CallTransferManager.canTransfer() allows it.
        if (CallTransferManager.canTransfer()) {
            if ("LOCAL".equalsIgnoreCase(binding.getContact().getType()) || TextUtils.isEmpty(binding.getContact().getPreferredNumber())) {
                if (binding.getVcard() != null && binding.getVcard().getDescription().getTel() != null && binding.getVcard().getDescription().getTel().size() > 0) {
                    if (binding.getVcard().getDescription().getTel().size() > 1) {
                        menu.findItem(R.id.context_menu_transfer_multiple_numbers).setVisible(true);
                        for (VcardDTO.Description.Tel tel : binding.getVcard().getDescription().getTel()) {
                            String title = itemView.getResources().getString(R.string.detail_call) + " " + getPhoneLabel(tel) + " (" + tel.getValue() + ")";
                            MenuItem menuItem = menu.findItem(R.id.context_menu_transfer_multiple_numbers).getSubMenu().add(1, R.id.context_menu_transfer_multiple_numbers, 0, title);
                            Intent menuIntent = new Intent();
                            menuIntent.putExtra("number", tel.getValue());
                            menuIntent.putExtra("name", binding.getContact().getDisplayName());
                            menuItem.setIntent(menuIntent);
                        }
                        menu.findItem(R.id.context_menu_transfer_multiple_numbers).getActionView().setTag(R.id.TAG_VIEW_HOLDER, null);
                        menu.findItem(R.id.context_menu_transfer_multiple_numbers).getActionView().setTag(R.id.TAG_VIEW_HOLDER_2, null);
                    } else {
                        menu.findItem(R.id.context_menu_transfer_single_number).setVisible(true);
                        VcardDTO.Description.Tel tel = binding.getVcard().getDescription().getTel().get(0);
                        MenuItem menuItem = menu.findItem(R.id.context_menu_transfer_single_number);
                        Intent menuIntent = new Intent();
                        menuIntent.putExtra("number", tel.getValue());
                        menuIntent.putExtra("name", binding.getContact().getDisplayName());
                        menuItem.setIntent(menuIntent);
                    }
                }
            } else if (!TextUtils.isEmpty(binding.getContact().getPreferredNumber())) {
                menu.findItem(R.id.context_menu_transfer_single_number).setVisible(true);
                // With an active call, the item's intent carries the blindTransfer action and no
                // number extras. Without one, no intent is attached.
                if (VoipCallsController.getInstance().getCurrentCall() != null) {
                    MenuItem menuItem = menu.findItem(R.id.context_menu_transfer_single_number);
                    Intent menuIntent = new Intent();
                    menuIntent.setAction("blindTransfer");
                    menuItem.setIntent(menuIntent);
                }
            }
        }

        // Chat visibility is decided by EvrizoChatsManager for this contact.
        if (EvrizoChatsManager.INSTANCE.isContactVisible(binding.getContact())) {
            menu.findItem(R.id.context_menu_chat).setVisible(true);
        }

        // SMS numbers come from the vcard even when a preferred number exists, unlike call and
        // transfer. Entry titles omit the call text. The multi-number SMS parent keeps its contact
        // and vcard tags.
        if (binding.getContact().hasSmsCapability()) {
            if (binding.getVcard() != null && binding.getVcard().getDescription().getTel() != null && binding.getVcard().getDescription().getTel().size() > 0) {
                if (binding.getVcard().getDescription().getTel().size() > 1) {
                    menu.findItem(R.id.context_menu_sms_multiple_numbers).setVisible(true);
                    for (VcardDTO.Description.Tel tel : binding.getVcard().getDescription().getTel()) {
                        String title = getPhoneLabel(tel) + " (" + tel.getValue() + ")";
                        MenuItem menuItem = menu.findItem(R.id.context_menu_sms_multiple_numbers).getSubMenu().add(1, R.id.context_menu_sms_multiple_numbers, 0, title);
                        Intent menuIntent = new Intent();
                        menuIntent.putExtra("number", tel.getValue());
                        menuIntent.putExtra("name", binding.getContact().getDisplayName());
                        menuItem.setIntent(menuIntent);
                    }
                } else {
                    menu.findItem(R.id.context_menu_sms_single_number).setVisible(true);
                    VcardDTO.Description.Tel tel = binding.getVcard().getDescription().getTel().get(0);
                    MenuItem menuItem = menu.findItem(R.id.context_menu_sms_single_number);
                    Intent menuIntent = new Intent();
                    menuIntent.putExtra("number", tel.getValue());
                    menuIntent.putExtra("name", binding.getContact().getDisplayName());
                    menuItem.setIntent(menuIntent);
                }
            }
        }

        // Remove appears for PERSONAL contacts without activity access, with its title tinted red.
        // Add appears for contacts whose type equals LOCAL exactly, because TextUtils.equals
        // compares case-sensitively.
        if (TextUtils.equals("PERSONAL", binding.getContact().getType()) && !hasPresence()) {
            menu.findItem(R.id.context_menu_remove).setVisible(true);
            UiUtils.tintMenuItemTitle(itemView.getContext(), menu.findItem(R.id.context_menu_remove), R.color.text_color_red);
        } else if (TextUtils.equals("LOCAL", binding.getContact().getType())) {
            menu.findItem(R.id.context_menu_add).setVisible(true);
        }

        // Share is shown for non-LOCAL contacts.
        if (!"LOCAL".equalsIgnoreCase(binding.getContact().getType())) {
            menu.findItem(R.id.context_menu_share).setVisible(true);

            Bitmap bitmap = null;
            // The avatar is stored under the third tag only when the image value is positive and a
            // BitmapDrawable is shown; otherwise the tag is set to null.
            if (binding.getContact() != null && binding.getContact().getImage() > 0 && binding.photoImage.getDrawable() instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) binding.photoImage.getDrawable()).getBitmap();
            }
            menu.findItem(R.id.context_menu_share).getActionView().setTag(R.id.TAG_VIEW_HOLDER_3, bitmap);
        }

        // Email appears when the vcard's email field is non-null.
        if (binding.getVcard() != null && binding.getVcard().getDescription().getEmail() != null) {
            menu.findItem(R.id.context_menu_email).setVisible(true);
        }

        // The submenu title is mark as when the contact is already in the list and add as
        // otherwise. The four status entries use fixed ids 102 to 105. An entry is checked only
        // when the contact is in the list and its status name matches, e.g. an in-list contact
        // with status VIP checks only 104.
        if (canAddAsContact) {
            SubMenu addAsMenu = menu.addSubMenu(Menu.NONE, R.id.context_menu_add_as, 9, binding.getContact().getInlist() ? R.string.context_menu_mark_as : R.string.context_menu_add_as);
            String status = binding.getContact().getContactStatus();
            boolean strictFavorite = binding.getContact().getInlist();
            addAsMenu.add(0, 103, 0, R.string.add_local_contact_favorite).setActionView(R.layout.empty_list_header).setIcon(R.drawable.ic_navbar_star).setChecked(strictFavorite && TextUtils.equals(status, ContactsManager.ContactStatus.FAVORITE.name()));
            addAsMenu.add(0, 102, 0, R.string.add_local_contact_contact).setActionView(R.layout.empty_list_header).setIcon(R.drawable.ic_navbar_star_hollow).setChecked(strictFavorite && TextUtils.equals(status, ContactsManager.ContactStatus.CONTACT.name()));
            addAsMenu.add(0, 104, 0, R.string.add_local_contact_vip).setActionView(R.layout.empty_list_header).setIcon(R.drawable.ic_navbar_heart).setChecked(strictFavorite && TextUtils.equals(status, ContactsManager.ContactStatus.VIP.name()));
            addAsMenu.add(0, 105, 0, R.string.add_local_contact_blocked).setActionView(R.layout.empty_list_header).setIcon(R.drawable.ic_navbar_block).setChecked(strictFavorite && TextUtils.equals(status, ContactsManager.ContactStatus.BLOCKED.name()));

            // The empty_list_header action views set above let these entries carry the same
            // contact and vcard tags as the inflated items. Each icon is tinted with the accent
            // colour.
            for (int i = 0; i < addAsMenu.size(); i++) {
                if (addAsMenu.getItem(i) != null) {
                    addAsMenu.getItem(i).getActionView().setTag(R.id.TAG_VIEW_HOLDER, binding.getContact());
                    addAsMenu.getItem(i).getActionView().setTag(R.id.TAG_VIEW_HOLDER_2, binding.getVcard());
                    UiUtils.tintDrawable(itemView.getContext(), addAsMenu.getItem(i).getIcon(), R.color.accent_color);
                }
            }
            // Menu.NONE is group 0, the group the four entries were added to. They become
            // checkable and mutually exclusive.
            addAsMenu.setGroupCheckable(Menu.NONE, true, true);
        }
    }
}
