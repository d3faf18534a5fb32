/*
 * Maps layout resource ids and view tags to data binding classes, and turns small variable ids
 * into names. A static SparseIntArray turns each of 31 R.layout ids into a local constant.
 * getDataBinder switches on that constant, checks the root view's tag against the expected
 * "layout/<name>_0" string and constructs the matching binding class. getLayoutId works in the
 * other direction, from tag string to R.layout id, through InnerLayoutIdLookup.
 * convertBrIdToString turns an int into a variable name through InnerBrLookup. All tables are
 * filled in static initializers, and the methods here only read them.
 */
package com.evrizo.mobile.android;

import app.binding.AgentItemBinding;
import app.binding.CallBindingImpl;
import app.binding.CallControlBinding;
import app.binding.CallDiversionItemBinding2;
import app.binding.CallFilterBindingImpl;
import app.binding.CallHistoryItemBinding;
import app.binding.CallItemBindingImpl;
import app.binding.CallScreenBinding;
import app.binding.CallScreenBinding2;
import app.binding.ContactListItemBinding;
import app.binding.ContactsEditBinding;
import app.binding.ContactsListPermissionItemBinding;
import app.binding.DialogButtonsBinding;
import app.binding.DialpadBindingImpl;
import app.binding.DistributionListBinding;
import app.binding.EventBindingImpl;
import app.binding.EventBindingImpl2;
import app.binding.EventDetailBindingImpl;
import app.binding.EventItemBinding2;
import app.binding.MeetingRecurrenceLayoutBinding;
import app.binding.ParticipantItemBinding2;
import app.binding.PresenceContactBinding;
import app.binding.RoundedListFooterItemBinding;
import app.binding.SearchFilterBinding;
import app.binding.UserInfoBinding;
import app.binding.VoipCallBinding;
import app.binding.VoipCallItemBinding;
import app.binding.VoipControlBinding;
import app.binding.VoipDialpadBinding;
import app.binding.VoipFragmentBinding;
import app.binding.VoipSearchRowContentBinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of androidx DataBinderMapper, the type the data binding runtime asks for binding
 * instances and layout ids. Three tables must agree: INTERNAL_LAYOUT_ID_LOOKUP, the switch in
 * getDataBinder and InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local ids run from 1 to 31 and none repeats. 0 is left unused because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "not one of these layouts". Adding a
   * layout needs four things: a new unused positive constant, a put in the static block below, a
   * switch case, and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_AGENTSELECTDIALOG = 1;

  private static final int LAYOUT_AGENTSELECTITEM = 2;

  private static final int LAYOUT_CALLDIVERSIONITEM = 3;

  private static final int LAYOUT_CALLRECORDINGITEM = 4;

  private static final int LAYOUT_COMHISTLISTITEM = 5;

  private static final int LAYOUT_CONTACTSLISTITEMRX2 = 6;

  private static final int LAYOUT_CONTACTSLISTPERMISSIONITEM = 7;

  private static final int LAYOUT_CREATEEVENTFRAGMENT = 8;

  private static final int LAYOUT_CTICALLRECORDINGITEM = 9;

  private static final int LAYOUT_EVENTDETAILSFRAGMENT = 10;

  private static final int LAYOUT_EVENTITEMHEADER = 11;

  private static final int LAYOUT_EVENTITEMVIEW = 12;

  private static final int LAYOUT_FRAGMENTENTRYCHIPS = 13;

  private static final int LAYOUT_MEETINGRECURRENCELAYOUT = 14;

  private static final int LAYOUT_MODALSBOTTOMBAR = 15;

  private static final int LAYOUT_PARTICIPANTLISTITEM = 16;

  private static final int LAYOUT_PICKCONTACTLISTITEM = 17;

  private static final int LAYOUT_ROUNDEDLISTFOOTER = 18;

  private static final int LAYOUT_USERACTIVITYDATABINDING = 19;

  private static final int LAYOUT_VOIPACTIONBAR = 20;

  private static final int LAYOUT_VOIPCALLROW = 21;

  private static final int LAYOUT_VOIPCONFCALLROW = 22;

  private static final int LAYOUT_VOIPCONFHEADERLISTITEM = 23;

  private static final int LAYOUT_VOIPCONFHEADERLISTITEM2 = 24;

  private static final int LAYOUT_VOIPCONTROL = 25;

  private static final int LAYOUT_VOIPDIALER = 26;

  private static final int LAYOUT_VOIPDIALPAD = 27;

  private static final int LAYOUT_VOIPINCALL = 28;

  private static final int LAYOUT_VOIPSEARCH = 29;

  private static final int LAYOUT_VOIPSEARCHROW = 30;

  private static final int LAYOUT_VOIPSECONDCALLROW = 31;

  /**
   * Keyed by R.layout id, with the local constant as the value. The initial capacity of 31 matches
   * the number of puts; more entries would only make the array grow.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(31);

  static {
    // Each layout gets its own constant. For example, R.layout.agent_select_dialog is stored
    // against 1, so getDataBinder later takes the LAYOUT_AGENTSELECTDIALOG case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.agent_select_dialog, LAYOUT_AGENTSELECTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.agent_select_item, LAYOUT_AGENTSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.call_diversion_item, LAYOUT_CALLDIVERSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.call_recording_item, LAYOUT_CALLRECORDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.comhist_list_item, LAYOUT_COMHISTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.contacts_list_item_rx2, LAYOUT_CONTACTSLISTITEMRX2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.contacts_list_permission_item, LAYOUT_CONTACTSLISTPERMISSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.create_event_fragment, LAYOUT_CREATEEVENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.cti_call_recording_item, LAYOUT_CTICALLRECORDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.event_details_fragment, LAYOUT_EVENTDETAILSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.event_item_header, LAYOUT_EVENTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.event_item_view, LAYOUT_EVENTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.fragment_entry_chips, LAYOUT_FRAGMENTENTRYCHIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.meeting_recurrence_layout, LAYOUT_MEETINGRECURRENCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.modals_bottom_bar, LAYOUT_MODALSBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.participant_list_item, LAYOUT_PARTICIPANTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.pick_contact_list_item, LAYOUT_PICKCONTACTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.rounded_list_footer, LAYOUT_ROUNDEDLISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.user_activity_data_binding, LAYOUT_USERACTIVITYDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_actionbar, LAYOUT_VOIPACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_call_row, LAYOUT_VOIPCALLROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_call_row, LAYOUT_VOIPCONFCALLROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_header_list_item, LAYOUT_VOIPCONFHEADERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_header_list_item_2, LAYOUT_VOIPCONFHEADERLISTITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_control, LAYOUT_VOIPCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_dialer, LAYOUT_VOIPDIALER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_dialpad, LAYOUT_VOIPDIALPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_incall, LAYOUT_VOIPINCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_search, LAYOUT_VOIPSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_search_row, LAYOUT_VOIPSEARCHROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrizo.mobile.android.cloudberry.R.layout.voip_second_call_row, LAYOUT_VOIPSECONDCALLROW);
  }

  /**
   * Returns one dependency mapper, the base adapters mapper from the data binding library, so the
   * runtime can use its mappings alongside this one's.
   */
  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for a single root view, or null when layoutId is not one of this mapper's
   * layouts. For a known layout, a missing tag throws RuntimeException. A tag other than the
   * expected string throws IllegalArgumentException, with the layout name and the received tag in
   * the message.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id reads back as 0, which fails the > 0 test and falls through to the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of other layouts never need to
      // carry one here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tests the tag with "...".equals(tag), so a tag that is not a String fails the
      // test and throws instead of causing a cast error.
      switch(localizedLayoutId) {
        // Example: R.layout.agent_select_dialog gives 1. A view tagged
        // "layout/agent_select_dialog_0" yields a DistributionListBinding, while a view tagged
        // "layout/agent_select_dialog_1" throws IllegalArgumentException quoting that tag.
        case  LAYOUT_AGENTSELECTDIALOG: {
          if ("layout/agent_select_dialog_0".equals(tag)) {
            return new DistributionListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for agent_select_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_AGENTSELECTITEM: {
          if ("layout/agent_select_item_0".equals(tag)) {
            return new AgentItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for agent_select_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLDIVERSIONITEM: {
          if ("layout/call_diversion_item_0".equals(tag)) {
            return new CallDiversionItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_diversion_item is invalid. Received: " + tag);
        }
        // call_recording_item and cti_call_recording_item are separate layouts with separate
        // constants and binding classes: CallScreenBinding here and CallScreenBinding2 in case 9.
        case  LAYOUT_CALLRECORDINGITEM: {
          if ("layout/call_recording_item_0".equals(tag)) {
            return new CallScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for call_recording_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMHISTLISTITEM: {
          if ("layout/comhist_list_item_0".equals(tag)) {
            return new CallHistoryItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for comhist_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTSLISTITEMRX2: {
          if ("layout/contacts_list_item_rx2_0".equals(tag)) {
            return new PresenceContactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contacts_list_item_rx2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTSLISTPERMISSIONITEM: {
          if ("layout/contacts_list_permission_item_0".equals(tag)) {
            return new ContactsListPermissionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contacts_list_permission_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEEVENTFRAGMENT: {
          if ("layout/create_event_fragment_0".equals(tag)) {
            return new EventDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_event_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CTICALLRECORDINGITEM: {
          if ("layout/cti_call_recording_item_0".equals(tag)) {
            return new CallScreenBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cti_call_recording_item is invalid. Received: " + tag);
        }
        // The tag string and the error message both use the layout name event_details_fragment;
        // the binding class constructed is EventItemBinding2.
        case  LAYOUT_EVENTDETAILSFRAGMENT: {
          if ("layout/event_details_fragment_0".equals(tag)) {
            return new EventItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_details_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTITEMHEADER: {
          if ("layout/event_item_header_0".equals(tag)) {
            return new EventBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_EVENTITEMVIEW: {
          if ("layout/event_item_view_0".equals(tag)) {
            return new EventBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTRYCHIPS: {
          if ("layout/fragment_entry_chips_0".equals(tag)) {
            return new SearchFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_entry_chips is invalid. Received: " + tag);
        }
        case  LAYOUT_MEETINGRECURRENCELAYOUT: {
          if ("layout/meeting_recurrence_layout_0".equals(tag)) {
            return new MeetingRecurrenceLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for meeting_recurrence_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MODALSBOTTOMBAR: {
          if ("layout/modals_bottom_bar_0".equals(tag)) {
            return new DialogButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for modals_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_PARTICIPANTLISTITEM: {
          if ("layout/participant_list_item_0".equals(tag)) {
            return new ParticipantItemBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for participant_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PICKCONTACTLISTITEM: {
          if ("layout/pick_contact_list_item_0".equals(tag)) {
            return new ContactListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pick_contact_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUNDEDLISTFOOTER: {
          if ("layout/rounded_list_footer_0".equals(tag)) {
            return new RoundedListFooterItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rounded_list_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_USERACTIVITYDATABINDING: {
          if ("layout/user_activity_data_binding_0".equals(tag)) {
            return new UserInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for user_activity_data_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPACTIONBAR: {
          if ("layout/voip_actionbar_0".equals(tag)) {
            return new VoipControlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPCALLROW: {
          if ("layout/voip_call_row_0".equals(tag)) {
            return new CallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_call_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPCONFCALLROW: {
          if ("layout/voip_conf_call_row_0".equals(tag)) {
            return new CallFilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_conf_call_row is invalid. Received: " + tag);
        }
        // This case and the next differ only by "_2" in both the layout and the tag. Here the tag
        // "layout/voip_conf_header_list_item_0" gives VoipCallItemBinding.
        case  LAYOUT_VOIPCONFHEADERLISTITEM: {
          if ("layout/voip_conf_header_list_item_0".equals(tag)) {
            return new VoipCallItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_conf_header_list_item is invalid. Received: " + tag);
        }
        // The expected tag has "_2" before the trailing "_0", as
        // "layout/voip_conf_header_list_item_2_0". It must stay byte-for-byte equal to its key in
        // InnerLayoutIdLookup.
        case  LAYOUT_VOIPCONFHEADERLISTITEM2: {
          if ("layout/voip_conf_header_list_item_2_0".equals(tag)) {
            return new VoipCallBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_conf_header_list_item_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPCONTROL: {
          if ("layout/voip_control_0".equals(tag)) {
            return new CallControlBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_control is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPDIALER: {
          if ("layout/voip_dialer_0".equals(tag)) {
            return new DialpadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_dialer is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPDIALPAD: {
          if ("layout/voip_dialpad_0".equals(tag)) {
            return new VoipDialpadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_dialpad is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPINCALL: {
          if ("layout/voip_incall_0".equals(tag)) {
            return new VoipFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_incall is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPSEARCH: {
          if ("layout/voip_search_0".equals(tag)) {
            return new ContactsEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_search is invalid. Received: " + tag);
        }
        case  LAYOUT_VOIPSEARCHROW: {
          if ("layout/voip_search_row_0".equals(tag)) {
            return new VoipSearchRowContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_search_row is invalid. Received: " + tag);
        }
        // Last of the 31 cases. Every case above either returns a binding or throws, so none falls
        // out of the switch.
        case  LAYOUT_VOIPSECONDCALLROW: {
          if ("layout/voip_second_call_row_0".equals(tag)) {
            return new CallItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for voip_second_call_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not a key of INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a layout with several root views. A null or empty array gives null. For a known
   * layout, only the tag of views[0] is checked, and a missing tag throws RuntimeException. The
   * method then returns null whether or not the layout is known.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is looked at; views at later indexes are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. Both a null tag and an unknown tag give
   * 0. Example: "layout/voip_control_0" gives R.layout.voip_control, while the bare "voip_control"
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the map is touched also means InnerLayoutIdLookup is not loaded for a null
    // tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, because unboxing a missing entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks localId up in InnerBrLookup. SparseArray.get returns null for any id outside 0 to 17.
   * Example: 6 gives "contact", and 17 gives "recording".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * A nested holder class, so by Java's class initialization rules the name table is built on the
   * first convertBrIdToString call, not when the mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 18 matches the number of names put in below.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(18);

    static {
      // The position in this array is the id: "_all" is 0 and the rest follow in array order.
      // Inserting or removing a name shifts every later id by one.
      String[] names = {"_all", "agent", "call", "callController", "callHandler", "callSession", "contact",
          "contactInfo", "controller", "event", "fragment", "participant", "presenter", "qualityIndicator",
          "sipInfo", "user", "viewModel", "recording"};
      for (int i = 0; i < names.length; i++) {
        sKeys.put(i, names[i]);
      }
    }
  }

  /**
   * Same holder pattern, built on the first getLayoutId call with a non-null tag. Its keys are the
   * tag strings getDataBinder expects, so an id found here for a tag leads getDataBinder to accept
   * that same tag.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(31);

    static {
      // Each entry pairs with a put in INTERNAL_LAYOUT_ID_LOOKUP and a switch case. Changing one
      // table without the others makes the two lookup directions disagree.
      sKeys.put("layout/agent_select_dialog_0", com.evrizo.mobile.android.cloudberry.R.layout.agent_select_dialog);
      sKeys.put("layout/agent_select_item_0", com.evrizo.mobile.android.cloudberry.R.layout.agent_select_item);
      sKeys.put("layout/call_diversion_item_0", com.evrizo.mobile.android.cloudberry.R.layout.call_diversion_item);
      sKeys.put("layout/call_recording_item_0", com.evrizo.mobile.android.cloudberry.R.layout.call_recording_item);
      sKeys.put("layout/comhist_list_item_0", com.evrizo.mobile.android.cloudberry.R.layout.comhist_list_item);
      sKeys.put("layout/contacts_list_item_rx2_0", com.evrizo.mobile.android.cloudberry.R.layout.contacts_list_item_rx2);
      sKeys.put("layout/contacts_list_permission_item_0", com.evrizo.mobile.android.cloudberry.R.layout.contacts_list_permission_item);
      sKeys.put("layout/create_event_fragment_0", com.evrizo.mobile.android.cloudberry.R.layout.create_event_fragment);
      sKeys.put("layout/cti_call_recording_item_0", com.evrizo.mobile.android.cloudberry.R.layout.cti_call_recording_item);
      sKeys.put("layout/event_details_fragment_0", com.evrizo.mobile.android.cloudberry.R.layout.event_details_fragment);
      sKeys.put("layout/event_item_header_0", com.evrizo.mobile.android.cloudberry.R.layout.event_item_header);
      sKeys.put("layout/event_item_view_0", com.evrizo.mobile.android.cloudberry.R.layout.event_item_view);
      sKeys.put("layout/fragment_entry_chips_0", com.evrizo.mobile.android.cloudberry.R.layout.fragment_entry_chips);
      sKeys.put("layout/meeting_recurrence_layout_0", com.evrizo.mobile.android.cloudberry.R.layout.meeting_recurrence_layout);
      sKeys.put("layout/modals_bottom_bar_0", com.evrizo.mobile.android.cloudberry.R.layout.modals_bottom_bar);
      sKeys.put("layout/participant_list_item_0", com.evrizo.mobile.android.cloudberry.R.layout.participant_list_item);
      sKeys.put("layout/pick_contact_list_item_0", com.evrizo.mobile.android.cloudberry.R.layout.pick_contact_list_item);
      sKeys.put("layout/rounded_list_footer_0", com.evrizo.mobile.android.cloudberry.R.layout.rounded_list_footer);
      sKeys.put("layout/user_activity_data_binding_0", com.evrizo.mobile.android.cloudberry.R.layout.user_activity_data_binding);
      sKeys.put("layout/voip_actionbar_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_actionbar);
      sKeys.put("layout/voip_call_row_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_call_row);
      sKeys.put("layout/voip_conf_call_row_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_call_row);
      sKeys.put("layout/voip_conf_header_list_item_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_header_list_item);
      sKeys.put("layout/voip_conf_header_list_item_2_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_conf_header_list_item_2);
      sKeys.put("layout/voip_control_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_control);
      sKeys.put("layout/voip_dialer_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_dialer);
      sKeys.put("layout/voip_dialpad_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_dialpad);
      sKeys.put("layout/voip_incall_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_incall);
      sKeys.put("layout/voip_search_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_search);
      sKeys.put("layout/voip_search_row_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_search_row);
      sKeys.put("layout/voip_second_call_row_0", com.evrizo.mobile.android.cloudberry.R.layout.voip_second_call_row);
    }
  }
}
