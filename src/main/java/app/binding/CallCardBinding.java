/*
 * Declares the typed view references of a call card for the data-binding runtime: an avatar, a
 * badge, a status icon, name and number texts, a Chronometer for the duration and the container
 * layout. The class is abstract and has no variables or setters of its own; a concrete subclass
 * calls the protected constructor with views it has mapped from the layout.
 */
package app.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CallCardBinding extends ViewDataBinding {

    public final CircleImageView avatarImage;

    public final ImageView badge;

    public final RelativeLayout container;

    public final Chronometer duration;

    public final TextView nameText;

    public final TextView numberText;

    public final ImageView statusIcon;

    /**
     * localFieldCount goes straight to ViewDataBinding; the views are stored as given, and the
     * parameter order differs from the field order, so callers must follow this signature.
     */
    protected CallCardBinding(Object component, View root, int localFieldCount, Chronometer duration, RelativeLayout container, ImageView statusIcon, CircleImageView avatarImage, ImageView badge, TextView nameText, TextView numberText) {
        super(component, root, localFieldCount);
        this.duration = duration;
        this.container = container;
        this.statusIcon = statusIcon;
        this.avatarImage = avatarImage;
        this.badge = badge;
        this.nameText = nameText;
        this.numberText = numberText;
    }
}
