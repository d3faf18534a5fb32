/*
 * Extracts the text after the first "@" of an address and compares it with a given domain,
 * case-sensitively.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class EmailUtil {

    @Nullable
    public static String getDomain(String email) {
        String resultDomain = null;
        if (!TextUtils.isEmpty(email) && email.contains("@")) {
            int atIndex = email.indexOf("@");
            if (atIndex > 0 && atIndex + 1 < email.length()) {
                resultDomain = email.substring(atIndex + 1);
            }
        }

        return resultDomain;
    }

    public static boolean isSameDomain(String email, String domain) {
        String emailDomain = getDomain(email);

        return !(TextUtils.isEmpty(emailDomain)) && !(TextUtils.isEmpty(domain))
                && TextUtils.equals(emailDomain, domain);
    }
}
