/*
 * Builds a horizontal row of image buttons from the article menu resource, and lets code drive
 * each button as a menu item. attach inflates the menu and adds one button per item, using the
 * item's id as the view id and its title as the content description. Each button's clicks go to a
 * MenuItemClickListener built from the panel, the activity and the id. FakeMenuItem then maps
 * MenuItem calls for an id onto the panel's view with that id. Visibility and enabled state are
 * written to that view, title and icon are read back from it, and the other setters do nothing.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * A row of image buttons in the title bar that stands in for the options menu on large screens.
 */
public class MenuPanel extends LinearLayout {

	private boolean attached;

	public MenuPanel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public final View addButton(Drawable icon, View.OnClickListener listener) {
		ImageButton button = new ImageButton(getContext());
		button.setImageDrawable(icon);
		button.setOnClickListener(listener);
		// WRAP_CONTENT sizes each button to its icon, and addView appends it, so buttons appear in
		// the order they are added.
		addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	/** An item is a button without the button frame. */
	public final View addItem(Drawable icon, View.OnClickListener listener) {
		View item = addButton(icon, listener);
		item.setBackgroundDrawable(null);
		return item;
	}

	public final View findView(int id) {
		// Searches the panel and its children, and returns null when nothing carries the id.
		return findViewById(id);
	}

	/**
	 * Adds a button for each item of the article menu, with the item's id, forwarding clicks to the
	 * activity's onOptionsItemSelected. Later calls keep the buttons made by the first.
	 */
	public final void attach(Activity activity) {
		// Buttons are only ever appended, so without this guard a second call would add a
		// duplicate row.
		if (attached)
			return;
		attached = true;
		// The PopupMenu serves only to supply an empty Menu to inflate into; it is never shown.
		Menu menu = new PopupMenu(activity, this).getMenu();
		activity.getMenuInflater().inflate(R.menu.translation, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			View button = addButton(item.getIcon(), new MenuItemClickListener(this, activity, item.getItemId()));
			// The menu item id becomes the view id, which findView and FakeMenuItem use to look
			// the button up. If two items shared an id, lookups would return only one of them.
			button.setId(item.getItemId());
			button.setContentDescription(item.getTitle());
		}
	}

	/** A menu item that carries only an id; state queries read the panel's view with that id. */
	public class FakeMenuItem implements MenuItem {
		private final int id;

		public FakeMenuItem(int id) {
			this.id = id;
		}

		private View view() {
			// This resolves against the enclosing MenuPanel. It gives null when no button has the
			// id, for example before attach.
			return findViewById(id);
		}

		public int getItemId() { return id; }
		public int getGroupId() { return Menu.NONE; }
		public int getOrder() { return Menu.NONE; }
		public MenuItem setTitle(CharSequence title) { return this; }
		public MenuItem setTitle(int title) { return this; }
		/**
		 * With no matching view there is no title, so the result is null.
		 */
		public CharSequence getTitle() { return view() == null ? null : view().getContentDescription(); }
		public MenuItem setTitleCondensed(CharSequence title) { return this; }
		public CharSequence getTitleCondensed() { return getTitle(); }
		public MenuItem setIcon(Drawable icon) { return this; }
		public MenuItem setIcon(int iconRes) { return this; }
		/**
		 * The icon is read back from the button's drawable, and addItem's frameless items are
		 * ImageButtons too.
		 */
		public Drawable getIcon() { return view() instanceof ImageButton ? ((ImageButton) view()).getDrawable() : null; }
		public MenuItem setIntent(Intent intent) { return this; }
		public Intent getIntent() { return null; }
		public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
		public MenuItem setNumericShortcut(char numericChar) { return this; }
		public char getNumericShortcut() { return 0; }
		public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
		public char getAlphabeticShortcut() { return 0; }
		public MenuItem setCheckable(boolean checkable) { return this; }
		/**
		 * Checkable state is not kept, so a checkable item set through this object always reads
		 * unchecked.
		 */
		public boolean isCheckable() { return false; }
		public MenuItem setChecked(boolean checked) { return this; }
		public boolean isChecked() { return false; }
		public MenuItem setVisible(boolean visible) {
			// GONE rather than INVISIBLE, so a hidden button gives its space back to the row.
			if (view() != null) view().setVisibility(visible ? VISIBLE : GONE);
			return this;
		}
		/**
		 * With no matching view, the item reports itself visible, and isEnabled likewise reports
		 * enabled.
		 */
		public boolean isVisible() { return view() == null || view().getVisibility() == VISIBLE; }
		public MenuItem setEnabled(boolean enabled) {
			if (view() != null) view().setEnabled(enabled);
			return this;
		}
		public boolean isEnabled() { return view() == null || view().isEnabled(); }
		public boolean hasSubMenu() { return false; }
		public SubMenu getSubMenu() { return null; }
		/**
		 * The listener is ignored, because clicks reach the activity through the button listeners
		 * set in attach.
		 */
		public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return this; }
		public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
		public void setShowAsAction(int actionEnum) { }
		public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
		public MenuItem setActionView(View view) { return this; }
		public MenuItem setActionView(int resId) { return this; }
		public View getActionView() { return null; }
		public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
		public ActionProvider getActionProvider() { return null; }
		public boolean expandActionView() { return false; }
		public boolean collapseActionView() { return false; }
		public boolean isActionViewExpanded() { return false; }
		public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
	}
}
