package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;

public class AboutFragment extends BaseFragment
{
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A cached view is returned as is. If it still has a parent, endViewTransition is called
        // on that parent first so any pending removal animation of the view ends before it is
        // reused.
        if (rootView != null)
        {
            if (rootView.getParent() != null)
            {
                ((ViewGroup) rootView.getParent()).endViewTransition(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.about, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Builds the text as the localized label, a colon and a space, then the value from
        // AppUtils.getVersionWithEngine().
        String version = TextUtils.concat(getResources().getString(R.string.about_version),
                ": ", AppUtils.getVersionWithEngine()).toString();
        ((TextView) getView().findViewById(R.id.about_version)).setText(version);
        Linkify.addLinks(((TextView) getView().findViewById(R.id.about_copyright)), Linkify.WEB_URLS);

        // The legal row exists only in some layouts, so a missing view is skipped. When the URL is
        // empty the row is hidden with GONE, so it takes no space.
        if (getView().findViewById(R.id.legal) != null)
        {
            if (!TextUtils.isEmpty(UserConfigManager.getInstance().getLegalUrl()))
            {
                getView().findViewById(R.id.legal).setVisibility(View.VISIBLE);

                // The URL goes into the href between single quotes unchanged. LinkMovementMethod
                // is set next, because without it the anchor shows as a link but does not respond
                // to taps.
                String link = "<a href='" + UserConfigManager.getInstance().getLegalUrl() + "'>" + getString(R.string.legal_information) + "</a>";
                ((TextView) getView().findViewById(R.id.legal)).setText(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY));
                ((TextView) getView().findViewById(R.id.legal)).setMovementMethod(LinkMovementMethod.getInstance());
            }
            else
            {
                getView().findViewById(R.id.legal).setVisibility(View.GONE);
            }
        }
        if (getView().findViewById(R.id.privacy) != null)
        {
            if (!TextUtils.isEmpty(UserConfigManager.getInstance().getPrivacyUrl()))
            {
                getView().findViewById(R.id.privacy).setVisibility(View.VISIBLE);

                String link = "<a href='" + UserConfigManager.getInstance().getPrivacyUrl() + "'>" + getString(R.string.privacy_policy) + "</a>";
                ((TextView) getView().findViewById(R.id.privacy)).setText(Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY));
                ((TextView) getView().findViewById(R.id.privacy)).setMovementMethod(LinkMovementMethod.getInstance());
            }
            else
            {
                getView().findViewById(R.id.privacy).setVisibility(View.GONE);
            }
        }
    }
}
