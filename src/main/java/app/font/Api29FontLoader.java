/*
 * Builds Typeface objects with the Font and FontFamily builders, from one font resource id, from a
 * list of resource-backed entries, or from font files opened through a ContentResolver. The list
 * and file loaders put every font that loads into one FontFamily. They then use findBestFont and
 * styleDistance to pick the face closest to the requested style, and pass its style to
 * Typeface.CustomFallbackBuilder. Each loader returns null when nothing loads or a builder throws,
 * and the stream and best-file methods always throw.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public final class Api29FontLoader extends l_2 {

    /**
     * style is a Typeface bit mask: the BOLD bit asks for weight 700 and the ITALIC bit for italic
     * slant; otherwise 400 and upright are used.
     */
    public static Font findBestFont(FontFamily fontFamily, int style) {
        FontStyle requestedStyle =
                new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD :
                        FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ?
                        FontStyle.FONT_SLANT_ITALIC :
                        FontStyle.FONT_SLANT_UPRIGHT);

        // Find a font in the family that best matches the desired style
        // Use first font by default
        Font closestFont = fontFamily.getFont(0);
        // Loop through each font in the family and determine if it's closer to the
        // desired style than the current value of closestFont.
        int minDistance = Api29FontLoader.styleDistance(requestedStyle,
            closestFont.getStyle());
        // Only a strictly smaller distance replaces the current choice, so ties keep the earlier
        // font. Example for bold italic: 400 upright scores 3+2=5, 700 upright scores 0+2=2 and
        // 400 italic scores 3+0=3, so 700 upright wins.
        for (int i = 1; i < fontFamily.getSize(); ++i) {
            final Font font = fontFamily.getFont(i);

            // font's distance to the desired style
            int distance = styleDistance(requestedStyle, font.getStyle());
            // current font is closer to the desired style
            if (distance < minDistance) {
                closestFont = font;
                minDistance = distance;
            }
        }
        return closestFont;
    }

    /**
     * Integer division floors the weight part, so 700 against 350 gives 3; a slant mismatch costs
     * as much as 200 weight units.
     */
    public static int styleDistance(FontStyle requestedStyle, FontStyle fontStyle) {
        // Weight difference in hundreds, plus 2 when the slant differs
        return Math.abs(requestedStyle.getWeight() - fontStyle.getWeight()) / 100 +
                (requestedStyle.getSlant() == fontStyle.getSlant() ? 0 : 2);
    }

    @Override
    public final Typeface d(final Context context,
                            final Resources resources,
                            final int id,
                            final String path,
                            final int resourcesCookie) {

        // The family holds one font, and the typeface takes that font's own style; any exception
        // yields null.
        try {
            Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public final Typeface a(
            final Context context,
            final d0.e_2.c_2 result,
            final Resources resources,
            final int style
    ) {
        try {
            FontFamily.Builder familyBuilder = null;

            for (d0.e_2.d_2 e : result.a) {
                // An IOException skips only that entry, while any other exception reaches the
                // outer catch and abandons the whole family; the first font that loads starts the
                // builder.
                try {
                    Font font = new Font.Builder(resources, e.f)
                            .setWeight(e.b)
                            .setSlant(e.c ? 1 : 0)
                            .setTtcIndex(e.e)
                            .setFontVariationSettings(e.d)
                            .build();
                    // Add each loaded font to the family builder
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException ex) {
                    // Skip fonts that fail to load
                }
            }
            // No entry loaded, so there is no family to build.
            if (familyBuilder == null) {
                return null;
            }

            FontFamily fontFamily = familyBuilder.build();

            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(findBestFont(fontFamily, style).getStyle())
                    .build();
        } catch (Exception ex) {
            // Do nothing. Return null
        }
        return null;
    }

    @Override
    public final Typeface b(final Context context,
                            final j0.m_2[] fontFiles,
                            final int style) {

        final ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;
            for (j0.m_2 fontFile : fontFiles) {
                // Each descriptor is opened read-only with no cancellation signal and closed by
                // try-with-resources once its Font is built; a null descriptor is skipped.
                try (final ParcelFileDescriptor pfd = resolver.openFileDescriptor(fontFile.a, "r", null)) {
                    if (pfd == null) {
                        continue;
                    }
                    final Font font = new Font.Builder(pfd)
                            .setWeight(fontFile.c)
                            .setSlant(fontFile.d ? 1 : 0)
                            .setTtcIndex(fontFile.b)
                            .build();

                    // Add each loaded font to the family builder
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // continue with the next font
                }
            }

            if (familyBuilder != null) {
                FontFamily fontFamily = familyBuilder.build();
                return new Typeface.CustomFallbackBuilder(fontFamily)
                        .setStyle(findBestFont(fontFamily, style).getStyle()).build();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Do nothing. Return null
        }
        return null;
    }

    /**
     * Both this method and f throw unconditionally, so callers on this loader must use the
     * resource or file paths.
     */
    @Override
    public final Typeface c(final Context context, final InputStream stream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final j0.m_2 f(final int bestWeight, final j0.m_2[] fontFiles) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
