/*
 * Shows the call log for one caller number within distribution groups, fetched in pages, and lets
 * the user annotate and reassign entries. onCreateView copies the arguments and the stored login
 * settings into a GroupsStateHolder, which builds every URL, parses every JSON reply and answers
 * role questions. loadCallLog pulls pages through Volley into CallLogAdapter, and
 * CallLogViewHolder renders rows and turns taps into updateCallItem PUT requests whose parsed
 * replies replace the matching row. The holder's state, agentsMap, the adapter's pendingPosition
 * and the canLoadMore/hasMore flags are shared by these paths. When the FeatureGroupsCallLogV2
 * setting is off, taps on the receiver area and the popup menu actions do nothing.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Dialog;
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
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.groups.ContactInfo;
import app.groups.DistributionGroupManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.groups.GroupsLogItem;
import com.evrizo.mobile.android.groups.GroupsStateHolder;
import com.evrizo.mobile.android.groups.HandledStatusInfo;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CallLogFragment extends BaseFragment {
	/**
	 * Taken from the shared VolleyErrorMessages singleton in onCreateView; both page loads and
	 * item updates are queued here.
	 */
	private RequestQueue _volleyRequestQueue;

	private RecyclerView _callLogRecyclerView;
	private CallLogAdapter _callLogAdapter;
	private LinearLayoutManager _layoutManager;
	/**
	 * Scroll metrics written by the scroll listener on each downward scroll and read straight back
	 * to decide whether the end of the list is visible.
	 */
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;

	public TextView callerIdView;
	public TextView callCountView;
	public TextView callTypeView;

	/**
	 * Groups passed in by the caller; they are handed to callLogManager so it can resolve group
	 * names and roles.
	 */
	private ArrayList<DistributionGroup> groups = null;
	/**
	 * The caller number whose calls are listed; it may be empty, in which case the anonymous
	 * caller label is shown.
	 */
	private String selfNumber = null;
	private GroupsLogItem.GroupCallItemType selectedItemType = GroupsLogItem.GroupCallItemType.ALL;
	/**
	 * The call type filter sent with each page request and used to pick the count and header
	 * label; it is overridden by ALL when showAllCalls is on.
	 */
	private GroupsLogItem.GroupCallItemType itemGroupType = null;
	private int selectedGroupId = -1;
	/**
	 * Group of the entry that opened this screen; -1 when none. It is the group filter unless
	 * showAllCalls switches to preSelectedGroupId.
	 */
	private int itemGroupId = -1;
	/**
	 * Item count hint from the last page response; -1 until the first response arrives.
	 */
	private int totalCount = -1;
	/**
	 * When true, a page response triggers another first-page load instead of updating the header,
	 * so the progress indicator stays on.
	 */
	private boolean autoReload = false;
	private boolean showAllCalls = false;
	private int pageSize = 30;
	/**
	 * True while the hint count from the last response is larger than one page, letting the scroll
	 * listener ask for more.
	 */
	private boolean hasMore = true;
	private String preSelectedGroupName = null;
	/**
	 * Domain of the preselected group; used only when fetching agents for an item in that same
	 * group.
	 */
	private String groupDomain = null;
	private int preSelectedGroupId = -1;
	private ArrayList<DistributionGroup.AgentDTO> agentsInGroup = null;
	/**
	 * Holds user, group and role state for this fragment and does all URL building and JSON
	 * parsing; created in onCreate so it exists before onCreateView configures it.
	 */
	private GroupsStateHolder callLogManager = null;
	/**
	 * Cache of agent lists by group id, filled by the change assignee action; it is passed in
	 * through the arguments and handed back to the parent in onDestroy.
	 */
	private HashMap<Integer, ArrayList<DistributionGroup.AgentDTO>> agentsMap = new HashMap<>();

	/**
	 * Stops the scroll listener from queuing a second page while one is in flight; cleared on load
	 * start and set again by both the success and the error callbacks.
	 */
	private boolean canLoadMore = true;


	@Override
	public void onCreate(Bundle savedInstanceData) {
		super.onCreate(savedInstanceData);
		callLogManager = new GroupsStateHolder();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_calllog_detailed_layout, container, false);
		if (getArguments() != null) {
			groups = getArguments().getParcelableArrayList("groups");
		}
		// The caller number, the type and group filters and the agent cache all come from the
		// arguments; missing keys fall back to null or -1.
		selfNumber = getArguments().getString("callerNumber", null);
		String selectedType = getArguments().getString("selectedItemType", null);
		if (!TextUtils.isEmpty(selectedType))
			selectedItemType = GroupsLogItem.GroupCallItemType.stringToEnum(selectedType);
		selectedType = getArguments().getString("itemGroupLogType", null);
		if (!TextUtils.isEmpty(selectedType))
			itemGroupType = GroupsLogItem.GroupCallItemType.stringToEnum(selectedType);
		selectedGroupId = getArguments().getInt("selectedGroupId", -1);
		itemGroupId = getArguments().getInt("itemGroupId", -1);
		preSelectedGroupName = getArguments().getString("preSelectedGroupName", null);
		groupDomain = getArguments().getString("group_domain", null);
		preSelectedGroupId = getArguments().getInt("preSelectedGroupId", -1);
		agentsInGroup = getArguments().getParcelableArrayList("agentsInGroup");
		agentsMap = (HashMap<Integer, ArrayList<DistributionGroup.AgentDTO>>) getArguments().getSerializable("agentsMap");
		String serverAddress = MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "");
		String userDomain = MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, "");
		String userName = MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "");
		String sessionToken = MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, "");
		// The server address, domain, user name and session ticket must be set before the first
		// loadCallLog, because every request URL is built from them.
		callLogManager.setUserInfo(serverAddress, userDomain, userName, sessionToken);
		callLogManager.setGroupContext(preSelectedGroupId, groups, agentsInGroup, preSelectedGroupName);

		_volleyRequestQueue = VolleyErrorMessages.getInstance(getActivity()).getRequestQueue();
		callCountView = view.findViewById(R.id.call_count);
		callerIdView = view.findViewById(R.id.caller_id_tv);
		callTypeView = view.findViewById(R.id.call_type_description);
		((MainFragmentActivity) requireActivity()).setToolbarTitle(getString(R.string.tab_title_log));
		callCountView.setText("");
		callerIdView.setText("");

		_callLogRecyclerView = view.findViewById(R.id.log_items_rv);
		// Fixed size lets the RecyclerView skip a relayout when rows change but the list's own
		// size does not.
		_callLogRecyclerView.setHasFixedSize(true);
		_layoutManager = new LinearLayoutManager(getActivity());
		_callLogRecyclerView.setLayoutManager(_layoutManager);
		_callLogAdapter = new CallLogAdapter();
		_callLogRecyclerView.setAdapter(_callLogAdapter);
		registerForContextMenu(_callLogRecyclerView);
		_callLogRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// First page request: -1 as nextId makes the response replace the adapter's items instead
		// of appending.
		loadCallLog(selfNumber, -1, pageSize);
		setupScrollListener();
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.group_logs_detailed_menu, menu);
		// The menu toggle is titled with the caller number, or the anonymous label when there is
		// no number, for example "All calls from 5551234".
		MenuItem menuItem = menu.findItem(R.id.menu_show_all_calls);
		menuItem.setTitle(TextUtils.concat(getString(R.string.all_calls_from),
				" ",
				((TextUtils.isEmpty(selfNumber)) ? getString(R.string.callerid_anonymous) : selfNumber)));
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_show_all_calls) {
			// toggle between all calls from this number and the filtered list, then reload
			item.setChecked(!item.isChecked());
			showAllCalls = item.isChecked();
			// Reloads from the first page so the list is replaced under the new filter;
			// canLoadMore and hasMore are reset by the response.
			loadCallLog(selfNumber, -1, pageSize);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// The agent cache is published to the parent under "req_code_details_view", so agents
		// fetched here need not be fetched again on the next visit.
		super.onDestroy();
		Bundle result = new Bundle();
		result.putSerializable("agentsMap", agentsMap);
		getParentFragmentManager().setFragmentResult("req_code_details_view", result);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listens on the activity's fragment manager because the agent selector dialog is shown
		// there; the listener is tied to this view's lifecycle.
		registerAgentSelectorListener(requireActivity().getSupportFragmentManager());
	}


	/**
	 * Builds a multi-line note editor limited to 255 characters, prefilled with any existing note
	 * and with the cursor at its end. The OK button picks how to save: the handler of the call
	 * updates the note only, and anyone else also sends an assignment for the call's current
	 * agent, or for themselves with state UNHANDLED when no agent is set.
	 */
	private void showNoteDialog(GroupsLogItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(R.string.presence_note_tile);
		final EditText input = new EditText(this.getActivity());

		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSingleLine(false);
		input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
		builder.setView(input);
		HandledStatusInfo handledStatusInfo = item.getHandledStatus();
		if (handledStatusInfo != null) {
			String note = handledStatusInfo.getNote();
			if (!TextUtils.isEmpty(note)) {
				input.setText(handledStatusInfo.getNote());
				input.setSelection(note.length());
			}
		}

		builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String updatedNote = input.getText().toString();
				// If the handled status is null and the call is not handled by the current user,
				// no request is sent and the note is dropped.
				if (callLogManager.isHandledByMe(item)) {
					//set note and leave state as it is
					updateCallItem(updatedNote, null, callLogManager.getSipAddress(),
							item.getItemId(), true, false, false, _callLogAdapter.getPendingPosition());
				} else {
					HandledStatusInfo handledStatus = item.getHandledStatus();
					if (handledStatus != null) {
						String agentId = "";
						ContactInfo ci = handledStatus.getAgent();
						if (ci != null) {
							agentId = ci.getId();
							int pos = agentId.indexOf("@");
							if (pos > -1)
								agentId = agentId.substring(0, pos);
						}
						if (TextUtils.isEmpty(agentId)) {
							//no agent assigned: use our own address and set the state to unhandled
							String myAddress = callLogManager.getSipAddress();
							int pos = myAddress.indexOf("@");
							if (pos > -1)
								myAddress = myAddress.substring(0, pos);
							updateCallItem(updatedNote, GroupsLogItem.GroupCallHandledStatus.UNHANDLED.name(), myAddress,
									item.getItemId(), true, true, true, _callLogAdapter.getPendingPosition());
						} else {
							// A null state with updateState false leaves the state out of the
							// body; only the note changes, under the existing agent.
							String state = null;
							updateCallItem(updatedNote, state, agentId,
									item.getItemId(), true, false, true, _callLogAdapter.getPendingPosition());
						}
					}
				}

			}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		// Asking for a visible soft keyboard before show() makes it appear together with the
		// dialog.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	// requests a page of call log items; nextId -1 replaces the list, otherwise items are appended
	private void loadCallLog(String number, long nextId, int pageSize) {
		final long lastItemId = nextId;
		boolean filterGroups = true;
		int group_id = itemGroupId;
		if (showAllCalls) {
			filterGroups = false;
			group_id = preSelectedGroupId;
		}
		String targetURL = callLogManager.buildCallLogUrl(group_id, pageSize, lastItemId, itemGroupType, filterGroups, number);
		if (getActivity() != null)
			((MainFragmentActivity) getActivity()).setProgressVisible(true);
		JsonHeadersRequest jsonRequest = new JsonHeadersRequest(Request.Method.GET, targetURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsobResponseRoot) {
						// The fragment may have been detached while the request ran; touching
						// views or resources then would fail, so the response is dropped.
						if (getActivity() == null)
							return;
						if (!isAdded())
							return;
						// Any response reopens paging for the scroll listener.
						canLoadMore = true;
						if (lastItemId == -1)
							_callLogAdapter.setItems(callLogManager.parseCallLog(jsobResponseRoot));
						else
							_callLogAdapter.addItems(callLogManager.parseCallLog(jsobResponseRoot));

						if (autoReload) {
							loadCallLog(number, -1, CallLogFragment.this.pageSize);
						} else {
							int answeredCount = callLogManager.getCallCountAnswered();
							int missedCount = callLogManager.getCallCountMissed();
							int forwardedCount = callLogManager.getCallCountForwarded();
							totalCount = callLogManager.getHintCount();

							// Counts come from the totals parsed by parseCallLog, not from the
							// rows; with 5 answered, 2 missed and 1 forwarded the ALL header shows
							// "(8)" and MISSED shows "(2)".
							int finalCount = 0;
							String label = getString(R.string.all_calls);
							// The group name comes from the preselected group when there is one,
							// otherwise from the item's group, and is inserted into the label
							// text.
							String groupName = "";
							if (preSelectedGroupId != -1) {
								groupName = callLogManager.getGroupName(preSelectedGroupId);
							} else if (itemGroupId != -1) {
								groupName = callLogManager.getGroupName(itemGroupId);
							}
							if (TextUtils.isEmpty(number))
								callerIdView.setText(getString(R.string.callerid_anonymous));
							else
								callerIdView.setText(number);

							GroupsLogItem.GroupCallItemType callItemType = (showAllCalls) ? GroupsLogItem.GroupCallItemType.ALL : itemGroupType;
							switch (callItemType) {
								case ANSWERED:
									finalCount = answeredCount;
									label = getString(R.string.answered_calls_for_group, groupName);
									break;
								case MISSED:
									finalCount = missedCount;
									label = getString(R.string.missed_calls_for_group, groupName);
									break;
								case FORWARDED:
									finalCount = forwardedCount;
									label = getString(R.string.forwarded_calls_for_group, groupName);
									break;
								case ALL:
									finalCount = answeredCount + missedCount + forwardedCount;
									if (preSelectedGroupId != -1)
										label = getString(R.string.all_calls_for_group, groupName);
									else
										label = getString(R.string.all_calls);
									break;
							}
							callCountView.setText("(" + finalCount + ")");
							callTypeView.setText(label);

							_callLogAdapter.notifyDataSetChanged();
							if (getActivity() != null)
								((MainFragmentActivity) getActivity()).setProgressVisible(false);
							// Paging continues only when the hint count exceeds one page: with
							// pageSize 30, a hint of 45 sets hasMore, and 30 or 0 clears it.
							if (totalCount != 0 && totalCount > CallLogFragment.this.pageSize) {
								hasMore = true;
							} else
								hasMore = false;

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (getActivity() == null)
							return;
						if (!isAdded())
							return;
						// Reopens paging so a later scroll can retry, and hides the progress
						// indicator; the current rows stay as they are.
						canLoadMore = true;
						((MainFragmentActivity) getActivity()).setProgressVisible(false);
					}
				});

		int socketTimeout = 2500;//2.5 seconds
		// Volley starts with a 2500 ms timeout, retries up to three times, and grows the timeout
		// by the backoff factor each time, so the second attempt waits 7500 ms.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 2.0f);
		jsonRequest.setRetryPolicy(policy);
		_volleyRequestQueue.add(jsonRequest);
	}

	/**
	 * Holds the parsed rows plus two position markers: expandedPosition, the row whose note shows
	 * in full (-1 for none), and pendingPosition, the row last acted on, which the note dialog and
	 * the agent selector result refer back to.
	 */
	private class CallLogAdapter extends RecyclerView.Adapter<CallLogViewHolder> {

		ArrayList<GroupsLogItem> items;
		int expandedPosition = -1;
		int pendingPosition = -1;

		/**
		 * Appends a later page; setItems must have run first, since the list starts as null.
		 */
		public void addItems(ArrayList<GroupsLogItem> newItems) {
			items.addAll(newItems);
		}

		public GroupsLogItem getItem(int position) {
			// Returns null for positions past the end, so callers reached after the list was
			// replaced can check and bail out.
			if(items == null || items.size() <=position)
				return  null;
			return items.get(position);
		}

		@Override
		public int getItemCount() {
			if (items == null)
				return 0;
			return (items.size());
		}

		@Override
		public long getItemId(int position) {
			// Stable ids are just the row positions, not the log item ids.
			return position;
		}

		/**
		 * Item id of the last row, used as the cursor for the next page; -1 when the list is empty
		 * or not yet loaded, which the scroll listener takes as no more to fetch.
		 */
		public long getLastItemId() {
			if (items == null || items.size() <= 0)
				return -1;
			return items.get(items.size() - 1).getItemId();
		}

		public int getPendingPosition() {
			return pendingPosition;
		}

		@Override
		public void onBindViewHolder(@NotNull CallLogViewHolder holder, int position) {
			// The note line count is set on every bind because holders are recycled; only the
			// expanded row shows the full note, all others show two lines.
			if (expandedPosition == position)
				holder.noteDetailed.setMaxLines(Integer.MAX_VALUE);
			else
				holder.noteDetailed.setMaxLines(2);
			holder.bind(this.items.get(position));

			// The holder keeps its row index so click and menu handlers know which row they act
			// on.
			holder.position = position;
		}

		@Override
		public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.groups_calllog_detailed_item, parent, false);
			return (new CallLogViewHolder(view));
		}

		public void setExpandedPosition(int expandedPosition) {
			this.expandedPosition = expandedPosition;
		}

		public void setItems(ArrayList<GroupsLogItem> items) {
			this.items = items;
		}

		/**
		 * Keeps the call count of the row being replaced, because the per-item update response is
		 * not the source of that count; for example a row showing 3 calls still shows 3 after an
		 * update. Out-of-range positions are ignored.
		 */
		public void replaceItem(int position, GroupsLogItem newItem) {
			if (position >= 0 && position < items.size()) {
				GroupsLogItem oldItem = items.get(position);
				if (oldItem != null) {
					int cnt = oldItem.getCallCount();
					newItem.setCallCount(cnt);
				}
				items.set(position, newItem);
			}
		}
	}

	/**
	 * One row view: it binds a GroupsLogItem, remembers it and its position, and handles clicks on
	 * the receiver area, the note, the call area and the row itself, plus the popup menu choices
	 * and the pressed-state dimming of the call area.
	 */
	private class CallLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnCreateContextMenuListener, PopupMenu.OnMenuItemClickListener, View.OnTouchListener {
		public View groupReceiverConnector;
		public TextView groupNameView;
		public TextView receiverView;
		public View callIconLayout;
		public View callLayout;
		public TextView callTimeView;
		public TextView callDayView;
		public TextView queueTimeView;
		public TextView callTimeTv;
		public TextView diversionNumberView;
		public TextView metadataView;
		public TextView colonSeparator;
		public ImageView forwardScheduleImage;
		public View oldMetadataView;
		public View callerGroupConnector;
		public View groupReceiverConnector1;
		public View noteLayout;
		public TextView noteDetailed;
		public ImageView pencilIcon;
		public RelativeLayout receiverLayout;
		public ImageView availableToPickIcon;
		public ImageView noteIcon;
		private GroupsLogItem item;
		int position = -1;

		public CallLogViewHolder(View view) {
			super(view);

			// The row, the pencil, the note text, the receiver area and the call area all share
			// this listener; onClick tells them apart by view id.
			view.setTag(this);
			view.setOnClickListener(this);
			view.setOnCreateContextMenuListener(this);
			groupNameView = view.findViewById(R.id.group_tv);
			receiverView = view.findViewById(R.id.receiver_tv);
			groupReceiverConnector = view.findViewById(R.id.group_receiver_connector);
			callIconLayout = view.findViewById(R.id.call_icon_layout);
			callLayout = view.findViewById(R.id.call_layout);
			callTimeView = view.findViewById(R.id.call_time);
			callDayView = view.findViewById(R.id.call_day);
			queueTimeView = view.findViewById(R.id.queue_time_tv);
			callTimeTv = view.findViewById(R.id.call_time_tv);
			diversionNumberView = view.findViewById(R.id.diversion_number_tv);
			metadataView = view.findViewById(R.id.metadata_tv);
			colonSeparator = view.findViewById(R.id.colonSeparator);
			forwardScheduleImage = view.findViewById(R.id.forward_schedule_image);
			oldMetadataView = view.findViewById(R.id.old_metadata_tv);
			callerGroupConnector = view.findViewById(R.id.caller_group_connector1);
			groupReceiverConnector1 = view.findViewById(R.id.group_receiver_connector1);
			noteLayout = view.findViewById(R.id.note_layout);
			noteDetailed = view.findViewById(R.id.note_detailed);
			pencilIcon = view.findViewById(R.id.pencil_icon);
			receiverLayout = view.findViewById(R.id.receiver_layout);
			availableToPickIcon = view.findViewById(R.id.available_to_pick_icon);
			noteIcon = view.findViewById(R.id.note_icon);
			pencilIcon.setOnClickListener(this);
			noteDetailed.setOnClickListener(this);
			receiverLayout.setOnClickListener(this);
			callLayout.setOnClickListener(this);
			callLayout.setOnTouchListener(this);
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
				case R.id.receiver_layout:
					// Receiver taps do nothing unless the V2 call log setting is on, and only
					// missed calls with a handled status open the menu.
					if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false))
						break;
					// Recording the row lets a later agent selector result know which row to
					// update.
					_callLogAdapter.pendingPosition = position;
					boolean isHandledByMe = callLogManager.isHandledByMe(item);
					if (item.getItemType() == GroupsLogItem.GroupCallItemType.MISSED) {
						HandledStatusInfo handledStatus = item.getHandledStatus();
						if (handledStatus != null) {
							switch (handledStatus.getState()) {
								case HANDLED:
								// HANDLED and INPROGRESS fall through into the UNHANDLED case when
								// the user is a supervisor of the group or the call's handler;
								// otherwise the break leaves without a menu.
								case INPROGRESS:
									// only a supervisor or the assigned agent may act on the call
									if (!callLogManager.isSupervisor(item.getGroupId()) && !isHandledByMe)
										break;
								case UNHANDLED:
									PopupMenu popupMenu = new PopupMenu(requireContext(), view);
									boolean isAgent = callLogManager.isAgentInGroup(item.getGroupId());
									boolean isSupervisor = callLogManager.isSupervisor(item.getGroupId());
									switch (handledStatus.getState()) {
										case UNHANDLED:
											// an agent can take the call, a supervisor can assign it
											if (isAgent)
												popupMenu.getMenu().add(0, 104, 0, R.string.assign_to_me);
											if (isSupervisor)
												popupMenu.getMenu().add(0, 107, 0, R.string.change_assignee);
											break;
										case INPROGRESS:
											//the assigned agent can unassign or complete the call;
											//a supervisor can also change the assignee
											MenuItem itemUnassign = null;
											MenuItem itemDone = null;
											// The handles are kept so a supervisor who is also the
											// handler does not get unassign and handled added
											// twice.
											if (isAgent && isHandledByMe ){
												itemUnassign = popupMenu.getMenu().add(0, 105, 0, R.string.unassign);
												itemDone = popupMenu.getMenu().add(0, 108, 0, R.string.handled);
											}
											if (isSupervisor) {
												if(itemUnassign == null)
													popupMenu.getMenu().add(0, 105, 0, R.string.unassign);
												if(itemDone == null)
													popupMenu.getMenu().add(0, 108, 0, R.string.handled);
												popupMenu.getMenu().add(0, 107, 0, R.string.change_assignee);
											}
											break;
										case HANDLED:
											//a supervisor or the agent who handled the call can unassign it
											if (isSupervisor || (isAgent && isHandledByMe)) {
												popupMenu.getMenu().add(0, 105, 0, R.string.unassign);
											}
											break;
									}
									// Cancel is always added, so the menu shows even when the user
									// has no role that grants other entries.
									popupMenu.getMenu().add(0, 106, 0, R.string.button_cancel);
									popupMenu.setOnMenuItemClickListener(this);
									UiUtils.tintPopupMenuTitles(getContext(), popupMenu.getMenu());
									popupMenu.show();
									break;
							}
						}
					}
					break;
				case R.id.note_detailed:
				case R.id.pencil_icon:
					_callLogAdapter.pendingPosition = position;
					showNoteDialog(item);
					break;
				case R.id.call_layout:
					// With the V2 setting on and callLogManager.shouldShowItem true, tapping the
					// call marks it in progress for the current user before dialing; the number is
					// dialed in either case.
					if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false))
						if (callLogManager.shouldShowItem(item)) {
							//take the call: mark it in progress for the current user
							updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
									callLogManager.getSipAddress(), item.getItemId(), false, true, false, position);
						}
					// dial the caller
					callLogManager.dialNumber((AppCompatActivity) getActivity(), item.getCallerNumber());
					break;
				default:
					// A tap on the row toggles its note between collapsed and expanded. The
					// previously expanded row is rebound first so it collapses, and then this row
					// is rebound in its new state through onBindViewHolder.
					if (noteLayout.getVisibility() == View.VISIBLE) {
						noteDetailed.setMaxLines(noteDetailed.getMaxLines() == 1 ? Integer.MAX_VALUE : 1);
						if (position == _callLogAdapter.expandedPosition) {
							_callLogAdapter.setExpandedPosition(-1);
							_callLogAdapter.notifyItemChanged(position);
						} else {
							_callLogAdapter.notifyItemChanged(_callLogAdapter.expandedPosition);
							//now refresh this position and set the new state
							_callLogAdapter.setExpandedPosition(position);
							_callLogAdapter.notifyItemChanged(position);
						}
					}
			}
		}

		/**
		 * Opens the agent picker with the current assignee preselected, if it can be found in the
		 * list; nothing is shown when the list is null. The choice returns through the
		 * "req_code_agent_selector" fragment result handled by onAgentSelected.
		 */
		private void showAgentSelector(ArrayList<DistributionGroup.AgentDTO> agents) {
			AgentSelectDialogFragment agentSelectorFragment = new AgentSelectDialogFragment();
			Bundle args = new Bundle();
			if (agents != null) {
				HandledStatusInfo handledStatus = item.getHandledStatus();
				DistributionGroup.AgentDTO myAgent = null;
				if (handledStatus != null && handledStatus.getAgent() != null) {
					String sipOwnerId = handledStatus.getAgent().getId();
					myAgent = callLogManager.findAgent(sipOwnerId, agents);
				}
				if (myAgent != null)
					args.putParcelable("selected_agent", myAgent);
				args.putParcelableArrayList("agent_arraylist", agents);
				agentSelectorFragment.setArguments(args);
				agentSelectorFragment.show(requireActivity().getSupportFragmentManager(), "tag");
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		}

		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			// Menu actions are ignored when the V2 setting is off; every path returns false.
			if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false))
				return false;
			switch (menuItem.getItemId()) {
				case 104: //assign to me
					updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
							callLogManager.getSipAddress(), item.getItemId(), false, true, false, position);
					break;
				case 105: //un-assign
					// Unassign sends UNHANDLED with the current user's own address whoever holds
					// the call.
					updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.UNHANDLED.name(),
							callLogManager.getSipAddress(), item.getItemId(), false, true, false, position);
					break;
				case 106: //cancel
					break;
				case 107: //opens agent selector change assignee
					int groupId = item.getGroupId();
					// Agents are looked up first in the cache, then from callLogManager, and only
					// then fetched from the server; each found list is cached under the group id.
					if (agentsMap.containsKey(groupId)) {
						showAgentSelector(agentsMap.get(groupId));
						break;
					}
					ArrayList<DistributionGroup.AgentDTO> agentsInList = callLogManager.getAgentsForGroup(item.getGroupId());
					if (agentsInList != null && agentsInList.size() > 0) {
						agentsMap.put(groupId, agentsInList);
						showAgentSelector(agentsInList);
					} else {
						String groupDomain = "";
						// The fragment's own group domain is used only for the preselected group;
						// other groups take the domain from the matching group object, or an empty
						// string when none is found.
						if (!TextUtils.isEmpty(CallLogFragment.this.groupDomain) && preSelectedGroupId == groupId) {
							groupDomain = CallLogFragment.this.groupDomain;
						} else {
							DistributionGroup group = callLogManager.findGroupById(groupId);
							if (group != null) {
								groupDomain = group.getDomain();
							}
						}
						if (getActivity() != null) {
							((MainFragmentActivity) getActivity()).setProgressVisible(true);
						}
						DistributionGroupManager.getInstance().fetchGroupInfo(groupId + "", groupDomain, false, new DistributionGroupManager.GroupCallback() {
							@Override
							public void onFailure() {
								EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_fetch_agents, Toast.LENGTH_SHORT);
								if (getActivity() != null) {
									((MainFragmentActivity) getActivity()).setProgressVisible(false);
								}
							}

							@Override
							public void onLoaded(DistributionGroup group) {
								// The sorted agent list is cached before the picker opens, so the
								// next change assignee on this group skips the fetch.
								ArrayList<DistributionGroup.AgentDTO> agentList = (ArrayList<DistributionGroup.AgentDTO>) group.getSortedAgents();
								agentsMap.put(groupId, agentList);
								//now the list is loaded and we can resume the menu functionality
								showAgentSelector(agentList);
								if (getActivity() != null) {
									((MainFragmentActivity) getActivity()).setProgressVisible(false);
								}
							}
						});

					}
					break;
				case 108: //handled
					// Marking handled uses the user's own address when they hold the call;
					// otherwise it targets the assigned agent's id with the domain removed and
					// assign on.
					if (callLogManager.isHandledByMe(item)) {
						//we own this call so just mark it as complete
						updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.HANDLED.name(),
								callLogManager.getSipAddress(), item.getItemId(), false, true, false, position);
					} else {
						//mark another agent's call as complete, using the assigned agent's address
						HandledStatusInfo handledStatus = item.getHandledStatus();
						if (handledStatus != null) {
							String sipAddress = handledStatus.getAgent().getId();
							int pos = sipAddress.indexOf("@");
							if (pos > -1)
								sipAddress = sipAddress.substring(0, pos);
							updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.HANDLED.name(),
									sipAddress, item.getItemId(), false, true, true, position);
						}
					}
					break;
			}
			return false;
		}

		/**
		 * Puts the receiver area back in its hidden, gray default state before applying this
		 * item's state, since recycled holders keep the previous row's settings. Missed calls show
		 * the handler's name, or the number when no name is set, according to the handled state;
		 * other calls show the answering or forwarded-to contact.
		 */
		private void resetViews() {
			groupReceiverConnector.setVisibility(View.INVISIBLE);
			receiverView.setVisibility(View.INVISIBLE);
			receiverView.setTextColor(ContextCompat.getColor(EvrizoApplication.requireInstance(),
					R.color.white));
			availableToPickIcon.setVisibility(View.INVISIBLE);
			receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
			receiverLayout.setVisibility(View.INVISIBLE);

			// Only missed rows can be tapped here, and only when the V2 setting is on.
			if (item.getItemType() == GroupsLogItem.GroupCallItemType.MISSED) {
				receiverLayout.setClickable(MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false));
				HandledStatusInfo handledStatus = item.getHandledStatus();
				if (handledStatus != null) {
					ContactInfo ci = handledStatus.getAgent();
					String displayName = "";
					if (ci != null) {
						if (ci.getName() == null) {
							displayName = ci.getNumber();
						} else
							displayName = ci.getName();
					}
					switch (handledStatus.getState()) {
						case HANDLED:
							receiverView.setVisibility(View.VISIBLE);
							groupReceiverConnector.setVisibility(View.VISIBLE);
							availableToPickIcon.setVisibility(View.INVISIBLE);
							receiverLayout.setVisibility(View.VISIBLE);
							receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
							receiverView.setText(displayName);
							break;
						case INPROGRESS:
							receiverView.setVisibility(View.VISIBLE);
							groupReceiverConnector.setVisibility(View.VISIBLE);
							availableToPickIcon.setVisibility(View.INVISIBLE);
							receiverLayout.setVisibility(View.VISIBLE);
							receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_hollow_background);
							receiverView.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
							receiverView.setText(displayName);
							break;
						case UNHANDLED:
							receiverView.setVisibility(View.INVISIBLE);
							groupReceiverConnector.setVisibility(View.VISIBLE);
							availableToPickIcon.setVisibility(View.VISIBLE);
							receiverLayout.setVisibility(View.VISIBLE);
							receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_hollow_background);
							// An unhandled call shows the pick icon instead of a name.
							receiverLayout.setTag("");
							break;
					}
				}
			} else {
				String ciName = null;
				receiverLayout.setClickable(false);
				ContactInfo ci;
				// Forwarded calls show the forward target; answered calls show the answering
				// agent.
				if (item.getItemType() == GroupsLogItem.GroupCallItemType.FORWARDED)
					ci = item.getForwardedTo();
				else
					ci = item.getAgent();
				if (ci != null) {
					if (ci.getName() == null) {
						ciName = ci.getNumber();
					} else
						ciName = ci.getName();
				}

				// With no name and no number the receiver chip and its connector stay hidden.
				if (TextUtils.isEmpty(ciName)) {
					groupReceiverConnector.setVisibility(View.INVISIBLE);
					receiverView.setVisibility(View.INVISIBLE);
					receiverLayout.setVisibility(View.INVISIBLE);
				} else {
					receiverLayout.setBackgroundResource(R.drawable.round_edge_gray_background);
					receiverLayout.setVisibility(View.VISIBLE);
					groupReceiverConnector.setVisibility(View.VISIBLE);
					receiverView.setVisibility(View.VISIBLE);
					receiverView.setText(ciName);
				}
			}
		}

		/**
		 * Sets the item and then calls resetViews, which reads this.item, so that order matters.
		 * The call type sets the icon color, whether the note area shows (answered and missed rows
		 * with the V2 setting) and, for night mode or closed queue forwards, an icon in place of
		 * the durations.
		 */
		public void bind(GroupsLogItem item) {
			this.item = item;
			// setting call group
			groupNameView.setText(callLogManager.getGroupName(this.item.getGroupId()));
			boolean displayMetaData = false;
			Drawable dr = null;
			resetViews();
			noteLayout.setVisibility(View.GONE);
			switch (this.item.getItemType()) {
				case ANSWERED:
					callIconLayout.setBackgroundResource(R.drawable.circle_hollow_green);
					if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
						noteLayout.setVisibility(View.VISIBLE);
					}
					break;
				case MISSED:
					if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLogV2, false)) {
						noteLayout.setVisibility(View.VISIBLE);
					}
					callIconLayout.setBackgroundResource(R.drawable.circle_hollow_red);
					break;
				case FORWARDED:
					callIconLayout.setBackgroundResource(R.drawable.circle_hollow_yellow);
					if (this.item.getForwardReason() != null) {
						switch (this.item.getForwardReason()) {
							case NIGHTMODE:
								dr = ContextCompat.getDrawable(EvrizoApplication.requireInstance(),
										R.drawable.ic_content_fwdschedule);
								displayMetaData = true;
								break;
							case QUEUE_CLOSED:
								dr = ContextCompat.getDrawable(EvrizoApplication.requireInstance(),
										R.drawable.ic_content_fwdclosed);
								displayMetaData = true;
								break;
						}
					}
					break;
			}

			// forward reason icon replaces the durations
			if (displayMetaData) {
				oldMetadataView.setVisibility(View.GONE);
				callerGroupConnector.setVisibility(View.GONE);
				groupReceiverConnector1.setVisibility(View.GONE);
				callTimeTv.setVisibility(View.GONE);
				queueTimeView.setVisibility(View.GONE);
				forwardScheduleImage.setVisibility(View.VISIBLE);
				forwardScheduleImage.setImageDrawable(dr);
			} else {
				oldMetadataView.setVisibility(View.INVISIBLE);
				callerGroupConnector.setVisibility(View.INVISIBLE);
				groupReceiverConnector1.setVisibility(View.INVISIBLE);
				callTimeTv.setVisibility(View.VISIBLE);
				queueTimeView.setVisibility(View.VISIBLE);
				forwardScheduleImage.setVisibility(View.GONE);
			}
			// setting the time and day of call
			String date;
			String time;
			Calendar calendar = Calendar.getInstance();
			// The calendar is cleared and set from the parsed UTC start time; the day label is
			// hidden for calls made today.
			calendar.clear();
			calendar.setTime(AppUtils.parseUtcDate(this.item.getStartTime()));
			time = AppUtils.formatTime(calendar.getTime(), requireContext());
			callTimeView.setText(time);
			if (DateUtils.isToday(calendar.getTimeInMillis()))
				callDayView.setVisibility(View.GONE);
			else {
				callDayView.setVisibility(View.VISIBLE);
				date = AppUtils.formatIsoTimestamp(this.item.getStartTime(), true, false);
				callDayView.setText(date);
			}
			// queue and call durations
			if (!displayMetaData) {
				// A zero duration hides its view but keeps the layout spacing.
				if (this.item.getQueueDuration() == 0) {
					queueTimeView.setVisibility(View.INVISIBLE);
				} else {
					queueTimeView.setVisibility(View.VISIBLE);
					String fdurationString = AppUtils.formatDuration(this.item.getQueueDuration());
					queueTimeView.setText(fdurationString);
				}

				if (this.item.getCallDuration() == 0) {
					callTimeTv.setVisibility(View.INVISIBLE);
				} else {
					callTimeTv.setVisibility(View.VISIBLE);
					String durationString = AppUtils.formatDuration(this.item.getCallDuration());
					callTimeTv.setText(durationString);
				}
			}
			// The colon between the diversion number and the metadata is shown only when both are
			// non-empty; either one missing hides it.
			colonSeparator.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(this.item.getDiversionNumber())) {
				diversionNumberView.setVisibility(View.VISIBLE);
				diversionNumberView.setText(this.item.getDiversionNumber());
			} else {
				diversionNumberView.setVisibility(View.GONE);
				colonSeparator.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(this.item.getCallMetaData())) {
				metadataView.setVisibility(View.VISIBLE);
				metadataView.setText(this.item.getCallMetaData());
			} else {
				metadataView.setVisibility(View.GONE);
				colonSeparator.setVisibility(View.GONE);
			}

			// note text and whether it can be edited

			if (noteLayout.getVisibility() == View.VISIBLE) {
				// Editing is allowed on answered rows, and on other rows for supervisors, the
				// handler, or unhandled calls; otherwise the pencil is hidden and editing is off.
				boolean pencilIconEnabled = true;
				boolean isSupervisor = callLogManager.isSupervisor(this.item.getGroupId());
				boolean isHandledByMe = callLogManager.isHandledByMe(this.item);
				HandledStatusInfo handledStatus = this.item.getHandledStatus();
				boolean callMissed = false;
				String note = "";
				if (handledStatus != null) {
					if (!TextUtils.isEmpty(this.item.getHandledStatus().getNote()))
						note = this.item.getHandledStatus().getNote();
					callMissed = (this.item.getHandledStatus().getState() == GroupsLogItem.GroupCallHandledStatus.UNHANDLED);

				}
				if (this.item.getItemType() == GroupsLogItem.GroupCallItemType.ANSWERED)
					pencilIcon.setVisibility(View.VISIBLE);
				else if (isSupervisor || isHandledByMe || callMissed) {
					pencilIcon.setVisibility(View.VISIBLE);
				} else {
					pencilIcon.setVisibility(View.INVISIBLE);
					pencilIconEnabled = false;
				}

				noteDetailed.setText(note);
				// The note text is a tap target only when there is no note yet and editing is
				// allowed; an existing note is edited through the pencil, and its icon is dimmed
				// to 0.7 when empty.
				if (TextUtils.isEmpty(note)) {
					noteDetailed.setClickable(pencilIconEnabled);
					noteIcon.setAlpha(.7f);
				} else {
					noteDetailed.setClickable(false);
					noteIcon.setAlpha(1f);
				}
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			int id = view.getId();
			switch (id) {
				case R.id.call_layout:
					int action = motionEvent.getAction();
					switch (action ) {
						case MotionEvent.ACTION_DOWN:
							//fade out
							view.setAlpha(.5f);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							view.setAlpha(1f);
							break;
					}
					break;
			}
			return false;
		}
	}

	/**
	 * Requests the next page when a downward scroll brings the last row into view. For example,
	 * with the first visible row at 22, 8 rows visible and 30 loaded, 22 + 8 >= 30 fires the load.
	 */
	private void setupScrollListener() {
		_callLogRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
				// Upward scrolls and zero-delta layout passes are ignored.
				if (dy <= 0)
					return;
				visibleItemCount = _layoutManager.getChildCount();
				totalItemCount = _layoutManager.getItemCount();
				firstVisibleItem = _layoutManager.findFirstVisibleItemPosition();
				// load the next page once the end of the list is reached
				if (canLoadMore && hasMore) {
					if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
						// Closed before the request so later scroll events cannot queue the same
						// page; if the list is empty no request is sent and the flag stays closed
						// until another load completes.
						canLoadMore = false;
						if (_callLogAdapter.getLastItemId() != -1) {
							loadCallLog(selfNumber, _callLogAdapter.getLastItemId(), pageSize);
						}
					}
				}


			}
		});
	}

	/**
	 * Assigns the picked agent to the row saved in pendingPosition, sending INPROGRESS with the
	 * agent id without its domain and assign on; nothing happens without an agent, a pending row,
	 * or a row at that position.
	 */
	private void onAgentSelected(String requestKey, Bundle result) {
		if (requestKey.equals("req_code_agent_selector")) {
			DistributionGroup.AgentDTO myAgent = result.getParcelable("selected_agent");
			if (myAgent != null) {
				int position = _callLogAdapter.getPendingPosition();
				if (position > -1) {
					GroupsLogItem item = _callLogAdapter.getItem(position);
					if (item == null) {
						return;
					}
					String sipAddress = myAgent.getId();
					int i = sipAddress.indexOf("@");
					if (i > -1)
						sipAddress = sipAddress.substring(0, i);
					updateCallItem(null, GroupsLogItem.GroupCallHandledStatus.INPROGRESS.name(),
							sipAddress, item.getItemId(), false, true, true, position);
				}
			}
		}
	}

	private void registerAgentSelectorListener(FragmentManager fragmentManager) {
		fragmentManager.setFragmentResultListener("req_code_agent_selector", getViewLifecycleOwner(), ((requestKey, result) -> {
			onAgentSelected(requestKey, result);
		}));
	}

	/**
	 * Sends a PUT for one log item and, on success, swaps the parsed response into the row that holds
	 * the same item id.
	 */
	private void updateCallItem(String note, String state, String sipAddress, long itemId,
								boolean updateNote, boolean updateState, boolean assign, int position) {
		// Only the flagged fields go into the JSON body: a note update sends "note", a state
		// update sends "state", and both may be sent together.
		String url = callLogManager.buildCallItemUrl(itemId, sipAddress, assign);
		Map<String, String> params = new HashMap<>();
		if (updateState)
			params.put("state", state);
		if (updateNote)
			params.put("note", note);
		JsonHeadersRequest patchReq = new JsonHeadersRequest(Request.Method.PUT, url,
				new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						//parse the updated item and replace it in the list
						GroupsLogItem item = null;
						item = callLogManager.parseLogItem(response);
						if (item != null) {
							// The row that currently holds the same item id is replaced; none if
							// the list no longer contains it.
							for (int i = 0; i < _callLogAdapter.getItemCount(); i++) {
								GroupsLogItem current = _callLogAdapter.getItem(i);
								if (current != null && current.getItemId() == itemId) {
									_callLogAdapter.replaceItem(i, item);
									_callLogAdapter.notifyItemChanged(i);
									break;
								}
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() != null) {
							// When both note and state were sent, the note failure message wins;
							// no toast is shown once the fragment is detached.
							if (updateNote) {
								EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_set_note, Toast.LENGTH_SHORT);
							} else if (updateState) {
								EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_set_agent, Toast.LENGTH_SHORT);
							}
						}
					}
				});

		_volleyRequestQueue.add(patchReq);
	}
}
