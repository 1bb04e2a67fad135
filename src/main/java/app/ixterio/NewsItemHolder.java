package app.ixterio;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one menu row, kept in the row's tag. */
public final class NewsItemHolder {
    /**
     * Both fields stay null until the row's views are assigned.
     */
    public ImageView imageView;
    public TextView textView;
}
