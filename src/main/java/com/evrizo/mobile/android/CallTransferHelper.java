/*
 * Starts a transfer call through the system call intent and builds its tel URI from a configured
 * prefix and the rewritten number; nothing happens without a non-empty number, a context and phone
 * permission.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;

public class CallTransferHelper {

    public static void startTransferCall(final Context context, final String phoneNumber, MobileConfig.TransferTypes type) {
        if (!TextUtils.isEmpty(phoneNumber) && context != null && PermissionsHandler.getInstance().hasPhonePermission()) {
            Intent intent = new Intent(Intent.ACTION_CALL, buildTelUri(phoneNumber, type));
            context.startActivity(intent);

            // Depends on the configured transfer feature, not on type; if the key is unset, the
            // blind default applies and no notification appears.
            if (MobileConfig.getInstance().getInt(MobileConfig.Keys.FeatureTransfer, MobileConfig.TransferTypes.BLIND_TRANSFER.ordinal()) == MobileConfig.TransferTypes.ATTENDED_TRANSFER.ordinal()) {
                NotificationHandler.INSTANCE.showNotification(9,
                        context.getResources().getString(R.string.attended_transfer_notification_ticker),
                        context.getResources().getString(R.string.app_name),
                        context.getResources().getString(R.string.attended_transfer_notification_text),
                        System.currentTimeMillis(), null);
            }
        }
    }

    public static Uri buildTelUri(String phoneNumber, MobileConfig.TransferTypes type) {
        String uriString;
        String prefix;
        if (!TextUtils.isEmpty(phoneNumber)) {
            // type must be non-null, as switching on a null enum throws. With an empty prefix,
            // attended turns "+44" into "344" and other types turn it into "144"; "555" becomes
            // "2555" or "0555".
            switch (type) {
                case ATTENDED_TRANSFER: {
                    prefix = MobileConfig.getInstance().getString(MobileConfig.Keys.TransferPrefix, "");
                    uriString = prefix + (phoneNumber.contains("+") ? phoneNumber.replace('+', '3') : "2" + phoneNumber);
                }
                break;
                default: {
                    prefix = MobileConfig.getInstance().getString(MobileConfig.Keys.TransferPrefix, "");
                    uriString = prefix + (phoneNumber.contains("+") ? phoneNumber.replace('+', '1') : "0" + phoneNumber);
                }
            }

            // Done after the prefix is joined, so letters in the prefix are rewritten too; with
            // the default type, "555p12" becomes "0555,12" and then gains "#" below.
            if (uriString.contains("p")) {
                uriString = uriString.replace('p', ',');
            }
            if (uriString.contains("P")) {
                uriString = uriString.replace('P', ',');
            }
            if (uriString.contains("w")) {
                uriString = uriString.replace('w', ';');
            }
            if (uriString.contains("W")) {
                uriString = uriString.replace('W', ';');
            }
            if (uriString.contains(",") || uriString.contains(";")) {
                uriString += "#";
            }
        } else {
            return null;
        }
        // Uri.fromParts percent-encodes the number part, so ',', ';' and '#' stay inside the
        // number rather than acting as URI delimiters.
        return Uri.fromParts("tel", uriString, null);
    }
}
