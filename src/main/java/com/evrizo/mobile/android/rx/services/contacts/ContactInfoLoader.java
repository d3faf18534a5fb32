/*
 * Combines per-contact requests from ContactInfoManager into single results: a contact with its
 * vcard and photo, a contact with its vcard only, or a photo only. Each method starts from a
 * contact lookup, or from a contact list from ContactsManager2, and flatMaps every emitted contact
 * into a zip with vcard and/or image requests. Failed vcard or image requests are replaced by an
 * empty VcardDTO or the shared 1x1 placeholder bitmap, and the combiners turn those back into
 * null, so one failing part does not end the stream. A contact lookup can emit more than once,
 * which yields one combined result per emission.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactWithVCard;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

public class ContactInfoLoader {

    /**
     * Shared sentinel returned by every failed image request; the combiners compare against it by
     * identity (!=), so it must stay this single instance.
     */
    private final static Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    static Bitmap getPlaceholder() {
        return placeholder;
    }

    /**
     * isBackground is passed as getContact's invalidate argument with background false, so true
     * drops the cached contact entry before requesting it again.
     */
    public static Observable<CombinedContactInfo> getContactInfo(final Context context,
                                                                 final String contactId,
                                                                 boolean isBackground) {

        // getContact turns errors into an empty ContactDTO, so this flatMap still runs on failure
        // and uses the contactId argument rather than the contact's own id.
        return ContactInfoManager.getInstance(context).getContact(contactId, isBackground, false)
                .flatMap(new Function<ContactDTO, ObservableSource<CombinedContactInfo>>() {


                    @Override
                    public ObservableSource<CombinedContactInfo> apply(final ContactDTO contact) throws Exception {
                        // zip pairs vcard and image emissions by position and ends once the image
                        // source completes, so each contact yields at most one combined result per
                        // image emitted; the version numbers are turned into strings for the ver
                        // query parameter.
                        return
                                Observable.zip(

                                        ContactInfoManager.getInstance(context).getVcard(contactId, "" + contact.getVcard())
                                                .onErrorReturnItem(new VcardDTO()),
                                        ContactInfoManager.getInstance(context).getImage(contactId, "" + contact.getImage())
                                                .onErrorReturnItem(getPlaceholder()),
                                        new BiFunction<VcardDTO, Bitmap, CombinedContactInfo>() {
                                            @Override
                                            public CombinedContactInfo apply(VcardDTO vcard, Bitmap photo) throws Exception {
                                                // a vcard without description counts as no vcard
                                                ContactDTO _contact = contact;
                                                // An empty VcardDTO from a failed request is
                                                // expected to have no description, so it also
                                                // becomes null here.
                                                VcardDTO _vcard = vcard.getDescription() == null ? null : vcard;
                                                // The photo is kept only when the contact reports an
                                                // image version above zero and the fetch did not
                                                // fall back to the placeholder; for example, image 0
                                                // gives null even if a bitmap arrived.
                                                Bitmap _photo = contact.getImage() > 0 && photo != getPlaceholder() ? photo : null;
                                                return new CombinedContactInfo(_contact, _vcard,
                                                        _photo);
                                            }
                                        });

                    }

                });

    }

    /**
     * Looks up a list of contacts by query, flattens it into single contacts and builds one
     * combined result per contact; flatMap merges them, so results arrive in completion order
     * rather than list order.
     */
    public static Observable<CombinedContactInfo> getContactInfoByQuery(final Context context,
                                                                        final String contactId,
                                                                        boolean isBackground) {

        // The isBackground flag is handed on to ContactsManager2.getContactList unchanged.
        return ContactsManager2.getInstance(context).getContactList(contactId, isBackground)
                .flatMap(new Function<List<ContactDTO>, ObservableSource<ContactDTO>>() {
                    @Override
                    public ObservableSource<ContactDTO> apply(List<ContactDTO> contactDTOS) throws Exception {
                        return Observable.fromIterable(contactDTOS);
                    }
                })
                .flatMap(new Function<ContactDTO, ObservableSource<CombinedContactInfo>>() {


                    @Override
                    public ObservableSource<CombinedContactInfo> apply(final ContactDTO contact) throws Exception {
                        // Uses each listed contact's own id for the vcard and image requests,
                        // since the query string is not a contact id.
                        return
                                Observable.zip(

                                        ContactInfoManager.getInstance(context).getVcard(contact.getId(), "" + contact.getVcard())
                                                .onErrorReturnItem(new VcardDTO()),
                                        ContactInfoManager.getInstance(context).getImage(contact.getId(), "" + contact.getImage())
                                                .onErrorReturnItem(getPlaceholder()),
                                        new BiFunction<VcardDTO, Bitmap, CombinedContactInfo>() {
                                            @Override
                                            public CombinedContactInfo apply(VcardDTO vcard, Bitmap photo) throws Exception {
                                                // a vcard without description counts as no vcard
                                                ContactDTO _contact = contact;
                                                VcardDTO _vcard = vcard.getDescription() == null ? null : vcard;
                                                // Unlike getContactInfo, the image version is not
                                                // checked here; any bitmap other than the
                                                // placeholder is kept.
                                                Bitmap _photo = photo == getPlaceholder() ? null : photo;
                                                return new CombinedContactInfo(_contact, _vcard,
                                                        _photo);
                                            }
                                        });

                    }

                });

    }


    /**
     * Same contact lookup as getContactInfo, but only the vcard is fetched and no image request is
     * made.
     */
    public static Observable<ContactWithVCard> getContactWithVCard(final Context context,
                                                                   final String contactId,
                                                                   boolean isBackground) {

        return ContactInfoManager.getInstance(context).getContact(contactId, isBackground, false)
                .flatMap(new Function<ContactDTO, ObservableSource<ContactWithVCard>>() {


                    @Override
                    public ObservableSource<ContactWithVCard> apply(final ContactDTO contact) throws Exception {
                        // Observable.just emits the contact once, so zip yields exactly one
                        // ContactWithVCard per contact emission, whatever the vcard source emits
                        // later.
                        return
                                Observable.zip(
                                        Observable.just(contact),
                                        ContactInfoManager.getInstance(context).getVcard(contactId, "" + contact.getVcard())
                                                .onErrorReturnItem(new VcardDTO()),
                                        new BiFunction<ContactDTO, VcardDTO, ContactWithVCard>() {
                                            @Override
                                            public ContactWithVCard apply(ContactDTO contact, VcardDTO vcard) throws Exception {
                                                // a vcard without description counts as no vcard
                                                ContactDTO _contact = contact;
                                                VcardDTO _vcard = vcard.getDescription() == null ? null : vcard;
                                                return new ContactWithVCard(_contact, _vcard);
                                            }
                                        });

                    }

                });

    }


    /**
     * Emits the bitmap for a contact with an image version above zero, and an error otherwise.
     */
    public static Observable<Bitmap> getContactPhoto(final Context context,
                                                     final String contactId) {


        // Always passes invalidate true, so each call drops the cached contact entry and asks the
        // server again.
        return ContactInfoManager.getInstance(context).getContact(contactId, true, false)
                .flatMap(new Function<ContactDTO, ObservableSource<Bitmap>>() {


                    @Override
                    public ObservableSource<Bitmap> apply(final ContactDTO contact) throws Exception {
                        // A failed image request still yields the 1x1 placeholder bitmap here,
                        // which this method does not filter out; a contact with no image version
                        // gets an error with an empty message.
                        if (contact.getImage() > 0)
                            return
                                    Observable.zip(Observable.just(contact),
                                            ContactInfoManager.getInstance(context).getImage(contactId, "" + contact.getImage())
                                                    .onErrorReturnItem(getPlaceholder()),
                                            new BiFunction<ContactDTO, Bitmap, Bitmap>() {
                                                @Override
                                                public Bitmap apply(ContactDTO contact, Bitmap bitmap) throws Exception {
                                                    // The contact only limits the zip to one pairing;
                                                    // its value is not used.
                                                    return bitmap;
                                                }
                                            });
                        else
                            return Observable.error(new Throwable(""));
                    }
                });

    }


}
