/*
 * Binds a presence row from two variables. The PresenceViewHolder drives the name label's start
 * icon, the visibility of timeLabel and the status text, while the UserActivity supplies the name
 * and time label texts. setViewModel sets bit 1, setUser sets bit 2 and invalidateAll sets bit 4.
 * executeBindings snapshots and clears that mask and runs each update group whose mask overlaps
 * it: 5 for the view model, 6 for the user and 4 for listeners. Root and avatar clicks come back
 * through onClick with ids 1 and 2.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.callback.ClickListenerImpl;
import app.presence.PresenceViewHolder;

import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;

public class UserInfoBinding extends UserActivityDataBinding implements ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    static {
        viewsWithIds = new SparseIntArray();
        // imageView5 is the only view with no binding expression, so it sits at slot 5. Slots 1 to
        // 4 hold the tag-bound views and slot 0 holds the root.
        viewsWithIds.put(R.id.imageView5, 5);
    }

    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public UserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 slots are the root, the four tagged views and imageView5.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private UserInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the superclass constructor's parameters; slot 5 is
        // the untagged imageView5.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
        );

        this.nameLabel.setTag(null);
        this.avatarImage.setTag(null);
        this.timeLabel.setTag(null);
        this.statusLabel.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // listeners
        clickListener1 = new ClickListenerImpl(this, 1);
        clickListener2 = new ClickListenerImpl(this, 2);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 overlaps both 5 and 6, so a full invalidation refreshes every group. It is also
            // the only bit that attaches the listeners.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(PresenceViewHolder viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 1 overlaps mask 5 but not 6 or 4, so only the presence icon, the timeLabel
            // visibility and the status text are refreshed.
            this.dirtyFlags |= 1;
        }

        this.notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setUser(UserActivity data) {
        this.user = data;

        synchronized (this) {
            // Bit 2 overlaps only mask 6, so only the two text labels are refreshed.
            this.dirtyFlags |= 2;
        }

        this.notifyPropertyChanged(com.evrizo.mobile.android.BR.user);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is cleared under the same lock the setters use, so bits set during this
            // pass survive for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        PresenceViewHolder viewModel = this.viewModel;
        UserActivity user = this.user;
		int viewModelDisplayText1 = 0;
        java.lang.String viewModelDisplayText = null;
        Drawable viewModelPresenceImageDrawable = null;

        boolean viewModelDisplayText1Visible = false;

		java.lang.String userName = null;
        java.lang.String userCallName = null;


		if ((dirtyFlags & 5) != 0) {
			// A null view model leaves a null icon and status and a false flag, so timeLabel
			// becomes GONE.
			if (viewModel != null) {
				viewModelPresenceImageDrawable = viewModel.getPresenceIcon();
                viewModelDisplayText1Visible = viewModel.hasStatusMessage();
                viewModelDisplayText = viewModel.getStatusMessage();
			}

            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= viewModelDisplayText1Visible ? 16 : 8;
            }

            // GONE rather than INVISIBLE, so timeLabel takes no space when there is no status
            // message.
            viewModelDisplayText1 = viewModelDisplayText1Visible ? View.VISIBLE : View.GONE;
		}

		if ((dirtyFlags & 6) != 0) {
			// With a null user both labels get null text.
			if (user != null) {
				userName = user.getDescription();
				userCallName = user.getName();
			}
		}


		if ((dirtyFlags & 5) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.nameLabel, viewModelPresenceImageDrawable);
			// timeLabel's visibility comes from the view model while its text comes from the user.
			// For example, with a user set and a view model that has no status message, the text
			// is set but the label stays GONE.
			this.timeLabel.setVisibility(viewModelDisplayText1);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, viewModelDisplayText);
		}
		if ((dirtyFlags & 6) != 0) {
			// nameLabel gets its start drawable from the view-model group and its text from this
			// group, so either variable can change without clearing the other's part.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameLabel, userName);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabel, userCallName);
		}

        // The root click applies the presence (id 1) and the avatar click opens the time picker (id
        // 2). Both are skipped while viewModel is null.
        if ((dirtyFlags & 4) != 0) {
            // These listeners are attached only when bit 4 is set, that is after construction or
            // invalidateAll, and not on setViewModel or setUser.
            this.avatarImage.setOnClickListener(this.clickListener2);

            this.rootLayout.setOnClickListener(this.clickListener1);


        }
    }


    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so the one currently bound receives the call.
        switch (sourceId) {
            case 1:
                PresenceViewHolder instance = this.viewModel;

                if (instance != null) {
                    instance.applyPresence();
                }

                break;
            case 2:
                instance = this.viewModel;
                if (instance != null) {
                    instance.showTimePicker();
                }
                break;

        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Both variables are accepted; any other id returns false.
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((PresenceViewHolder) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.user == variableId) {
            setUser((UserActivity) variable);
            return true;
        }
        return false;
    }
}
