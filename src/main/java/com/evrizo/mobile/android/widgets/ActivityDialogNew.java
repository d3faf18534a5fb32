/*
 * Shows a scrolling list of user activities handed over by the launching intent in its "acts"
 * extra. onCreate builds the RecyclerView, attaches the inner adapter, passes it that list and
 * adds top and bottom padding decorations. The adapter makes one PresenceViewHolder per row from
 * an inflated binding and binds each row by handing it the activity at that position.
 */
package com.evrizo.mobile.android.widgets;

import app.binding.UserActivityDataBinding;
import app.decoration.BottomPaddingDecoration;
import app.decoration.TopPaddingDecoration;
import app.presence.PresenceViewHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.BaseActivity;

import java.util.ArrayList;

public class ActivityDialogNew extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        setInsets(findViewById(R.id.rootView));

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are turned off so a rebound row is redrawn in place rather than
        // cross-faded. The cast on the next line holds because a DefaultItemAnimator was just set.
        list.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator)list.getItemAnimator()).setSupportsChangeAnimations(false);

        ActivityAdapter adapter = new ActivityAdapter();
        list.setAdapter(adapter);
        // Without the extra the adapter keeps its empty list, so the screen shows no rows.
        if (getIntent().hasExtra("acts")) {
            adapter.setActivities(getIntent().getParcelableArrayListExtra("acts"));
        }
        list.addItemDecoration(new BottomPaddingDecoration(200));
        list.addItemDecoration(new TopPaddingDecoration(20));
    }


    private class ActivityAdapter extends RecyclerView.Adapter<PresenceViewHolder> {

        /**
         * Starts empty, so getItemCount returns 0 until setActivities is called.
         */
        private ArrayList<UserActivity> activities = new ArrayList<>();

        @Override
        public void onBindViewHolder(PresenceViewHolder holder, int position) {
            holder.attachActivity(activities.get(position));
        }

        @Override
        public PresenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UserActivityDataBinding binding = UserActivityDataBinding.inflate(LayoutInflater.from(ActivityDialogNew.this), parent, false);
            return new PresenceViewHolder(binding, ActivityDialogNew.this);
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }

        /**
         * Replaces the list reference itself, then tells the RecyclerView to rebind every row.
         */
        public void setActivities(ArrayList<UserActivity> activities) {
            this.activities = activities;
            notifyDataSetChanged();
        }
    }

}
