/*
 * Shows saved cards in a RecyclerView and leaves the effect of a tap to a subclass through two
 * abstract callbacks. Each row shows the last four digits through a format string and labels the
 * default card. In edit mode it also tints rows whose selected flag is set. editMode picks the
 * callback: onItemSelected while editing, onSetDefaultClick otherwise. The adapter keeps the
 * caller's list and never notifies itself, so the caller must call a notify method after changing
 * cards or toggling edit mode.
 */
package com.jalnoria.eber.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.models.datamodels.Card;
import com.tescom.ettad.R;

import java.util.ArrayList;

/**
 * The saved cards. A tap makes a card the default one, or in edit mode selects it for deletion.
 */
public abstract class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    private final Context context;
    private final ArrayList<Card> cards;
    private boolean editMode;

    public CardAdapter(Context context, ArrayList<Card> cards) {
        this.context = context;
        // Kept by reference, so changes the caller makes to this list show once the adapter is
        // notified.
        this.cards = cards;
    }

    public abstract void onSetDefaultClick(int position);

    public abstract void onItemSelected(int position);

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Stores the flag only; rows redraw with the new tint and click meaning only after the
        // caller notifies the adapter.
        this.editMode = editMode;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent,
                false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Card card = cards.get(position);
        holder.cardNumber.setText(context.getString(R.string.text_card_number, card.getLastFour()));
        // Compared with 1, so any other value, 0 included, hides the label.
        holder.defaultLabel.setVisibility(card.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        // Outside edit mode every row is transparent, so leaving edit mode hides the tint without
        // clearing the cards' selected flags.
        holder.itemView.setBackgroundColor(editMode && card.isSelected()
                ? ContextCompat.getColor(context, R.color.color_selected_card) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final MyFontTextView cardNumber, defaultLabel;

        CardViewHolder(View itemView) {
            super(itemView);
            cardNumber = itemView.findViewById(R.id.tvCardNumber);
            defaultLabel = itemView.findViewById(R.id.tvDefaultCard);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (editMode) {
                // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while the
                // list is changing; the value is passed on unchanged.
                onItemSelected(getAdapterPosition());
            } else {
                onSetDefaultClick(getAdapterPosition());
            }
        }
    }
}
