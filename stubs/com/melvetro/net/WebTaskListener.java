// Stand-in for the unified-SDK host: callback for a finished WebTask.
package com.melvetro.net;

public interface WebTaskListener {
	void onWebTaskFinish(int taskID, String response, int statusCode);
}
