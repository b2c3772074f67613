package com.pelleren.vtcid.lib.vcoin;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelleren.vtcid.lib.common.VTCidStyle;

/**
 * The views of the Vcoin panel, built in code, and the small builders the other payment screens
 * share. VcoinPanel decides which buttons show and the listeners fill the two lists.
 */
public final class VcoinPanelView {

    LinearLayout rootView;
    Button buyVcoinButton;
    Button buyItemButton;
    Button balanceButton;
    Button cardButton;
    Button historyButton;
    /** Options 4, 5, 8 and 9 have no action; VcoinPanel only shows or hides them. */
    Button option4Button;
    Button option5Button;
    Button option8Button;
    Button option9Button;
    /** Holds options 8 and 9. */
    LinearLayout extraOptionsRow;
    LinearLayout cardListContainer;
    ListView cardListView;
    LinearLayout historyContainer;
    ListView historyListView;

    VcoinPanelView(Activity activity) {
        rootView = column(activity, 10);
        buyVcoinButton = addButton(rootView, "Mua Vcoin");
        buyItemButton = addButton(rootView, "Đổi Vcoin");
        balanceButton = addButton(rootView, "Số dư");
        cardButton = addButton(rootView, "Danh sách thẻ");
        historyButton = addButton(rootView, "Lịch sử");
        option4Button = addButton(rootView, "Hình thức 4");
        option5Button = addButton(rootView, "Hình thức 5");

        extraOptionsRow = new LinearLayout(activity);
        rootView.addView(extraOptionsRow);
        option8Button = addButton(extraOptionsRow, "Hình thức 8");
        option9Button = addButton(extraOptionsRow, "Hình thức 9");
        // Side by side, half the row each.
        option8Button.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        option9Button.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        // The two lists share the space below the buttons.
        cardListContainer = column(activity, 0);
        cardListView = addList(cardListContainer);
        rootView.addView(cardListContainer,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        historyContainer = column(activity, 0);
        historyListView = addList(historyContainer);
        rootView.addView(historyContainer,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * A vertical layout with the given padding in dp.
     */
    public static LinearLayout column(Context context, int paddingDp) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = VTCidStyle.dpToPx(paddingDp, context);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    /**
     * Adds a line of text to the parent.
     */
    public static TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(VTCidStyle.textColor);
        parent.addView(view);
        return view;
    }

    /**
     * Adds a full-width field showing the hint while empty.
     */
    public static EditText addField(LinearLayout parent, String hint, int inputType) {
        EditText field = new EditText(parent.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        parent.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /**
     * Adds a full-width button.
     */
    public static Button addButton(LinearLayout parent, String label) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        parent.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Adds a list that fills the space left in the parent.
     */
    public static ListView addList(LinearLayout parent) {
        ListView list = new ListView(parent.getContext());
        parent.addView(list,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return list;
    }

    /**
     * Shows text rows styled like the rate list. Rows are added with add(String).
     */
    public static class RowAdapter extends ArrayAdapter<String> {

        public RowAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            TextView row = (TextView) view;
            if (row == null) {
                Context context = getContext();
                row = new TextView(context);
                int padding = VTCidStyle.dpToPx(5, context);
                row.setPadding(padding, padding, padding, padding);
                row.setMinHeight(VTCidStyle.dpToPx(45, context));
                row.setGravity(Gravity.CENTER);
                row.setTextColor(VTCidStyle.itemTextColor);
                row.setBackgroundColor(VTCidStyle.itemBackgroundColor);
            }
            row.setText(getItem(position));
            return row;
        }
    }
}
