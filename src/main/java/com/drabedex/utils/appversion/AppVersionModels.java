/*
 * Holds the version records exchanged as JSON: a single app version, one changelog entry per
 * version, and a changelog wrapping a list of entries. Each field's @JsonField name matches its
 * JSON key. AppVersion and ChangelogEntry sort themselves by version code, highest first.
 */
package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AppVersionModels
{
  @JsonObject(name = "AppVersion")
  public static class AppVersion implements Comparable<AppVersion>, Serializable
  {
    private AppVersionModels parent;
    @JsonField(name = "versionName")
    String versionName;
    @JsonField(name = "versionCode")
    Integer versionCode;

    public AppVersion()
    {
    }

    public AppVersion(String versionName, int versionCode, AppVersionModels parent)
    {
      this.versionName = versionName;
      this.versionCode = versionCode;

    }

    public AppVersion withChangeLog(final String changeLog)
    {
      return this;
    }

    public AppVersion withLink(final String link)
    {
      return this;
    }

    /**
     * Reverses the natural order so that sorting puts the newest version first. For codes 5 and 3,
     * 5.compareTo(3) evaluates 3.compareTo(5), which is negative, so 5 sorts before 3. If either
     * versionCode is null, this throws a NullPointerException.
     */
    @Override
    public int compareTo(AppVersion another)
    {
      return another.versionCode.compareTo(versionCode);
    }

    public Integer getVersionCode()
    {
      return versionCode;
    }

    public String getVersionName()
    {
      return versionName;
    }

  }

  @JsonObject(name = "ChangelogEntry")
  public static class ChangelogEntry implements Comparable<ChangelogEntry>, Serializable
  {
    @JsonField(name = "versionCode")
    Integer versionCode;
    @JsonField(name = "versionName")
    String  versionName;
    @JsonField(name = "changeLog")
    String  changeLog;

    public ChangelogEntry()
    {
    }

    public ChangelogEntry(int versionCode, String versionName, String changeLog)
    {
      this.versionCode = versionCode;
      this.versionName = versionName;
      this.changeLog = changeLog;
    }

    /**
     * Uses the same descending order by version code as AppVersion.compareTo, and likewise needs
     * both codes to be non-null.
     */
    @Override
    public int compareTo(ChangelogEntry another)
    {
      return another.versionCode.compareTo(versionCode);
    }

    public String getChangeLog()
    {
      return changeLog;
    }

    public Integer getVersionCode()
    {
      return versionCode;
    }

    public String getVersionName()
    {
      return versionName;
    }
  }

  @JsonObject(name = "Changelog")
  public static class Changelog implements Serializable
  {
    /**
     * listClass names the element type of the JSON list. The list starts out empty rather than
     * null before any data is set.
     */
    @JsonField(name = "versions", listClass = ChangelogEntry.class)
    List<ChangelogEntry> versions = new ArrayList<>();

    public List<ChangelogEntry> getVersions()
    {
      return versions;
    }
  }
}
