/*
 * Abstract base for item bindings that show one agent: it holds the agent that setAgent
 * implementations store, and its factory methods inflate the agent_select_item layout through the
 * data-binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;

public abstract class AgentSelectItemBinding extends ViewDataBinding {

    @Nullable
    protected DistributionGroup.AgentDTO agent;

    protected AgentSelectItemBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static AgentSelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form, passing the library's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AgentSelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the library maps this layout to a subclass of this type.
        return (AgentSelectItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.agent_select_item, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public DistributionGroup.AgentDTO getAgent() {
        return agent;
    }
    public abstract void setAgent(@Nullable DistributionGroup.AgentDTO Agent);

}
