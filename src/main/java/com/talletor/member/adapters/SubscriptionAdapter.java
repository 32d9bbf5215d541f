/*
 * Shows the redemption topic titles from resources as checkable rows and keeps them in step with
 * the member's saved topic subscriptions. The saved list is read once, in the constructor, from a
 * preference string shaped like a printed list, and is held in subscribedTopics for the adapter's
 * lifetime. Binding a row and clicking its checkbox both update that list and tell the listener to
 * add or remove the topic. The listener must be a SubscriptionFragment, because it is cast to one.
 */
package com.talletor.member.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvaza.R;
import com.talletor.common.Preferences.CommonPreference;
import com.talletor.member.SessionManager;
import com.talletor.member.fragments.SubscriptionFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SubscriptionAdapter extends RecyclerView.Adapter {

    public interface OnTopicCheckedListener {

    }

    public String[] topicTitles;
    public ArrayList<String> subscribedTopics;
    public OnTopicCheckedListener topicListener;

    public SubscriptionAdapter(FragmentActivity context, OnTopicCheckedListener listener) {

        topicListener = listener;
        SessionManager.getInstance();
        String topicString = CommonPreference.getString("topics");

        // Parses text like "[Bus, Hotel]" by stripping the brackets and splitting on comma-space,
        // which gives ["Bus", "Hotel"]. An empty string gives one empty entry, which matches no
        // title.
        String[] topics = topicString.replace("[", "").replace("]", "").split(", ");
        // Wrapped in an ArrayList because the list from Arrays.asList is fixed-size, and the click
        // handler adds and removes entries.
        subscribedTopics = new ArrayList<>(Arrays.asList(topics));
        // Titles and saved entries are compared as exact strings, so a saved topic must match the
        // resource text exactly to show as checked.
        topicTitles = context.getResources().getStringArray(R.array.redemption_title);
    }

    @Override
    public final int getItemCount() {
        return topicTitles.length>0?topicTitles.length:0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
        viewHolder.tvTopicName.setText(topicTitles[position]);

        // Each bind reports the row's current state to the fragment, so the fragment hears about a
        // topic once its row has been bound.
        if (subscribedTopics.contains(topicTitles[position])) {
            viewHolder.cbSubscribe.setChecked(true);
            ((SubscriptionFragment) topicListener).addTopic(topicTitles[position]);
        }else {
            viewHolder.cbSubscribe.setChecked(false);
            ((SubscriptionFragment) topicListener).removeTopic(topicTitles[position]);
        }

        // A fresh listener replaces the old one on every bind, so a recycled row's checkbox acts
        // on the title it is now showing.
        viewHolder.cbSubscribe.setOnClickListener(v -> {
            if (viewHolder.cbSubscribe.isChecked()) {
                // The contains check keeps the list free of duplicates, and remove drops only the
                // first matching entry.
                if (!subscribedTopics.contains(topicTitles[position])) {
                    subscribedTopics.add(topicTitles[position]);
                }
                ((SubscriptionFragment) topicListener).addTopic(topicTitles[position]);
            } else {
                subscribedTopics.remove(topicTitles[position]);
                ((SubscriptionFragment) topicListener).removeTopic(topicTitles[position]);
            }
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription, parent, false));
    }


    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTopicName)
        public TextView tvTopicName;
        @BindView(R.id.cbSubscribe)
        public CheckBox cbSubscribe;

        public SubscriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
