package com.evrizo.mobile.android.ui.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.groups.GroupsLogItem;
import com.evrizo.mobile.android.groups.GroupsStateHolder;
import com.evrizo.mobile.android.groups.HandledStatusInfo;
import com.evrizo.mobile.android.ui.ChartPortion;
import com.evrizo.mobile.android.ui.DonutTabItem;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import app.groups.ContactInfo;
import app.groups.DistributionGroupManager;
import concurrent.AsyncExecutor;
import concurrent.TaskAdapter;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Implements the refresh listener so that a pull-to-refresh gesture reaches onRefresh, which
 * reloads the first page.
 */
public class GroupCallLogFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private RequestQueue requestQueue;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;
  private LogAdapter adapter;
  private LinearLayoutManager layoutManager;
  private View emptyView;

  /**
   * These tabs are both filter buttons and charts; setupFilterTabs gives them grey placeholder
   * portions, and each successful loadCallLog redraws their counts and portions.
   */
  private DonutTabItem allTab = null;
  private DonutTabItem missedTab = null;
  private DonutTabItem forwardedTab = null;
  private DonutTabItem answeredTab = null;
  private AppBarLayout appBar = null;
  private ArrayList<DistributionGroup> groups = null;
  private TextView groupHeader = null;
  private TextView assignedCallsText = null;
  private TextView assignedToMeText = null;
  private TextView titleText = null;

  /**
   * Defaults only: onCreateView overwrites all four from colour resources before setupFilterTabs
   * first paints a tab with greyColor.
   */
  int redColor = 0xFFC14530;
  int yellowColor = 0xFFEFCC37;
  int greenColor = 0xFFADC948;
  int greyColor = 0xFF2C2C2E;

  /**
   * Sum of the answered, missed and forwarded counts from the latest load, used as the whole for
   * every tab's chart portions.
   */
  private int count;
  /**
   * Active tab filter. Non-assigned log requests send it, and the empty-state view replaces the
   * list only while it is ALL.
   */
  private GroupsLogItem.GroupCallItemType filterType = GroupsLogItem.GroupCallItemType.ALL;
  /**
   * Group whose log is shown, where -1 means all groups; it comes from preSelectedGroupId or, in
   * assigned mode, from the "selectedGroupId" argument, and the filter dialog changes it.
   */
  private int selectedGroupId = -1;
  /**
   * Checked row of the filter dialog, where 0 is the "All" entry and n is groups[n - 1].
   */
  private int selectedFilterIndex = 0;
  /**
   * Size of the first page; inside loadCallLog the same name is the method parameter, which the
   * hint-count check compares against.
   */
  private final int pageSize = 30;
  private final int loadSize = 30;
  private final boolean autoLoad = false;
  /**
   * Set false when the server's hint count is at most the requested page size; while false, the
   * scroll listener requests no further pages.
   */
  private boolean hasMorePages = true;
  /**
   * Group fixed by the launching screen, or -1 for none; when set, the filter menu is not inflated
   * and preSelectedGroupName heads the list.
   */
  private int preSelectedGroupId = -1;
  private String preSelectedGroupName = null;
  /**
   * Domain of the pre-selected group, used when fetching that group's agents for the
   * change-assignee action.
   */
  private String groupDomain = null;
  private ArrayList<DistributionGroup.AgentDTO> agentsInGroup = null;
  /**
   * Builds request URLs, parses responses and answers role checks (supervisor, handled by me,
   * agent in group); created in onCreate so it exists before onCreateView configures it.
   */
  private GroupsStateHolder dataLoader = null;

  /**
   * Read from the "callsAssignedToMeMode" argument; it switches loads to the assigned-calls URL,
   * hides the tabs when v2 is on and lets a row tap expand its note.
   */
  private boolean callsAssignedToMeMode = false;
  /**
   * Agent lists keyed by group id, filled by the change-assignee action, sent to and replaced from
   * the details screen, and cleared on pull-to-refresh.
   */
  private HashMap<Integer, ArrayList<DistributionGroup.AgentDTO>> agentsMap = new HashMap<>();
  /**
   * Number of loadGroups calls so far; a fetch is submitted only while it was 0 or 1 before the
   * increment.
   */
  private int groupsLoadCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once per fragment instance, so it survives the view being rebuilt while onCreateView
    // refreshes its context each time.
    dataLoader = new GroupsStateHolder();
  }

  @Override
  public View onCreateView(
      @NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Chart colours are resolved here, before setupFilterTabs below paints the grey placeholders.
    redColor = ContextCompat.getColor(requireActivity(), R.color.red_group_log);
    yellowColor = ContextCompat.getColor(requireActivity(), R.color.yellow_group_log);
    greenColor = ContextCompat.getColor(requireActivity(), R.color.green_group_log);
    greyColor = ContextCompat.getColor(requireActivity(), R.color.grey_group_log);
    requestQueue = VolleyErrorMessages.getInstance(requireActivity()).getRequestQueue();

    // A caller that knows the full group list passes "groups"; the single-group launches in this
    // class pass the pre-selected id, name, domain and agent list instead.
    if (getArguments() != null) {
      groups = getArguments().getParcelableArrayList("groups");
    }

    preSelectedGroupId = getArguments().getInt("preSelectedGroupId", -1);
    preSelectedGroupName = getArguments().getString("preSelectedGroupName", null);
    groupDomain = getArguments().getString("group_domain", null);
    agentsInGroup = getArguments().getParcelableArrayList("agentsInGroup");
    // A fixed group also becomes the first selection, so the first load is scoped to it.
    if (preSelectedGroupId != -1) {
      selectedGroupId = preSelectedGroupId;
    }
    callsAssignedToMeMode = getArguments().getBoolean("callsAssignedToMeMode", false);
    // In assigned mode the launching screen's current selection replaces the pre-selected id, and
    // it falls back to -1 (all groups) when the argument is absent.
    if (callsAssignedToMeMode) {
      selectedGroupId = getArguments().getInt("selectedGroupId", -1);
    }

    String serverAddress =
        MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "");
    String userDomain = MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, "");
    String userName = MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "");

    String ticket = MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, "");

    // The holder needs the group context and credentials before loadCallLog below builds the first
    // URL.
    dataLoader.setGroupContext(preSelectedGroupId, groups, agentsInGroup, preSelectedGroupName);
    dataLoader.setUserInfo(serverAddress, userDomain, userName, ticket);

    View view = inflater.inflate(R.layout.group_calllog_layout, container, false);
    swipeRefresh = view.findViewById(R.id.swipe_container);
    swipeRefresh.setOnRefreshListener(this);
    // 1 is SwipeRefreshLayout.DEFAULT, the normal spinner size.
    swipeRefresh.setSize(1);
    assignedToMeText = view.findViewById(R.id.assigned_to_me_textview);

    View tabsContainer = view.findViewById(R.id.tabs_container_layout);

    appBar = view.findViewById(R.id.id_appbar);
    allTab = view.findViewById(R.id.all_tab);
    missedTab = view.findViewById(R.id.missed_tab);
    forwardedTab = view.findViewById(R.id.forwarded_tab);
    answeredTab = view.findViewById(R.id.answered_tab);

    groupHeader = view.findViewById(R.id.group_log_header);
    // Left blank until the first successful load writes the heading name.
    groupHeader.setText("");

    // Without this, onCreateOptionsMenu is never called and the group filter menu does not appear.
    setHasOptionsMenu(true);

    View assigned_calls_layout = view.findViewById(R.id.calls_assigned_to_me_header);
    titleText = view.findViewById(R.id.title_text);
    assignedCallsText = view.findViewById(R.id.assigned_calls_textview);

    // Setup the click events and icons
    setupFilterTabs();
    recyclerView = view.findViewById(R.id.rv_group_log_items);

    // Row sizes do not change the RecyclerView's own size, so adapter updates skip a full relayout
    // of the list.
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    emptyView = view.findViewById(R.id.empty);
    adapter = new LogAdapter();
    recyclerView.setAdapter(adapter);
    // The holders add no context menu items, so a long press shows nothing.
    registerForContextMenu(recyclerView);

    // A since-id of -1 makes the response replace the adapter's list, which also sets the list
    // that later pages append to.
    loadCallLog(selectedGroupId, pageSize, -1);
    setupScrollListener();
    // The assigned-mode header and the link into assigned mode exist only under the v2 flag;
    // without it the tabs stay and the assigned-calls text takes no clicks.
    if (MobileConfig.getInstance()
        .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
      if (callsAssignedToMeMode) {
        // Assigned mode has no type filter, so the tabs are swapped for the assigned-calls header.
        tabsContainer.setVisibility(View.GONE);
        assigned_calls_layout.setVisibility(View.VISIBLE);
      } else {

        // Outside assigned mode the assigned-calls text opens a new instance of this fragment in
        // assigned mode.
        assignedCallsText.setOnClickListener(assignedToMeClickListener);
      }
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The agent selector and details screen deliver results through the activity's fragment
    // manager; tying the listeners to the view lifecycle drops them when the view is destroyed.
    final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
    registerAgentSelectorListener(fragmentManager);
    registerDetailsListener(fragmentManager);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resets the activity title each time the fragment returns to the front, for example after the
    // details screen is popped.
    String title = getString(R.string.tab_title_log);
    ((MainFragmentActivity) requireActivity()).setScreenTitle(title);
  }

  @Override
  public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
    // The filter menu exists only when no group is fixed; showFilterDialog invalidates the options
    // menu, so this runs again and the icon follows the new selection.
    if (preSelectedGroupId == -1) {
      inflater.inflate(R.menu.group_logs_menu, menu);
      // The outline icon means all groups are shown, and the filled icon means a single group
      // filter is active.
      if (selectedGroupId == -1) {
        menu.findItem(R.id.menu_choose_filter)
            .setIcon(R.drawable.ic_navbar_filteroutline);
      } else {
        menu.findItem(R.id.menu_choose_filter).setIcon(R.drawable.ic_navbar_filter);
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the filter item is handled here; other items go to the superclass.
    if (item.getItemId() == R.id.menu_choose_filter) {
      showFilterDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Sets each tab's label, icon, grey placeholder portion and selected state, then installs click
   * handlers that switch filterType and reload the first page.
   */
  private void setupFilterTabs() {
    // Counts start at zero until loadCallLog sets the real ones.
    allTab.setTabData(0, getString(R.string.all));
    missedTab.setTabData(0, getString(R.string.filter_missed_calls));
    forwardedTab.setTabData(0, getString(R.string.forwarded));
    answeredTab.setTabData(0, getString(R.string.answered));

    allTab.setTabIconHidden(false);
    missedTab.setTabIconImage(R.drawable.ic_content_missedsmall);
    forwardedTab.setTabIconImage(R.drawable.ic_content_forwardedsmall);
    answeredTab.setTabIconImage(R.drawable.ic_content_answeredsmall);

    // This is the same grey 100-of-100 portion that loadCallLog uses for a tab whose count is
    // zero.
    allTab.setPortions(new ChartPortion(greyColor, 100, 100));
    missedTab.setPortions(new ChartPortion(greyColor, 100, 100));
    forwardedTab.setPortions(new ChartPortion(greyColor, 100, 100));
    answeredTab.setPortions(new ChartPortion(greyColor, 100, 100));

    allTab.setSelected(false);
    missedTab.setSelected(false);
    forwardedTab.setSelected(false);
    answeredTab.setSelected(false);
    // Reflects filterType, which starts at ALL but keeps its value when the view is rebuilt for
    // the same fragment instance.
    switch (filterType) {
      case ALL:
        allTab.setSelected(true);
        break;
      case ANSWERED:
        answeredTab.setSelected(true);
        break;
      case FORWARDED:
        forwardedTab.setSelected(true);
        break;
      case MISSED:
        missedTab.setSelected(true);
        break;
      default:
        break;
    }

    allTab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Reloads only when the filter actually changes, so tapping the current tab just
            // reapplies the selection.
            if (filterType != GroupsLogItem.GroupCallItemType.ALL) {
              filterType = GroupsLogItem.GroupCallItemType.ALL;
              loadCallLog(selectedGroupId, pageSize, -1);
            }
            allTab.setSelected(true);
            missedTab.setSelected(false);
            forwardedTab.setSelected(false);
            answeredTab.setSelected(false);
          }
        });

    missedTab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Same pattern as the All tab: a changed filter reloads the first page, and the
            // selection state is always reset to this tab alone.
            if (filterType != GroupsLogItem.GroupCallItemType.MISSED) {
              filterType = GroupsLogItem.GroupCallItemType.MISSED;
              loadCallLog(selectedGroupId, pageSize, -1);
            }
            allTab.setSelected(false);
            missedTab.setSelected(true);
            forwardedTab.setSelected(false);
            answeredTab.setSelected(false);
          }
        });

    forwardedTab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The forwarded filter reloads from the first page, with since-id -1, so the old rows
            // are replaced rather than appended.
            if (filterType != GroupsLogItem.GroupCallItemType.FORWARDED) {
              filterType = GroupsLogItem.GroupCallItemType.FORWARDED;
              loadCallLog(selectedGroupId, pageSize, -1);
            }
            allTab.setSelected(false);
            missedTab.setSelected(false);
            forwardedTab.setSelected(true);
            answeredTab.setSelected(false);
          }
        });

    answeredTab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The answered filter follows the same rule: reload only on change, then mark this tab
            // alone as selected.
            if (filterType != GroupsLogItem.GroupCallItemType.ANSWERED) {
              filterType = GroupsLogItem.GroupCallItemType.ANSWERED;
              loadCallLog(selectedGroupId, pageSize, -1);
            }
            allTab.setSelected(false);
            missedTab.setSelected(false);
            forwardedTab.setSelected(false);
            answeredTab.setSelected(true);
          }
        });
  }

  /**
   * Requests the next page when a downward scroll nears the end of the loaded rows, passing the
   * last row's id as the since-id so that the response appends.
   */
  private void setupScrollListener() {
    recyclerView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls can bring the end of the list closer.
            if (dy > 0) {
              // The values are used as assigned: child count plus first visible position against
              // the item count. For example, 8 children from position 22 of 30 gives 30 >= 30,
              // which triggers a load.
              firstVisibleItem = layoutManager.getChildCount();
              totalItemCount = layoutManager.getItemCount();
              visibleItemCount = layoutManager.findFirstVisibleItemPosition();
              if (canLoadMore && hasMorePages) {
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                  // Cleared before the request so later scroll events send no duplicates; both
                  // loadCallLog callbacks and the loadAssignedCount response set it back to true.
                  canLoadMore = false;
                  // An id of -1 means the adapter is empty, so there is no anchor to page from.
                  if (adapter.getLastItemId() != -1) {
                    loadCallLog(selectedGroupId, loadSize, adapter.getLastItemId());
                  }
                }
              }
            }
          }
        });
  }

  /**
   * Paging gate shared by the scroll listener and the response and error handlers of the loads.
   */
  private boolean canLoadMore = true;

  int firstVisibleItem, visibleItemCount, totalItemCount;

  /**
   * Holds the loaded rows, the row whose note dialog or assignee popup was opened last, and the
   * one row whose note is expanded in assigned mode.
   */
  private class LogAdapter extends RecyclerView.Adapter<LogViewHolder> {

    /**
     * Set by note, pencil and receiver taps; showNoteDialog and onAgentSelected read it after the
     * user finishes the dialog.
     */
    private int selectedPosition = -1;
    /**
     * Row whose note shows in full in assigned mode, or -1 when none is expanded.
     */
    int expandedPosition = -1;

    /**
     * Null until the first load; getItemCount, getItem and getLastItemId treat null as empty.
     */
    ArrayList<GroupsLogItem> items;

    /**
     * Appends a later page into the list that setItems installed from the first page.
     */
    public void addItems(ArrayList<GroupsLogItem> items) {
      this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    /**
     * Returns null past the end instead of throwing, so onAgentSelected and the PUT response can
     * skip rows that are gone.
     */
    public GroupsLogItem getItem(int index) {
      if (items == null || items.size() <= index) {
        return null;
      }

      return items.get(index);
    }

    @NotNull
    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.groups_calllog_item, parent, false);
      return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull LogViewHolder holder, int position) {
      // Reads the row through the holder's absolute adapter position.
      GroupsLogItem item = (GroupsLogItem) items.get(holder.getAbsoluteAdapterPosition());
      holder.bind(item);

      // The item is kept as the view's tag, and the position lets the holder's click handlers know
      // which row they act on.
      holder.itemView.setTag(item);
      holder.position = position;

      // Set note to multiline when user taps on an item.
      if (callsAssignedToMeMode) {
        // Binding reapplies the note length every time because holders are recycled; only
        // expandedPosition shows the full note.
        if (expandedPosition == position) {
          holder.noteDetailedText.setMaxLines(Integer.MAX_VALUE);
        } else {
          holder.noteDetailedText.setMaxLines(2);
        }
      }
    }

    /**
     * Id of the last loaded row, used as the since-id for the next page, or -1 when nothing is
     * loaded.
     */
    public long getLastItemId() {
      if (items == null || items.size() <= 0) {
        return -1L;
      } else {
        return items.get(items.size() - 1).getItemId();
      }
    }

    /**
     * Takes the parsed list itself as the adapter's list, so later addItems calls grow that same
     * list.
     */
    public void setItems(ArrayList<GroupsLogItem> i) {
      this.items = i;
    }

    /**
     * Ignores positions outside the list, and gives the new item the old row's call count so the
     * "(n)" badge keeps what the list load set.
     */
    public void replaceItem(int position, GroupsLogItem item) {
      if (position < 0 || position >= items.size()) {
        return;
      }

      GroupsLogItem oldItem = items.get(position);
      // Keep the call count of the replaced item.
      if (oldItem != null) {
        item.setCallCount(oldItem.getCallCount());
      }

      items.set(position, item);
    }

    /**
     * Read by the note dialog's OK handler and by onAgentSelected.
     */
    public int getSelectedPosition() {
      return selectedPosition;
    }

    /**
     * Callers notify both the old and the new row so that bind collapses one note and expands the
     * other.
     */
    public void setExpandedPosition(int position) {
      expandedPosition = position;
    }
  }

  /**
   * Binds one log row and handles its taps, assignment popup choices and touch feedback, acting on
   * the item bound last.
   */
  private class LogViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener,
          View.OnCreateContextMenuListener,
          PopupMenu.OnMenuItemClickListener,
          View.OnTouchListener {
    public TextView callerIdText;
    public TextView groupText;
    public TextView receiverText;
    public View groupReceiverConnector;
    public View callIconLayout;
    public View callLayout;
    public TextView numberOfCallsText;
    public TextView callTimeText;
    public TextView callDayText;
    public View spacerView;
    public ImageView forwardScheduleImage;
    public RelativeLayout receiverLayout;
    public ImageView availableToPickIcon;
    public ImageView noteIcon;
    public View extraSpacing;
    public View noteLayout;
    public TextView noteDetailedText;
    public ImageView pencilIcon;
    public ImageView noteIconLarge;

    /**
     * Row bound last; every click and menu handler acts on this item.
     */
    private GroupsLogItem item;
    /**
     * Adapter position recorded at bind time, or -1 before the first bind.
     */
    public int position = -1;

    public LogViewHolder(View itemView) {
      super(itemView);

      // Taps on the row itself reach onClick with the row view's id, which the row-layout case
      // handles.
      itemView.setOnClickListener(this);
      itemView.setOnCreateContextMenuListener(this);
      callerIdText = itemView.findViewById(R.id.caller_id_tv);
      groupText = itemView.findViewById(R.id.group_tv);
      receiverText = itemView.findViewById(R.id.receiver_tv);
      groupReceiverConnector =
          itemView.findViewById(R.id.group_receiver_connector);
      callIconLayout = itemView.findViewById(R.id.call_icon_layout);
      callLayout = itemView.findViewById(R.id.call_layout);
      numberOfCallsText = itemView.findViewById(R.id.number_of_calls);
      callTimeText = itemView.findViewById(R.id.call_time);
      callDayText = itemView.findViewById(R.id.call_day);
      spacerView = itemView.findViewById(R.id.spacer_view);
      forwardScheduleImage = itemView.findViewById(R.id.forward_schedule_image);
      receiverLayout = itemView.findViewById(R.id.receiver_layout);
      availableToPickIcon = itemView.findViewById(R.id.available_to_pick_icon);
      noteIcon = itemView.findViewById(R.id.note_icon);
      extraSpacing = itemView.findViewById(R.id.extra_spacing);
      noteLayout = itemView.findViewById(R.id.note_layout);
      noteDetailedText =
          itemView.findViewById(R.id.note_detailed);
      pencilIcon = itemView.findViewById(R.id.pencil_icon);
      noteIconLarge = itemView.findViewById(R.id.note_icon_large);

      // Pencil and note text open the note dialog, and the call area dials and dims while pressed.
      pencilIcon.setOnClickListener(this);
      noteDetailedText.setOnClickListener(this);
      callLayout.setOnClickListener(this);
      callLayout.setOnTouchListener(this);
      // The receiver pill opens the assignment popup only under the v2 flag.
      if (MobileConfig.getInstance()
          .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
        receiverLayout.setOnClickListener(this);
      }
    }

    /**
     * Shows the agent selector with the group's agents and the current assignee preselected; the
     * choice returns under "req_code_agent_selector" to onAgentSelected, which uses the adapter's
     * selected position.
     */
    private void openAgentSelector(ArrayList<DistributionGroup.AgentDTO> agentsInGroup) {
      AgentSelectDialogFragment dialog = new AgentSelectDialogFragment();

      Bundle args = new Bundle();
      // With no agent list the dialog is not shown at all.
      if (agentsInGroup == null) {
        return;
      }

      DistributionGroup.AgentDTO selectedAgent = null;
      HandledStatusInfo status = item.getHandledStatus();
      if (status != null) {
        if (status.getAgent() != null) {
          String agentId = status.getAgent().getId();
          // Matches the current assignee by id within the list; when no agent matches, nothing is
          // preselected.
          selectedAgent = dataLoader.findAgent(agentId, agentsInGroup);
        }
      }

      if (selectedAgent != null) {
        args.putParcelable("selected_agent", selectedAgent);
      }
      args.putParcelableArrayList("agent_arraylist", agentsInGroup);
      dialog.setArguments(args);

      dialog.show(requireActivity().getSupportFragmentManager(), "tag");
    }

    /**
     * Sets up the receiver pill for the bound item; bind calls it after this.item is assigned.
     */
    private void resetRowState() {
      // Hide all non default elements
      groupReceiverConnector.setVisibility(View.INVISIBLE);
      receiverText.setVisibility(View.INVISIBLE);
      receiverText.setTextColor(UiUtils.getThemeColor(getContext(),
          android.R.attr.textColorPrimary));
      availableToPickIcon.setVisibility(View.INVISIBLE);
      receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
      receiverLayout.setVisibility(View.INVISIBLE);

      // On missed rows the pill shows the handling state, and it takes taps only when the v2 flag
      // is on.
      if (item.getItemType() == GroupsLogItem.GroupCallItemType.MISSED) {
        receiverLayout.setClickable(
            MobileConfig.getInstance()
                .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false));

        HandledStatusInfo status = item.getHandledStatus();

        if (status != null) {
          ContactInfo agent = status.getAgent();
          // The display name falls back to the number when the name is null, and stays empty when
          // there is no agent.
          String name = "";
          if (agent != null) {
            name = agent.getName() == null ? agent.getNumber() : agent.getName();
          }

          // HANDLED shows a solid pill with the name, UNHANDLED a hollow pill with the pick icon
          // and no name, and INPROGRESS a hollow pill with the name; any other state keeps the
          // hidden defaults set above.
          switch (status.getState()) {
            case HANDLED:
              receiverText.setVisibility(View.VISIBLE);
              groupReceiverConnector.setVisibility(View.VISIBLE);
              availableToPickIcon.setVisibility(View.INVISIBLE);
              receiverLayout.setVisibility(View.VISIBLE);
              receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
              receiverText.setText(name);
              break;
            case UNHANDLED:
              receiverText.setVisibility(View.INVISIBLE);
              groupReceiverConnector.setVisibility(View.VISIBLE);
              availableToPickIcon.setVisibility(View.VISIBLE);
              receiverLayout.setVisibility(View.VISIBLE);
              receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_hollow_background);
              receiverLayout.setTag("");
              break;
            case INPROGRESS:
              receiverText.setVisibility(View.VISIBLE);
              groupReceiverConnector.setVisibility(View.VISIBLE);
              availableToPickIcon.setVisibility(View.INVISIBLE);
              receiverLayout.setVisibility(View.VISIBLE);
              receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_hollow_background);
              receiverText.setTextColor(UiUtils.getThemeColor(getContext(),
                  android.R.attr.textColorPrimary));
              receiverText.setText(name);
              break;
          }
        }

      } else {
        // Other types never take pill taps. Forwarded rows show the forwarding target, and other
        // rows show the answering agent.
        receiverLayout.setClickable(false);

        ContactInfo agent = null;

        if (item.getItemType() == GroupsLogItem.GroupCallItemType.FORWARDED) {
          agent = item.getForwardedTo();
        } else {
          agent = item.getAgent();
        }
        String name = null;
        if (agent != null) {
          name = agent.getName() == null ? agent.getNumber() : agent.getName();
        }
        // When neither a name nor a number is known, the pill and its connector stay hidden.
        if (TextUtils.isEmpty(name)) {
          groupReceiverConnector.setVisibility(View.INVISIBLE);
          receiverText.setVisibility(View.INVISIBLE);
          receiverLayout.setVisibility(View.INVISIBLE);
        } else {
          receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
          receiverLayout.setVisibility(View.VISIBLE);
          groupReceiverConnector.setVisibility(View.VISIBLE);
          receiverText.setVisibility(View.VISIBLE);
          receiverText.setText(name);
        }
      }
    }

    /**
     * Reapplies every visibility first because holders are reused. It then fills the caller,
     * group, receiver pill, type circle, forward icon or call badge, time, and the note area.
     */
    public void bind(final GroupsLogItem item) {

      // Show all the elements before binding.
      callerIdText.setVisibility(View.VISIBLE);
      groupText.setVisibility(View.VISIBLE);
      receiverText.setVisibility(View.VISIBLE);
      groupReceiverConnector.setVisibility(View.VISIBLE);
      numberOfCallsText.setVisibility(View.VISIBLE);
      spacerView.setVisibility(View.VISIBLE);
      forwardScheduleImage.setVisibility(View.GONE);
      noteLayout.setVisibility(View.GONE);

      this.item = item;

      // An empty caller number is shown with the anonymous-caller label.
      if (TextUtils.isEmpty(item.getCallerNumber())) {
        callerIdText.setText(getString(R.string.callerid_anonymous));
      } else {
        callerIdText.setText(this.item.getCallerNumber());
      }

      // An unknown group name starts a group fetch; AgentLoadTask then rebinds all rows, and the
      // name stays blank until then.
      String groupName = dataLoader.getGroupName(item.getGroupId());
      if (TextUtils.isEmpty(groupName)) {
        loadGroups();
      }
      groupText.setText(groupName);

      // Reset the state of the row items
      resetRowState();

      boolean isForwardReason = false;
      Drawable forwardScheduleDrawable = null;

      // The circle colour follows the call type: green for answered, yellow for forwarded and red
      // for missed.
      switch (item.getItemType()) {
        case ANSWERED:
          callIconLayout.setBackgroundResource(R.drawable.circle_hollow_green);
          break;
        case FORWARDED:
          callIconLayout.setBackgroundResource(R.drawable.circle_hollow_yellow);
          // Only NIGHTMODE and QUEUE_CLOSED have icons; any other reason falls back to the
          // call-count layout.
          if (item.getForwardReason() != null) {
            isForwardReason = true;
            switch (item.getForwardReason()) {
              case NIGHTMODE:
                forwardScheduleDrawable =
                    ContextCompat.getDrawable(
                        getContext(), R.drawable.ic_content_fwdschedule);
                break;
              case QUEUE_CLOSED:
                forwardScheduleDrawable =
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_content_fwdclosed);
                break;
              default:
                isForwardReason = false;
                break;
            }
          }
          break;
        case MISSED:
          callIconLayout.setBackgroundResource(R.drawable.circle_hollow_red);
          // The note area appears only for missed calls in assigned mode with v2 on, and the note
          // block at the end of bind depends on this visibility.
          if (MobileConfig.getInstance()
                  .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)
              && callsAssignedToMeMode) {
            noteLayout.setVisibility(View.VISIBLE);
          }
          break;
        default:
          break;
      }

      // With a forward reason, show its icon instead of the number of calls
      if (isForwardReason) {
        spacerView.setVisibility(View.INVISIBLE);
        numberOfCallsText.setVisibility(View.INVISIBLE);
        noteIcon.setVisibility(View.INVISIBLE);
        extraSpacing.setVisibility(View.INVISIBLE);
        forwardScheduleImage.setVisibility(View.VISIBLE);
        forwardScheduleImage.setImageDrawable(forwardScheduleDrawable);
      } else {
        // Show the spacer view.
        spacerView.setVisibility(View.VISIBLE);
        numberOfCallsText.setVisibility(View.VISIBLE);
        noteIcon.setVisibility(View.INVISIBLE);
        extraSpacing.setVisibility(View.INVISIBLE);
        forwardScheduleImage.setVisibility(View.INVISIBLE);
      }

      // Outside assigned mode, a small note icon marks items flagged as having a note or whose
      // handling status carries a non-empty note.
      if (!callsAssignedToMeMode) {
        if (item.isNoteIncluded()) {
          noteIcon.setVisibility(View.VISIBLE);
        } else if (item.getHandledStatus() != null
            && !TextUtils.isEmpty(item.getHandledStatus().getNote())) {
          noteIcon.setVisibility(View.VISIBLE);
        }
      }

      // The badge appears only for more than one call, so a count of 3 shows "(3)".
      if (item.getCallCount() > 1) {
        numberOfCallsText.setVisibility(View.VISIBLE);
        numberOfCallsText.setText("(" + item.getCallCount() + ")");
      } else {
        numberOfCallsText.setVisibility(View.INVISIBLE);
      }

      Calendar startTime = Calendar.getInstance();
      startTime.clear();
      // The start time is parsed as UTC, and the day label is hidden for calls from today.
      startTime.setTime(AppUtils.parseUtcDate(item.getStartTime()));
      callTimeText.setText(AppUtils.formatTime(startTime.getTime(), requireContext()));
      if (DateUtils.isToday(startTime.getTimeInMillis())) {
        callDayText.setVisibility(View.GONE);
      } else {
        callDayText.setVisibility(View.VISIBLE);
        callDayText.setText(AppUtils.formatIsoTimestamp(item.getStartTime(), true, false));
      }

      // Set the note text and whether it can be edited.
      if (noteLayout.getVisibility() == View.VISIBLE) {
        // The pencil shows for supervisors, for the item's own handler, or when the call is
        // UNHANDLED; a missing status does not count as unassigned.
        boolean isSupervisor = dataLoader.isSupervisor(item.getGroupId());
        boolean isHandledByMe = dataLoader.isHandledByMe(item);
        boolean isUnassigned;
        HandledStatusInfo status = item.getHandledStatus();
        String noteText = "";

        if (status != null) {
          if (!TextUtils.isEmpty(item.getHandledStatus().getNote())) {
            noteText = item.getHandledStatus().getNote();
          }
          isUnassigned = item.getHandledStatus().getState() == GroupsLogItem
              .GroupCallHandledStatus.UNHANDLED;
        } else {
          isUnassigned = false;
        }

        if (isSupervisor || isHandledByMe || isUnassigned) {
          pencilIcon.setVisibility(View.VISIBLE);

        } else {
          pencilIcon.setVisibility(View.INVISIBLE);
          // Not a supervisor, not assigned to me and not unassigned: the note can't be edited
        }

        noteDetailedText.setText(noteText);
        // An empty note lets editors tap the placeholder text and dims the large icon to 0.7; once
        // a note exists, only the pencil opens the dialog.
        if (TextUtils.isEmpty(noteText)) {
          noteDetailedText.setClickable(isSupervisor || isHandledByMe || isUnassigned);
          noteIconLarge.setAlpha(0.7f);
        } else {
          noteDetailedText.setClickable(false);
          noteIconLarge.setAlpha(1.0f);
        }
      }
    }

    @Override
    public void onClick(View v) {
      // Dispatches by the tapped view's id across the call area, the row, the note text or pencil,
      // and the receiver pill.
      switch (v.getId()) {
        case R.id.call_layout:
          // Under v2, tapping the call area first claims the call as INPROGRESS for the own
          // address when shouldShowItem allows it; dialing happens in every case.
          if (MobileConfig.getInstance()
              .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
            if (dataLoader.shouldShowItem(item)) {
              updateGroupItem(null,
                  GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
                  dataLoader.getSipAddress(), item.getItemId(),
                  false, true, false, position);
            }
          }

          dataLoader.dialNumber((AppCompatActivity) getActivity(), item.getCallerNumber());
          break;

        // Outside assigned mode, a row tap opens the details screen with the same group context;
        // agentsMap goes along and comes back under "req_code_details_view".
        case R.id.group_log_item_layout:
          if (!callsAssignedToMeMode) {
            // Open the details page
            CallLogFragment detailFragment = new CallLogFragment();

            Bundle args = new Bundle();
            // Mirrors how this fragment was launched: either the full group list, or the single
            // pre-selected group with its domain and agents.
            if (groups == null) {
              args.putString("preSelectedGroupName", preSelectedGroupName);
              args.putInt("preSelectedGroupId", preSelectedGroupId);
              args.putString("group_domain", groupDomain);
              args.putParcelableArrayList("agentsInGroup", agentsInGroup);
            } else {
              args.putParcelableArrayList("groups", groups);
            }

            args.putSerializable("agentsMap", agentsMap);

            args.putString("callerNumber", item.getCallerNumber());
            // The details screen receives the current tab filter, the group selection and the
            // tapped item's own type and group.
            args.putString("selectedItemType", filterType.name());
            args.putString("itemGroupLogType", item.getItemType().name());
            args.putInt("selectedGroupId", selectedGroupId);
            args.putInt("itemGroupId", item.getGroupId());
            detailFragment.setArguments(args);
            ((MainFragmentActivity) requireActivity()).showFragment(detailFragment, true);

            break;
          }

          // Toggle the note between one line and its full length.
          if (noteLayout.getVisibility() == View.VISIBLE) {
            // In assigned mode a row tap toggles the note. For example, with row 4 expanded and
            // row 7 tapped, row 4 is rebound to collapse, expandedPosition becomes 7, and row 7 is
            // rebound in full.
            noteDetailedText.setMaxLines(
                noteDetailedText.getMaxLines() == 1 ? Integer.MAX_VALUE : 1);
            if (position == adapter.expandedPosition) {
              adapter.setExpandedPosition(-1);
            } else {
              adapter.notifyItemChanged(adapter.expandedPosition);
              adapter.setExpandedPosition(position);
            }
            adapter.notifyItemChanged(position);
          }
          break;
        case R.id.note_detailed:
        case R.id.pencil_icon:
          // Records the row before the dialog opens, so the OK handler can tell which row it
          // edits.
          GroupCallLogFragment.this.adapter.selectedPosition = position;
          showNoteDialog(item);
          break;
        case R.id.receiver_layout:
          // The receiver pill acts only under v2 and only on missed rows that have a handling
          // status; the per-state checks below decide whether this user gets the popup.
          if (!MobileConfig.getInstance()
              .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
            return;
          }

          adapter.selectedPosition = position;
          boolean isMyItem = dataLoader.isHandledByMe(item);
          HandledStatusInfo status;
          if (item.getItemType() == GroupsLogItem.GroupCallItemType.MISSED) {
            status = item.getHandledStatus();
            if (status == null) {
              return;
            }
            switch (status.getState()) {
              case HANDLED:
                // Only for supervisors or the own item
                if (!dataLoader.isSupervisor(item.getGroupId()) && !isMyItem)
                  return;
                break;
              case UNHANDLED:
                // Show this action always
                break;
              case INPROGRESS:
                // Only for the own item or supervisors
                if (!dataLoader.isHandledByMe(item)
                    && !dataLoader.isSupervisor(item.getGroupId())) return;
                break;
              default:
                return;
            }
          } else {
            return;
          }
          // Builds the popup from the state and the user's role. Example: a supervisor on an own
          // in-progress call gets Unassign, Handled, Change assignee and Cancel, and the null
          // checks keep Unassign and Handled from being added twice.
          PopupMenu popup = new PopupMenu(requireContext(), v);
          MenuItem itemUnassign = null, itemMarkHandled = null;
          boolean isAgentInGroup = dataLoader.isAgentInGroup(item.getGroupId());
          boolean isSupervisor = dataLoader.isSupervisor(item.getGroupId());

          switch (status.getState()) {
            case HANDLED:
              if (isSupervisor || (isAgentInGroup && isMyItem)) {
                itemUnassign =
                    popup.getMenu().add(0, POPUP_MENU_UNASSIGN, 0, R.string.unassign);
              }
              break;
            case UNHANDLED:
              // On an unassigned call, group agents may claim the call and supervisors may pick
              // any agent.
              if (isAgentInGroup) {
                popup.getMenu()
                    .add(0, POPUP_MENU_ASSIGN_TO_ME, 0, R.string.assign_to_me);
              }

              if (isSupervisor) {
                popup.getMenu()
                    .add(0, POPUP_MENU_CHANGE_ASSIGNEE, 0, R.string.change_assignee);
              }
              break;
            case INPROGRESS:
              if (isAgentInGroup && isMyItem) {
                itemUnassign =
                    popup.getMenu().add(0, POPUP_MENU_UNASSIGN, 0, R.string.unassign);
                itemMarkHandled =
                    popup.getMenu()
                        .add(0, POPUP_MENU_MARK_AS_HANDLED, 0, R.string.handled);
              }

              if (isSupervisor) {
                if (itemUnassign == null) {
                  popup.getMenu().add(0, POPUP_MENU_UNASSIGN, 0, R.string.unassign);
                }

                if (itemMarkHandled == null) {
                  popup.getMenu().add(0, POPUP_MENU_MARK_AS_HANDLED, 0, R.string.handled);
                }

                popup.getMenu()
                    .add(0, POPUP_MENU_CHANGE_ASSIGNEE, 0, R.string.change_assignee);
              }

              break;
          }

          // Cancel is always added last, so the popup is never empty.
          popup.getMenu().add(0, POPUP_MENU_CANCEL_DIALOG, 0, R.string.button_cancel);
          UiUtils.tintPopupMenuTitles(getContext(), popup.getMenu());
          popup.setOnMenuItemClickListener(this);
          popup.show();
          break;
      }
    }

    /**
     * Item ids for the assignment popup, matched in onMenuItemClick.
     */
    private static final int POPUP_MENU_ASSIGN_TO_ME = 104;
    private static final int POPUP_MENU_UNASSIGN = 105;
    private static final int POPUP_MENU_CANCEL_DIALOG = 106;
    private static final int POPUP_MENU_CHANGE_ASSIGNEE = 107;
    private static final int POPUP_MENU_MARK_AS_HANDLED = 108;

    /**
     * Every action runs only under the v2 flag, and the method returns false after handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
      if (MobileConfig.getInstance()
          .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
        switch (menuItem.getItemId()) {
          case POPUP_MENU_ASSIGN_TO_ME:
            // Assign to me sends INPROGRESS with the own SIP address as it stands, with isAgent
            // false.
            updateGroupItem(
                null,
                GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
                dataLoader.getSipAddress(),
                item.getItemId(),
                false,
                true,
                false,
                position);
            break;
          case POPUP_MENU_UNASSIGN:
            // Unassign sends UNHANDLED, also with the own SIP address and isAgent false.
            updateGroupItem(
                null,
                GroupsLogItem.GroupCallHandledStatus.UNHANDLED.name(),
                dataLoader.getSipAddress(),
                item.getItemId(),
                false,
                true,
                false,
                position);
            break;
          case POPUP_MENU_CANCEL_DIALOG:
            // Doing nothing
            break;
          case POPUP_MENU_CHANGE_ASSIGNEE:
            // Open the Agent selector fragment
            int currentGroupId = item.getGroupId();
            if (agentsMap.containsKey(currentGroupId)) {
              openAgentSelector(agentsMap.get(currentGroupId));
            } else {
              ArrayList<DistributionGroup.AgentDTO> agentsInGroup =
                  dataLoader.getAgentsForGroup(item.getGroupId());
              if (agentsInGroup != null && agentsInGroup.size() > 0) {
                agentsMap.put(currentGroupId, agentsInGroup);
                openAgentSelector(agentsInGroup);
              } else {
                String groupDomainName;
                // The launch-time domain applies only to the pre-selected group; otherwise the
                // domain comes from the holder's group list, or "" when that group is unknown.
                if (!TextUtils.isEmpty(groupDomain) && preSelectedGroupId == currentGroupId) {
                  groupDomainName = groupDomain;
                } else {
                  DistributionGroup group = dataLoader.findGroupById(currentGroupId);
                  groupDomainName = group != null ? group.getDomain() : "";
                }
                // The progress indicator covers the group fetch and is cleared in both callbacks.
                if (getActivity() != null) {
                  ((MainFragmentActivity) getActivity()).setProgressVisible(true);
                }
                DistributionGroupManager.getInstance()
                    .fetchGroupInfo("" + currentGroupId, groupDomainName, false,
                        new DistributionGroupManager.GroupCallback() {
                          @Override
                          public void onFailure() {
                            EvrizoAlertsManager.getInstance().showToastResource(
                                R.string.failed_to_fetch_agents, Toast.LENGTH_SHORT);
                            if (getActivity() != null) {
                              ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                            }
                          }

                          @Override
                          public void onLoaded(DistributionGroup group) {
                            ArrayList<DistributionGroup.AgentDTO> agentsInGroup =
                                (ArrayList<DistributionGroup.AgentDTO>) group.getSortedAgents();
                            // Caching the sorted agents lets the next change-assignee action on
                            // this group skip the fetch until onRefresh clears the map.
                            agentsMap.put(currentGroupId, agentsInGroup);
                            openAgentSelector(agentsInGroup);
                            if (getActivity() != null) {
                              ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                            }
                          }
                        });
              }
            }
            break;
          case POPUP_MENU_MARK_AS_HANDLED:

            // The own handler marks the call handled with the own address. Otherwise the
            // assignee's id up to its "@" is sent (for example "2045@example" becomes "2045") with
            // isAgent true, and nothing is sent without a status.
            if (dataLoader.isHandledByMe(item)) {
              // Just mark it handled
              updateGroupItem(
                  null,
                  GroupsLogItem.GroupCallHandledStatus.HANDLED.name(),
                  dataLoader.getSipAddress(),
                  item.getItemId(),
                  false,
                  true,
                  false,
                  position);
            } else {

              HandledStatusInfo status = item.getHandledStatus();
              if (status != null) {
                String agentSipAddress = status.getAgent().getId();
                int popIndex = agentSipAddress.indexOf("@");
                if (popIndex > -1) {
                  agentSipAddress = agentSipAddress.substring(0, popIndex);
                }
                updateGroupItem(
                    null,
                    GroupsLogItem.GroupCallHandledStatus.HANDLED.name(),
                    agentSipAddress,
                    item.getItemId(),
                    false,
                    true,
                    true,
                    position);
              }
            }
            break;
        }
      }
      return false;
    }

    /**
     * Left empty, so the context menu registered on the list gets no entries from rows.
     */
    @Override
    public void onCreateContextMenu(
        ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      // Dims the call area to half opacity while pressed and restores it on release or cancel;
      // returning false lets the tap still reach onClick.
      switch (view.getId()) {
        case R.id.call_layout:
          switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
              view.setAlpha(0.5f);
              break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
              view.setAlpha(1.0f);
              break;
          }
          break;
      }
      return false;
    }
  }
  // END OF LogViewHolder

  // Updates the handling state and/or the note of a log item.
  private void updateGroupItem(
      final String note,
      final String handledStatus,
      final String assignedTo,
      long itemId,
      final boolean updateNote,
      final boolean updateHandlingStatus,
      boolean isAgent,
      final int itemPosition) {
    // The holder builds the item URL from the id, the assignee address and the isAgent flag.
    String url = dataLoader.buildCallItemUrl(itemId, assignedTo, isAgent);

    // The body carries only the requested fields: "state", "note", or both.
    Map<String, String> params = new HashMap<>();
    if (updateHandlingStatus) {
      params.put("state", handledStatus);
    }
    if (updateNote) {
      params.put("note", note);
    }

    JsonHeadersRequest request =
        new JsonHeadersRequest(
            Request.Method.PUT,
            url,
            new JSONObject(params),
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                // The server's copy replaces the row that currently holds the same item id. If the
                // list no longer contains that item, no row is replaced.
                GroupsLogItem newItem = dataLoader.parseLogItem(response);
                // A response that the holder cannot parse into an item changes nothing.
                if (newItem != null) {
                  int currentPosition = -1;
                  // The loop runs to the adapter's current count, so rows appended by paging while
                  // the request was in flight are searched too.
                  for (int i = 0; i < adapter.getItemCount(); i++) {
                    GroupsLogItem current = adapter.getItem(i);
                    if (current != null && current.getItemId() == itemId) {
                      currentPosition = i;
                      break;
                    }
                  }
                  if (currentPosition != -1) {
                    adapter.replaceItem(currentPosition, newItem);
                    adapter.notifyItemChanged(currentPosition);
                  }
                  // Refresh the assigned calls count.
                  loadAssignedCount(selectedGroupId);
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Toasts only while attached; when the note and the state were sent together, the
                // note failure message is the one shown.
                if (getActivity() != null) {
                  if (updateNote) {
                    EvrizoAlertsManager.getInstance()
                        .showToastResource(R.string.failed_to_set_note, Toast.LENGTH_SHORT);
                  } else if (updateHandlingStatus) {
                    EvrizoAlertsManager.getInstance()
                        .showToastResource(R.string.failed_to_set_agent, Toast.LENGTH_SHORT);
                  }
                }
              }
            });

    requestQueue.add(request);
  }

  /**
   * Opens a note editor limited to 255 characters and prefilled with any existing note; OK sends
   * the note for the row recorded in adapter.selectedPosition.
   */
  private void showNoteDialog(final GroupsLogItem item) {
    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());

    dialogBuilder.setTitle(R.string.presence_note_tile);

    final EditText input = new EditText(getActivity());
    input.setInputType(InputType.TYPE_CLASS_TEXT);
    input.setSingleLine(false);
    // Multi-line input whose Enter key inserts a new line instead of running an editor action.
    input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    int maxLength = 255;
    InputFilter[] fArray = new InputFilter[1];
    fArray[0] = new InputFilter.LengthFilter(maxLength);
    input.setFilters(fArray);

    dialogBuilder.setView(input);

    HandledStatusInfo status = item.getHandledStatus();
    if (status != null) {
      final String oldNote = status.getNote();
      if (!TextUtils.isEmpty(oldNote)) {
        input.setText(status.getNote());
        // Places the cursor after the prefilled note.
        input.setSelection(oldNote.length());
      }
    }

    dialogBuilder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String newNote = input.getText().toString();

        // The call's own handler updates only the note, using the own SIP address.
        if (dataLoader.isHandledByMe(item)) {
          updateGroupItem(
              newNote,
              null,
              dataLoader.getSipAddress(),
              item.getItemId(),
              true,
              false,
              false,
              adapter.getSelectedPosition());
          return;
        }
        // Without a handling status no request is sent.
        HandledStatusInfo status = item.getHandledStatus();
        if (status != null) {
          String agentPhoneNumber = "";
          ContactInfo agent = status.getAgent();
          if (agent != null) {
            agentPhoneNumber = agent.getId();
            // Keeps only the part of the agent id before "@", as the other agent updates do.
            int popIndex = agentPhoneNumber.indexOf("@");
            if (popIndex > -1) {
              agentPhoneNumber = agentPhoneNumber.substring(0, popIndex);
            }
          }

          // With no assignee, the note is sent under the own address cut at "@", state UNHANDLED
          // and isAgent true.
          if (TextUtils.isEmpty(agentPhoneNumber)) {
            // No agent yet: send the note with the own address and keep it unhandled
            String assignedTo = dataLoader.getSipAddress();
            int popIndex = assignedTo.indexOf("@");
            if (popIndex > -1) {
              assignedTo = assignedTo.substring(0, popIndex);
            }
            updateGroupItem(
                newNote,
                GroupsLogItem.GroupCallHandledStatus.UNHANDLED.name(),
                assignedTo,
                item.getItemId(),
                true,
                true,
                true,
                adapter.getSelectedPosition());

          } else {
            // With an assignee, only the note is sent, addressed to that agent.
            updateGroupItem(
                newNote,
                null,
                agentPhoneNumber,
                item.getItemId(),
                true,
                false,
                true,
                adapter.getSelectedPosition());
          }
        }
      }
    });

    dialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancel closes the dialog without any request.
        dialog.cancel();
      }
    });

    dialogBuilder.show();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {

    // Menu items without an intent skip the bundle step, and the result always comes from the
    // superclass.
    Bundle savedBundle = null;

    if (item.getIntent() != null) {
      savedBundle = item.getIntent().getExtras();
    }

    if (savedBundle != null) {
      GroupsLogItem.fromBundle(savedBundle);
    }

    return super.onContextItemSelected(item);
  }

  /**
   * Requests one page and either replaces the list (since-id -1) or appends to it, then refreshes
   * the tab counts, the charts, the heading and the paging flags.
   */
  private void loadCallLog(int fetchGroupId, int pageSize, final long fetchSinceId) {
    String uri = null;
    // Assigned mode uses the assigned-calls URL with page size -1 and no type filter; otherwise
    // the filter and the page size are sent.
    if (callsAssignedToMeMode) {
      uri = dataLoader.buildAssignedCallLogUrl(fetchGroupId, -1, fetchSinceId);
    } else {
      uri =
          dataLoader.buildCallLogUrl(
              fetchGroupId, pageSize, fetchSinceId, filterType, true, null);
    }

    if (getActivity() != null) {
      ((MainFragmentActivity) getActivity()).setProgressVisible(true);
    }
    Request<JSONObject> request =
        new JsonHeadersRequest(
            Request.Method.GET,
            uri,
            null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                // The assigned count is refreshed after every successful load, even if the
                // fragment has detached since.
                loadAssignedCount(selectedGroupId);
                // Clears the failure alert that an earlier error handler raised under the same
                // key.
                EvrizoAlertsManager.getInstance().removeAlert("groupLogFailed");
                if (getActivity() != null && isAdded()) {

                  // Reopens paging so the scroll listener can ask for the next page.
                  canLoadMore = true;
                  if (fetchSinceId == -1) {
                    adapter.setItems(dataLoader.parseCallLog(response));
                  } else {
                    adapter.addItems(dataLoader.parseCallLog(response));
                  }

                  // The empty view replaces the list only for ALL; other filters with no rows keep
                  // the tabs visible so the user can switch back.
                  if (adapter.getItemCount() == 0
                      && filterType == GroupsLogItem.GroupCallItemType.ALL) { // show no items
                                                                              // message
                    appBar.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    String noItemMsg;
                    if (selectedGroupId == -1) {
                      if (callsAssignedToMeMode) {
                        noItemMsg = getResources().getString(R.string.no_assigned_items);
                      } else {
                        noItemMsg = getResources().getString(R.string.empty_group_call_log);
                      }
                    } else {
                      // With a group selected, the message names it through findGroupName.
                      if (callsAssignedToMeMode) {
                        noItemMsg = getResources().getString(R.string.no_assigned_items_selected_filter,
                            findGroupName(selectedGroupId));
                      } else {
                        noItemMsg =
                            getResources()
                                .getString(
                                    R.string.empty_group_call_log_selected_filter,
                                    findGroupName(selectedGroupId));
                      }
                    }

                    TextView emptyText = emptyView.findViewById(R.id.no_log_items_view);
                    emptyText.setText(noItemMsg);
                  } else { // Hide no items message
                    appBar.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                  }

                  // The assigned-mode header shows how many rows are loaded, for example "(4)".
                  if (callsAssignedToMeMode) {
                    String allCallsAssignedText =
                        getString(R.string.calls_assiged_to_me)
                            + "  ("
                            + adapter.getItemCount()
                            + ")";
                    assignedToMeText.setText(allCallsAssignedText);
                  }

                  int callsAnswered = dataLoader.getCallCountAnswered();
                  int callsMissed = dataLoader.getCallCountMissed();
                  int callsForwarded = dataLoader.getCallCountForwarded();

                  // For example, 5 answered, 3 missed and 2 forwarded give 10; the All tab gets
                  // red 3/10, yellow 2/10 and green 5/10, and the Missed tab red 3/10 with grey
                  // 7/10.
                  count = callsAnswered + callsMissed + callsForwarded;

                  allTab.setCount(count);
                  missedTab.setCount(callsMissed);
                  answeredTab.setCount(callsAnswered);
                  forwardedTab.setCount(callsForwarded);

                  // A zero total falls back to the grey placeholder, so no portion is built on a
                  // total of 0.
                  if (count == 0) { // Grey out the all tab
                    allTab.setPortions(new ChartPortion(greyColor, 100, 100));
                  } else {
                    allTab.setPortions(
                        new ChartPortion(redColor, count, callsMissed),
                        new ChartPortion(yellowColor, count, callsForwarded),
                        new ChartPortion(greenColor, count, callsAnswered));
                  }

                  if (callsMissed == 0) {
                    missedTab.setPortions(new ChartPortion(greyColor, 100, 100));
                  } else {
                    missedTab.setPortions(
                        new ChartPortion(redColor, count, callsMissed),
                        new ChartPortion(greyColor, count, count - callsMissed));
                  }

                  if (callsForwarded == 0) {
                    forwardedTab.setPortions(new ChartPortion(greyColor, 100, 100));
                  } else {
                    forwardedTab.setPortions(
                        new ChartPortion(yellowColor, count, callsForwarded),
                        new ChartPortion(greyColor, count, count - callsForwarded));
                  }

                  if (callsAnswered == 0) {
                    answeredTab.setPortions(new ChartPortion(greyColor, 100, 100));
                  } else {
                    answeredTab.setPortions(
                        new ChartPortion(greenColor, count, callsAnswered),
                        new ChartPortion(greyColor, count, count - callsAnswered));
                  }

                  String selectedGroupName = null;
                  // Heading: the fixed group's name, else an "All groups" label for -1, else the
                  // holder's name for the fetched group.
                  if (preSelectedGroupId == -1) {
                    if (fetchGroupId == -1) {
                      selectedGroupName = getString(R.string.all) + " "
                          + getString(R.string.groups);
                    } else {
                      selectedGroupName = dataLoader.getGroupName(fetchGroupId);
                    }
                  } else {
                    selectedGroupName = preSelectedGroupName;
                  }

                  groupHeader.setText(selectedGroupName);
                  titleText.setText(selectedGroupName);
                  adapter.notifyDataSetChanged();

                  if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                  }
                  // Paging stops when the hint count is 0 or at most the page size. For example, a
                  // hint of 45 with a page of 30 allows more pages, while 30 does not.
                  if (dataLoader.getHintCount() == 0
                      || dataLoader.getHintCount() <= pageSize) {
                    hasMorePages = false;
                  } else {
                    hasMorePages = true;
                  }
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Reopening paging here lets a later scroll retry. The "groupLogFailed" alert
                // stays until the next successful load removes it.
                canLoadMore = true;
                if (getActivity() != null && isAdded()) {
                  ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                  emptyView.setVisibility(View.GONE);

                  EvrizoAlertsManager.getInstance().showErrorAlert("groupLogFailed",
                      getActivity().getString(R.string.failed_to_fetch_call_log), true);
                }
              }
            });

    // Volley starts with a 2500 ms timeout and retries up to 3 times, raising the timeout by twice
    // its current value each time (2500, 7500, 22500 ms).
    request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 2f));
    requestQueue.add(request);
  }

  /**
   * Under v2, fetches the full assigned list for the group and uses its size as the assigned-calls
   * count in both header texts.
   */
  private void loadAssignedCount(int fetchGroupId) {
    if (MobileConfig.getInstance()
        .getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
      if (getActivity() != null && isAdded()) {
        ((MainFragmentActivity) getActivity()).setProgressVisible(true);
      }
      // Page size -1 and since-id -1 ask for the whole assigned list, not a page.
      String uri = dataLoader.buildAssignedCallLogUrl(fetchGroupId, -1, -1L);
      Request<JSONObject> request =
          new JsonHeadersRequest(
              Request.Method.GET,
              uri,
              null,
              new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                  if (getActivity() != null && isAdded()) {
                    canLoadMore = true;

                    ArrayList<GroupsLogItem> callLogItems = dataLoader.parseCallLog(response);

                    int assignedItemsCount = 0;
                    if (callLogItems != null) {
                      assignedItemsCount = callLogItems.size();
                    }

                    // Updates only while the list is showing, so it does not undo an empty state
                    // that loadCallLog just set.
                    if (appBar.getVisibility() == View.VISIBLE
                        && swipeRefresh.getVisibility() == View.VISIBLE) {
                      appBar.setVisibility(View.VISIBLE);
                      swipeRefresh.setVisibility(View.VISIBLE);
                      emptyView.setVisibility(View.GONE);
                      String allCallsAssignedText =
                          getString(R.string.calls_assiged_to_me);
                      // A positive count shows the link with "(n)" added.
                      if (assignedItemsCount > 0) { // Show assigned item counts on top of the
                                                    // screen.
                        assignedCallsText.setVisibility(View.VISIBLE);
                        allCallsAssignedText =
                            allCallsAssignedText + "  (" + assignedItemsCount + ")";
                      } else { // Hide assigned item counts.
                        // In assigned mode, no assigned calls swaps the list for the empty view
                        // with a group-specific or general message.
                        if (callsAssignedToMeMode) {
                          appBar.setVisibility(View.GONE);
                          swipeRefresh.setVisibility(View.GONE);
                          emptyView.setVisibility(View.VISIBLE);
                          String noItemMessage;
                          if (selectedGroupId == -1) {
                            noItemMessage =
                                getResources().getString(R.string.no_assigned_items);
                          } else {
                            noItemMessage =
                                getResources()
                                    .getString(
                                        R.string.no_assigned_items_selected_filter,
                                        findGroupName(selectedGroupId));
                          }
                          TextView emptyText = emptyView.findViewById(R.id.no_log_items_view);
                          emptyText.setText(noItemMessage);
                        }
                        assignedCallsText.setVisibility(View.GONE);
                      }

                      // Both header texts show the same label.
                      assignedCallsText.setText(allCallsAssignedText);
                      assignedToMeText.setText(allCallsAssignedText);
                    }

                    if (getActivity() != null && isAdded()) {
                      ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                    }
                  }
                }
              },
              new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  if (getActivity() != null && isAdded()) {
                    ((MainFragmentActivity) getActivity()).setProgressVisible(false);
                    // When the count request fails, the link is hidden rather than left showing a
                    // stale count.
                    assignedCallsText.setVisibility(View.GONE);
                  }
                }
              });

      request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 2f));
      requestQueue.add(request);
    }
  }

  /**
   * Without a group list, only the pre-selected name is known and it is returned whatever id is
   * asked for; otherwise the list is searched, and null is returned when nothing matches.
   */
  private String findGroupName(int groupId) {
    if (groups == null) {
      if (preSelectedGroupId != -1 && !TextUtils.isEmpty(preSelectedGroupName)) {
        return preSelectedGroupName;
      }
    } else {
      for (int i = 0; i < groups.size(); i++) {
        if (groups.get(i).getId() == groupId) {
          return groups.get(i).getName();
        }
      }
    }
    return null;
  }

  /**
   * Index of the group in the list, or -1; showFilterDialog adds 1 because row 0 is "All".
   */
  private int findGroupIndex(int groupId) {
    if (groups != null) {
      for (int i = 0; i < groups.size(); i++) {
        if (groups.get(i).getId() == groupId) {
          return i;
        }
      }
    }

    return -1;
  }

  @Override
  public void onRefresh() {
    // Reloads the first page and drops cached agent lists, so the next change-assignee fetches
    // fresh ones.
    loadCallLog(selectedGroupId, pageSize, -1);
    if (agentsMap != null) {
      agentsMap.clear();
    }
    // The spinner is stopped after 3000 ms whether or not the load has finished.
    EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        swipeRefresh.setRefreshing(false);
      }
    }, 3000);
  }

  /**
   * Opens a new instance in assigned mode that carries the current group context;
   * "selectedGroupId" passes the active filter on.
   */
  private final View.OnClickListener assignedToMeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Fragment fragment = new GroupCallLogFragment();
      Bundle args = new Bundle();
      if (groups != null) {
        args.putParcelableArrayList("groups", groups);
      }
      if (agentsInGroup != null) {
        args.putParcelableArrayList("agentsInGroup", agentsInGroup);
      }
      if (preSelectedGroupId != -1) {
        // Re-reads the pre-selected id from this fragment's own arguments before passing it on.
        preSelectedGroupId = getArguments().getInt("preSelectedGroupId", -1);
        args.putInt("preSelectedGroupId", preSelectedGroupId);
      }
      args.putInt("selectedGroupId", selectedGroupId);
      if (!TextUtils.isEmpty(preSelectedGroupName)) {
        args.putString("preSelectedGroupName", preSelectedGroupName);
      }
      if (!TextUtils.isEmpty(groupDomain)) {
        args.putString("group_domain", groupDomain);
      }
      args.putBoolean("callsAssignedToMeMode", true);
      fragment.setArguments(args);
      ((MainFragmentActivity) requireActivity()).showFragment(fragment, true);
    }
  };


  /**
   * Lists "All" followed by every group name; Apply maps the checked row back to a group id and
   * reloads the first page.
   */
  private void showFilterDialog() {
    CharSequence[] items = null;
    if (groups != null) {
      // One extra slot for the "All" entry at index 0, so group i sits at index i + 1.
      items = new CharSequence[groups.size() + 1];
      int all = 0;
      if (all == 0) {
        items[all++] = getString(R.string.all);
      }

      for (int i = 0; i < groups.size(); i++) {
        items[all++] = groups.get(i).getName();
      }
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
    builder.setTitle(getString(R.string.filter_by_group));
    // For example, a selection matching groups[2] checks row 3, while -1 or an unknown id checks
    // row 0.
    selectedFilterIndex = findGroupIndex(selectedGroupId) + 1;
    builder.setSingleChoiceItems(items, selectedFilterIndex, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {
        // Only records the choice; nothing is loaded until Apply.
        selectedFilterIndex = item;
      }
    });

    builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // Row 0 means all groups, and row n means groups[n - 1].
        if (selectedFilterIndex == 0) {
          selectedGroupId = -1;
        } else {
          DistributionGroup group = groups.get(selectedFilterIndex - 1);
          selectedGroupId = group.getId();
        }
        loadCallLog(selectedGroupId, pageSize, -1);

        if (getActivity() != null) {
          // Rebuilds the options menu so the filter icon reflects the new selection.
          getActivity().invalidateOptionsMenu();
        }
      }
    });

    builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {}
    });

    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {}
    });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * The details screen sends its agent cache back under this key.
   */
  private void registerDetailsListener(final FragmentManager fragmentManager) {
    fragmentManager.setFragmentResultListener(
        "req_code_details_view",
        getViewLifecycleOwner(),
        (requestKey, result) -> onDetailsResult(requestKey, result));
  }

  /**
   * AgentSelectDialogFragment's choice arrives under this key.
   */
  private void registerAgentSelectorListener(final FragmentManager fragmentManager) {
    fragmentManager.setFragmentResultListener(
        "req_code_agent_selector",
        getViewLifecycleOwner(),
        (requestKey, result) -> onAgentSelected(requestKey, result));
  }

  /**
   * Replaces the whole cache with the map returned by the details screen.
   */
  private void onDetailsResult(String requestKey, Bundle result) {
    if (requestKey.equals("req_code_details_view")) {
      agentsMap = (HashMap<Integer, ArrayList<DistributionGroup.AgentDTO>>) result.getSerializable("agentsMap");
    }
  }

  /**
   * Assigns the chosen agent to the row recorded in adapter.selectedPosition, sending INPROGRESS
   * with the agent id cut at "@" and isAgent true; nothing is sent when the row is gone.
   */
  private void onAgentSelected(String requestKey, Bundle result) {
    if (requestKey.equals("req_code_agent_selector")) {
      DistributionGroup.AgentDTO agentDTO = result.getParcelable("selected_agent");
      if (agentDTO != null) {
        int position = adapter.getSelectedPosition();
        if (position <= -1) {
          return;
        }
        GroupsLogItem item = adapter.getItem(position);
        if (item == null) {
          return;
        }
        String agentSipAddress = agentDTO.getId();
        int popIndex = agentSipAddress.indexOf("@");
        if (popIndex > -1) {
          agentSipAddress = agentSipAddress.substring(0, popIndex);
        }

        updateGroupItem(
            null,
            GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
            agentSipAddress,
            item.getItemId(),
            false,
            true,
            true,
            position);
      }
    }
  }

  /**
   * With a count of 0 or 1 a fetch is submitted, and from 2 on nothing is submitted, so at most
   * two group fetches happen however many rows lack names.
   */
  private void loadGroups() {
    if (groupsLoadCount++ <= 1) {
      AsyncExecutor.submit(new AgentLoadTask());
    }
  }

  /**
   * Fetches the group list on a background executor and hands it to the holder, then rebinds every
   * row so the missing group names appear.
   */
  private class AgentLoadTask extends TaskAdapter<List<DistributionGroup>> {
    @Override
    public List<DistributionGroup> call() {
      List<DistributionGroup> groups = new ArrayList<>();
      // Returns an empty list when the fragment is not attached to an activity.
      if (getActivity() != null) {
        groups = DistributionGroupManager.getInstance().fetchGroups(getActivity(), true);
      }
      return groups;
    }

    @Override
    public void onPreExecute() {
      if (getActivity() != null) {
        ((MainFragmentActivity) getActivity()).setProgressVisible(true);
      }
    }

    @Override
    public void onPostExecute(List<DistributionGroup> result) {
      super.onPostExecute(result);
      // The holder's group list now serves getGroupName, findGroupById and the role checks, and
      // the full rebind shows the names.
      dataLoader.setGroups((ArrayList<DistributionGroup>) result);
      adapter.notifyDataSetChanged();

      if (getActivity() != null) {
        ((MainFragmentActivity) getActivity()).setProgressVisible(false);
      }
    }
  }
}
