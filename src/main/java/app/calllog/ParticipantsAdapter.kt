/*
 * Backs a conference-call list. Position 0 is a header with the call's remote name, its state or
 * running timer, and a quality icon. The middle positions are participants, each with an optional
 * remove button, and the last position is a leave-conference row. getView inflates a fresh row on
 * each call and wires taps to the listener for the header and to CallController for removing a
 * participant or leaving the conference. getDropDownView builds an alternate header whose text
 * color follows the background color. The quality indicator is set from outside and read only when
 * a header is bound.
 */
package app.calllog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import app.voip.ui.CallActionListener2
import com.evrizo.engine.sdk.Call
import com.evrizo.engine.sdk.CallParty
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.UiUtils
import com.evrizo.mobile.android.ui.voip.CallController
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ParticipantsAdapter : BaseAdapter {
    private val context: Context
    private val inflater: LayoutInflater
    /**
     * The list size is the row count. getView never reads the entries at position 0 or at the last
     * position, because those rows are the header and the leave row.
     */
    private val items: List<CallParty>
    /**
     * Chooses the header's arrow icon and whether the header uses the given text color or
     * voip_text_color.
     */
    private val confActive: Boolean
    private val callController: CallController
    private val listener: CallActionListener2
    private val call: Call

    // call quality indicator shown in the header row
    private var qualityIndicator: CallController.CallQualityIndicator? = null

    constructor(context: Context, items: List<CallParty>, isConfActive: Boolean, call: Call, callController: CallController, listener: CallActionListener2) : super() {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.items = items
        this.confActive = isConfActive
        this.listener = listener
        this.call = call
        this.callController = callController
    }

    fun getQualityIndicator() : CallController.CallQualityIndicator? {
        return qualityIndicator
    }

    /**
     * Only stored here; the icon changes the next time a header row is built.
     */
    fun setQualityIndicator(indicator: CallController.CallQualityIndicator?) {
        qualityIndicator = indicator
    }

    fun getItems(): List<CallParty> {
        return items
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Position 0 gets the alternate header layout and is always built as active. Other positions
     * fall back to BaseAdapter, which hands them to getView.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = null
        if (position == 0) {
            view = inflater.inflate(R.layout.voip_conf_header_list_item_2, parent, false)
            // Black by default; switches to voip_text_color when the view background color is
            // dark.
            var textColor = R.color.black
            if (UiUtils.isColorDark(view.getContext().getColor(R.color.view_background_color))) {
                textColor = R.color.voip_text_color
            }
            val holder = HeaderHolder(true, view, textColor)
            bindHeader(holder)
            view.setTag(holder)
        } else {
            view = super.getDropDownView(position, null, parent)
        }
        return view!!
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // BaseAdapter returns 0 here, so header and participant rows share one type; rows are
        // never reused, so the mix does no harm.
        return super.getItemViewType(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = null
        // Rows are built anew each time: the header and participant rows differ, and each row's
        // content and click targets depend on its position.
        run {
            if (position == 0) {
                view = inflater.inflate(R.layout.voip_conf_header_list_item, parent, false)
                // Uses the default black text color when confActive is true.
                val holder = HeaderHolder(confActive, view)
                bindHeader(holder)
                if (confActive) {
                    holder.getExpandView()?.setImageResource(R.drawable.ic_arrow_drop_down_down_active)
                } else {
                    holder.getExpandView()?.setImageResource(R.drawable.ic_arrow_drop_down)
                }
                // Tapping the header hands the call to the listener.
                holder.getHeaderView()?.setOnClickListener { listener.onHeaderClick(call) }
                view?.setTag(holder)
            } else {
                view = inflater.inflate(R.layout.voip_conf_list_item, parent, false)
                // The holder finds its views only because position is not 0 here.
                val pHolder = ParticipantHolder(view, position)
                view?.setTag(pHolder)
                // The first check is always true in this branch, so this selects the middle rows.
                // Example: with 4 items, positions 1 and 2 are participants and 3 is the leave
                // row.
                if (position != 0 && position != items.size - 1) {
                    val party: CallParty = items[position]
                    // The name falls back from display name to display number to the anonymous
                    // string.
                    if (!TextUtils.isEmpty(party.getRemotePartyDisplayName())) {
                        pHolder.getNameView()?.setText(party.getRemotePartyDisplayName())
                    } else if (!TextUtils.isEmpty(party.getRemotePartyDisplayNumber())) {
                        pHolder.getNameView()?.setText(party.getRemotePartyDisplayNumber())
                    } else {
                        pHolder.getNameView()?.setText(context.getString(R.string.anonymous))
                    }
                    // The remove button appears only when the call allows removal. A tap passes
                    // the participant id and this adapter to the controller.
                    if (call.canRemove()) {
                        pHolder.getLeaveButton()?.setVisibility(View.VISIBLE)
                        pHolder.getLeaveButton()?.setOnClickListener {
                            callController.removeParticipant(call, party.getParticipantId(), this@ParticipantsAdapter)
                        }
                    } else {
                        pHolder.getLeaveButton()?.setVisibility(View.GONE)
                    }
                } else if (position == items.size - 1) {
                    pHolder.getLeaveConfText()?.setVisibility(View.VISIBLE)
                    pHolder.getNameView()?.setVisibility(View.GONE)
                    pHolder.getLeaveButton()?.setVisibility(View.GONE)
                    pHolder.getDivider()?.setVisibility(View.GONE)
                    pHolder.getLeaveConfText()?.setOnClickListener {
                        callController.leaveConference(call)
                    }
                }
            }
        }
        return view!!
    }

    private fun bindHeader(holder: HeaderHolder) {
        // A connected call shows the timer and quality icon; any other state shows the
        // controller's state text instead.
        if (call.getCallState() === Call.CallStates.Connected) {
            val chronometer = holder.getChronometer()
            if (chronometer != null) {
                startTimer(call, chronometer)
            }
            holder.getCallState()?.setVisibility(View.GONE)
            holder.getChronometer()?.setVisibility(View.VISIBLE)
            if (qualityIndicator != null) {
                holder.getQualityView()!!.setVisibility(View.VISIBLE)
                // getSignalDrawable turns the stored indicator into the icon shown.
                holder.getQualityView()!!.setImageDrawable(callController.getSignalDrawable(context, qualityIndicator))
            } else {
                holder.getQualityView()?.setVisibility(View.GONE)
            }
        } else {
            holder.getCallState()?.setVisibility(View.VISIBLE)
            holder.getChronometer()?.setVisibility(View.GONE)
            holder.getCallState()?.setText(callController.getCallStateText(call, context))
            holder.getQualityView()?.setVisibility(View.GONE)
        }
        holder.getRemoteNameView()?.setText(call.getRemotePartyDisplayName())
    }

    /**
     * Each tick, the listener overwrites the chronometer's own text, so the time shown comes from
     * call.getDuration() rather than from the base.
     */
    private fun startTimer(callObj: Call?, callChronometer: Chronometer) {
        if (callObj != null) {
            callChronometer.setVisibility(View.VISIBLE)
            callChronometer.setBase(callObj.getDuration() * 1000L)
            callChronometer.setOnChronometerTickListener(Chronometer.OnChronometerTickListener { chronometer -> updateTimerText(callObj, chronometer) })
            callChronometer.start()
        }
    }

    /**
     * The format gains an hour field from one hour on. Example: 3725 seconds meets 3600, so
     * "H:mm:ss" turns 3725000 ms into "1:02:05", while 125 seconds gives "02:05".
     */
    private fun updateTimerText(call: Call, chronometer: Chronometer) {
        var timerFormat: String
        val oneHour: Long = TimeUnit.HOURS.toSeconds(1)
        val currentDuration: Long = call.getDuration()
        timerFormat = if (currentDuration >= oneHour) {
            "H:mm:ss"
        } else {
            "mm:ss"
        }
        val dateFormat: SimpleDateFormat = SimpleDateFormat(timerFormat, Locale.getDefault())
        // the duration is formatted as a timestamp, so UTC keeps the local zone offset out of it
        dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"))
        // getDuration is in seconds, and SimpleDateFormat expects milliseconds.
        val time: String = dateFormat.format(currentDuration * 1000L)
        chronometer.setText(time)
    }

    /**
     * Looks up the views of a participant or leave row and registers itself as the row's click
     * listener.
     */
    private class ParticipantHolder(row: View?, position: Int) : View.OnClickListener {
        private var rowView: View? = null
        private var nameView: TextView? = null
        private var leaveConfText: TextView? = null
        private var leaveButton: ImageView? = null
        private var divider: View? = null
        fun getDivider(): View? {
            return divider
        }

        fun getLeaveConfText(): TextView? {
            return leaveConfText
        }

        fun getNameView(): TextView? {
            return nameView
        }

        fun getLeaveButton(): ImageView? {
            return leaveButton
        }

        override fun onClick(v: View?) {
        }

        init {
            // getView builds this holder only for positions above 0, so the lookups always run.
            if (position != 0) {
                nameView = row?.findViewById<View>(R.id.particpant_name) as TextView
                leaveConfText = row!!.findViewById<View>(R.id.leave_conf_call) as TextView
                leaveButton = row.findViewById<View>(R.id.leave) as ImageView
                rowView = row.findViewById(R.id.conf_item)
                divider = row.findViewById(R.id.divider)
                rowView!!.setOnClickListener(this)
            }
        }
    }

    /**
     * Caches the header views once. isActive picks the tint for the name, timer, state and quality
     * icon: textColor when active, voip_text_color otherwise. getView passes confActive with the
     * default black, and getDropDownView passes true with a color chosen from the background.
     */
    class HeaderHolder constructor(isActive: Boolean, row: View?, textColor: Int = R.color.black) {
        private var photo: ImageView? = null
        private var remoteName: TextView? = null
        private var chronometer: Chronometer? = null
        private var expandView: ImageView? = null
        private var headerView: View? = null
        private var callState: TextView? = null
        private var qualityView: ImageView? = null
        fun getCallState(): TextView? {
            return callState
        }

        fun getExpandView(): ImageView? {
            return expandView
        }

        fun getQualityView(): ImageView? {
            return qualityView
        }

        fun getRemoteNameView(): TextView? {
            return remoteName
        }

        fun getChronometer(): Chronometer? {
            return chronometer
        }

        fun getHeaderView(): View? {
            return headerView
        }

        init {
            // A null row leaves every getter returning null, which the callers' safe calls
            // tolerate.
            if (row != null) {
                photo = row.findViewById(R.id.photo)
                remoteName = row.findViewById(R.id.voip_remote_name)
                chronometer = row.findViewById(R.id.call_chronometer)
                expandView = row.findViewById(R.id.voip_call_expand)
                headerView = row.findViewById(R.id.header_view)
                callState = row.findViewById(R.id.voip_call_state)
                qualityView = row.findViewById(R.id.call_quality_indicator)
                if (isActive) {
                    remoteName?.setTextColor(row.getContext().getColor(textColor))
                    chronometer?.setTextColor(row.getContext().getColor(textColor))
                    callState?.setTextColor(row.getContext().getColor(textColor))
                    qualityView?.setColorFilter(row.getContext().getColor(textColor))
                } else {
                    remoteName?.setTextColor(row.getContext().getColor(R.color.voip_text_color))
                    chronometer?.setTextColor(row.getContext().getColor(R.color.voip_text_color))
                    callState?.setTextColor(row.getContext().getColor(R.color.voip_text_color))
                    qualityView?.setColorFilter(row.getContext().getColor(R.color.voip_text_color))
                }
            }
        }
    }
}
