/*
 * Shows the communication history as a swipeable list that can be filtered to all calls, missed
 * calls or an inbox of recordings and voicemail, or in voicemail mode to voicemail only. Data
 * flows from CommunicationHistoryViewModel observers into updateList, which diffs against the
 * local items list and updates ChatHistoryAdapter. The filter buttons and the scroll listener call
 * loadInitialItems, which asks CallLogSync for further pages. The audio player exists only between
 * onResume and onPause. Context-menu and options-menu handlers start calls, chats, transfers and
 * deletes, and DeleteLogDialogFragment performs bulk deletion from the arguments
 * onOptionsItemSelected gives it.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.activity.result.contract.ActivityResultContracts;

import app.voip.ui.AudioRouteViewModel;
import app.calllog.CallLogItem;
import app.calllog.ChatHistoryAdapter;
import diff.CallLogDiffCallback;
import app.history.sync.CallLogSync;
import logging.Logger2;

import com.evrizo.mobile.android.AudioPlayerManager;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.MenuSettingsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.BluetoothPermissionRequester;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider.LOG_TYPES;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.viewmodels.CommunicationHistoryViewModel;

import java.util.ArrayList;

/**
 * 一个回话历史记录的片段类<br/>
 * 用于加载会话并处理会话活动
 */
public class CallListFragment extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, ContactSelectionCallback {

    /**
     * Created once in onCreateView around the items list and view model; updateList sends it diff
     * results, and the swipe and touch helpers query its selection state.
     */
    private ChatHistoryAdapter adapter;
    /**
     * Null until onCreateView; updateList sets its visibility, which onCreateOptionsMenu then
     * reads to show or hide the delete item and the touch listener reads to skip edge handling.
     */
    private View emptyView = null; /* 空列表提示视图 */

    /**
     * Plain holder of contact fields; displayName starts as "Unknown" and isBlocked as false until
     * a caller sets them.
     */
    public static class ContactDetails {
        public String contactName;
        public String phoneNumber;
        public String displayName = "Unknown";
        public String contactPhoto;
        public String contactLabel;
        public String contactExtension;
        public String contactType;
        public String contactNote;
        public boolean isBlocked = false;
    }

    /**
     * Host callbacks for row info, chat fallback and voicemail broadcasts; the instance comes from
     * onAttach and is also handed to the adapter.
     */
    public interface ContactHistoryListener {
        void onItemInfoRequested(CallLogItem logItem);
        void onChatRequested(CallLogItem logItem);
        void onVoicemailBroadcast(Bundle args);
    }

    /**
     * Stays null when the attached context does not implement ContactHistoryListener.
     */
    private ContactHistoryListener listener;
    /**
     * Built lazily on the first onApply or onCancel that finds an activity, then reused for later
     * requests.
     */
    private BluetoothPermissionRequester permissionRequester;

    /**
     * 19, 20 and 21 are the values applyFilterType assigns for "all", "missed" and "inbox";
     * onCreate resets it to 21 in voicemail mode and to 19 otherwise, and it selects the fetch
     * types, the focused button, the menu title and the delete types.
     */
    private int filter = 19;
    /**
     * Filled from string resources when a filter button gains focus and forwarded to the delete
     * dialog as "label"; empty until then.
     */
    private String filterLabel = "";
    private CommunicationHistoryViewModel viewModel;

    /**
     * Button used:
     * "All", "Missed calls" and "Inbox"
     */
    private Button allButton, inboxButton, missedButton;
    /**
     * Both are assigned in onCreateView; updateList reads the visible positions from layoutManager
     * before applying a diff.
     */
    private RecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager = null;
    private TextView headerText;


    /**
     * Stays 0 when no activity was available in setupTouchListener, which turns off the right-edge
     * check.
     */
    private int screenWidth = 0;

