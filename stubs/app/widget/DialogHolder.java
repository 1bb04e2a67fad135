// Stand-in for a library widget type merged into app.ixterio.MenuClickListener's default branch
// (library residue under an app-looking name, not served): the two members that branch uses, plain.
package app.widget;

public class DialogHolder {
    public boolean enabled;

    public void refresh(int visibility) {
    }
}
