/* Stand-in for the host platform's ClientTask, written from this project's calls. */
package matrix.db;

/** A message the server queued for the client during a request. */
public class ClientTask {

	private final String taskData;

	ClientTask(String taskData) {
		this.taskData = taskData;
	}

	public String getTaskData() {
		return taskData;
	}
}
