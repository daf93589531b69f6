/*
 * Builds a settings screen in code as a vertical stack, appending one view per addSpace, addTitle
 * or addItem call in call order. addItem reads an Item's labels once to build its row, but reads
 * the click and toggle listeners only when an event arrives. Switch rows are kept in a map keyed
 * by their Item, so the switch writes its state into item.checked and refreshItem copies
 * item.checked back onto the switch.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Vertical settings list built in code: spaces, section titles and item rows (icon, title, optional
 * summary and value text, and a switch for toggle items).
 */
public class SettingLayout extends LinearLayout {
    /**
     * Keyed by identity, since Item does not override equals or hashCode; adding the same Item
     * twice leaves only the later switch here, so refreshItem updates only that one.
     */
    private Map<Item, ToggleButton> toggles = new HashMap<>();

    public enum ToggleType {
        TOLLGE
    }

    public enum Visibility {
        NO
    }

    public interface ItemClickListener {
        void onItemClick(SettingLayout layout, Item item);
    }

    /**
     * Only titleId, checked and toggleListener can change after construction; summary and value
     * may be null to leave those lines out, and a null toggleType gives a row with no switch.
     */
    public static class Item {
        public int titleId;
        final int iconId;
        final String summary;
        final String value;
        final ToggleType toggleType;
        final Visibility valueVisibility;
        final ItemClickListener clickListener;
        public boolean checked;
        public ToggleButton.OnToggleListener toggleListener;

        public Item(int titleId, int iconId, String summary, String value, ToggleType toggleType,
                    Visibility valueVisibility, ItemClickListener clickListener) {
            this.titleId = titleId;
            this.iconId = iconId;
            this.summary = summary;
            this.value = value;
            this.toggleType = toggleType;
            this.valueVisibility = valueVisibility;
            this.clickListener = clickListener;
        }
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Height is in raw pixels, unlike the dp sizes used elsewhere in this class.
     */
    public void addSpace(int px) {
        addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, px));
    }

    public void addTitle(String title) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(0xFF888888);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = DpUtils.dpToPx(getContext(), 16);
        titleView.setPadding(pad, 0, pad, DpUtils.dpToPx(getContext(), 6));
        addView(titleView);
    }

    public void addItem(final Item item) {
        Context context = getContext();
        int pad = DpUtils.dpToPx(context, 16);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFFFFFFF);
        // Vertical padding is half the horizontal, rounded down when odd: 16 dp at 2x density
        // gives 32 px sides and 16 px top and bottom.
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setMinimumHeight(DpUtils.dpToPx(context, 52));

        ImageView icon = new ImageView(context);
        icon.setImageResource(item.iconId);
        int iconSize = DpUtils.dpToPx(context, 24);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = pad;
        row.addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(item.titleId);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(title);
        if (item.summary != null) {
            TextView summary = new TextView(context);
            summary.setText(item.summary);
            summary.setTextColor(0xFF888888);
            summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(summary);
        }
        // Zero width with weight 1 makes the text column take all leftover width, pushing any
        // value text and switch to the row's right end.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        if (item.value != null && item.valueVisibility != Visibility.NO) {
            TextView value = new TextView(context);
            value.setText(item.value);
            value.setTextColor(0xFF888888);
            row.addView(value);
        }
        if (item.toggleType == ToggleType.TOLLGE) {
            ToggleButton toggle = new ToggleButton(context);
            // The new state is stored on the item before the optional listener hears of it, so a
            // listener reading item.checked sees the current value.
            toggle.setOnToggleChanged(new ToggleButton.OnToggleListener() {
                @Override
                public void onToggle(boolean on) {
                    item.checked = on;
                    if (item.toggleListener != null) {
                        item.toggleListener.onToggle(on);
                    }
                }
            });
            toggles.put(item, toggle);
            row.addView(toggle);
        }
        // Every row gets a click handler; without a clickListener a click does nothing.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.clickListener != null) {
                    item.clickListener.onItemClick(SettingLayout.this, item);
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the new switch to item.checked, so checked should be set before the item is added.
        refreshItem(item);
    }

    /** Shows the item's current checked state on its switch. */
    public void refreshItem(Item item) {
        // Rows without a switch, and items never added here, have no entry and are skipped.
        ToggleButton toggle = toggles.get(item);
        if (toggle != null) {
            toggle.setToggleOn(item.checked);
        }
    }
}
