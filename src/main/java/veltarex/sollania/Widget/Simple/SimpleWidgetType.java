/*
 * Selects how WidgetIntentResolver builds a widget's intent: panel action, plain screen, or an
 * Error.
 */
package veltarex.sollania.Widget.Simple;

public enum SimpleWidgetType {
    OpenPanel, OpenScreen, AddEvent
}
