/*
 * Abstract type that combines i1_2 with k0_2 and adds no members.
 */
package app.crash;

import fc.i1_2;
import fc.k0_2;

public abstract class BaseCrashHandler extends i1_2 implements k0_2 {
}
