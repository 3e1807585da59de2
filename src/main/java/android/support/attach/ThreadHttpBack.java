/*
 * Subtype of HttpBack that adds no members, so only its type sets it apart.
 */
package android.support.attach;

public interface ThreadHttpBack extends HttpBack {

}
