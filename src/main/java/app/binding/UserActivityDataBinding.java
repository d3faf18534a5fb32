/*
 * Holds the views of one user activity row from the user_activity_data_binding layout, plus a
 * UserActivity variable and a PresenceViewHolder variable. Subclasses implement both setters, and
 * only the user has a getter. Instances come from inflate, which inflates the layout through
 * ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;

import app.presence.PresenceViewHolder;

public abstract class UserActivityDataBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final TextView timeLabel;

    /**
     * Current user; null until setUser runs.
     */
    protected UserActivity user;

    /**
     * It has no getter, so only subclasses and this package read the view holder.
     */
    protected PresenceViewHolder viewModel;

    public UserActivity getUser() {
        return user;
    }

    public abstract void setUser(UserActivity userActivity);

    public abstract void setViewModel(PresenceViewHolder presenceViewHolder);

    /**
     * Stores the views a subclass has already resolved; localFieldCount goes to ViewDataBinding.
     */
    protected UserActivityDataBinding(Object bindingComponent, View view, int localFieldCount, TextView nameLabel, ImageView avatarImage, TextView timeLabel, TextView statusLabel, ImageView statusImage) {
        super(bindingComponent, view, localFieldCount);
        this.nameLabel = nameLabel;
        this.avatarImage = avatarImage;
        this.timeLabel = timeLabel;
        this.statusLabel = statusLabel;
        this.statusImage = statusImage;
    }

    @NonNull
    @Deprecated
    public static UserActivityDataBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only if the inflated layout is bound to this class.
        return (UserActivityDataBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.user_activity_data_binding, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static UserActivityDataBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Falls back to the default component from DataBindingUtil, which is null unless one was
        // set.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
