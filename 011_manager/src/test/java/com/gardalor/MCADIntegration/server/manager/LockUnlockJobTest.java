/*
 * Checks lockUnlock end to end. A lock of the seeded comp1 must answer islocked true with lockedby
 * jdoe and leave the store object reserved by jdoe. An unlock must answer islocked false with an
 * empty lockedby and clear both fields in the store.
 */
package com.gardalor.MCADIntegration.server.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.store.Store;

/** lockUnlock run through the command servlet's start: locking the seeded comp1 reserves it for jdoe, unlocking releases it. */
class LockUnlockJobTest {

	/**
	 * cadid c1 is echoed back in the answer, which is how the success list entry is matched.
	 */
	private static String request(String id, String action) {
		return "<command cname=\"lockUnlock\" cse=\"DemoCAD\"><cadobjectlist><cadobject type=\"component\" cadid=\"c1\" name=\"comp1\" busid=\""
				+ id + "\" action=\"" + action + "\"/></cadobjectlist></command>";
	}

	@Test
	void lockReservesComp1AndUnlockReleasesIt(@TempDir Path dir) throws Exception {
		String id = "1008"; // comp1: the seed loads with the same ids every run

		String locked = ServletRun.run(dir, "lockUnlock", request(id, "lock"));
		assertTrue(locked.contains("state: StateSuccessful"), locked);
		// The object must be in the success list, with its busid, cadid, lock flag and locker in
		// this attribute order.
		assertTrue(locked.contains("<successlist><cadobject busid=\"" + id + "\" cadid=\"c1\" islocked=\"true\" lockedby=\"jdoe\""), locked);
		Store.Obj comp1 = Store.get().object(id);
		assertTrue(comp1.reserved);
		assertEquals("jdoe", comp1.reservedBy);

		// The lock is sent again ahead of the unlock in the same run, so the unlock meets a
		// reserved comp1. lastIndexOf then picks the unlock's answer, not the lock's.
		String unlocked = ServletRun.run(dir, "lockUnlock", request(id, "lock"), "lockUnlock", request(id, "unlock"));
		assertTrue(unlocked.substring(unlocked.lastIndexOf("== lockUnlock")).contains("islocked=\"false\" lockedby=\"\""), unlocked);
		assertFalse(Store.get().object(id).reserved);
		// reservedBy is expected to become an empty string, not null.
		assertEquals("", Store.get().object(id).reservedBy);
	}
}
