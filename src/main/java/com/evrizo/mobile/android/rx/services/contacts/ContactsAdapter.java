/*
 * Feeds a RecyclerView with contact rows taken from an RxJava stream of ContactsDTO values. Each
 * onNext replaces the list and appends a synthetic footer entry. An empty adapter is filled in one
 * go with notifyDataSetChanged. Later emissions are diffed against the current list with
 * ContactDiffCallback and dispatched as fine-grained updates. Entries typed header, footer or
 * permission_layout get ContactViewHolder subclasses without a binding, and all other entries bind
 * through ContactViewHolder.bind. Partial updates arrive as a Bundle payload carrying the changed
 * contact.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import app.binding.ContactListItemBase;
import app.binding.ContactsListPermissionBinding;
import app.binding.ListHeaderBinding;
import app.binding.RoundedListFooterBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> implements Observer<ContactsDTO> {
    /**
     * Contact rows use the base getItemViewType value 0, so these three ids must stay distinct
     * from 0 and from each other.
     */
    private final int headerType = 1;
    private final int footerType = 2;
    private final int permissionType = 3;
    private final PermissionRequestListener listener;
    private final LayoutInflater inflater;
    private final List<ContactDTO> contacts;
    /**
     * Set in onAttachedToRecyclerView. While it is null, updateContacts skips reading and
     * restoring the scroll position.
     */
    private RecyclerView recyclerView;

    public ContactsAdapter(Context context, PermissionRequestListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Reads the first visible position before changing the data and scrolls back to it afterwards.
     * If that position no longer exists and the count changed, the list scrolls to the top
     * instead. Example: at position 40, a list shrinking from 100 to 30 items scrolls to 0. The
     * layout manager is cast, so it must be a LinearLayoutManager.
     */
    private void updateContacts(List<ContactDTO> data) {
        int previousItemCount = getItemCount();
        int position = 0;
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager());
            position = linearLayoutManager.findFirstVisibleItemPosition();
        }
        if (getItemCount() == 0) {
            // Even an empty emission leaves one entry here, the footer.
            contacts.addAll(data);
            ContactDTO footer = new ContactDTO();
            footer.setId("footer");
            footer.setType("footer");
            this.contacts.add(footer);
            notifyDataSetChanged();
        } else {
            ContactDTO footer = new ContactDTO();
            footer.setId("footer");
            footer.setType("footer");
            // The footer is added to the caller's list itself, and that list's contents then
            // become the adapter's contents.
            data.add(footer);
            // The diff has to be computed while contacts still holds the old list, since the
            // callback compares old entries with the new ones.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactDiffCallback(this.contacts, data));
            diffResult.dispatchUpdatesTo(this);
            contacts.clear();
            contacts.addAll(data);
        }
        if (this.recyclerView != null) {
            if (position < getItemCount())
                this.recyclerView.scrollToPosition(position);
            else if (getItemCount() > 0 && previousItemCount != getItemCount())
                this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ContactViewHolder holder, int position) {
        // Header, footer and permission holders have no binding, so they return before bind. A
        // header with id header_one gets the service-contacts title filled with the vendor name,
        // and any other header gets the plain contacts title.
        if (getItemViewType(position) == footerType || getItemViewType(position) == headerType || getItemViewType(position) == permissionType) {
            if (getItemViewType(position) == headerType)
                ((HeaderViewHolder) holder).setTitle("header_one".equals(contacts.get(position).getId()) ? inflater.getContext().getString(R.string.contacts_list_service_contacts,
                        inflater.getContext().getResources().getString(R.string.vendor)) : inflater.getContext().getString(R.string.contacts_list_contacts));
            return;
        }
        holder.bind(this.contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry needs a non-null type, since a switch on a null string throws.
        switch (contacts.get(position).getType()) {
            case "header":
                return headerType;
            case "footer":
                return footerType;
            case "permission_layout":
                return permissionType;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this falls back to a full bind. With payloads only the first Bundle is
        // read, and only its contactObj value triggers bind with the contact stored there.
        if (payloads.isEmpty()) onBindViewHolder(holder, position);
        else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if (key.equals("contactObj"))
                    holder.bind((ContactDTO) bundle.getParcelable(key));
            }
        }
    }

    @NotNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Header, footer and permission layouts are inflated without keeping their bindings, so
        // those holders use the View constructor.
        if (viewType == footerType)
            return new FooterViewHolder(RoundedListFooterBinding.inflate(inflater, parent, false).getRoot());
        else if (viewType == headerType)
            return new HeaderViewHolder(ListHeaderBinding.inflate(inflater, parent, false).getRoot());
        else if (viewType == permissionType)
            return new PermissionViewHolder(ContactsListPermissionBinding.inflate(inflater, parent, false).getRoot());
        else {
            ContactListItemBase binding = ContactListItemBase.inflate(inflater, parent, false);
            return new ContactViewHolder(binding);
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ContactsDTO contactsDTO) {
        // Each emission goes straight to updateContacts. Subscription, errors and completion are
        // ignored, so the list keeps its last contents.
        updateContacts(contactsDTO.getContacts());
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    private class HeaderViewHolder extends ContactViewHolder {
        public HeaderViewHolder(View root) {
            super(root);
        }

        /**
         * Sets the text of the TextView01 view inside the header layout.
         */
        public void setTitle(String title) {
            ((TextView) itemView.findViewById(R.id.TextView01)).setText(title);
        }
    }

    private class PermissionViewHolder extends ContactViewHolder {
        public PermissionViewHolder(View view) {
            super(view);
            // A tap anywhere on the permission row forwards to the listener given to the adapter's
            // constructor.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.requestPermission();
                }
            });
        }
    }

    private class FooterViewHolder extends ContactViewHolder {
        public FooterViewHolder(View root) {
            super(root);
        }
    }

    /**
     * Supplied by the list's host to handle a tap on the permission row.
     */
    public interface PermissionRequestListener {
        void requestPermission();
    }
}
