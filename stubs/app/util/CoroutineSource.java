// Stand-in for a renamed kotlinx.coroutines type (library residue, not served) that
// app.ixterio.TaskRunner imports; the residue method that used it is gone, so it has no members.
package app.util;

public interface CoroutineSource {
}
