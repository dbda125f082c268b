package com.sybelia.xcp_stu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sybelia.xcp_stu.application.PreferencesManager;
import com.sybelia.xcp_stu.set.Activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/** Test helpers: the stand-in server, screens opened as the app opens them, waiting for replies. */
public final class Jobs {

	/**
	 * Starts the stand-in school server (once) and empties its request log. Each test has a new
	 * Application, so the preferences singleton made for the last one is dropped.
	 */
	public static void server() {
		SchoolServer.start();
		SchoolServer.clearLog();
		try {
			Field instance = PreferencesManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until done holds: the app's requests answer on background threads. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** The last screen the app asked to start, or null; taken off the queue. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts a screen, then opens it as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = started()) != null);
		return (T) open(intent[0]);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in through the launcher as a user of the stand-in's data file; returns the screen it opens. */
	public static <T extends Activity> T login(String account, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return next();
	}

	/** Waits for the request log to hold a request starting with prefix ("POST /path"); returns it. */
	public static String request(String prefix) {
		String[] found = new String[1];
		waitFor(() -> {
			for (String line : SchoolServer.log()) {
				if (line.startsWith(prefix)) {
					found[0] = line;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on a screen, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
