/*
 * Runs on a worker thread. It encodes the body as UTF-8, POSTs it to the url, stores the response
 * text in the callback task and has the launcher run that task on the UI thread.
 */
package app.net;

import java.io.UnsupportedEncodingException;

class PostUrlTask implements Runnable {
	final DefaultWebInterface owner;
	final String body;
	final String url;
	final JsCallbackTask task;

	PostUrlTask(DefaultWebInterface owner, String body, String url,
			JsCallbackTask task) {
		this.owner = owner;
		this.body = body;
		this.url = url;
		this.task = task;
	}

	@Override
	public void run() {
		HttpClient client = new HttpClient();
		byte[] bodyBytes = null;
		try {
			// Every Java platform must support UTF-8, so the empty catch is not reached in
			// practice.
			bodyBytes = body.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		String result = client.post(url, bodyBytes);
		task.setResult(result);
		owner.launcher.runOnUiThread(task);
	}

}
