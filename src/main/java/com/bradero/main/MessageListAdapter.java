/*
 * Shows a list of MessageToTalk entries in a ListView, one row per entry inflated from
 * LayoutIds.menu_row_item. The title holds the creation time with the message's icon at its start,
 * and the second line a truncated form of the spoken text. Each row carries its position as a tag.
 * When the row at the active position is bound, the listener receives that view.
 */
package com.bradero.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradero.alarm.AlarmUtils;
import com.bradero.model.MessageToTalk;
import com.bradero.utils.StringUtils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageToTalk> messages;
    private MessageLookup listener;
    /**
     * The value -1 matches no row, so the listener is not called until setActivePosition is given
     * a real index.
     */
    private int activePosition = -1;

    public MessageListAdapter(Context context, List<MessageToTalk> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setListener(MessageLookup listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next getView for that position. setListener must have been called first,
     * because getView calls the listener without a null check.
     */
    public void setActivePosition(int position) {
        activePosition = position;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageToTalk getMessage(int position) {
        return messages.get(position);
    }

    /**
     * The ids are positions, so they change when the list is reordered or shortened.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * instanceof is false only for a null entry. Every other entry is type 0 and enabled.
     */
    @Override
    public int getItemViewType(int position) {
        return getMessage(position) instanceof MessageToTalk ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getMessage(position) instanceof MessageToTalk;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageToTalk message = getMessage(position);

        // A recycled row still holds the previous message's text, colours and icon, so every field
        // below is set again on each call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutIds.menu_row_item, parent, false);
        }

        TextView textViewTitle = (TextView) convertView.findViewById(ViewIds.title);

        textViewTitle.setText(AlarmUtils.formatTime(App.getContext(), message.getCreatedAt().getMillis()));
        textViewTitle.setTextColor(App.getContext().getResources().getColor(ColorIds.white));

        // The relative form puts the icon on the start side, which flips in right-to-left layouts.
        // The zeros leave the other sides without a drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textViewTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(message.getIconResource(), 0, 0, 0);
        } else {
            textViewTitle.setCompoundDrawablesWithIntrinsicBounds(message.getIconResource(), 0, 0, 0);
        }

        TextView textViewText = (TextView) convertView.findViewById(ViewIds.text);
        textViewText.setTextColor(App.getContext().getResources().getColor(ColorIds.whitish));
        textViewText.setText(StringUtils.truncate(12, message.getSpokenText(), "..."));

        // The keyed setTag needs an id resource as its key. Code that receives the view through
        // the listener can read the position back with getTag(ViewIds.mdActiveViewPosition).
        convertView.setTag(ViewIds.mdActiveViewPosition, position);

        if (position == activePosition) {
            listener.onActiveViewChanged(convertView);
        }

        return convertView;
    }
}
