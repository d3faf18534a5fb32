/*
 * Binds a call-recording row layout to a CallRecordingViewHolder view model. Rebinds are tracked
 * in a dirty-flag word: invalidateAll sets bit 4 (full rebind), setViewModel sets bit 2, and
 * executeBindings takes and clears the word under a lock, then pushes the view model's texts,
 * icons and visibilities onto six views. Two click listeners, attached only on a full rebind,
 * route taps back through onClick to the view model's pause and save actions. Setting the
 * recording only stores it and schedules no rebind.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.calls.recording.CallRecordingViewHolder;
import app.binding.callback.ClickListenerImpl;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallScreenBinding extends CallRecordingItemBinding
		implements ClickListenerImpl.ClickHandler
{
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	// views
	@NonNull
	private final ConstraintLayout mboundView0;
	@Nullable
	private final View.OnClickListener mCallback1;
	@Nullable
	private final View.OnClickListener mCallback2;
	// variables
	private long mDirtyFlags = -1L;

	/**
	 * Views that have ids but no binding expressions go into slots 6 to 12 of the 13-slot array
	 * from mapBindings; slots 0 to 5 hold the bound views the private constructor casts and
	 * untags.
	 */
	static
	{
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.photoFrame, 6);
		sViewsWithIds.put(R.id.caller_info_start_guideline, 7);
		sViewsWithIds.put(R.id.guideline_vertical_start, 8);
		sViewsWithIds.put(R.id.divider1, 9);
		sViewsWithIds.put(R.id.call_timer_tv, 10);
		sViewsWithIds.put(R.id.guideline_action_buttons, 11);
		sViewsWithIds.put(R.id.view2, 12);
	}

	public CallScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root)
	{
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}

	private CallScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, 0, (Chronometer) bindings[10], (Guideline) bindings[7], (TextView) bindings[1], (TextView) bindings[2], (View) bindings[9], (Guideline) bindings[11], (Guideline) bindings[8], (ImageView) bindings[4], (CircleImageView) bindings[6], (TextView) bindings[3], (ImageView) bindings[5], (View) bindings[12]);

		// Clears the tags that mapBindings used to find the bound views.
		this.primaryText.setTag((Object) null);
		this.secondaryText.setTag((Object) null);
		this.mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag((Object) null);
		this.directionIcon.setTag((Object) null);
		this.timestampText.setTag((Object) null);
		this.playIcon.setTag((Object) null);
		this.setRootTag(root);
		// The numbers 1 and 2 are the sourceId values that onClick switches on: 1 for the
		// direction icon, 2 for the play icon.
		this.mCallback1 = new ClickListenerImpl(this, 1);
		this.mCallback2 = new ClickListenerImpl(this, 2);
		// Replaces the initial -1 flags with 4, so the first executeBindings pass fills every view
		// and attaches both listeners.
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll()
	{
		synchronized (this)
		{
			this.mDirtyFlags = 4L;
		}

		this.requestRebind();
	}

	/**
	 * No observable fields are bound, so no field change triggers a rebind.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		switch (localFieldId)
		{
			default:
				return false;
		}
	}

	@Override
	public void setRecording(@Nullable CallRecordingDTO recording)
	{
		// No dirty bit is set and no rebind is requested, so a new recording alone does not
		// refresh any view.
		this.mRecording = recording;
	}

	@Override
	public void setViewModel(@Nullable CallRecordingViewHolder viewModel)
	{
		this.mViewModel = viewModel;
		synchronized (this)
		{
			this.mDirtyFlags |= 2L;
		}

		// Notifies observers of the viewModel property, then schedules executeBindings to apply
		// bit 2.
		this.notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
		super.requestRebind();
	}

	@Override
	public final void onClick(int sourceId, View view)
	{
		switch (sourceId)
		{
			case 1:
			{
				CallRecordingViewHolder viewModel = this.mViewModel;

				if (viewModel != null)
				{
					viewModel.onPauseClicked();
				}

				return;
			}

			case 2:
			{
				CallRecordingViewHolder viewModel = this.mViewModel;

				if (viewModel != null)
				{
					viewModel.onSaveClicked();
				}

				return;
			}
		}
	}

	@Override
	protected void executeBindings()
	{
		long dirtyFlags;
		synchronized (this)
		{
			// Flags are copied and cleared together under the lock, so bits set by a setter after
			// this point start another pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		CallRecordingViewHolder viewModel = this.mViewModel;
		// 4 marks a full rebind, 2 a changed view model
		long viewModelDirtyFlags = dirtyFlags & 6L;
		Drawable pauseIcon = null;
		String title = null;
		String rawTitle;
		int rawTitleVisibility;
		Drawable saveIcon;
		int saveVisibility;
		int pauseVisibility;
		CharSequence statusText;
		if (viewModelDirtyFlags != 0L)
		{
			boolean canSaveOrDiscard;
			boolean hasTitle;
			boolean canPauseOrResume;

			if (viewModel != null)
			{
				pauseIcon = viewModel.getPauseIcon();
				canSaveOrDiscard = viewModel.canSaveOrDiscard();
				title = viewModel.getTitle();
				hasTitle = viewModel.hasTitle();
				canPauseOrResume = viewModel.canPauseOrResume();
				rawTitle = viewModel.getRawTitle();
				statusText = viewModel.getStatusText();
				saveIcon = viewModel.getSaveIcon();
			}
			else
			{
				// A null view model leaves every text and icon null and every flag false, so the
				// secondary text becomes INVISIBLE and both icons GONE.
				saveIcon = null;
				title = null;
				rawTitle = null;
				statusText = null;
				canSaveOrDiscard = false;
				hasTitle = false;
				canPauseOrResume = false;
			}

			if (viewModelDirtyFlags != 0L)
			{
				if (canSaveOrDiscard)
				{
					dirtyFlags |= 256L;
				}
				else
				{
					dirtyFlags |= 128L;
				}
			}

			if ((dirtyFlags & 6L) != 0L)
			{
				if (hasTitle)
				{
					dirtyFlags |= 16L;
				}
				else
				{
					dirtyFlags |= 8L;
				}
			}

			if ((dirtyFlags & 6L) != 0L)
			{
				if (canPauseOrResume)
				{
					dirtyFlags |= 64L;
				}
				else
				{
					dirtyFlags |= 32L;
				}
			}

			if (hasTitle)
			{
				// The secondary text keeps its space when hidden, while the icons collapse.
				rawTitleVisibility = View.VISIBLE;
			}
			else
			{
				rawTitleVisibility = View.INVISIBLE;
			}

			if (canSaveOrDiscard)
			{
				saveVisibility = View.VISIBLE;
			}
			else
			{
				saveVisibility = View.GONE;
			}

			if (canPauseOrResume)
			{
				pauseVisibility = View.VISIBLE;
			}
			else
			{
				pauseVisibility = View.GONE;
			}
		}
		else
		{
			// These defaults are never applied, since the same 6-bit check below skips all view
			// updates.
			pauseIcon = null;
			statusText = null;
			rawTitle = null;
			pauseVisibility = 0;
			saveVisibility = 0;
			rawTitleVisibility = 0;
			saveIcon = null;
		}

		if ((6L & dirtyFlags) != 0L)
		{
			// The direction icon shows the pause icon and the play icon shows the save icon; each
			// icon's visibility comes from the matching can-act check.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, title);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, rawTitle);
			this.secondaryText.setVisibility(rawTitleVisibility);
			androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.directionIcon, pauseIcon);
			this.directionIcon.setVisibility(pauseVisibility);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timestampText, statusText);
			androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playIcon, saveIcon);
			this.playIcon.setVisibility(saveVisibility);
		}

		// Listeners do not depend on view-model values, so they are attached only on a full
		// rebind.
		if ((dirtyFlags & 4L) != 0L)
		{
			this.directionIcon.setOnClickListener(this.mCallback1);
			this.playIcon.setOnClickListener(this.mCallback2);
		}
	}

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true only for the viewModel and recording ids; a value of the wrong type throws
        // ClassCastException from the cast.
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((CallRecordingViewHolder) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.recording == variableId) {
            setRecording((CallRecordingDTO) variable);
            return true;
        }
        return false;
    }
}
