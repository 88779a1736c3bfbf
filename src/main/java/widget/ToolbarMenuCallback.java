/*
 * A marker interface with no methods, used for toolbar menus.
 */
package widget;

public interface ToolbarMenuCallback {}
