/*
 * Gives DiffUtil two agent snapshots: DiffUtil reads both sizes, pairs rows whose ids match, then
 * compares each pair's contents, so an adapter can update only the rows that changed.
 */
package com.evrizo.mobile.android.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.evrizo.mobile.android.groups.DistributionGroup;

import java.util.List;

/**
 * Diffs two agent lists: the same agent by id, the same contents by AgentDTO.equals.
 */
public class AgentDiffCallback extends DiffUtil.Callback {

    private final List<DistributionGroup.AgentDTO> oldAgents;
    private final List<DistributionGroup.AgentDTO> newAgents;

    public AgentDiffCallback(List<DistributionGroup.AgentDTO> oldAgents, List<DistributionGroup.AgentDTO> newAgents) {
        this.oldAgents = oldAgents;
        this.newAgents = newAgents;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so a diff against a list not yet loaded reports every row
        // as inserted or removed.
        return oldAgents != null ? oldAgents.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newAgents != null ? newAgents.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals also treats two null ids as equal.
        return TextUtils.equals(oldAgents.get(oldItemPosition).getId(), newAgents.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldAgents.get(oldItemPosition).equals(newAgents.get(newItemPosition));
    }
}
