/*
 * View binding for the not-configured screen, whose root RelativeLayout holds an image and three
 * text views. bind looks up each child by id in turn and returns a binding only when all are
 * found; otherwise it throws, naming the first missing id. The inflate overloads inflate the
 * layout, attach it to the parent if asked, and then call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrizo.mobile.android.cloudberry.R;

public final class NotConfiguredBinding
{
	@NonNull
	public final TextView activateApplicationText;
	@NonNull
	public final TextView appVersionText;
	@NonNull
	public final RelativeLayout container;
	@NonNull
	public final ImageView imageView;
	@NonNull
	public final TextView loginHintText;
	/**
	 * Refers to the same RelativeLayout object as container, since bind passes the root for both.
	 */
	@NonNull
	private final RelativeLayout rootView;

	private NotConfiguredBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView, @NonNull TextView activateApplicationText, @NonNull TextView appVersionText, @NonNull RelativeLayout container, @NonNull TextView loginHintText)
	{
		this.rootView = rootView;
		this.imageView = imageView;
		this.activateApplicationText = activateApplicationText;
		this.appVersionText = appVersionText;
		this.container = container;
		this.loginHintText = loginHintText;
	}

	@NonNull
	public static NotConfiguredBinding bind(@NonNull View rootView)
	{
		// Holds the id being looked up, so on failure the exception names the first view not
		// found.
		int id = R.id.ImageView01;
		ImageView imageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ImageView01);

		if (imageView != null)
		{
			id = R.id.activate_application;
			TextView activateApplicationText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.activate_application);

			if (activateApplicationText != null)
			{
				id = R.id.app_version_info;
				TextView appVersionText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.app_version_info);

				if (appVersionText != null)
				{
					// Throws ClassCastException if the root is not a RelativeLayout, before the
					// last lookup runs.
					RelativeLayout container = (RelativeLayout) rootView;
					id = R.id.login_with_username_password_textview;
					TextView loginHintText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.login_with_username_password_textview);

					if (loginHintText != null)
					{
						return new NotConfiguredBinding(container, imageView, activateApplicationText, appVersionText, container, loginHintText);
					}
				}
			}
		}

		// Reached as soon as any lookup returns null; the resource name of the id in hand goes
		// into the message.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
	}

	@NonNull
	public static NotConfiguredBinding inflate(@NonNull LayoutInflater inflater)
	{
		// Inflates with no parent, so layout params from the root element are not applied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static NotConfiguredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// Always inflated unattached, and attached by hand below only when asked, so bind sees the
		// layout's own root rather than the parent.
		View root = inflater.inflate(R.layout.not_configured, parent, false);

		if (attachToParent)
		{
			// With attachToParent true and a null parent this throws NullPointerException.
			parent.addView(root);
		}

		return bind(root);
	}

	@NonNull
	public RelativeLayout getRoot()
	{
		return this.rootView;
	}
}
