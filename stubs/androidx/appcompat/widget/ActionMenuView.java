// Stand-in for AppCompat's ActionMenuView: only the two listener fields that the project reads.
package androidx.appcompat.widget;

import menu.MenuCallback;

import widget.ItemClickListener;

public class ActionMenuView {
    public ItemClickListener D;
    public MenuCallback y;
}
