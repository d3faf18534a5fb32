/*
 * Pairs each remote contacts result with the local address-book search and hands both to
 * ContactsMergeZipper. The zipper uses the fragment, the query and the section headers kept here.
 */
package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Function;

class ContactsMergeMapper implements Function<ContactsDTO, ObservableSource<ContactsDTO>> {

    final ContactsListFragmentRx contactsFragment;
    /**
     * The cached local search from requestContacts, which emits ContactsDTO.
     */
    final Observable localContacts;
    final String query;

    ContactsMergeMapper(ContactsListFragmentRx contactsFragment, Observable localContactsObservable, String query) {
        this.contactsFragment = contactsFragment;
        this.localContacts = localContactsObservable;
        this.query = query;
    }

    /**
     * Each call builds a new row of type "header" with a fixed id and title.
     */
    private ContactDTO createLocalHeader() {
        ContactDTO header = new ContactDTO();
        header.setId("header_two");
        header.setFirstname("Local Contacts");
        header.setType("header");
        return header;
    }

    private ContactDTO createRemoteHeader() {
        ContactDTO header = new ContactDTO();
        header.setId("header_one");
        header.setFirstname("Corvane Contacts");
        header.setType("header");
        return header;
    }

    static ContactDTO getLocalHeader(ContactsMergeMapper mapper) {
        return mapper.createLocalHeader();
    }

    static ContactDTO getRemoteHeader(ContactsMergeMapper mapper) {
        return mapper.createRemoteHeader();
    }

    @Override
    public ObservableSource<ContactsDTO> apply(ContactsDTO contactsDTO) {
        // Observable.just emits one item, so zip yields at most one merged list per remote
        // emission.
        return Observable.zip(Observable.just(contactsDTO), localContacts, new ContactsMergeZipper(this));
    }

}
