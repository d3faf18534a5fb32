/*
 * Abstract base for an event-row data binding. It keeps the fourteen view references passed in by
 * a subclass constructor and the two bound variables, which subclasses set through setViewModel
 * and setEvent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventAlertViewModel;

public abstract class EventItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Holds the view model given to the subclass; this base class itself never reads it.
     */
    protected EventAlertViewModel viewModel;

    protected EventView eventView;

    public final LinearLayout container;
	public final TextView titleText;
    public final LinearLayout detailsContainer;
	public final TextView dateText;
	public final ImageView iconView;
	public final ImageView avatarView;
	public final ImageView badgeView;
	public final ImageButton menuButton;
	public final TextView timeText;
    public final TextView durationText;
	public final TextView nameText;
	public final TextView numberText;

	public final TextView labelText;

    public final TextView extraText;

    /**
     * localFieldCount is passed to ViewDataBinding to size its table of observed objects. The view
     * arguments are stored as given, with no null check.
     */
    protected EventItemBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , TextView titleText
            , LinearLayout detailsContainer
            , TextView dateText
            , ImageView iconView
            , ImageView avatarView
            , ImageView badgeView
            , ImageButton menuButton
            , TextView timeText
            , TextView durationText
            , TextView nameText
            , TextView numberText
			, TextView labelText
			, TextView extraText
    ) {
		super(bindingComponent, root, localFieldCount);
		this.container = container;
		this.titleText = titleText;
        this.detailsContainer = detailsContainer;
		this.dateText = dateText;
		this.iconView = iconView;
		this.avatarView = avatarView;
		this.badgeView = badgeView;
		this.menuButton = menuButton;
		this.timeText = timeText;
        this.durationText = durationText;
		this.nameText = nameText;
		this.numberText = numberText;
		this.labelText = labelText;
		this.extraText = extraText;
	}

	/**
	 * These are the only declared entry points for the two protected variables; how each one
	 * affects the views depends on the subclass.
	 */
	public abstract void setViewModel(EventAlertViewModel pair);
	public abstract void setEvent(EventView view);
}
