package com.evrizo.mobile.android;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads a contact's image into an ImageView on the main thread,
 * falling back to a default drawable.
 */
public class ContactImageLoader {

    /**
     * A null or empty contactId returns at once and leaves the ImageView untouched. Results are
     * delivered on AndroidSchedulers, so the view is only changed there.
     */
    public static void loadContactImage(String contactId, final ImageView imageView, final int defaultResId, final io.reactivex.rxjava3.disposables.a_2 container) {
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        ContactInfoLoader.getContactInfo(EvrizoApplication.requireInstance(), contactId, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CombinedContactInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // When container is null, nothing holds the Disposable.
                        if (container != null) {
                            container.c(d);
                        }
                    }

                    @Override
                    public void onNext(CombinedContactInfo contactInfo) {
                        // contact types -1 and 0 get the default drawable
                        if (contactInfo.contactDTO.getType() == -1
                                || contactInfo.contactDTO.getType() == 0) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), defaultResId));
                        } else {
                            imageView.setImageBitmap(contactInfo.bitmap);
                        }
                        imageView.invalidate();
                        imageView.postInvalidate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default drawable is set only while the view still has a context.
                        if (imageView.getContext() != null) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), defaultResId));
                            imageView.invalidate();
                            imageView.postInvalidate();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