    /**
     * Registered in onViewCreated with both LocalBroadcastManager and the context, so the same
     * "voicemail" action can arrive by either route; only that action's extras are forwarded to
     * the listener.
     */
    private final BroadcastReceiver voicemailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("voicemail")) {
                listener.onVoicemailBroadcast(intent.getExtras());
            }
        }
    };

    /**
     * Read from the "voicemail" argument in onCreate; it hides the filter bar, changes titles and
     * texts, and restricts syncing, marking and deleting to voicemail items.
     */
    private boolean voicemailMode = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The old side of each diff; final so the reference given to the adapter's constructor stays
     * the same, and only its contents are replaced in updateList.
     */
    private final ArrayList<CallLogItem> items = new ArrayList<>();
    /**
     * Created in onResume and released and nulled in onPause, so code reachable outside that
     * window checks it for null.
     */
    private AudioPlayerManager audioPlayer;
    /**
     * Set by the scroll listener when the bottom is reached and consumed by the next non-empty
     * updateList, which then keeps the last visible row in view instead of the first.
     */
    private boolean scrollToLastPosition = false;

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed; whatever the result code, returning from the launched activity refreshes
     * recordings and voicemail with a count of 30.
     */
    ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    CallLogSync.updateLogOfType(
                            getActivity(),
                            30,
                            LOG_TYPES.RECORDING.name(),
                            LOG_TYPES.VOICEMAIL.name()
                    );
                }
            });
    /**
     * Cached view; a later onCreateView returns it instead of inflating again.
     */
    private View rootView;

    /** 每次会话列表更改时调用 updateList, 此函数通过差异计算更新会话列表*/
    private void updateList(ArrayList<CallLogItem> logItems) {
        // When the fragment is not visible, neither the adapter nor items change, but the progress
        // indicator, empty view and options menu are still updated.
        if (isVisible()) {
            // Positions are read before dispatching so the scroll can be put back where the user
            // was after rows are inserted or removed.
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // CallLogDiffCallback compares items as the old list with logItems as the new one, so
            // items must still hold the previous contents at this point.
            DiffUtil.DiffResult diffResult =
                    DiffUtil.calculateDiff(new CallLogDiffCallback(items, logItems));
            diffResult.dispatchUpdatesTo(adapter);
            // Example of paging: rows 20 to 29 are visible, the user reached the bottom and 30
            // older rows arrive, so with the flag set the list scrolls to row 29 and the new rows
            // follow below it.
            if (logItems.size() > 0) {
                if (!scrollToLastPosition) {
                    recyclerView.scrollToPosition(firstVisible);
                } else {
                    if (lastVisible > 0) {
                        recyclerView.scrollToPosition(lastVisible);
                    }
                }
                // Cleared only for non-empty results, so an empty update leaves a pending
                // bottom-scroll request in place for the next one.
                scrollToLastPosition = false;
            }
            /* 清空之前填充的会话列表，进行此次新的会话列表更新 */
            items.clear();  // 清空以前的列表项
            // Done after dispatchUpdatesTo so the next diff compares against exactly the list the
            // adapter was just moved to.
            items.addAll(logItems); // 进行此次新的会话列表更新
        }

        /* 隐藏加载指示 */
        if (getActivity() != null) {
            ((MainFragmentActivity) getActivity()).showProgress(false);
        }

        /* 根据是否有会话项，更新当前 UI 显示主要表示层的开闭  */
        if (logItems.size() > 0) {
            // Runs whether or not the fragment was visible; invalidateOptionsMenu below rebuilds
            // the menu, so onCreateOptionsMenu sees this visibility when deciding on the delete
            // item.
            emptyView.setVisibility(View.GONE); // Hide the empty view
        } else {
            emptyView.setVisibility(View.VISIBLE); // Show the empty view
        }

        /* 刷新选项菜单  */
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Adds left-swipe handling: in the adapter's selection mode a swipe selects the row, otherwise
     * it schedules the row's removal; already selected rows cannot be swiped, and touching an
     * unselected row clears the selection.
     */
    private void setupSwipeToDelete() {
        // No drag directions and only leftward swipes are allowed.
        ItemTouchHelper.SimpleCallback _callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            private Drawable background;
            private Drawable icon;
            private int iconMargin;
            // Drawables are created on the first draw, which happens only after an activity is
            // available to resolve resources.
            private boolean initialized;

            // iconMargin of 30 is used directly as pixels in setBounds.
            private void initDrawables() {
                if (getActivity() != null) {
                    icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_navbar_trash);
                    background = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.text_color_red));
                }
                iconMargin = 30;
                initialized = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means rows are never reordered by dragging.
                return false;
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int adapterPos = viewHolder.getAbsoluteAdapterPosition();
                // Returning 0 removes every swipe direction, so a selected row stays put while
                // selection mode is on.
                if (adapter.isEnabled() && adapter.isSelected(adapterPos)) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int adapterPos = viewHolder.getAbsoluteAdapterPosition();
                // The same gesture means two things: in selection mode it toggles the row into the
                // selection; otherwise the adapter decides how the removal proceeds.
                if (adapter.isEnabled()) {
                    adapter.selectItem(adapterPos);
                } else {
                    adapter.scheduleRemoval(adapterPos);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                if (viewHolder.getAbsoluteAdapterPosition() == -1) {
                    return; // 如果视图没有被附加到窗口, 则不绘制
                }
                // Initialisation happens at most once per callback instance, since initDrawables
                // sets the flag.
                if (!initialized) {
                    initDrawables();
                }
                // 绘制背景
                background.setBounds(itemView.getRight() + (int) dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom());
                // The red area runs from the right edge back by the swipe distance; with right at
                // 1080 and dX at -200 it covers x 880 to 1080, so it grows as the row slides left.
                background.draw(c);
                // 绘制图标
                if (dX != 0) {
                    // The icon sits iconMargin from the right edge and is centred vertically; for
                    // a row from y 100 to 260 and a 48-pixel icon the bounds are x 1002 to 1050
                    // and y 156 to 204 at right 1080.
                    int itemHeight = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = icon.getIntrinsicWidth();
                    int intrinsicHeight = icon.getIntrinsicHeight();

                    int xMarkLeft = itemView.getRight() - iconMargin - intrinsicWidth;
                    int xMarkRight = itemView.getRight() - iconMargin;
                    int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    icon.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
                    icon.draw(c);
                }
                // Called after the background and icon are drawn so the row itself is then
                // translated over them.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper swipeHelper = new ItemTouchHelper(_callback);
        swipeHelper.attachToRecyclerView(recyclerView);

        // Always returns false, so it only watches touches and never takes them from the list;
        // touches on empty space leave the selection alone.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (!adapter.isSelected(position)) {
                        adapter.clearSelection();
                    }
                }
                return false;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {}
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });
    }

    /**
     * The usable width is read once here; later touches compare against that stored value.
     */
    private void setupTouchListener() {
        if (getActivity() != null) {
            screenWidth = AppUtils.getUsableWidth(getActivity());
        }
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Edge handling applies only while the list is shown, i.e. the empty view is
                // hidden.
                if ((emptyView.getVisibility() == View.INVISIBLE) || (emptyView.getVisibility() == View.GONE)) {
                    RecyclerView _recyclerView = (RecyclerView) v;
                    View childView = _recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (childView != null) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            // With screenWidth 1080 the edge zone starts past x 972: a move at
                            // 1000 lets the parent intercept and consumes the event, while a move
                            // at 500 keeps the parent from intercepting and falls through so the
                            // list handles it.
                            if (screenWidth > 0 && event.getRawX() > (double) screenWidth * 0.9) {
                                // 当手指在屏幕右侧附近时, 不允许滑动事件
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                            } else {
                                // 手指不在屏幕右侧附近时, 允许滑动
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
                // Returning false leaves the event to the RecyclerView and its ItemTouchHelper.
                return false;
            }
        });
    }

    /**
     * RecyclerView 中注册的事件侦听器, 当列表滚动到最底端时, 加载下一列表数据
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling comes to rest (state 0 is idle) and the list cannot scroll
                // further down, including when the list is shorter than the screen.
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    Logger2.debug("ComHistListFragment", "***END**** Called");
                    if (getActivity() != null) {
                        ((MainFragmentActivity) getActivity()).showProgress(true);
                    }
                    // Set before loading so the next list update keeps the bottom rows in view.
                    scrollToLastPosition = true;
                    loadInitialItems();
                }
            }
        });
    }

    /** 请求加载会话项 */
    private void requestItemLoad() {
        // The progress indicator shown here is hidden again in updateList when the observed
        // history delivers.
        viewModel.loadHistory(getArguments());
        if (getActivity() != null) {
            ((MainFragmentActivity) getActivity()).showProgress(true);
        }
    }

    /**
     * Both callbacks end in updateList; this one is the observer attached when a cached view is
     * reused, onItemsLoaded the one attached on first inflation.
     */
    private void onItemsChanged(ArrayList<CallLogItem> logItems) {
        updateList(logItems);
    }

    private void onItemsLoaded(ArrayList<CallLogItem> logItems) {
        updateList(logItems);
    }

    /**
     * Requests a reload and rebinds every row at once, independent of the diff applied when the
     * reload arrives.
     */
    private void refreshAfterEdit() {
        requestItemLoad();
        adapter.notifyDataSetChanged();
    }

    private void onResultReceived(String requestKey, Bundle result) {
        // Only "edit_private_contact_code" is handled, on the UI thread; any other key is ignored.
        switch (requestKey) {
            case "edit_private_contact_code":
                requireActivity().runOnUiThread(this::refreshAfterEdit);
                break;
        }
    }

    /**
     * 加载会话历史记录
     */
    private void loadInitialItems() {
        // Fetches the next page of up to 30 older entries for the current filter when an earliest
        // id is stored, or an initial fetch when none is; the list itself changes only when an
        // observer calls updateList.
        Logger2.debug("ComHistListFragment", "loadInitialItems()");
        try {
            // Paging for the all filter keys on the earliest incoming or outgoing call, although
            // missed calls belong to the same list.
            if (this.filter == 19) {
                String earliestId =
                        CallLogSync.getEarliestItemId(
                                getActivity(),
                                LOG_TYPES.INCOMING_CALL.name(),
                                LOG_TYPES.OUTGOING_CALL.name()
                        );
                if (!TextUtils.isEmpty(earliestId)) {
                    CallLogSync.fetchLogsOlderThan(getActivity(), earliestId, 30);
                } else {
                    CallLogSync.fetchLatestLogIfDue(getActivity());
                }
            } else if (this.filter == 20) {
                String earliestId = CallLogSync.getEarliestItemId(getActivity(), LOG_TYPES.MISSED_CALL.name());
                if (!TextUtils.isEmpty(earliestId)) {
                    CallLogSync.fetchLogsOlderThanOfTypes(getActivity(), earliestId, 30, LOG_TYPES.MISSED_CALL.name());
                } else {
                    CallLogSync.fetchLogsOfType(getActivity(), LOG_TYPES.MISSED_CALL.name(), 30);
                }
            } else if (this.filter == 21) {
                // In voicemail mode only voicemail is paged; otherwise the inbox pages recordings
                // and voicemail together.
                if (voicemailMode) {
                    String earliestId = CallLogSync.getEarliestItemId(getActivity(), LOG_TYPES.VOICEMAIL.name());
                    if (!TextUtils.isEmpty(earliestId)) {
                        CallLogSync.fetchLogsOlderThanOfTypes(getActivity(), earliestId, 30, LOG_TYPES.VOICEMAIL.name());
                    } else {
                        CallLogSync.updateLogOfType(getActivity(), 30, LOG_TYPES.VOICEMAIL.name());
                    }
                } else {
                    String earliestId = CallLogSync.getEarliestItemId(getActivity(), LOG_TYPES.RECORDING.name(), LOG_TYPES.VOICEMAIL.name());
                    if (!TextUtils.isEmpty(earliestId)) {
                        CallLogSync.fetchLogsOlderThanOfTypes(getActivity(), earliestId, 30, LOG_TYPES.RECORDING.name(), LOG_TYPES.VOICEMAIL.name());
                    } else {
                        CallLogSync.updateLogOfType(getActivity(), 30, LOG_TYPES.RECORDING.name(), LOG_TYPES.VOICEMAIL.name());
                    }
                }
            }
        } catch (NullPointerException npe) {
            Logger2.error("ComHistList", "view gone");
        }
    }

    /** 将最新的会话项标记为已读 */
    public void markItemsSeen() {
        // Marks up to the latest item of any type, or the latest voicemail in voicemail mode; the
        // application instance is used so this works from onDestroy.
        if (!this.voicemailMode) {
            CallLogSync.markRead(
                    EvrizoApplication.requireInstance(),
                    CallLogSync.getLatestItemId(EvrizoApplication.requireInstance(), null));
        } else {
            CallLogSync.markRead(
                    EvrizoApplication.requireInstance(),
                    CallLogSync.getLatestItemId(EvrizoApplication.requireInstance(), LOG_TYPES.VOICEMAIL.name()));
        }
    }

    /**
     * Requesting focus fires the button's focus listener, which is what actually switches and
     * loads the filter; buttons are null before onCreateView and values other than 19 to 21 do
     * nothing.
     */
    private void focusFilterButton() {
        switch (this.filter) {
            case 19:
                if (allButton != null) {
                    allButton.requestFocus();
                }
                break;
            case 20:
                if (missedButton != null) {
                    missedButton.requestFocus();
                }
                break;
            case 21:
                if (inboxButton != null) {
                    inboxButton.requestFocus();
                }
                break;
        }

    }

    private void registerFragmentResultListener(FragmentManager fragmentManager) {
        // Bound to the view lifecycle, so the listener is removed with the view; onViewCreated
        // calls this once per view.
        fragmentManager.setFragmentResultListener(
                "edit_private_contact_code",
                getViewLifecycleOwner(),
                this::onResultReceived);
    }

    /**
     * Sets the filter type.
     *
     * @param type "all", "missed" or "inbox"
     */
    public void applyFilterType(String type) {
        // An unrecognised type leaves filter unchanged but still pushes it to the view model; a
        // call made before onCreate is overwritten there.
        if ("all".equals(type)) {
            this.filter = 19;
        } else if ("missed".equals(type)) {
            this.filter = 20;
        } else if ("inbox".equals(type)) {
            this.filter = 21;
        }

        if (viewModel != null) {
            viewModel.setUriType(this.filter);
        }

        // When not resumed, the filter takes effect through focusFilterButton in onResume.
        if (isResumed()) {
            focusFilterButton();
        }
    }


    @Override
    public void onApply(Bundle args) {
        // Both onApply and onCancel lead to the same permission request, built with key
        // "call_log_items" and 1 on first use.
        if (getActivity() != null && permissionRequester == null) {
            permissionRequester = new BluetoothPermissionRequester(
                    getActivity().getActivityResultRegistry(),
                    (AppCompatActivity) getActivity(),
                    "call_log_items", 1);
        }
        if (permissionRequester != null) {
            permissionRequester.requestPermissions();
        }
    }

    @Override
    public void onCancel(Bundle args) {
        if (getActivity() != null && permissionRequester == null) {
            permissionRequester = new BluetoothPermissionRequester(
                    getActivity().getActivityResultRegistry(),
                    (AppCompatActivity) getActivity(),
                    "call_log_items", 1);
        }
        if (permissionRequester != null) {
            permissionRequester.requestPermissions();
        }
    }

    @Override
    public void onRefresh() {
        // Keeps the stream id while audio is playing but always clears the selected row, then asks
        // for a sync of all logs, or voicemail only in voicemail mode.
        adapter.clearTags();
        String streamId ;
        if(audioPlayer != null) {
            if (!audioPlayer.isPlaying()) {
                audioPlayer.setStreamId("");
            }
            audioPlayer.setSelectedPosition(-1);
        }
        if (voicemailMode) {
            streamId = LOG_TYPES.VOICEMAIL.name();
        } else {
            streamId = "";
        }
        CallLogSync.updateLog(getActivity(), streamId, true);

        //Hide swipe_container loading icon after 2 sec
        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                loadInitialItems();
            }
        }, 2000);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ContactHistoryListener) {
            listener = (ContactHistoryListener) context;
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // The menu item's intent extras carry the CallLogItem bundle and a "contactDTO"
        // parcelable; the typed getParcelableExtra is used on API 33 and later.
        CallLogItem logItem = CallLogItem.Companion.fromBundle(item.getIntent().getExtras());
        ContactDTO contactDTO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            contactDTO = item.getIntent().getParcelableExtra("contactDTO", ContactDTO.class);
        } else {
            contactDTO = item.getIntent().getParcelableExtra("contactDTO");
        }

        // 101 dials the number, 104 asks the listener for info, 102 opens chat, 106 shows the
        // private-contact editor, 107 transfers and 105 confirms a delete; any other id goes to
        // the superclass.
        switch (item.getItemId()) {
            case 101:
                EvrizoCallsManager.getInstance().makeCall(logItem.getNumber(), getActivity(), logItem.getContactId(), null);
                return true;
            case 104:
                listener.onItemInfoRequested(logItem);
                return true;
            case 102:
                // With the chat feature on, the activity opens the chat directly; otherwise the
                // listener decides.
                if (EvrizoChatsManager.INSTANCE.isChatFeatureEnabled()) {
                    MainFragmentActivity fragmentActivity = (MainFragmentActivity) getActivity();
                    if (fragmentActivity != null) {
                        fragmentActivity.openChat(logItem.getContactId(), contactDTO);
                    }
                } else {
                    listener.onChatRequested(logItem);
                }
                return true;
            case 106:
                // The editor gets the same extras as the menu intent and is shown in a new
                // transaction on the parent fragment manager.
                AddEditPrivateContact editPrivateContact = new AddEditPrivateContact();
                editPrivateContact.setArguments(item.getIntent().getExtras());
                editPrivateContact.show(getParentFragmentManager().beginTransaction(), "addeditprivatecontactfragment");
                return true;
            case 107: {
                // An ACTION_CALL intent starts an attended transfer to "prefNumber"; a
                // "blindTransfer" action opens the VoIP blind-transfer dialog; other actions do
                // nothing but still count as handled.
                if (item.getIntent() != null && TextUtils.equals(item.getIntent().getAction(), Intent.ACTION_CALL)) {
                    CallTransferManager.startTransfer(
                            (AppCompatActivity) getActivity(),
                            item.getIntent().getStringExtra("prefNumber"),
                            logItem.getName(),
                            new CallTransferManager.TransferCallback() {
                                @Override
                                public void onTransferSuccess(
                                        CallTransferManager.Transport transport,
                                        MobileConfig.TransferTypes type,
                                        String message) {
                                    // Success shows a toast only for a blind transfer over HTTP;
                                    // every failure shows an error alert with the returned
                                    // message.
                                    if (type == MobileConfig.TransferTypes.BLIND_TRANSFER &&
                                            transport == CallTransferManager.Transport.HTTP) {
                                        EvrizoAlertsManager.getInstance()
                                                .showToastResource(R.string.transfer_done, Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onTransferFailure(
                                        CallTransferManager.Transport transport,
                                        int type,
                                        String message) {
                                    EvrizoAlertsManager.getInstance().showErrorAlert("transferfailed",
                                            message,
                                            true);
                                }
                            });
                } else if (item.getIntent()!= null && item.getIntent().getAction().equals("blindTransfer")) {
                    String destination = item.getIntent().getStringExtra(
                            "prefNumber");
                    String displayName = item.getIntent().getStringExtra(
                            "name");
                    CallTransferManager.showVoipBlindTransferDialog(getContext(), destination, displayName);
                }
                return true;
            }
            case 105:
                String myKey = logItem.getId();
                String callId = logItem.getCallItemId();
                int confirm;
                int title;
                // Voicemail mode uses wording for permanent message deletion; otherwise the
                // log-item texts are used.
                if (voicemailMode) {
                    /* Voicemail box title and description for deletion */
                    confirm = R.string.message_will_be_permanently_deleted_confirmation;
                    title = R.string.delete_message;
                } else {
                    confirm = R.string.delete_log_item_dialog_text;
                    title = R.string.delete_log_item_dialog_title;
                }
                AlertDialog.Builder builder  = new AlertDialog.Builder(requireActivity());
                builder.setMessage(confirm).setTitle(title);
                builder.setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Keeps the player's selected row on the same entry: with row 5 selected,
                        // deleting row 2 moves it to 4, while deleting row 5 or a later row leaves
                        // it.
                        if(item.getIntent() != null && item.getIntent().hasExtra("position")) {
                            int position = item.getIntent().getIntExtra("position", -1);
                            if(position > -1 && audioPlayer.getSelectedPosition() > position) {
                                int selPos = audioPlayer.getSelectedPosition();
                                audioPlayer.setSelectedPosition(selPos - 1);
                            }
                        }
                        // A call item id of "0" is treated like an empty one, so only the item key
                        // is passed.
                        if (!TextUtils.isEmpty(callId) && !String.valueOf(0).equals(callId)) {
                            CallLogSync.markDeleted(getActivity(), myKey, callId);
                        }else {
                            CallLogSync.markDeleted(getActivity(), myKey);
                        }
                    }
                });
                builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    // The button's own dismissal closes the dialog; nothing else happens on
                    // cancel.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read once here; voicemailMode and the starting filter hold for the
        // fragment's lifetime unless a filter button or applyFilterType changes the filter.
        this.voicemailMode = getArguments() != null && getArguments().getBoolean("voicemail", false);
        if (this.voicemailMode) {
            this.filter = 21;
        } else {
            this.filter = 19;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.contact_history_menu, menu);
        final MenuItem deleteItem = menu.findItem(R.id.delete);
        // The delete entry is shown only while the list has items, going by the empty view
        // updateList last set.
        if (emptyView.getVisibility() == View.VISIBLE) {
            deleteItem.setVisible(false);
        } else {
            deleteItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still belong to its old parent during a transition; ending it lets the
        // view be returned for the new container.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).endViewTransition(rootView);
            }
            if (this.viewModel != null) {
                // Clearing items makes the next diff treat every delivered row as inserted, and
                // the fresh observer is tied to the new view lifecycle.
                this.items.clear();
                this.adapter.clearTags();
                // Sets observer
                viewModel.getHistory(getArguments())
                        .observe(getViewLifecycleOwner(), this::onItemsChanged);
            }
            // Setup below is skipped, so listeners and helpers attached on first inflation stay on
            // the reused views.
            return this.rootView;
        }

        // Inflates the XML, and get reference to the View components.
        rootView = inflater.inflate(R.layout.contact_history, container, false);

        // Sets the view model
        viewModel = new ViewModelProvider(this).get(CommunicationHistoryViewModel.class);
        viewModel.setArguments(getArguments());
        viewModel.setShowAll(voicemailMode);

        recyclerView = rootView.findViewById(R.id.call_log_recyclerview);
        View filtersView = rootView.findViewById(R.id.calllog_filters);
        emptyView = rootView.findViewById(R.id.empty);
        headerText = rootView.findViewById(R.id.HeaderText);

        // A new AudioRouteViewModel is constructed directly for each inflation and given to the
        // adapter.
        AudioRouteViewModel callViewModel = new AudioRouteViewModel(this.getContext());
        adapter = new ChatHistoryAdapter(items, this.getContext(), viewModel, this, activityLauncher);
        adapter.setEventListener(listener);
        adapter.setAudioRouteViewModel(callViewModel);
        adapter.setLoading(voicemailMode);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null); /* 删除动画*/

        // Get a reference to the swipe_container container layout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // Initialise the buttons
        allButton = filtersView.findViewById(R.id.button1);
        // Attached once per inflation; updates reach updateList through onItemsLoaded.
        viewModel.getHistory(getArguments())
                .observe(getViewLifecycleOwner(), this::onItemsLoaded);

        // Gaining focus switches to the all filter: header and label, view model type, a reload,
        // the player stopped and its stream and selection cleared, then a page fetch; losing focus
        // does nothing.
        allButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    headerText.setText(R.string.log_empty_all);
                    filterLabel = getResources().getString(R.string.filter_all);
                    filter = 19;
                    viewModel.setUriType(filter);
                    requestItemLoad();
                    if (audioPlayer != null) {
                        audioPlayer.pausePlayback();
                        audioPlayer.setStreamId("");
                        audioPlayer.setSelectedPosition(-1);
                    }
                    loadInitialItems();
                }
            }
        });

        missedButton = filtersView.findViewById(R.id.button3);
        missedButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    headerText.setText(R.string.log_empty_missed_calls);
                    filterLabel = getResources().getString(R.string.filter_missed_calls);
                    filter = 20;
                    viewModel.setUriType(filter);
                    requestItemLoad();
                    if(audioPlayer != null) {
                        audioPlayer.pausePlayback();
                        audioPlayer.setStreamId("");
                        audioPlayer.setSelectedPosition(-1);
                    }
                    loadInitialItems();
                }
                // Runs on both focus gain and loss, nudging the list by one pixel.
                recyclerView.scrollBy(0, 1);
            }
        });

        inboxButton = filtersView.findViewById(R.id.button2);
        inboxButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The header differs by mode, while the delete label is the same voice filter
                    // text in both.
                    if(!voicemailMode) {
                        headerText.setText(R.string.log_empty_inbox);
                    } else {
                        headerText.setText(R.string.log_empty_voicemail);
                    }
                    filterLabel = getResources().getString(R.string.filter_voice);
                    filter = 21;
                    viewModel.setUriType(filter);
                    requestItemLoad();
                    if(audioPlayer != null) {
                        audioPlayer.pausePlayback();
                        audioPlayer.setStreamId("");
                        audioPlayer.setSelectedPosition(-1);
                    }
                    loadInitialItems();
                }
            }
        });

        // In voicemail mode the filter bar is removed from layout and the empty-list icon switches
        // to the voicemail image.
        if (voicemailMode) {
            // Hide the filters and show the voicemail icon
            filtersView.setVisibility(View.GONE);
            ImageView emptyListIcon = rootView.findViewById(R.id.EmptyListIcon);
            emptyListIcon.setImageResource(R.drawable.ic_background_voicemail);
        }
        // Called after the adapter and layout manager exist, since each helper uses recyclerView
        // and adapter.
        setupScrollListener();
        setupSwipeToDelete();
        setupTouchListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated.
        if (getActivity() != null) {
            try {
                // Context unregistration throws IllegalArgumentException when the receiver is not
                // registered, so it is caught here.
                getActivity().unregisterReceiver(voicemailReceiver);
            } catch (IllegalArgumentException e) {}
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(voicemailReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Marks items seen before unregistering; both unregister calls share one try, so if the
        // context call throws the local one is skipped.
        this.markItemsSeen();
        if (getActivity() != null && voicemailReceiver != null) {
            try {
                getActivity().unregisterReceiver(voicemailReceiver);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(voicemailReceiver);
            } catch (IllegalArgumentException e) {}
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            // types stays null for filter 19 while the voicemail menu item is hidden, and for any
            // filter outside 19 to 21; the dialog then receives a null array.
            String[] types = null;
            switch (this.filter) {
                case 19:
                    if (MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", getActivity())) {
                        types = new String[]{
                                LOG_TYPES.MISSED_CALL.name(),
                                LOG_TYPES.INCOMING_CALL.name(),
                                LOG_TYPES.OUTGOING_CALL.name()
                        };
                    }
                    break;
                case 20:
                    types = new String[]{LOG_TYPES.MISSED_CALL.name()};
                    break;
                case 21:
                    // When the voicemail menu item is visible, the inbox deletes voicemail only in
                    // voicemail mode and recordings and fax otherwise; when it is hidden, all
                    // three types are deleted.
                    if (MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", getActivity())) {
                        if(voicemailMode) {
                            types = new String[]{LOG_TYPES.VOICEMAIL.name()};
                        } else {
                            types = new String[]{LOG_TYPES.RECORDING.name(), LOG_TYPES.FAX.name()};
                        }
                    } else {
                        types = new String[]{LOG_TYPES.VOICEMAIL.name(),
                                LOG_TYPES.RECORDING.name(), LOG_TYPES.FAX.name()};
                    }
                    break;
            }
            Bundle args = new Bundle();
            args.putStringArray("itemTypes", types);
            args.putString("label", filterLabel);
            args.putInt("filter", filter);
            args.putBoolean("isVoicemailMode", voicemailMode);
            DeleteLogDialogFragment f = new DeleteLogDialogFragment();
            f.setArguments(args);
            f.show(getParentFragmentManager(), "DeleteDialog");
        }
        // The superclass result is returned even when the delete item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The player exists only between onResume and onPause, which is why other callers check
        // audioPlayer for null.
        audioPlayer.release();
        audioPlayer = null;

        // Audio routing is reset and the RTC audio manager stopped only when no call is active.
        if (!EvrizoCallsManager.getInstance().hasActiveCalls()) {
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().resetAudioRoute();
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().stopRtcAudioManager();
        }
        // Paired with registerObserver in onResume.
        viewModel.unregisterObserver();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Voicemail mode always shows the messages title; otherwise 20 and 21 get their own titles
        // and 19 keeps the delete-all text.
        String text = getResources().getString(R.string.delete_all);
        if (voicemailMode) {
            text = getResources().getString(R.string.delete_messages);
        } else {
            switch(this.filter) {
                case 20:
                    text = getResources().getString(R.string.delete_missed_calls);
                    break;
                case 21:
                    text = getResources().getString(R.string.delete_inbox);
                    break;

            }
        }
        menu.findItem(R.id.delete).setTitle(text);

        // Without a connected network the delete item is disabled and its icon drawn at half alpha (128
        // of 255).
        if (!AppUtils.isNetworkConnected(getActivity())) {
            menu.findItem(R.id.delete).setEnabled(false);
            menu.findItem(R.id.delete).getIcon().setAlpha(128);
        } else {
            menu.findItem(R.id.delete).setEnabled(true);
            menu.findItem(R.id.delete).getIcon().setAlpha(255);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered before the new player is wired both ways with the adapter, so
        // rows can reach the player from this point.
        viewModel.registerObserver();
        audioPlayer = new AudioPlayerManager(getActivity());
        audioPlayer.setAdapter(adapter);
        adapter.setAudioPlayer(audioPlayer);
        if (voicemailMode) {
            ((MainFragmentActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.voicemail));
        } else {
            ((MainFragmentActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.sync_call_log_label));
        }

        // 1 sec later update the call log of the current mode
        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                /* If voicemail mode, update only the voicemail logs */
                final String logType = voicemailMode ? LOG_TYPES.VOICEMAIL.name() : "";
                CallLogSync.updateLog(EvrizoApplication.requireInstance(), logType, true);
            }
        }, 1000);

        /* 取消相关通知 */
        NotificationHandler.INSTANCE.cancelNotificationType(7);
        NotificationHandler.INSTANCE.cancelNotificationType(8);

        // Focusing the current filter's button fires its listener, and with it a reload, whenever
        // that button did not already hold focus.
        focusFilterButton();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 注册广播接收器以监听语音邮件广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voicemail");
        // Registered with both the local broadcast manager and the context, the latter not
        // exported, so only in-app senders reach it; onDestroyView undoes both.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(voicemailReceiver, intentFilter);
        ContextCompat.registerReceiver(requireContext(), voicemailReceiver,
                intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Uses the activity's support fragment manager, so results set there under the edit key
        // reach onResultReceived.
        registerFragmentResultListener(requireActivity().getSupportFragmentManager());
    }

    /**
     * 删除历史记录对话框用于删除历史记录项和通话记录项
     */
    public static class DeleteLogDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            String text = getResources().getString(R.string.delete_all);

            boolean showBothButtons = false;
            // Filter 20 gets the missed-calls title; 21 gets the messages title and
            // permanent-deletion message in voicemail mode, or the inbox title; any other value
            // keeps delete-all.
            if (getArguments().getInt("filter") == 20) {
                text = getResources().getString(R.string.delete_missed_calls);
            } else if (getArguments().getInt("filter") == 21) {
                showBothButtons = getArguments().getBoolean("isVoicemailMode", false);
                text = showBothButtons ? getResources().getString(R.string.delete_messages)
                        : getResources().getString(R.string.delete_inbox);
            }
            builder.setTitle(text);
            if (showBothButtons) {
                builder.setMessage(getResources().getString(R.string.messages_will_be_permanently_deleted_confirmation));
            }
            else {
                builder.setMessage(getResources().getString(R.string.delete_log_items_confirmation));
            }
            builder.setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The type array is read from the arguments when the button is clicked and may
                    // be null as set by onOptionsItemSelected.
                    CallLogSync.deleteItemsOfTypes(getActivity(), getArguments().getStringArray("itemTypes"));
                }
            });
            builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
