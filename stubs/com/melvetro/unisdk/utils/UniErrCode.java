// Stand-in for the unified-SDK host: result codes reported to the game.
package com.melvetro.unisdk.utils;

public final class UniErrCode {
	public static final int COMMON_SUCCESS = 0;
	public static final int LOGIN_FAILED = 1001;
	public static final int LOGIN_RESULT_NULL = 1002;
	public static final int LOGIN_RESULT_FAILED = 1003;
	public static final int PAY_FAILED = 2001;

	private UniErrCode() {

	}
}
