/*
 * Binds a call-recording row: the root is mapped into a 14-slot array, the typed views are handed
 * to the superclass, and a 64-bit dirty mask decides what executeBindings refreshes. invalidateAll
 * and setViewModel set mask bits and request a rebind. executeBindings then takes and clears the
 * mask under the lock, reads the view model's texts, drawables and action flags, and pushes them
 * to the views. Clicks on the three icons come back through onClick with ids 1 to 3 and are
 * forwarded to whichever view model is bound at that moment.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.binding.callback.ClickListenerImpl;
import app.callstate.ui.CallRecordingViewHolder;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallScreenBinding2 extends CtiCallRecordingItemBinding implements ClickListenerImpl.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids of views that have no binding expression to their slots 7 to 13 in the bindings
     * array. Slot 0 is the root and slots 1 to 6 are the tag-bound views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray viewsWithIds;

    /**
     * Each listener carries the source id that onClick switches on: 1 for start/stop, 2 for
     * pause/resume and 3 for save/delete.
     */
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;

	static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.photoFrame, 7);
        viewsWithIds.put(R.id.caller_info_start_guideline, 8);
        viewsWithIds.put(R.id.guideline_vertical_start, 9);
        viewsWithIds.put(R.id.divider1, 10);
        viewsWithIds.put(R.id.guideline_action_buttons, 11);
        viewsWithIds.put(R.id.call_timer_tv, 12);
        viewsWithIds.put(R.id.view2, 13);
    }

    /**
     * Bit 4 means a full rebind including listeners, and bit 2 means the view model changed. The
     * initial -1 is overwritten by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public CallScreenBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 14 slots are the root at 0, the tagged views at 1 to 6 and the ids listed above at 7
        // to 13.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private CallScreenBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable object is registered, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0, (Chronometer) bindings[12],
                (Guideline) bindings[8],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (View) bindings[10],
                (Guideline) bindings[11],
                (Guideline) bindings[9],
                (ImageView) bindings[5],
                (CircleImageView) bindings[7],
                (TextView) bindings[3],
                (ImageView) bindings[6],
                (ImageView) bindings[4],
                (View) bindings[13]);

        // The binding tags are no longer needed once mapping is done, so they are cleared.
        // setRootTag then marks the root with this binding.
        nameLabel.setTag(null);
        timeLabel.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        callIcon.setTag(null);
        statusLabel.setTag(null);
        recordIcon.setTag(null);
        playIcon.setTag(null);
        setRootTag(root);

        // The listeners are created once and attached only when bit 4 is set, so replacing the
        // view model does not reattach them.
        clickListener3 = new ClickListenerImpl(this, 3);
        clickListener1 = new ClickListenerImpl(this, 1);
        clickListener2 = new ClickListenerImpl(this, 2);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone both refreshes the view-model-driven views (4 & 6 is nonzero) and
            // attaches the listeners (4 & 4 is nonzero).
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
    public void setCallState(CTICallStateDTO data) {
        // This only stores the value: no dirty bit is set and no rebind is requested.
        this.callState = data;
    }

    @Override
    public void setViewModel(CallRecordingViewHolder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 falls inside mask 6, so the next pass refreshes texts, icons and visibilities.
            // It does not reattach listeners, since 2 & 4 is 0.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
	public final void onClick(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a click reaches the one bound then; with none
        // bound the click is ignored.
        switch (sourceId) {
            case 1:
                CallRecordingViewHolder instance = this.viewModel;

                if (instance != null) {
                    instance.onStartStopClicked();
                }

                break;
            case 2:
                instance = this.viewModel;
                if (instance != null) {
                    instance.onPauseResumeClicked();
                }
                break;
            case 3:
                instance = this.viewModel;
                if (instance != null) {
                    instance.onSaveDeleteClicked();
            }
        }
	}

    @Override
	protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and zeroed inside the lock, so a setter running during this pass
            // sets bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
		int viewModelSaveDiscardLayoutVisibility = 0;
		int viewModelCallRecordLayoutVisibility = 0;
        java.lang.String viewModelNameText = null;
        CallRecordingViewHolder viewModel = this.viewModel;
		int viewModelDisplayNameLabelVisibility = 0;
        int viewModelCallIconVisibility = 0;

        java.lang.CharSequence viewModelStatusText = null;

        boolean viewModelSaveDiscardVisible = false;
        boolean viewModelRecordRecordingStarted = false;
        boolean viewModelDisplayNameVisible = false;
        boolean viewModelCallRecordVisible = false;
        java.lang.String viewModelDisplayNameText = null;

        Drawable viewModelStartStopIcon2 = null;
        Drawable viewModelCallRecordIcon2 = null;
        Drawable viewModelRecordIcon = null;


		// For example, after invalidateAll the mask is 4 and 4 & 6 is nonzero, so values are read.
		// After only setViewModel the mask is 2, which is also nonzero.
		if ((dirtyFlags & 6) != 0) {
			// With a null view model every value keeps its default: null texts and drawables and
			// false flags. timeLabel therefore becomes INVISIBLE and the three icons become GONE.
			if (viewModel != null) {

                viewModelStartStopIcon2 = viewModel.getStartStopDrawable();
                viewModelCallRecordIcon2 = viewModel.getPauseResumeDrawable();
                viewModelSaveDiscardVisible = viewModel.hasSaveOrDiscardAction();
                viewModelNameText = viewModel.getCallerName();
                viewModelRecordRecordingStarted = viewModel.hasStartStopAction();
                viewModelDisplayNameVisible = viewModel.hasDisplayName();
                viewModelCallRecordVisible = viewModel.hasPauseResumeAction();
                viewModelDisplayNameText = viewModel.getDisplayName();
                viewModelStatusText = viewModel.getStatusText();
                viewModelRecordIcon = viewModel.getSaveDeleteDrawable();

			}

            // flags
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= viewModelSaveDiscardVisible ? 1024 : 512;
            }
            
			if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= viewModelRecordRecordingStarted ? 256 : 128;
            }

			if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= viewModelDisplayNameVisible ? 16 : 8;
            }

			if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= viewModelCallRecordVisible ? 64 : 32;
            }


			// The display-name label uses INVISIBLE so it keeps its layout space, while the icons
			// use GONE and collapse.
			viewModelDisplayNameLabelVisibility = viewModelDisplayNameVisible ? View.VISIBLE : View.INVISIBLE;
			// Each icon's visibility follows one action flag: playIcon follows hasStartStopAction,
			// recordIcon follows hasSaveOrDiscardAction and callIcon follows hasPauseResumeAction,
			// matching the click ids each icon receives.
			viewModelSaveDiscardLayoutVisibility = viewModelRecordRecordingStarted ? View.VISIBLE : View.GONE;
            viewModelCallRecordLayoutVisibility = viewModelSaveDiscardVisible ? View.VISIBLE : View.GONE;
			viewModelCallIconVisibility = viewModelCallRecordVisible ? View.VISIBLE : View.GONE;


		}

        if ((dirtyFlags & 6) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameLabel, viewModelNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabel, viewModelDisplayNameText);
			this.timeLabel.setVisibility(viewModelDisplayNameLabelVisibility);

			androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.callIcon, viewModelCallRecordIcon2);
			this.callIcon.setVisibility(viewModelCallIconVisibility);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusLabel, viewModelStatusText);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recordIcon, viewModelRecordIcon);
            this.recordIcon.setVisibility(viewModelCallRecordLayoutVisibility);

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playIcon, viewModelStartStopIcon2);
            this.playIcon.setVisibility(viewModelSaveDiscardLayoutVisibility);

		}

		// Only invalidateAll sets bit 4, so listeners are attached on the first pass after
		// construction and on any later full invalidation.
		if ((dirtyFlags & 4) != 0) {
            this.callIcon.setOnClickListener(this.clickListener2);

            this.recordIcon.setOnClickListener(this.clickListener3);

            this.playIcon.setOnClickListener(this.clickListener1);
		}
	}

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only the viewModel variable is accepted here; any other id returns false, so the caller
        // knows it was not applied.
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((CallRecordingViewHolder) variable);
            return true;
        }
        return false;
    }
}
