/*
 * Declares no members; it only adds Param and Result type parameters on top of PlaybackException.
 */
package app.base;

import listenerproxy.PlaybackException;

public interface ResultListener<Param, Result> extends PlaybackException {
}
