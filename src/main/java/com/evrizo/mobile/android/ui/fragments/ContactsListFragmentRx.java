/*
 * Shows the contacts tab: a searchable, pull-to-refresh list that joins the server's contacts with
 * matching address-book contacts, with a context menu of actions on each row. Typing in the search
 * view is debounced through SearchHandler. Refreshes, resumes and searches all end in
 * requestContacts, which flat-maps the remote result through ContactsMergeMapper and
 * ContactsMergeZipper and feeds the merged list to the adapter, which acts as the Observer. The
 * last applied query is kept in the query field and is reused on refresh, resume and menu rebuild.
 * Address-book permission answers come back through onRequestPermissionsResult, which either
 * reloads the list or explains the denial.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.VcardShareHelper;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactsAdapter;
import com.evrizo.mobile.android.rx.services.contacts.ContactsLoader;
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import dialogs.AddContactDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ContactsListFragmentRx extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, ContactsAdapter.PermissionRequestListener {

    private final String TAG = "ContactsListFragmentRx";
    /**
     * Holds the last status-confirmation dialog opened by showStatusConfirmation.
     */
    Dialog dialog;
    private View rootView;
    private MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * The last query actually sent by SearchHandler. Empty means the favorites view; it is
     * replayed into the search view on resume and when the menu is built.
     */
    private String query = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContactsAdapter adapter;
    /**
     * Created lazily by requestContacts and then kept for later searches.
     */
    private ContactsLoader contactsService;

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; searches run only from text
        // changes.
        return false;
    }

    /**
     * Created on the main looper, so delayed search messages are handled on the UI thread.
     */
    private final Handler searchHandler = new SearchHandler();

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke removes any pending message and posts a new one, so a search runs only
        // after 700 ms without further changes. Typing "ann" quickly sends one search for "ann",
        // not three.
        Message message = Message.obtain();
        message.arg1 = 0;
        message.what = 0;
        message.obj = newText;
        if (searchHandler.hasMessages(0))
            searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(message, 700);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the contacts permission request; other codes only reach super.
        if (requestCode == 1) {
            boolean isPermissionNeverAsk = true;
            boolean granted = true;
            // A denial overwrites isPermissionNeverAsk with the rationale check, so with several
            // denials only the last one decides. If every permission was granted, or none was
            // listed, granted stays true and the list reloads.
            for (int i = 0; i < permissions.length; i++) {
                // check for permission grant
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) Logger2.debug(TAG, "Permission Granted: " + permissions[i]);
                else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isPermissionNeverAsk = PermissionsHandler.getInstance().shouldShowContactsRationale((AppCompatActivity) getActivity()); granted = false;
                }
            }
            // A false rationale after a denial means the system will not ask again, so only the
            // settings dialog can help. A true rationale offers a retry, and a full grant reloads
            // without forcing a remote refresh.
            if (!isPermissionNeverAsk) showPermissionDeniedDialog(ContactsListFragmentRx.this.getActivity());
            else if (!granted) showPermissionRationaleDialog(ContactsListFragmentRx.this.getActivity());
            else requestContacts(query, false);
        }
    }

    @Override
    public void onPause() {
        // While paused, text changes schedule no searches; onResume reattaches the listener.
        if (null != searchView) searchView.setOnQueryTextListener(null);
        hideProgress(); super.onPause();
    }

    @Override
    public void onResume() {
        ((MainFragmentActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.tab_title_contacts));
        // Contacts load only once a user name is configured. The spinner shows only for an empty
        // list, because a filled list is refreshed in place.
        if (MobileConfig.getInstance().hasUserName()) {
            if (adapter.getItemCount() == 0) showProgress();
            onRefresh();
        }
        if (null != searchView) {
            searchView.setOnQueryTextListener(this);
            // If a query was active but the search view is collapsed, it is expanded and refilled
            // so the shown list and the search text agree.
            if (!TextUtils.isEmpty(query) && searchView.isIconified() && null != searchMenuItem) {
                searchMenuItem.expandActionView();
                searchView.setQuery(query, true);
            }
        }
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contacts_menu, menu);
        searchMenuItem = menu.findItem(R.id.search);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(EvrizoApplication.requireInstance(), android.R.color.transparent)));
        searchView = (SearchView) searchMenuItem.getActionView();
        // Not focusable, so building the menu does not give the search view focus and open the
        // keyboard.
        searchView.setFocusable(false);
        searchView.setFocusableInTouchMode(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.abc_search_hint));

        // Restores a previous query. The resulting onQueryTextChange still schedules a message,
        // but SearchHandler drops it because the text equals query.
        if (!TextUtils.isEmpty(query)) {
            searchMenuItem.expandActionView();
            searchView.setQuery(query, true);
            searchView.clearFocus();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu_dialer item opens the add-contact dialog; super is still called for every item.
        if (item.getItemId() == R.id.menu_dialer) new AddContactDialog().show(getParentFragmentManager(), "add");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_NOTHING keeps the list from resizing when the keyboard opens; onDestroyView puts
        // ADJUST_RESIZE back.
        if (null != requireActivity().getWindow()) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // The inflated view and its adapter are kept across view recreation. If the kept view is
        // still attached to a parent, its pending transition there is ended before the view is
        // returned again.
        if (rootView != null) {
            if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).endViewTransition(rootView);
            return rootView;
        }
        rootView = inflater.inflate(R.layout.contact_list_rx, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.contacts_recyclerview);
        // This fragment is passed as the adapter's PermissionRequestListener, whose callback is
        // requestPermission.
        adapter = new ContactsAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Without this call onCreateOptionsMenu would not run, and searchView and searchMenuItem
        // would stay null.
        setHasOptionsMenu(true);
        // Long-press menus on the list are routed to onContextItemSelected.
        registerForContextMenu(recyclerView);
        rootView.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-list message opens the search field.
                if (null != searchMenuItem && !searchMenuItem.isActionViewExpanded()) searchMenuItem.expandActionView();
            }
        });
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the soft-input mode that onCreateView changed.
        if (null != requireActivity().getWindow())
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void requestContacts(String query, boolean forceRefresh) {
        Logger2.info(TAG, "requestContacts : " + query + " , " + forceRefresh);
        if (contactsService == null)
            contactsService = new ContactsLoader();
        // forceRefresh is passed only to the remote source; the local address-book search always
        // runs.
        Observable<ContactsDTO> remoteContacts = ContactsManager2.getInstance(EvrizoApplication.requireInstance()).getContacts(query, forceRefresh);
        // cache() makes the local search run once even when the retry below resubscribes. A local
        // failure becomes an empty result, so it cannot fail the merge.
        Observable<ContactsDTO> localContacts = contactsService.searchContacts(EvrizoApplication.requireInstance(), query).cache().onErrorReturnItem(new ContactsDTO());
        // Search mode is switched on for a non-empty query; ContactsMergeZipper switches it off
        // once a merge has run.
        setSearchActive(!TextUtils.isEmpty(query));

        // Each remote emission is zipped with the local result and merged, and the merged list is
        // delivered to the adapter on the main thread.
        Observable<ContactsDTO> obs = remoteContacts.flatMap(new ContactsMergeMapper(this, localContacts, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> observable) {
                        // Zipping with range(1, 3) numbers the failures 1, 2 and 3. A Volley 403
                        // keeps its number, so the first two 403s wait 1000 ms and resubscribe,
                        // and the third ends the stream. Any other error maps to 3 and ends the
                        // stream at once. The error the adapter then receives is a new Throwable,
                        // not the original one.
                        return observable.zipWith(Observable.range(1, 3), new BiFunction<Throwable, Integer, Integer>() {
                            @Override
                            public Integer apply(Throwable throwable, Integer attempt) {
                                VolleyError volleyError = throwable instanceof VolleyError ? (VolleyError) throwable : null;
                                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 403) return attempt;
                                else return 3;
                            }
                        }).flatMap(new Function<Integer, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Integer attempt) {
                                return attempt >= 3 ? Observable.error(Throwable::new) : Observable.timer(1000, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                });

        // The adapter receives the merged list or the final error.
        obs.subscribe(adapter);
    }

    public void showProgress() {
        // getView() is null before onCreateView and after the view is destroyed, so both progress
        // methods then do nothing.
        if (getView() != null) {
            View progress = getView().findViewById(R.id.progress_bar);
            if (progress != null) progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (getView() != null) {
            View progress = getView().findViewById(R.id.progress_bar);
            if (progress != null) progress.setVisibility(View.GONE);
        }
    }

    public void clearSearch() {
        if (null != searchView) {
            // The listener is removed first so that collapsing the search view does not schedule a
            // new search. It is reattached only in onResume or onCreateOptionsMenu.
            searchView.setOnQueryTextListener(null);
            if (!searchView.isIconified() && searchMenuItem != null) searchMenuItem.collapseActionView();
        }
    }

    /**
     * Used when the user chose not to be asked again, so the only way forward is the app settings
     * screen. The dialog is non-cancelable, so one of its buttons must be pressed.
     */
    public void showPermissionDeniedDialog(Context context) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(getString(R.string.contacts_permission_reason) + " " + getString(R.string.please_enable_permission_from_settings)).setTitle(R.string.contacts_permission)
                .setPositiveButton(R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionsHandler.getInstance().openAppDetailsSettings();
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).show();
    }

    /**
     * Used after a denial that may still be asked again; Retry requests the permission from this
     * fragment once more.
     */
    public void showPermissionRationaleDialog(Context context) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(R.string.contacts_permission_reason).setTitle(R.string.contacts_permission).setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionsHandler.getInstance().requestContactsPermissionFromFragment(ContactsListFragmentRx.this);
            }
        }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        }).show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh, resume and every status change reload with the current query and force
        // a remote refresh.
        requestContacts(query, true);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Row data travels on the menu item's action view: TAG_VIEW_HOLDER holds the ContactDTO,
        // TAG_VIEW_HOLDER_2 the VcardDTO, and TAG_VIEW_HOLDER_3 the photo used by share. Without
        // an action view both stay null, and each branch falls back to intent extras or does
        // nothing.
        ContactDTO contact = null; VcardDTO vcard = null;
        if (null != item.getActionView()) {
            contact = (ContactDTO) item.getActionView().getTag(R.id.TAG_VIEW_HOLDER);
            vcard = (VcardDTO) item.getActionView().getTag(R.id.TAG_VIEW_HOLDER_2);
        }

        if (item.getItemId() == R.id.context_menu_call_single_number || item.getItemId() == R.id.context_menu_call_multiple_numbers) {
            // The contact's preferred number wins. Otherwise the "number" extra of the item's
            // intent is dialed, with no contact id or contact.
            if (null != contact && !TextUtils.isEmpty(contact.getPreferredNumber())) {
                EvrizoCallsManager.getInstance().makeCall(contact.getPreferredNumber(), getActivity(), contact.getId(), contact);
                requireActivity().closeContextMenu();
            } else if (item.getIntent() != null && item.getIntent().getExtras() != null) {
                String dial_number = item.getIntent().getExtras().getString("number");
                EvrizoCallsManager.getInstance().makeCall(dial_number, getActivity(), null, null);
            }
            return true;
        } else if (item.getItemId() == R.id.context_menu_add) {
            if (null != contact) {
                // Device address-book contacts of type "LOCAL" open the add-contact screen by
                // lookup key. Others are added through ContactsManager2, and only a failure is
                // reported, as a toast.
                if ("LOCAL".equals(contact.getType())) ((MainFragmentActivity) requireActivity()).showAddContact(contact.getLookup(), null);
                else {
                    ContactsManager2.getInstance(EvrizoApplication.requireInstance()).addContact(contact)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Object o) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    EvrizoAlertsManager.getInstance().showToast(EvrizoApplication.requireInstance()
                                            .getString(R.string.toast_contact_add_failed, ""), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
            return true;
        } else if (item.getItemId() == R.id.context_menu_chat) {
            if (null != contact) {
                // With the chat feature on, the chat opens directly. Otherwise the hosting
                // activity must implement CollaborationFragment.ChatActionListener, and it gets
                // the id and display name in a bundle.
                if (EvrizoChatsManager.INSTANCE.isChatFeatureEnabled()) ((MainFragmentActivity) requireActivity()).openChat(contact.getId(), contact);
                else {
                    /* If collaboration not initialized start legacy Chat */
                    Logger2.debug(TAG, "Collaboration not initialized, so starting legacy Chat");
                    Bundle bundle = new Bundle(); bundle.putString("id", contact.getId()); bundle.putString("displayname", contact.getDisplayName());
                    ((CollaborationFragment.ChatActionListener) requireActivity()).openChatSession(bundle);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.context_menu_email) {
            if (null != vcard) {
                // Email goes to the vCard's email address through a mailto SENDTO intent; a toast
                // says so when no app can handle it.
                try { startActivity(new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", vcard.getDescription().getEmail().getValue(), null)));
                } catch (ActivityNotFoundException e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                    EvrizoAlertsManager.getInstance().showToast("Could not find an email application", Toast.LENGTH_LONG);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.context_menu_remove) {
            // Deletion waits for the confirmation dialog.
            if (null != contact) showDeleteConfirmation(contact.getId(), ContactsListFragmentRx.this.getContext());
            return true;
        } else if (item.getItemId() == R.id.context_menu_share) {
            Bitmap photo = (Bitmap) item.getActionView().getTag(R.id.TAG_VIEW_HOLDER_3);
            VcardShareHelper.getInstance(getActivity()).shareVcard(contact, vcard, photo);
            return true;
        } else if (item.getItemId() == R.id.context_menu_sms_multiple_numbers || item.getItemId() == R.id.context_menu_sms_single_number) {
            if (item.getIntent() != null && item.getIntent().getExtras() != null && item.getIntent().getExtras().containsKey("number")) {
                try {
                    // SMS uses the "number" extra of the item's intent; if no app handles smsto,
                    // the failure is only logged.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto",
                            item.getIntent().getExtras().getString("number"), null)));
                } catch (ActivityNotFoundException e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            }
            return true;
        } else if (item.getItemId() == R.id.context_menu_transfer_multiple_numbers || item.getItemId() == R.id.context_menu_transfer_single_number) {
            String number = "", name = "";
            // An intent action of "blindTransfer" opens the VoIP blind-transfer dialog for the
            // contact's preferred number. Any other case starts a transfer with the contact's
            // number and name or, failing that, the "number" and "name" extras. Nothing starts
            // when no number is found.
            if (item.getIntent() != null && !TextUtils.isEmpty(item.getIntent().getAction()) && item.getIntent().getAction().equals("blindTransfer")) {
                if (null != contact && !TextUtils.isEmpty(contact.getPreferredNumber())) {
                    number = contact.getPreferredNumber(); name = contact.getDisplayName();
                    CallTransferManager.showVoipBlindTransferDialog(getContext(), number, name);
                }
            } else {
                if (null != contact && !TextUtils.isEmpty(contact.getPreferredNumber())) { number = contact.getPreferredNumber(); name = contact.getDisplayName(); }
                else if (item.getIntent() != null && item.getIntent().getExtras() != null) {
                    number = item.getIntent().getStringExtra("number");
                    name = item.getIntent().getStringExtra("name");
                }
                if (!TextUtils.isEmpty(number)) {
                    CallTransferManager.startTransfer((AppCompatActivity) getActivity(), number, name, new CallTransferManager.TransferCallback() {
                        @Override
                        public void onTransferSuccess(CallTransferManager.Transport transport, MobileConfig.TransferTypes transferType, String callId) {
                            if (transferType == MobileConfig.TransferTypes.BLIND_TRANSFER && transport == CallTransferManager.Transport.HTTP) {
                                // show toast only for blind transfer over HTTP
                                EvrizoAlertsManager.getInstance().showToastResource(R.string.transfer_done, Toast.LENGTH_SHORT);
                            }
                        }
                        @Override
                        public void onTransferFailure(CallTransferManager.Transport transport, int reason, String details) {
                            // Any failure shows an error alert carrying the details text.
                            EvrizoAlertsManager.getInstance().showErrorAlert("transferfailed", details, true);
                        }
                    });
                }
            }
            // The context menu is closed after every transfer path, including when nothing was
            // started.
            if (getActivity() != null) getActivity().closeContextMenu();
            return true;
        } else if (item.getItemId() == 102) {
            /*- if favorite -> 'Remove from favorites'
                if VIP -> Remove from Vip  - */
            int titleRes = ContactDTO.ContactStatus.FAVORITE.name().equals(contact.getContactStatus()) ? R.string.remove_from_favorites : R.string.remove_from_vip;
            // The title is the remove-from-favorites text for FAVORITE and the remove-from-VIP
            // text for any other status.
            showStatusConfirmation(contact, getString(titleRes),
                    getString(R.string.un_favorite_contact_confirmation_message), ContactDTO.ContactStatus.CONTACT);
            return true;
        } else if (item.getItemId() == 103) { changeContactStatus(contact.getId(), ContactDTO.ContactStatus.FAVORITE); return true;
        } else if (item.getItemId() == 104) { changeContactStatus(contact.getId(), ContactDTO.ContactStatus.VIP); return true;
        } else if (item.getItemId() == 105) {
            showStatusConfirmation(contact, getString(R.string.block_contact, contact.getDisplayName()),
                    getString(R.string.block_and_unfavorite_contact_confirmation_message), ContactDTO.ContactStatus.BLOCKED); return true;
        } else return super.onContextItemSelected(item);
    }


    private class SearchHandler extends Handler {
        /**
         * Bound to the main looper, so messages are handled on the UI thread whichever thread
         * creates the handler.
         */
        SearchHandler() { super(Looper.getMainLooper()); }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with arg1 0, as posted by onQueryTextChange, trigger a search.
            if (msg.arg1 == 0) {
                String query = (String) msg.obj;
                // A query equal to the last one is dropped. The field is updated after the request
                // starts, and the request carries its own copy of the text.
                if (!TextUtils.equals(query, ContactsListFragmentRx.this.query)) {
                    ContactsListFragmentRx.this.requestContacts(query, true);
                    ContactsListFragmentRx.this.query = query;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * These package-level accessors let ContactsMergeZipper, a separate class, reach this
     * fragment's private state and helpers.
     */
    static void applyFavoritesFilter(ContactsListFragmentRx fragment, ContactsDTO contactsResult) {
        fragment.retainFavorites(contactsResult);
    }

    static View getRootView(ContactsListFragmentRx fragment) {
        return fragment.rootView;
    }

    static SwipeRefreshLayout getSwipeRefreshLayout(ContactsListFragmentRx fragment) {
        return fragment.swipeRefreshLayout;
    }

    static void updateSearchActive(ContactsListFragmentRx fragment, boolean active) {
        fragment.setSearchActive(active);
    }

    /**
     * Used when no query is set: keeps only favorites and VIPs, editing the list in place. A
     * contact with status "VIP" stays, one with "CONTACT" is removed, and one without a status
     * falls back to getInlist(). Removals are collected and applied after the loop, because
     * removing inside the for-each would throw ConcurrentModificationException. A status string
     * that matches no ContactStatus constant makes valueOf throw IllegalArgumentException.
     */
    private void retainFavorites(ContactsDTO contactsResult) {
        ContactDTO.ContactStatus contactStatus;
        if (null != contactsResult.getContacts()) {
            boolean isFavorite;    /*If Card status not available use favorite boolean*/
            List<ContactDTO> contactsToRemove = new ArrayList<>();
            for (ContactDTO contact : contactsResult.getContacts()) {
                if (!TextUtils.isEmpty(contact.getContactStatus())) {
                    contactStatus = ContactDTO.ContactStatus.valueOf(contact.getContactStatus());
                    isFavorite = contactStatus == ContactDTO.ContactStatus.FAVORITE || contactStatus == ContactDTO.ContactStatus.VIP;
                } else isFavorite = contact.getInlist();
                if (!isFavorite) contactsToRemove.add(contact);
            }
            if (!contactsToRemove.isEmpty()) contactsResult.getContacts().removeAll(contactsToRemove);
        }
    }

    private void deleteContact(String contactId, DialogInterface dialog, int which) {
        // The local row is removed first, and observers of the contacts URI are notified so
        // content-based views update.
        EvrizoApplication.requireInstance().getContentResolver().delete(ContactsProvider.CONTACTS_URI, "id = ?", new String[]{contactId});
        EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.CONTACTS_URI, null);

        // History entries that pointed at this contact keep their records but lose the contact id
        // and display name.
        ContentValues contentValues = new ContentValues();
        contentValues.put("contactId", "");
        contentValues.put("displayName", "");

        EvrizoApplication.requireInstance().getContentResolver().update(com.evrizo.mobile.android.providers.CommunicationHistoryProvider.HISTORY_URI,
                contentValues, "contactId = ?", new String[]{contactId});
        EvrizoApplication.requireInstance().getContentResolver().notifyChange(com.evrizo.mobile.android.providers.CommunicationHistoryProvider.HISTORY_URI, null);

        // After the remote delete is started, the back stack is popped and the list reloads with a
        // forced refresh.
        ContactsManager.deleteContactRemote(contactId);
        getParentFragmentManager().popBackStack();
        onRefresh();
        dialog.dismiss();
    }

    private void showDeleteConfirmation(String contactId, Context context) {
        String message = getString(R.string.delete_contact_confirmation_message);
        // OK runs deleteContact, which also dismisses the dialog; Cancel only dismisses it.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> deleteContact(contactId, dialog, which))
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> dialog.dismiss())
                .setTitle(R.string.delete_contact).create().show();
    }

    /**
     * The list reloads only on completion. An error is printed and shown as a toast, and the
     * screen keeps the old status.
     */
    private void changeContactStatus(final String contactId, ContactDTO.ContactStatus status) {
        ContactsManager2.getInstance(getActivity())
                .updateContactStatus(contactId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // The response body is ignored; only completion or error matter.
                    @Override
                    public void onNext(JSONObject jsonObject) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EvrizoAlertsManager.getInstance().showToast("Could not change the contact status", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onComplete() {
                        onRefresh();
                    }
                });
    }

    private void showStatusConfirmation(ContactDTO contact, String title, String message, final ContactDTO.ContactStatus status) {
        // The dialog is stored in the dialog field. OK applies the given status to the contact and
        // closes the dialog, and Cancel only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(ContactsListFragmentRx.this.requireActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                changeContactStatus(contact.getId(), status);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.show();
    }

    /**
     * Called through the adapter's PermissionRequestListener; the system's answer arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public void requestPermission() {
        PermissionsHandler.getInstance().requestContactsPermissionFromFragment(this);
    }

    private void setSearchActive(boolean active) {
        // Search mode is forwarded only when the host is MainFragmentActivity; with any other host
        // the call does nothing.
        if (getActivity() instanceof MainFragmentActivity)
            ((MainFragmentActivity) getActivity()).setSearchMode(active);
    }

}
