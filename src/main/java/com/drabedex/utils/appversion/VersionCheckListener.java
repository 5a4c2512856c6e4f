/*
 * Callbacks that report the outcome of a version check to the caller.
 */
package com.drabedex.utils.appversion;

public interface VersionCheckListener
{
  void onNoUpdate();
  void onNoInternet();
  void onError();
  void onChangelogReady(UpdateInfo entry);
}
