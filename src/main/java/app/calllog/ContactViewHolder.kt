/*
 * Shows one contact in a picker list through data binding and fetches its avatar with RxJava. bind
 * compares the incoming contact with the one already bound: a different id clears pending loads
 * and rebinds everything, while the same id with a new image value rebinds only the contact. Both
 * paths call loadAvatar, which uses ContactInfoManager for non-internal contacts with a positive
 * image, the device photo for LOCAL contacts, or else the default avatar. Loads run on the io
 * scheduler and deliver on the main thread.
 */
package app.calllog

import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PickContactListItemBinding
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager
import com.evrizo.mobile.android.rx.services.contacts.ContactsLoader
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.ui.fragments.ContactPickerFragment
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

open class ContactViewHolder : RecyclerView.ViewHolder {
    /**
     * Holds the avatar load subscriptions; bind clears it only when the row switches to a
     * different contact.
     */
    private val disposables = CompositeDisposable()
    private val fragment: ContactPickerFragment?
    private val binding: PickContactListItemBinding?

    constructor(view: View, pickContactFragment: ContactPickerFragment?) : super(view) {
        fragment = pickContactFragment
        // With no binding, bind and loadAvatar return without doing anything, so rows made by this
        // constructor show no contact.
        binding = null
    }

    constructor(binding: PickContactListItemBinding, pickContactFragment: ContactPickerFragment?) : super(binding.root) {
        this.binding = binding
        fragment = pickContactFragment
    }

    private fun loadAvatar() {
        if (binding != null) {
            val contactDTO = binding.contact
            if (contactDTO != null) {
                // A null id makes the left side null, not false, so that contact skips this fetch
                // and falls through to the LOCAL check. The image value must be above zero and is
                // passed on as a string.
                if (contactDTO.id?.contains("internal") == false && contactDTO.image > 0) {
                    ContactInfoManager.getInstance(itemView.context).getImage(contactDTO.id, "" + contactDTO.image).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Bitmap> {
                        override fun onComplete() {
                        }

                        // A failure leaves in place the placeholder set in onSubscribe.
                        override fun onError(e: Throwable) {
                        }

                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                            // The default avatar shows while loading, so a recycled row never
                            // keeps another contact's photo.
                            binding.photoView.setImageDrawable(ContextCompat.getDrawable(EvrizoApplication.getInstance(), R.drawable.ic_avatar))
                        }

                        override fun onNext(value: Bitmap) {
                            binding.photoView.setImageBitmap(value)
                        }
                    })
                    return
                }
                if ("LOCAL" == contactDTO.type) {
                    // Device photos are looked up by the preferred number rather than by the id.
                    ContactsLoader().getContactPhoto(itemView.context, contactDTO.preferredNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Bitmap> {
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                            binding.photoView.setImageDrawable(ContextCompat.getDrawable(EvrizoApplication.getInstance(), R.drawable.ic_avatar))
                        }

                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                            binding.photoView.setImageDrawable(ContextCompat.getDrawable(EvrizoApplication.getInstance(), R.drawable.ic_avatar))
                        }

                        override fun onNext(value: Bitmap) {
                            binding.photoView.setImageBitmap(value)
                        }
                    })
                    return
                }
                // Neither source applies, so the default avatar is shown.
                binding.photoView.setImageDrawable(ContextCompat.getDrawable(EvrizoApplication.getInstance(), R.drawable.ic_avatar))
            }
        }
    }

    fun bind(contactDTO: ContactDTO) {
        if (binding != null) {
            // A new contact resets the bindings; the same contact only reloads its avatar when the image changed
            val hasChanged: Boolean = binding.getContact() == null || contactDTO.image != binding.getContact().image
            // Clearing first drops loads still pending for the previous contact, so their bitmaps
            // cannot land on this row.
            if (binding.getContact() == null || contactDTO.id != binding.getContact().id) {
                disposables.clear()
                binding.contact = contactDTO
                binding.fragment = fragment
                binding.viewModel = this
                loadAvatar()
            } else if (hasChanged) {
                binding.contact = contactDTO
                loadAvatar()
            }
            // Runs on every bind, even when nothing changed, so the views reflect the bindings at
            // once instead of on the next frame.
            binding.invalidateAll()
            binding.executePendingBindings()
        }
    }
}
