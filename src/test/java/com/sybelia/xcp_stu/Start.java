package com.sybelia.xcp_stu;

import com.sybelia.xcp_stu.set.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: the stand-in school server and the launcher screen, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Jobs.server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("== " + login.getClass().getSimpleName() + " shows: "
				+ Jobs.texts(login.getWindow().getDecorView()));
	}
}
