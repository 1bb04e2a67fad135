// Stand-in for the internal open/closed state of com.github.ag.floatingactionmenu.OptionsFabLayout
// (the library's field `a`, not served): whether the mini FABs are out, and showing or hiding them.
package fab;

import android.view.View;

public final class FabState {
    /** True while the column of mini FABs is shown. */
    public boolean expanded;

    private final View miniFabs;

    public FabState(View miniFabs) {
        this.miniFabs = miniFabs;
    }

    /** Gives the mini-FAB column the visibility (View.VISIBLE, View.GONE, ...). */
    public void animateTo(int visibility) {
        miniFabs.setVisibility(visibility);
    }
}
