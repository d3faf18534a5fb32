/*
 * Keeps a row's text view in step with an agent object, showing the agent's first and last name
 * joined by a space. A bit mask of dirty flags, guarded by the instance lock, records what
 * changed: bit 0 when setAgent stores a new agent and bit 1 when invalidateAll forces a full
 * refresh. Each change asks for a rebind, and executeBindings later takes and clears the mask and
 * writes the text once if either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.groups.DistributionGroup;

public class AgentItemBinding extends AgentSelectItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    private final TextView agentInfo;

    /**
     * Starts at -1 so every bit reads as pending until the constructor's invalidateAll replaces it
     * with 0b10.
     */
    private long dirtyFlags = -1L;

    public AgentItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Two binding slots: index 0 holds the root frame and index 1 the name text view, matching
        // the casts in the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2,
            INCLUDES, VIEW_ID_MAP));
    }
    private AgentItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // No observable local fields are tracked, which is why onFieldChange always returns false.
        super(component, view, 0
        );
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.agentInfo = (TextView) bindings[1];
        this.agentInfo.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0b10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setAgent(@Nullable DistributionGroup.AgentDTO Agent) {
        this.agent = Agent;
        synchronized(this) {
            dirtyFlags |= 0b1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.agent);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step so a setAgent that arrives while
        // binding sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String agentFirstName = null;
        java.lang.String agentLastName = null;
        com.evrizo.mobile.android.groups.DistributionGroup.AgentDTO agent = this.agent;
        java.lang.String agentInfoJavaLangObjectNullAgentFirstNameAgentLastName = null;

        // Example: after construction the mask is 0b10 and after setAgent it has 0b1 set; either
        // way the 0b11 test passes. With a null agent both names stay null and string
        // concatenation yields the text "null null".
        if ((dirtyFlags & 0b11L) != 0) {
                if (agent != null) {
                    // read agent.firstName
                    agentFirstName = agent.getFirstName();
                    // read agent.lastName
                    agentLastName = agent.getLastName();
                }
            // read (agentFirstName) + (' ') + (agentLastName)
            agentInfoJavaLangObjectNullAgentFirstNameAgentLastName = (agentFirstName) + (' ')
                    + (agentLastName);
        }
        if ((dirtyFlags & 0b11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.agentInfo, agentInfoJavaLangObjectNullAgentFirstNameAgentLastName);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (com.evrizo.mobile.android.BR.agent == variableId) {
            setAgent((DistributionGroup.AgentDTO) variable);
            return true;
        }
        return false;
    }
}
