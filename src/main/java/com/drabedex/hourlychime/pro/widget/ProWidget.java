/*
 * Subclasses ChimeWidgetProvider and adds nothing, so all widget behavior is inherited.
 */
package com.drabedex.hourlychime.pro.widget;

import widget.ChimeWidgetProvider;

public class ProWidget extends ChimeWidgetProvider {
}
