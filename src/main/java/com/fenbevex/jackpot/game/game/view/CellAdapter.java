/*
 * Fills a RecyclerView with a payout table, one row per SlotCell in the list given to the
 * constructor. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * createHolder and bindHolder. The holder looks up its three image views and three text views
 * once. Binding puts the cell's image into all three images and writes three payouts scaled from
 * the cell's multiplier.
 */
package com.fenbevex.jackpot.game.game.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenbevex.jackpot.game.R;
import com.fenbevex.jackpot.game.game.models.SlotCell;

import java.util.List;

public final class CellAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Kept as passed, not copied. getItemCount and bindHolder read it on every call, so the row
     * count follows the list's current size.
     */
    private final List<SlotCell> cells;

    public CellHolder createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the row's layout parameters resolve against it.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.list_item_table, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new CellHolder(inflate);
    }

    public void bindHolder(CellHolder cellHolder, int i) {
        Intrinsics.checkParameterIsNotNull(cellHolder, "holder");
        // The same image goes into all three columns; only the amounts below differ.
        cellHolder.getWin1Image().setImageResource(this.cells.get(i).getImageRes());
        cellHolder.getWin2Image().setImageResource(this.cells.get(i).getImageRes());
        cellHolder.getWin3Image().setImageResource(this.cells.get(i).getImageRes());
        // Payouts are the multiplier times 10, 20 and 30, one per column. For an integer
        // multiplier of 3 the texts read $30, $60 and $90.
        cellHolder.getWin1View().setText("$" + String.valueOf(this.cells.get(i).getMultiplier() * 10));
        cellHolder.getWin2View().setText("$" + String.valueOf(this.cells.get(i).getMultiplier() * 20));
        cellHolder.getWin3View().setText("$" + String.valueOf(this.cells.get(i).getMultiplier() * 30));
    }

    public int getItemCount() {
        return this.cells.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder this adapter receives was built by createHolder.
        bindHolder((CellHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public CellAdapter(Context context, List<SlotCell> list) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "cells");
        this.context = context;
        this.cells = list;
    }

    /**
     * Looks up the six child views once, when the row is created, so binding a recycled row reuses
     * them instead of searching the layout again.
     */
    public final class CellHolder extends RecyclerView.ViewHolder {
        private final ImageView win1Image;
        private final ImageView win2Image;
        private final ImageView win3Image;
        private final TextView win1View;
        private final TextView win2View;
        private final TextView win3View;

        public CellHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.win_1_image);
            // The Kotlin check throws if the id is missing from the inflated layout. A layout
            // lacking any of these six ids therefore fails when the row is created, not when it is
            // bound.
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_1_image)");
            this.win1Image = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.win_2_image);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_2_image)");
            this.win2Image = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.win_3_image);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_3_image)");
            this.win3Image = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.win_1_view);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_1_view)");
            this.win1View = (TextView) findViewById;
            findViewById = view.findViewById(R.id.win_2_view);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_2_view)");
            this.win2View = (TextView) findViewById;
            findViewById = view.findViewById(R.id.win_3_view);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.win_3_view)");
            this.win3View = (TextView) findViewById;
        }

        public final ImageView getWin1Image() {
            return this.win1Image;
        }

        public final ImageView getWin2Image() {
            return this.win2Image;
        }

        public final ImageView getWin3Image() {
            return this.win3Image;
        }

        public final TextView getWin1View() {
            return this.win1View;
        }

        public final TextView getWin2View() {
            return this.win2View;
        }

        public final TextView getWin3View() {
            return this.win3View;
        }
    }
}
