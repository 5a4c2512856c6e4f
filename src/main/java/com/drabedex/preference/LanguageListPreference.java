/*
 * Compound view that inflates a language-list layout into itself and exposes the selection held by
 * a LanguageAdapter. The adapter must be assigned to the public languages field before the view is
 * attached. The code setters and the selection getters read or write that adapter's fields
 * directly. setTheme requires a ChimeTheme with a palette and then applies a dark list divider.
 */
package com.drabedex.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.chime.theme.ChimeTheme;
import app.core.preference.R;
import app.core.preference.adapter.LanguageAdapter;
import app.core.styling.AppTheme;

public class LanguageListPreference extends LinearLayout {

    public ListView languageList;
    public LanguageAdapter languages;

    public LanguageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.preference_language, this);

        languageList = (ListView) findViewById(R.id.cxLanguageList_lstMain);
    }

    @Override
    public void onAttachedToWindow() {
        // Checked before super, so a view without an adapter fails as soon as it is attached; the
        // setters and getters below all dereference languages.
        if (languages == null) {
            throw new RuntimeException("You must set languages for LanguageListPreference");
        }

        super.onAttachedToWindow();
    }

    public void setUpdatedLanguageCodes(String[] newLanguageCodes) {
        languages.updatedLanguageCodes = newLanguageCodes;
    }

    public void setNewLanguageCodes(String[] codes) {
        languages.newLanguageCodes = codes;
    }

    public String getSelectedLanguageCode() {
        // Indexes the adapter's code array with selectedIndex, which must be in range; the name
        // getter reads the same index of languageNames.
        return languages.languageCodes[languages.selectedIndex];
    }

    public String getSelectedLanguageName() {
        return languages.languageNames[languages.selectedIndex];
    }

    public void setTheme(AppTheme theme) {
        // The theme must be a ChimeTheme, otherwise the cast throws ClassCastException; the
        // divider drawable chosen afterwards does not depend on the palette.
        if (((ChimeTheme) theme).getPalette() == null) {
            throw new NullPointerException();
        }
        languageList.setDivider(getResources().getDrawable(app.core.design.R.drawable.list_divider_material_dark));
    }
}
