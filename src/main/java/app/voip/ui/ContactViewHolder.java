/*
 * Row holder for a contact in VoIP search results; it keeps the generated binding and binds a
 * contact by handing it to that binding.
 */
package app.voip.ui;

import app.binding.VoipSearchRowBinding;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    private final VoipSearchRowBinding binding;

    public ContactViewHolder(VoipSearchRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(ContactDTO contact) {
        binding.setContact(contact);
    }
}
