/*
 * Checks that the application Robolectric builds from the manifest is a MideaApplication and is
 * the instance MainApplication hands out. Also checks that MSmartSDK's singleton already has its
 * user and family managers when the test runs.
 */
package com.branoro.ai.appliances.models;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void manifestApplicationStartsTheSdks() {
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
		assertSame(MideaApplication.class, MainApplication.getInstance().getClass());
		assertNotNull(MSmartSDK.getInstance().getUserManager());
		assertNotNull(MSmartSDK.getInstance().getFamilyManager());
	}
}
