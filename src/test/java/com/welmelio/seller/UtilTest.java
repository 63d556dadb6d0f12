package com.welmelio.seller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmelio.seller.util.AppUtil;

import org.junit.Test;

/** The rule that picks the update check and the login URL at the portal's start. */
public class UtilTest {

	@Test
	public void onlyDigitsMakeANumericAppId() {
		assertTrue(AppUtil.isNumeric("1024"));
		assertFalse(AppUtil.isNumeric(""));
		assertFalse(AppUtil.isNumeric(null));
		assertFalse(AppUtil.isNumeric("12a"));
		// Only digits count: empty, null, a letter or a sign each give false.
		assertFalse(AppUtil.isNumeric("-1"));
	}
}
