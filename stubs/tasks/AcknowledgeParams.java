// Stand-in for Google Play Billing: which purchase (token) to acknowledge.
package tasks;

public final class AcknowledgeParams {

    public String token;

    /** The int is the merged-class variant number the app passes (1); it changes nothing. */
    public AcknowledgeParams(int variant) {
    }
}
