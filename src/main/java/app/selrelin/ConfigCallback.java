/*
 * Receives the remote config download result for a PromoController. Accepted JSON is written to
 * the selrelin.json cache file. A failure or rejected text falls back to loadFromNetwork, unless
 * the activity is gone or the controller was marked destroyed.
 */
package app.selrelin;

import app.update.TaskCallback;
import app.util.AppUtils;

import java.io.File;

public final class ConfigCallback implements TaskCallback
{
  public final PromoController controller;

  public ConfigCallback(PromoController controller)
  {
    this.controller = controller;
  }

  @Override public final void onFailure()
  {
    PromoController c = controller;
    if (!c.isFragmentActive() || c.destroyed) return;
    c.loadFromNetwork(); return;
  }

  @Override public final void onSuccess(String result)
  {

    PromoController c      = controller;
    boolean         result1 = c.populateFromJson(result);
    if (result1)
    {
      // The cache is written only after populateFromJson accepted the text, so loadFromCache never
      // rereads content that was refused here.
      File  cfgFile  = new File(PromoController.getCacheDirectory(c.fragment.getActivity()), "selrelin.json");
      AppUtils.writeStringToFile(cfgFile, result);

    }
    else
    {
      if (!c.isFragmentActive() || c.destroyed) return;
      c.loadFromNetwork(); return;
    }
  }
}
