/*
 * Shows each Translation of a TranslationSet as a list row with its language name, a shaded
 * progress bar, the percentage as text and a country flag. onCreateViewHolder inflates a row and
 * caches its child views in a TranslationViewHolder. onBindViewHolder fills them for the given
 * position and attaches a fresh click listener. Clicks travel through TranslationClickListener to
 * the TranslationAdapterListener passed in, which receives the row's Translation.
 */
package translation;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import locale.LocaleUtils;
import resources.Ids;
import resources.Layouts;

public final class TranslationAdapter extends RecyclerView.Adapter {
  public final Context context;
  public final LayoutInflater inflater;
  /**
   * The set is held as passed, not copied, so the adapter reads the same object the caller owns.
   */
  public final TranslationSet translations;
  public final TranslationAdapterListener listener;

  public TranslationAdapter(Context context, TranslationSet translations, TranslationAdapterListener listener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.translations = translations;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return translations.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TranslationViewHolder vh = (TranslationViewHolder) holder;
    Translation translation = translations.get(position);

    vh.languageText.setText(translation.getLocaleName());
    {
      // Progress is a percentage, so 75.5 becomes a fill fraction of 0.755 of the row width.
      float percent = (float) (translation.getProgress() / 100);
      PercentBarDrawable progressDrawable = new PercentBarDrawable();
      progressDrawable.fraction = percent;

      progressDrawable.paint = new Paint();
      progressDrawable.paint.setColor(0xFF005CA8);
      // Alpha 80 out of 255 makes the bar about 31 percent opaque.
      progressDrawable.paint.setAlpha(80);

      Paint textPaint = new Paint();
      textPaint.setColor(0xFF505050);
      // A new drawable is made on every bind, so a recycled row never keeps another item's
      // fraction.
      vh.progressView.setBackgroundDrawable(progressDrawable);
    }

    {
      // Double.toString keeps a fractional digit, so 100 shows as 100.0% and 75.5 as 75.5%.
      String textPercent = Double.toString(translation.getProgress()) + "%";
      vh.progressText.setText(textPercent);
    }

    {
      // Language codes whose flag name differs are mapped one by one, and for languages with
      // several countries pickCountry receives candidate country codes and a default. Codes not
      // matched by any branch fall back on length: "en-rUS" has six characters and yields "us",
      // "pt-BR" has five and yields "br", and a plain code such as "fr" is used as it is.
      int flagId;
      {
        // Map the locale code to the name of a country flag drawable
        String flagName = translation.getLocaleCode();
        if ("en".equals(flagName)) {
          flagName = LocaleUtils.pickCountry(new String[]{"us", "gb"}, "us");
        } else if ("ko".equals(flagName)) {
          flagName = "kr";
        } else if ("sq".equals(flagName)) {
          flagName = "al";
        } else if ("fa".equals(flagName)) {
          flagName = "ir";
        } else if ("uk".equals(flagName)) {
          flagName = "ua";
        } else if ("cs".equals(flagName)) {
          flagName = "cz";
        } else if ("da".equals(flagName)) {
          flagName = "dk";
        } else if ("el".equals(flagName)) {
          flagName = "gr";
        } else if ("sq".equals(flagName) || "tl".equals(flagName)) {
          flagName = "ph";
        } else if ("fil".equals(flagName)) {
          flagName = "ph";
        } else if ("ka".equals(flagName)) {
          flagName = "ge";
        } else if ("he".equals(flagName) || "iw".equals(flagName)) {
          flagName = "il";
        } else if ("ja".equals(flagName)) {
          flagName = "jp";
        } else if ("ca".equals(flagName)) {
          flagName = "es_ct";
        } else if ("sv".equals(flagName)) {
          flagName = "se";
        } else if ("hi".equals(flagName) || "ta".equals(flagName) ||
            "te".equals(flagName) || "ur".equals(flagName)) {
          flagName = "in";
        } else if ("in".equals(flagName)) { // Indonesian
          flagName = "id";
        } else if ("sl".equals(flagName)) {
          flagName = "si";
        } else if ("et".equals(flagName)) {
          flagName = "ee";
        } else if ("vi".equals(flagName)) {
          flagName = "vn";
        } else if ("ig".equals(flagName)) {
          flagName = "ng";
        } else if ("sw".equals(flagName)) {
          flagName = "tz";
        } else if ("bn".equals(flagName)) {
          flagName = LocaleUtils.pickCountry(new String[]{"bd", "in"}, "bd");
        } else if ("de".equals(flagName)) {
          flagName = LocaleUtils.pickCountry(new String[]{"de", "at", "ch", "lu", "li"}, "de");
        } else if ("ar".equals(flagName)) {
          flagName = LocaleUtils.pickCountry(new String[]{"ae", "eg", "jo", "kw", "om", "qa", "sa", "sd", "sy", "tn", "ye"}, "ae");
        } else if ("sr".equals(flagName)) {
          flagName = LocaleUtils.pickCountry(new String[]{"rs", "ba", "xk"}, "rs");
        } else if (flagName.length() == 6) // "en-rUS" etc
          flagName = flagName.substring(4, 6).toLowerCase();
        else if (flagName.length() == 5) // "sr-ba"
          flagName = flagName.substring(3, 5).toLowerCase();

        // getIdentifier returns 0 when no drawable has that name, so an unknown code yields
        // resource id 0.
        flagId = context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
      }

      vh.flagImage.setImageResource(flagId);
    }

    // A listener is built on every bind, so a recycled row always reports the Translation it
    // currently shows.
    TranslationClickListener clickListener = new TranslationClickListener(this, translation);
    vh.itemView.setOnClickListener(clickListener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(Layouts.cx_app_translate_item, parent, false);
    // Every viewType inflates the same row layout, and the type is only stored as the view's tag.
    view.setTag(viewType);

    return new TranslationViewHolder(view);
  }

  public interface TranslationAdapterListener {
    void onTranslationClicked(Translation translation);
  }

  public final class TranslationViewHolder extends RecyclerView.ViewHolder {
    public final TextView languageText;
    public final TextView progressText;
    public final View progressView;
    public final ImageView flagImage;

    /**
     * Child views are looked up once here, so binding does not search the hierarchy again.
     */
    public TranslationViewHolder(View itemView) {
      super(itemView);
      languageText = itemView.findViewById(Ids.app_translate_language);
      progressText = itemView.findViewById(Ids.app_translate_progressText);
      progressView = itemView.findViewById(Ids.app_translate_progress);
      flagImage = itemView.findViewById(Ids.app_translate_imgFlag);
    }
  }
}
