package com.synedex.yhr.view.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows open and close on a tap. A row's layout is a ViewGroup whose first child
 * is the header, always shown; the children after it are the content, hidden until the row is
 * tapped (best given android:visibility="gone" in the layout). One row is open at a time, and a
 * row is closed again when the list recycles it.
 */
public class ExpandableLayoutListView extends ListView {
    private View openRow;

    public ExpandableLayoutListView(Context context) {
        super(context);
        init();
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                setOpen(view, false);
            }
        });
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // headers and footers (the loading row) don't open
        int row = position - getHeaderViewsCount();
        if (view != null && row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            boolean open = !isOpen(view);
            if (open && openRow != null && openRow != view) {
                setOpen(openRow, false);
            }
            setOpen(view, open);
        }
        return super.performItemClick(view, position, id);
    }

    private static boolean isOpen(View row) {
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
                && ((ViewGroup) row).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private void setOpen(View row, boolean open) {
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 1; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
            }
        }
        if (open) {
            openRow = row;
        } else if (openRow == row) {
            openRow = null;
        }
    }
}
