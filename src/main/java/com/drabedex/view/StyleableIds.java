package com.drabedex.view;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's styleable resources, one field per name the code reads.
 */
public final class StyleableIds {

}
