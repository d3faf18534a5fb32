/*
 * Binds an agent's full name into the emptyText view of a layout that also holds an app bar,
 * toolbar, recycler view and one more plain view. The agent variable and the dirty-flag mask work
 * as in the agent item row: bit 0 marks a new agent, bit 1 a full refresh, and executeBindings
 * clears the mask under the lock before writing the text. Views without expressions are located
 * through VIEW_ID_MAP and passed up to the superclass, which holds them as fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;

public class DistributionListBinding extends DistributionAgentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_ID_MAP;
    static {
        // Maps view ids to binding slots 2 to 5; slot 0 is the root and slot 1 is the bound text
        // view, which is not listed here.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.id_appbar, 2);
        VIEW_ID_MAP.put(R.id.toolbar, 3);
        VIEW_ID_MAP.put(R.id.recycler_view, 4);
        VIEW_ID_MAP.put(R.id.view, 5);
    }

    @NonNull
    private final RelativeLayout rootView;

    private long dirtyFlags = -1L;

    public DistributionListBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Six slots, matching indexes 0 to 5 used in the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6,
            INCLUDES, VIEW_ID_MAP));
    }
    private DistributionListBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Each slot is cast to the type the superclass expects; a layout whose view types differ
        // fails here with ClassCastException.
        super(component, view, 0
                , (AppBarLayout) bindings[2]
                , (RecyclerView) bindings[4]
                , (TextView) bindings[1]
                , (Toolbar) bindings[3]
                , (View) bindings[5]
                );
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.emptyText.setTag(null);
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
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step so a change made during binding is not
        // dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String agentFullName = null;
        com.evrizo.mobile.android.groups.DistributionGroup.AgentDTO agent = this.agent;

        // With a null agent the full name stays null and that null is handed to the text adapter.
        if ((dirtyFlags & 0b11L) != 0) {
                if (agent != null) {
                    // read agent.fullName
                    agentFullName = agent.getFullName();
                }
        }
        if ((dirtyFlags & 0b11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, agentFullName);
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
