/*
 * Combines one remote contacts result with the local search result into the list the adapter
 * shows. It then updates the fragment's empty view and loading state and may start a contacts
 * sync. With a query, the remote list is changed in place: a remote header goes on top, and local
 * contacts follow under a local header, or a prompt row appears when address-book permission is
 * missing. Without a query, only favorite and VIP contacts are kept.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactsSyncUtil;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;

import push.PushNotificationManager2;

import logging.Logger2;

import io.reactivex.rxjava3.functions.BiFunction;

class ContactsMergeZipper implements BiFunction<ContactsDTO, ContactsDTO, ContactsDTO> {

    final ContactsMergeMapper mapper;

    ContactsMergeZipper(ContactsMergeMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public ContactsDTO apply(ContactsDTO contactsResult, ContactsDTO localResult) {
        //add local contacts
        ContactDTO header;
        if (!TextUtils.isEmpty(mapper.query)) {
            // For example, query "ann" with 2 remote and 3 local matches gives: remote header, 2
            // remote rows, local header, 3 local rows.
            if (contactsResult.getContacts().size() > 0) {
                header = ContactsMergeMapper.getRemoteHeader(mapper);
                if (!contactsResult.getContacts().contains(header)) {
                    contactsResult.getContacts().add(0, header);
                }
            }
            if (localResult.getContacts().size() > 0) {
                header = ContactsMergeMapper.getLocalHeader(mapper);
                if (!contactsResult.getContacts().contains(header)) {
                    contactsResult.getContacts().add(header);
                }
                contactsResult.getContacts().addAll(localResult.getContacts());
            } else if (!com.evrizo.mobile.android.permissions.PermissionsHandler.getInstance().hasContactsPermission()) {
                header = ContactsMergeMapper.getLocalHeader(mapper);
                if (!contactsResult.getContacts().contains(header)) {
                    contactsResult.getContacts().add(header);
                }

                ContactDTO permissionContactDTO = new ContactDTO();
                permissionContactDTO.setId("contact_permission_layout");
                permissionContactDTO.setFirstname(mapper.contactsFragment.getString(R.string.did_not_find_your_contact));
                permissionContactDTO.setType("permission_layout");
                permissionContactDTO.setLastname(mapper.contactsFragment.getString(R.string.tap_to_see_contacts_from_address_book));

                if (!contactsResult.getContacts().contains(permissionContactDTO)) {
                    contactsResult.getContacts().add(permissionContactDTO);
                }
            }
        } else ContactsListFragmentRx.applyFavoritesFilter(mapper.contactsFragment, contactsResult);

        // The empty message depends on the query: a search prompt without one, and a no-results
        // text naming the query with one.
        if (contactsResult.getContacts().isEmpty()) {
            String msg;
            if (TextUtils.isEmpty(mapper.query))
                msg = mapper.contactsFragment.getString(R.string.search_contacts);
            else
                msg = mapper.contactsFragment.getString(R.string.search_no_result, mapper.query);

            ((TextView) ContactsListFragmentRx.getRootView(mapper.contactsFragment).findViewById(R.id.empty_view)).setText(msg);
            ContactsListFragmentRx.getRootView(mapper.contactsFragment).findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

        } else {
            ContactsListFragmentRx.getRootView(mapper.contactsFragment).findViewById(R.id.empty_view).setVisibility(View.GONE);
        }

        Logger2.info("ContactsListFragmentRx", "requestContacts : " + contactsResult.getContacts().size());
        // A missing sync token starts a contacts sync, unless a sync is already running or the
        // permission is absent.
        if (TextUtils.isEmpty(contactsResult.getSyncToken()) && !ContactsSyncUtil.Companion.isSyncRunning() && PermissionsHandler.getInstance().hasContactsPermission()) {
            PushNotificationManager2.getInstance().startContactsSync(mapper.contactsFragment.getActivity());
        }
        Logger2.info("ContactsListFragmentRx", "requestContacts after sync triggered ");
        // Loading indicators and search mode are reset on every merge, so a finished search clears
        // them even when it finds nothing.
        mapper.contactsFragment.hideProgress();
        ContactsListFragmentRx.getSwipeRefreshLayout(mapper.contactsFragment).setRefreshing(false);
        ContactsListFragmentRx.updateSearchActive(mapper.contactsFragment, false);

        return contactsResult;

    }

}
