/*
 * Models one entry of the translation list as JsonLoader fills it from the annotated fields: a
 * display name, a locale code, a completion percentage and a page path. getLocale turns the code
 * into a Locale on first use and caches it. Equality and hashing use the locale code alone, so two
 * entries with the same code count as the same translation.
 */
package translation;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.Locale;

@JsonObject(name = Translation.TRANSLATION_NAME)
public class Translation {
  public static final String TRANSLATION_NAME = "translation";
  @JsonField(name = "localeName")
  private String localeName;
  @JsonField(name = "localeCode")
  private String localeCode;
  @JsonField(name = "progress")
  private double progress;
  @JsonField(name = "url")
  private String url;
  private Locale locale;

  public Translation() {
  }

  public Translation(String localeName, String code, double progress, String url) {
    this.localeName = localeName;
    this.localeCode = code;
    this.progress = progress;
    this.url = url;
  }

  public Locale getLocale() {
    if (locale == null) {
      String language;
      String country;
      // For example, "de" gives language de with no country, "en-rUS" drops the r and gives en and
      // US, and "pt-BR" gives pt and BR. A code of three or more parts gives an empty Locale.
      String[] parts = localeCode.split("-");
      if (parts.length == 1) {
        language = parts[0];
        country = "";
      } else if (parts.length == 2) {
        language = parts[0];
        country = parts[1];

        if (country.startsWith("r")) // Android-style region such as "en-rUS"
          country = country.substring(1);
      } else {
        country = language = "";
      }

      locale = new Locale(language, country);
    }

    return locale;
  }

  public String getLocaleCode() {
    return localeCode;
  }

  public String getLocaleName() {
    return localeName;
  }

  public double getProgress() {
    return progress;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    Translation that = (Translation) o;

    // A null localeCode on this object makes equals and hashCode throw a NullPointerException.
    if (!localeCode.equals(that.localeCode))
      return false;

    return true;
  }

  public boolean isComplete() {
    // The comparison is exact, so 99.9 or 100.5 do not count as complete.
    return progress == 100;
  }

  public void setLocaleCode(String localeCode) {
    this.localeCode = localeCode;
  }

  public void setLocaleName(String localeName) {
    this.localeName = localeName;
  }

  @Override
  public int hashCode() {
    return localeCode.hashCode();
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "Translation{" +
        "localeName='" + localeName + '\'' +
        ", code='" + localeCode + '\'' +
        ", progress=" + progress +
        ", url='" + url + '\'' +
        '}';
  }
}
