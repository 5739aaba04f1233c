/*
 * Runs on a worker thread. It fetches the task's url with a GET, stores the response text in the
 * task, then has the launcher run the task on the UI thread so the task can use the web view.
 */
package app.net;

class GetUrlTask implements Runnable {

	final DefaultWebInterface owner;
	final JsCallbackTask task;

	GetUrlTask(DefaultWebInterface owner, JsCallbackTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		String result = new HttpClient().get(task.getUrl());
		task.setResult(result);
		owner.launcher.runOnUiThread(task);
	}

}
