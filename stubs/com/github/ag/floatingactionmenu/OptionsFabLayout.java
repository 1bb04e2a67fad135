// Stand-in for the JitPack library com.github.ag:floatingactionmenu (not served): a main FAB that
// opens a column of labelled mini FABs, one per item of the menu named by app:options_menu.
package com.github.ag.floatingactionmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fab.FabState;

/**
 * Child 0 is the column of mini FABs (hidden until opened). Child 1 holds the main FAB and acts as
 * it on click and long click; its bottom padding lifts the FAB.
 */
public class OptionsFabLayout extends LinearLayout {

    public interface OnMiniFabSelectedListener {
        void onMenuItemSelected(MenuItem item);
    }

    /** Open/closed state of the mini FABs. */
    public final FabState a;

    private final FrameLayout mainFabHolder;
    private final FloatingActionButton mainFab;
    private View.OnClickListener mainFabClickListener;
    private OnMiniFabSelectedListener miniFabSelectedListener;

    public OptionsFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);

        LinearLayout miniFabs = new LinearLayout(context);
        miniFabs.setOrientation(VERTICAL);
        miniFabs.setGravity(Gravity.END);
        miniFabs.setVisibility(GONE);
        addView(miniFabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a = new FabState(miniFabs);

        mainFabHolder = new FrameLayout(context);
        mainFab = new FloatingActionButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        FrameLayout.LayoutParams fabParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fabParams.setMargins(dp(16), dp(8), dp(16), dp(16));
        mainFabHolder.addView(mainFab, fabParams);
        addView(mainFabHolder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mainFab.setOnClickListener(v -> onMainFabClick(v));
        mainFabHolder.setOnClickListener(v -> onMainFabClick(v));

        // The attribute is looked up by name so that this class needs no app R class.
        int menuRes = 0;
        int attr = context.getResources().getIdentifier("options_menu", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
            menuRes = values.getResourceId(0, 0);
            values.recycle();
        }
        if (menuRes != 0) {
            PopupMenu popup = new PopupMenu(context, this);
            popup.inflate(menuRes);
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) {
                    miniFabs.addView(miniFab(context, item),
                            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    public void setMainFabOnClickListener(View.OnClickListener listener) {
        mainFabClickListener = listener;
    }

    public void setMainFabOnLongClickListener(View.OnLongClickListener listener) {
        mainFab.setOnLongClickListener(listener);
        mainFabHolder.setOnLongClickListener(listener);
    }

    public void setMiniFabSelectedListener(OnMiniFabSelectedListener listener) {
        miniFabSelectedListener = listener;
    }

    /**
     * The listener runs first; a closed menu then opens. An open menu closes, unless the listener
     * has already closed it.
     */
    private void onMainFabClick(View v) {
        boolean wasExpanded = a.expanded;
        if (mainFabClickListener != null) {
            mainFabClickListener.onClick(v);
        }
        if (!wasExpanded) {
            a.expanded = true;
            a.animateTo(VISIBLE);
        } else if (a.expanded) {
            a.expanded = false;
            a.animateTo(GONE);
        }
    }

    /** One row: the item's title as a label, then a mini FAB with the item's icon. */
    private View miniFab(Context context, MenuItem item) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView label = new TextView(context);
        label.setText(item.getTitle());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(0xFFEEEEEE);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        row.addView(label);

        FloatingActionButton button = new FloatingActionButton(context);
        button.setSize(FloatingActionButton.SIZE_MINI);
        if (item.getIcon() != null) {
            button.setImageDrawable(item.getIcon());
        }
        button.setContentDescription(item.getTitle());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(8), dp(4), dp(24), dp(4));
        row.addView(button, params);

        View.OnClickListener select = v -> {
            if (miniFabSelectedListener != null) {
                miniFabSelectedListener.onMenuItemSelected(item);
            }
        };
        label.setOnClickListener(select);
        button.setOnClickListener(select);
        return row;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
