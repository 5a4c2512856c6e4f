package app.iter;

/**
 * Empty subclass with no members; it only fixes the superclass that its subclasses inherit.
 */
public class ResultBase extends com.google.android.play.core.appupdate.d_2 {}
