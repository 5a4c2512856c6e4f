/*
 * Holds the translation list and a date as JsonLoader fills them, and finds the entry that best
 * matches a Locale.
 */
package translation;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonObject(name = TranslationSet.TRANSLATION_SET_NAME)
public class TranslationSet {
  public static final String TRANSLATION_SET_NAME = "app_translation";
  @JsonField(name = "translations", listClass = Translation.class)
  private List<Translation> translations = new ArrayList<Translation>();
  @JsonField(name = "date")
  private long date;

  public long getDate() {
    return date;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public boolean add(Translation object) {
    return translations.add(object);
  }

  public boolean isEmpty() {
    return translations.isEmpty();
  }

  /**
   * The first entry with the same language, ignoring case, is kept unless a later one also matches
   * a non-empty country. For pt_BR with entries pt, pt-rPT and pt-rBR, the result moves from pt to
   * pt-rBR. With no language match the result is null.
   */
  public Translation findForLocale(Locale locale) {
    String expectedLanguage = locale.getLanguage();
    String expectedCountry = locale.getCountry();

    Translation result = null;
    for (Translation tr : translations) {
      Locale trLocale = tr.getLocale();
      String trLanguage = trLocale.getLanguage();
      String trCountry = trLocale.getCountry();

      boolean isLanguageGood = trLanguage.equalsIgnoreCase(expectedLanguage);
      if (!isLanguageGood) {
        continue;
      }

      if (result == null || (!TextUtils.isEmpty(trCountry) && trCountry.equalsIgnoreCase(expectedCountry))) {
        result = tr;
      }
    }
    return result;
  }

  public int size() {
    return translations.size();
  }

  public Translation get(int position) {
    return translations.get(position);
  }

  /**
   * Returns the live list, so changes made through it affect size and get.
   */
  public List<Translation> getTranslations() {
    return translations;
  }
}
