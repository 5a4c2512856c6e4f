/*
 * Signals that preferences hold no usable cached app version.
 */
package com.drabedex.utils.appversion;

@SuppressWarnings("serial")
public final class NoCachedVersionException extends Exception
{
}
