/*
 * Abstract data-binding base for a screen that shows a list for one distribution-group agent: an
 * app bar with its toolbar, a divider, a RecyclerView and a text view for the empty state. The
 * agent is the only variable; subclasses implement setAgent and store the agent in the protected
 * field that getAgent returns.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrizo.mobile.android.groups.DistributionGroup;

public abstract class DistributionAgentBinding extends ViewDataBinding {

    public final AppBarLayout appBar;

    public final View divider;

    public final RecyclerView list;

    public final TextView emptyText;

    public final Toolbar toolbar;

    protected com.evrizo.mobile.android.groups.DistributionGroup.AgentDTO agent;

    protected DistributionAgentBinding(Object component, View root, int localFieldCount, AppBarLayout appBar, RecyclerView list, TextView emptyText, Toolbar toolbar, View divider) {
        super(component, root, localFieldCount);
        this.appBar = appBar;
        this.list = list;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    /**
     * Left abstract here; getAgent returns whatever the implementing subclass stores into agent,
     * and null before any agent is stored.
     */
    public abstract void setAgent(DistributionGroup.AgentDTO agent);

    public DistributionGroup.AgentDTO getAgent() {
        return agent;
    }
}
