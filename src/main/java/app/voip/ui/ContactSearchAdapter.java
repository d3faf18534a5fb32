/*
 * Serves both as an RxJava Observer of contact search results and as the RecyclerView adapter that
 * shows them. Each onNext replaces the whole list and redraws it. Each bound row gets a click
 * listener that opens the blind transfer dialog for that row's contact. Subscription, errors and
 * completion are ignored, so a failed search leaves the last results on screen.
 */
package app.voip.ui;

import app.binding.VoipSearchRowBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-call contact search results. Each search result replaces the list; tapping a contact
 * offers to transfer the current VoIP call to the contact's preferred number.
 */
public class ContactSearchAdapter extends RecyclerView.Adapter<ContactViewHolder> implements Observer<ContactsDTO> {
    private final Context context;
    /**
     * The adapter's own list: onNext refills it and binding reads it.
     */
    private final List<ContactDTO> contacts = new ArrayList<>();

    public ContactSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(VoipSearchRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        final ContactDTO contact = contacts.get(position);
        // The listener is set again on each bind, so a recycled row always transfers to the
        // contact it currently shows.
        holder.bind(contact);
        holder.itemView.setOnClickListener(v ->
                CallTransferManager.showVoipBlindTransferDialog(context, contact.getPreferredNumber(), contact.getDisplayName()));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull ContactsDTO result) {
        // Clearing before adding means a result with no contacts empties the list. Results must
        // arrive on the main thread, because this changes the data the RecyclerView reads.
        contacts.clear();
        contacts.addAll(result.getContacts());
        notifyDataSetChanged();
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
