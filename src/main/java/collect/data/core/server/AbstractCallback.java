/*
 * Empty abstract base with no members; it declares no callback methods.
 */
package collect.data.core.server;

public abstract class AbstractCallback {
}
