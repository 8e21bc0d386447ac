/*
 * Checks that calls made on the AIDL proxy are marshalled through a Parcel and land on the Stub in
 * call order, and that a null Bundle arrives as null rather than as an empty bundle.
 */
package com.meizu.gamebar;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMzGameBarResponseTest {
	@Test
	public void proxyCallsReachStubThroughParcel() throws Exception {
		List<String> got = new ArrayList<String>();
		IMzGameBarResponse.Stub stub = new IMzGameBarResponse.Stub() {
			@Override
			public void onStartIntent(Bundle params) {
				got.add(params == null ? "no bundle" : params.getString("k"));
			}

			@Override
			public void onTakeSnapshot() {
				got.add("snapshot");
			}
		};
		// The Stub is itself the Proxy's binder, so each transact goes straight to its onTransact
		// in the same process.
		IMzGameBarResponse proxy = new IMzGameBarResponse.Stub.Proxy(stub);
		Bundle bundle = new Bundle();
		bundle.putString("k", "v");
		proxy.onStartIntent(bundle);
		// Must reach the stub as null, which the stub records as "no bundle".
		proxy.onStartIntent(null);
		proxy.onTakeSnapshot();
		assertEquals(Arrays.asList("v", "no bundle", "snapshot"), got);
	}
}
