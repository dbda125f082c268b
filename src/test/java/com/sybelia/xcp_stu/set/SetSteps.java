package com.sybelia.xcp_stu.set;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sybelia.xcp_stu.Jobs;
import com.sybelia.xcp_stu.R;
import com.sybelia.xcp_stu.activity.MainActivity;
import com.sybelia.xcp_stu.set.Activity.BookSetActivity;
import com.sybelia.xcp_stu.set.Activity.SettingActivity;
import com.sybelia.xcp_stu.widgets.DialogUtils;

import org.robolectric.shadows.ShadowDialog;

/** Steps the account and settings tests share: the settings screen, list rows, pickers, dialogs. */
final class SetSteps {

	/** Logs in as the teacher and opens 设置 from the menu grid, as a user taps it. */
	static SettingActivity openSetting() {
		// Logs in as the account named here; its data decides the name, school and rows the tests
		// check.
		MainActivity menu = Jobs.login("teacher", "123456");
		GridView grid = menu.findViewById(R.id.myGridView);
		Jobs.waitFor(() -> grid.getAdapter() != null);
		tap(grid, menu.getString(R.string.tab_set));
		SettingActivity setting = Jobs.next();
		Jobs.waitFor(() -> setting.findViewById(R.id.manage_list) != null
				&& ((ListView) setting.findViewById(R.id.manage_list)).getAdapter() != null);
		return setting;
	}

	/** Taps the row with a text starting with text: the row's own click listener where it has one, else an item click. */
	static void tap(AbsListView list, String text) {
		Jobs.waitFor(() -> row(list, text) >= 0);
		// The wait only proves a matching row exists, so the index is looked up again here.
		int i = row(list, text);
		ListAdapter adapter = list.getAdapter();
		// A fresh row from the adapter rather than the one on screen, so this works for rows
		// scrolled out of view or a list never laid out.
		View view = adapter.getView(i, null, list);
		View layout = view.findViewById(R.id.selectLayout);
		// Rows whose selectLayout has its own listener act on that listener, not on an item click
		// of the list.
		if (layout != null && layout.hasOnClickListeners()) {
			layout.performClick();
		} else {
			list.performItemClick(view, i, adapter.getItemId(i));
		}
	}

	private static int row(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// With no adapter yet this gives -1, and the caller's wait keeps trying.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			for (String shown : Jobs.texts(adapter.getView(i, null, list))) {
				// Matches by prefix and the first matching row wins, so a short text can hit an
				// earlier row than meant.
				if (shown.startsWith(text)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** The list of the textbook screen's fragment with this tag ("grade" or "book"). */
	static ListView list(BookSetActivity screen, String tag) {
		// A tag with no fragment gives a NullPointerException here.
		return ((ListFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
	}

	/**
	 * Waits for the caller to open a picker (SpinnerSelectActivity and the like), taps the rows in turn and hands the
	 * picker's result back to the caller as Android would. Returns the picker.
	 */
	static Activity pick(Activity caller, String... rows) {
		// A one-slot array, since the lambda below cannot assign a local variable.
		Intent[] request = new Intent[1];
		Jobs.waitFor(() -> (request[0] = Jobs.started()) != null);
		Activity picker = Jobs.open(request[0]);
		for (String text : rows) {
			tap(picker.findViewById(R.id.select_list), text);
		}
		Jobs.waitFor(picker::isFinishing);
		// The picker was opened by hand, so the caller's onActivityResult runs only through this
		// call.
		shadowOf(caller).receiveResult(request[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Waits two seconds, for screens that ignore a second tap within that time (by the wall clock). */
	static void later() {
		try {
			// Two seconds plus a 100 ms margin.
			Thread.sleep(2100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The app's dialog on top, once its request has answered and it shows. */
	static Dialog dialog() {
		// The DialogUtils check skips other dialogs shown meanwhile, such as a progress dialog.
		Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a button (ok_btn, cancel_btn) of the app's dialog on top. */
	static void dialog(int button) {
		dialog().findViewById(button).performClick();
	}
}
