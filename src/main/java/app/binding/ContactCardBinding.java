/*
 * Holds references to the views of a contact card layout, plus the call-log entry and contact it
 * currently shows, as an abstract base that a concrete binding extends. The constructor receives
 * views that have already been located and stores them in public final fields, so callers reach
 * them without lookups. The two model objects are read through plain getters. Each concrete
 * subclass decides in setPhoneInfo and setContact how a new value is stored and pushed onto those
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.calllog.CallLogItem;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;

import de.hdodenhof.circleimageview.CircleImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class ContactCardBinding extends ViewDataBinding {

    /**
     * The call-log entry most recently stored by a subclass. It has no initializer, so it is null
     * until setPhoneInfo stores a value, and getPhoneInfo returns it unchanged.
     */
    protected CallLogItem phoneInfo;
    /**
     * The contact shown on the card, stored by a subclass's setContact. It is null until then, and
     * getContact returns it as is.
     */
    protected ContactDTO contact;
    /**
     * Every view field is final and assigned once in the constructor, so a card can never swap its
     * views; showing new data on the same views goes through the two setters instead.
     */
    public final TextView actionTitle;
    public final TextView footerText;
    public final TextView nameText;
    public final LinearLayout actionsLayout;
    public final View firstDivider;
    public final LinearLayout callLayout;
    public final TextView numberText;
    public final View secondDivider;
    public final View thirdDivider;
    public final TextView statusText;
    public final TextView subtitleText;
    public final CircleImageView avatarView;
    public final RelativeLayout avatarViewLayout;
    public final ImageView avatarIcon;
    public final ProgressBar loading;
    public final LinearLayout chatLayout;
    public final ImageView callIcon;
    public final ImageView chatIcon;
    public final ImageView styleIcon;
    public final LinearLayout spaceLayout;
    public final ImageView actionIcon;
    public final DiscreteSeekBar seekBar;
    public final LinearLayout titleLayout;
    public final TextView titleText;
    public final ImageView statusIcon;
    public final TextView infoText;

    /**
     * Arguments must arrive in exactly this order. Many parameters share a type (TextView,
     * LinearLayout, ImageView, View), so a swapped pair still compiles but wires the wrong view
     * into a field.
     */
    protected ContactCardBinding(Object component, View root,
                              int localFieldCount,
                              TextView actionTitle,
                              TextView footerText,
                              TextView nameText,
                              LinearLayout actionsLayout,
                              View firstDivider,
                              LinearLayout callLayout,
                              TextView numberText,
                              View secondDivider,
                              View thirdDivider,
                              TextView statusText,
                              TextView subtitleText,
                              CircleImageView avatarView,
                              RelativeLayout avatarViewLayout,
                              ImageView avatarIcon,
                              ProgressBar loading,
                              LinearLayout chatLayout,
                              ImageView callIcon,
                              ImageView chatIcon,
                              ImageView styleIcon,
                              LinearLayout spaceLayout,
                              ImageView actionIcon,
                              DiscreteSeekBar seekBar,
                              LinearLayout titleLayout,
                              TextView titleText,
                              ImageView statusIcon,
                              TextView infoText
    ) {
        // localFieldCount tells the base class how many observable slots to reserve for later
        // registrations by the subclass.
        super(component, root, localFieldCount);
        this.actionTitle = actionTitle;
        this.footerText = footerText;
        this.nameText = nameText;
        this.actionsLayout = actionsLayout;
        this.firstDivider = firstDivider;
        this.callLayout = callLayout;
        this.numberText = numberText;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.avatarView = avatarView;
        this.avatarViewLayout = avatarViewLayout;
        this.avatarIcon = avatarIcon;
        this.loading = loading;
        this.chatLayout = chatLayout;
        this.callIcon = callIcon;
        this.chatIcon = chatIcon;
        this.styleIcon = styleIcon;
        this.spaceLayout = spaceLayout;
        this.actionIcon = actionIcon;
        this.seekBar = seekBar;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.statusIcon = statusIcon;
        this.infoText = infoText;
    }

    public CallLogItem getPhoneInfo() {
        return phoneInfo;
    }

    public ContactDTO getContact() {
        return contact;
    }

    /**
     * A null entry is allowed here; how the card looks without one is left to the implementing
     * subclass.
     */
    public abstract void setPhoneInfo(@Nullable CallLogItem objectPhoneInfo);

    public abstract void setContact(@Nullable ContactDTO objectContact);

}
