/*
 * Shows a contact picker reached from the in-call screen. Each change to the search text starts
 * one combined lookup: a roster query through ContactsManager2 and a directory search through
 * ContactsLoader. Their results are merged and handed to the list adapter on the main thread. Only
 * the latest lookup stays subscribed; its Disposable is stored so a newer query or onDestroy can
 * cancel it. onCreate runs an empty query, so the list is filled before anything is typed.
 */
package com.evrizo.mobile.android.ui.voip;

import app.binding.PickContactLayoutBase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.voip.ui.ContactSearchAdapter;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2;
import com.evrizo.mobile.android.rx.services.contacts.ContactsLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;
import com.evrizo.mobile.android.ui.BaseActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;

import request.VolleyErrorMessages;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public class VoipContactSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    PickContactLayoutBase binding;
    ContactSearchAdapter adapter;
    ContactsManager2 contactsRepository;
    /**
     * Set through doOnSubscribe, so it always holds the subscription of the most recent query
     * only.
     */
    Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.voip_search, null, false);
        setContentView(binding.getRoot());
        setInsets(binding.contentLayout);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactSearchAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        // The repository must exist before the empty query in onCreate, because onQueryTextChange
        // reads it straight away.
        contactsRepository = new ContactsManager2(new DefaultAccountConfig(), new CacheSource
                (),
                VolleyErrorMessages.getInstance
                        (getApplicationContext()).getRequestQueue());
        final Toolbar toolbar = binding.toolbar;
        // Existing toolbar children are removed before the menu is inflated, leaving only the
        // menu's own items.
        toolbar.removeAllViews();
        toolbar.setBackgroundResource(R.color.actionbar_color);

        toolbar.inflateMenu(R.menu.agent_select_menu);
        UiUtils.tintMenuIcons(this, toolbar.getMenu(), R.color.actionbar_icon_tint_color);
        final MenuItem item = toolbar.getMenu().getItem(0);
        item.setIcon(R.drawable.ic_navbar_search);
        // The cast requires the first item of the inflated menu to carry an androidx SearchView as
        // its action view; any other view throws ClassCastException.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                toolbar.getMenu().getItem(0));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.abc_search_hint));
        // The empty query fills the list with unfiltered results as soon as the screen opens.
        onQueryTextChange("");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cancels a lookup still in flight, so no result reaches the adapter after the activity is
        // destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returning false lets the SearchView apply its default submit handling, because results
     * already follow every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {


        return false;
    }

    @Override
    public boolean onQueryTextChange(String filter) {

        // The previous lookup is cancelled first, so a slower, older result cannot replace the
        // list for the newer text.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // A failure in either source is turned into an empty ContactsDTO. zip needs an item from
        // both sources, so this keeps one failing source from discarding the other source's
        // results.
        Observable<ContactsDTO> rosterResult = contactsRepository.
                getContacts(filter, false)
                .onErrorReturn(new io.reactivex.rxjava3.functions.Function<Throwable, ContactsDTO>() {
                    @Override
                    public ContactsDTO apply(Throwable throwable) throws Exception {
                        return new ContactsDTO();
                    }
                });
        Observable<ContactsDTO> directoryResult = new
                ContactsLoader().searchContacts(this, filter)
                .onErrorReturn(new io.reactivex.rxjava3.functions.Function<Throwable, ContactsDTO>() {
                    @Override
                    public ContactsDTO apply(Throwable throwable) throws Exception {
                        return new ContactsDTO();
                    }
                });
        // Both lookups run on the io scheduler, and the merged result is delivered to the adapter,
        // acting as the observer, on the Android main thread.
        Observable.zip(rosterResult, directoryResult, new io.reactivex.rxjava3.functions.BiFunction<ContactsDTO,
                ContactsDTO, ContactsDTO>() {
            @Override
            public ContactsDTO apply(ContactsDTO rosterContacts, ContactsDTO directoryContacts) throws
                    Exception {
                // Directory contacts are appended after the roster ones in the roster DTO's own
                // list, and no de-duplication happens here.
                rosterContacts.getContacts().addAll(directoryContacts.getContacts());
                return rosterContacts;
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.rxjava3.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Stored at subscription time, before any result arrives, so a query typed
                        // right after this one can already cancel it.
                        searchDisposable = disposable;
                    }
                }).subscribe(adapter);


        // Returning true marks the text change as handled by this listener.
        return true;
    }

}
