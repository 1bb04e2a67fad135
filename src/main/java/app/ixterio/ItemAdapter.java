/*
 * A list adapter with two modes, fixed by whichever constructor is used. Mode 0 shows ListEntry
 * items (a label and an icon resource) with the news_item layout, keeping a view holder in each
 * row's tag. Mode 1 shows drawer menu strings with the navdrawer_item layout and takes each icon
 * from a TypedArray at the string's index. The styles field holds the row holder in mode 0 and the
 * TypedArray in mode 1.
 */
package app.ixterio;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.model.ListEntry;
import smart.news.world.R;

public final class ItemAdapter extends ArrayAdapter {
    public final Context mContext;
    public final int mode;
    public final List items;
    /**
     * Typed as Object because its meaning depends on mode; each branch of getView casts it to its
     * own type.
     */
    public Object styles;

    public ItemAdapter(Context context, LinkedList linkedList) {
        super(context, R.layout.news_item, linkedList);
        this.mode = 0;
        this.mContext = context;
        this.items = linkedList;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0:
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A recycled row already carries its holder in the tag, so findViewById runs only
                // for new rows.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.news_item, null);
                    styles = new NewsItemHolder();
                    ((NewsItemHolder) styles).imageView = view.findViewById(R.id.pic);
                    ((NewsItemHolder) styles).textView = view.findViewById(R.id.text);
                    view.setTag(styles);
                } else {
                    styles = (NewsItemHolder) view.getTag();
                }
                ((NewsItemHolder) styles).textView.setText(((ListEntry) items.get(i)).label);
                ((NewsItemHolder) styles).imageView.setImageResource(((ListEntry) items.get(i)).iconResId);
                return view;
            default:
                if (view == null) {
                    view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.navdrawer_item, viewGroup, false);
                }
                String str = (String) getItem(i);
                ((TextView) view.findViewById(R.id.menu_text)).setText(str);
                ((ImageView) view.findViewById(R.id.menu_icon)).setImageDrawable(((TypedArray) styles).getDrawable(this.items.indexOf(str)));
                return view;
        }
    }

    public ItemAdapter(Context context, String[] strArr, TypedArray typedArray) {
        // Resource 0 is passed because getView inflates navdrawer_item itself.
        super(context, 0, strArr);
        this.mode = 1;
        this.mContext = context;
        this.styles = typedArray;
        this.items = Arrays.asList(strArr);
    }
}
