/*
 * Builds a vCard 3.0 from a contact and its vcard data, then shares it as a .vcf file through the
 * system chooser. shareContact loads the combined contact info on an IO thread and, on the main
 * thread, passes the contact, vcard data and bitmap to shareVcard. shareVcard copies the fields
 * into a VcardDraft and maps each phone label through toTelephoneType. It writes the text with
 * ez-vcard, stores it through CacheFileManager, and sends a FileProvider URI in an ACTION_SEND
 * intent. createChooserExcluding keeps this app's own package out of the chooser, and getInstance
 * keeps one helper bound to the first Context it received.
 */
package com.evrizo.mobile.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.Encoding;
import ezvcard.parameter.ImageType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Photo;
import ezvcard.property.StructuredName;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VcardShareHelper {

    private String cachedValue = null;
    /**
     * Set once in the constructor and used for the cache file, the FileProvider URI and
     * startActivity.
     */
    private Context context;
    private static VcardShareHelper instance;
    /**
     * Holds the fields taken from the DTOs before the VCard is built; each field stays null unless
     * the source supplies it, and phones starts empty.
     */
    private class VcardDraft {
        String givenName;
        String familyName;
        String formattedName;
        String organization;
        String department;

        String email;

        String streetAddress;
        String locality;
        String region;
        String postalCode;
        String fullAddress;

        List<PhoneEntry> phones = new ArrayList<>();
        byte[] photo;
    }

    /**
     * One phone number with all of its types joined into one label, which toTelephoneType maps
     * later.
     */
    private class PhoneEntry {
        String number;
        String typeLabel;

        public PhoneEntry(String number, String typeLabel) {
            this.number = number;
            this.typeLabel = typeLabel;
        }
    }

    private VcardShareHelper(Context context) {
         this.context = context;
    }

    /**
     * Resolves activities by action and MIME type only, collects the components whose package is
     * listed in excludedPackages, and hides them through EXTRA_EXCLUDE_COMPONENTS; if none match,
     * it returns a plain chooser.
     */
    private Intent createChooserExcluding(Context context, Intent originalIntent, String[] excludedPackages) {
        List<ComponentName> excludedComponentNames = new ArrayList<>();

        Intent targetIntent = new Intent(originalIntent.getAction());
        targetIntent.setType(originalIntent.getType());

        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(targetIntent, 0);
        if (!matches.isEmpty()) {
            for (ResolveInfo resInfo : matches) {
                if (resInfo.activityInfo != null && Arrays.asList(excludedPackages).contains(resInfo.activityInfo.packageName)) {
                    String packageName = resInfo.activityInfo.packageName;
                    String className = resInfo.activityInfo.name;
                    // A ComponentName needs both a package and a class, so entries missing either
                    // are skipped.
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                        excludedComponentNames.add(new ComponentName(packageName, className));
                    }
                }
            }

            if (!excludedComponentNames.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(originalIntent, context.getString(R.string.share_contact));
                chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludedComponentNames.toArray(new Parcelable[0]));
                return chooserIntent;
            }
        }

        // Plain chooser when no component has to be excluded
        return Intent.createChooser(originalIntent, context.getString(R.string.share_contact));
    }


    /**
     * Creates the helper only on the first call; later calls ignore their context and return that
     * same instance.
     */
    public static VcardShareHelper getInstance(Context context){
        if(instance == null){
            instance = new VcardShareHelper(context);
        }
        return instance;
    }

    /**
     * Uses case-insensitive substring checks, and the first match wins. Labels with "voice" map to
     * CELL, HOME or WORK; without "voice", only "work" plus "fax" gives FAX, and everything else
     * gives null. Examples: "VOICE,HOME,CELL" gives CELL because cell is checked before home;
     * "voice" alone gives WORK; "fax,home" gives null.
     */
    public static TelephoneType toTelephoneType(String label) {
        if (label == null) return null;

        String normalized = label.toLowerCase();
        if (normalized.contains("voice")) {
            if (normalized.contains("work") && normalized.contains("cell")) return TelephoneType.CELL;
            if (normalized.contains("work") && normalized.contains("pager")) return TelephoneType.WORK;
            if (normalized.contains("work") && normalized.contains("pref")) return TelephoneType.WORK;

            if (normalized.contains("work")) return TelephoneType.WORK;
            if (normalized.contains("cell")) return TelephoneType.CELL;
            if (normalized.contains("pref")) return TelephoneType.WORK;
            if (normalized.contains("home")) return TelephoneType.HOME;
            return TelephoneType.WORK;
        }
        if (normalized.contains("work") && normalized.contains("fax")) return TelephoneType.FAX;
        return null;
    }

    public void shareVcard(ContactDTO contactDTO, VcardDTO vcardDTO, Bitmap bitmap) {
        // Returns without sharing anything if either DTO is null.
        if (contactDTO == null || vcardDTO == null) return;

        VcardDraft draft = new VcardDraft();

        // The bitmap is compressed to JPEG at quality 100 in memory and later added as the card's
        // photo.
        if(bitmap != null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            draft.photo = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        draft.givenName = contactDTO.getFirstname();
        draft.familyName = contactDTO.getLastname();
        draft.formattedName = contactDTO.getDisplayName();

        // The address is read only when an email is present, so a contact with an address but no
        // email gets no address fields; region takes the country value.
        if(vcardDTO.getDescription().getEmail() != null){
            draft.email = vcardDTO.getDescription().getEmail().getValue();
            if (vcardDTO.getDescription().getAdr() != null) {
                String streetAddress = vcardDTO.getDescription().getAdr().getStreet();
                String locality = vcardDTO.getDescription().getAdr().getLocality();
                String region = vcardDTO.getDescription().getAdr().getCountry();
                String postalCode = vcardDTO.getDescription().getAdr().getPcode();


                // Each non-empty part is followed by a newline. For example, street "Main 1",
                // locality "Town", an empty region and postal code "123" give "Main
                // 1\nTown\n123\n".
                String fullAddress = "";
                fullAddress += (TextUtils.isEmpty(streetAddress))?"":streetAddress+"\n";
                fullAddress += (TextUtils.isEmpty(locality))?"":locality+"\n";
                fullAddress += (TextUtils.isEmpty(region))?"":region+"\n";
                fullAddress += (TextUtils.isEmpty(postalCode))?"":postalCode+"\n";

                draft.fullAddress = fullAddress;
                draft.streetAddress = streetAddress;
                draft.locality = locality;
                draft.region = region;
                draft.postalCode = postalCode;
            }
        }

        if (vcardDTO.getDescription().getOrg() != null) {

            String org = vcardDTO.getDescription().getOrg().getOrgname();
            String dep = vcardDTO.getDescription().getOrg().getOrgunit();

            // Only non-empty values are copied, so the draft fields stay null otherwise.
            if (!TextUtils.isEmpty(dep)) {
                draft.department = dep;
            }
            if (!TextUtils.isEmpty(org)) {
                draft.organization = org;
            }
        }

        // Phones keep their source order, and each one carries its types as one joined label.
        for (VcardDTO.Description.Tel tel : vcardDTO.getDescription().getTel()) {
            draft.phones.add(new PhoneEntry(tel.getValue(), tel.joinTypes()));
        }

        VCard vcard = new VCard();

        // N is always added, even when both names are empty, and it carries quoted-printable
        // encoding with a UTF-8 charset.
        StructuredName sn = new StructuredName();
        sn.getParameters().setEncoding(Encoding.QUOTED_PRINTABLE);
        sn.getParameters().setCharset("UTF-8");

        if (!TextUtils.isEmpty(draft.familyName)) {
            sn.setFamily(draft.familyName);
        }
        if (!TextUtils.isEmpty(draft.givenName)) {
            sn.setGiven(draft.givenName);
        }
        vcard.setStructuredName(sn);

        if (!TextUtils.isEmpty(draft.formattedName)) {
            vcard.setFormattedName(draft.formattedName);
        }

        // When both values are present, the organization comes first and the department follows as
        // a unit; when only one is present, it is written as the sole organization value.
        if (!TextUtils.isEmpty(draft.organization) && !TextUtils.isEmpty(draft.department)) {
            vcard.setOrganization(draft.organization, draft.department);
        } else if (!TextUtils.isEmpty(draft.organization)) {
            vcard.setOrganization(draft.organization);
        } else if (!TextUtils.isEmpty(draft.department)) {
            vcard.setOrganization(draft.department);
        }


        /** Add the tels */
        for (PhoneEntry phone : draft.phones) {
            // A label that maps to null falls back to WORK, so every number is written.
            TelephoneType type = toTelephoneType(phone.typeLabel);
            if (type != null) {
                vcard.addTelephoneNumber(phone.number, type);
            } else {
                vcard.addTelephoneNumber(phone.number, TelephoneType.WORK);
            }
        }

        /** Add the email */
        if (!TextUtils.isEmpty(draft.email)  ){
            vcard.addEmail(draft.email);
        }

        if (draft.photo != null) {
            vcard.addPhoto(new Photo(draft.photo, ImageType.JPEG));
        }

        // Writes vCard 3.0 text without a PRODID and keeps the trailing semicolons of empty
        // structured components.
        String vcardString = Ezvcard.write(vcard).prodId(false).includeTrailingSemicolons(true).version(VCardVersion.V3_0).go();

        if(!TextUtils.isEmpty(vcardString)){
            try {
                // The family name is appended only when a given name exists. For example, "Anna"
                // and "Berg" give "Anna Berg.vcf"; a null given name with "Berg" gives
                // "vCard.vcf".
                String fullName = draft.givenName;
                if (!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(draft.familyName)) {
                    fullName += " " + draft.familyName;
                }

                if (TextUtils.isEmpty(fullName)) {
                    fullName = "vCard";
                }

                if (!fullName.endsWith(".vcf")) {
                    fullName += ".vcf";
                }
                // If this write throws FileNotFoundException, the catch below prints the stack
                // trace and nothing is shared.
                File file = CacheFileManager.getInstance(context).writeFilesEntry(fullName, vcardString);

                // The authority must match the FileProvider declared for the app; the read-URI
                // flag below lets the receiving app open this file.
                Uri pdfURI = FileProvider.getUriForFile(context, "com.evrizo.mobile.android.cloudberry.fileprovider", file);
                // Keeps this app's own activities out of the share chooser.
                String[] excludedPackages = {"com.evrizo.mobile.android.cloudberry"};

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/x-vcard");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pdfURI);
                 context.startActivity(createChooserExcluding(context, shareIntent, excludedPackages));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Loads contact info on the IO scheduler and delivers results on the main thread; the share
     * starts only in onComplete, using the last value stored by onNext.
     */
    public void shareContact(String tenantId){
        ContactInfoLoader.getContactInfo(context, tenantId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CombinedContactInfo>() {

                    // Overwritten by each onNext call, so only the latest emitted value is shared.
                    CombinedContactInfo result;


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CombinedContactInfo o) {
                        result = o;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        shareVcard(result.contactDTO, result.vcardDTO, result.bitmap);
                    }
                });
    }


}
