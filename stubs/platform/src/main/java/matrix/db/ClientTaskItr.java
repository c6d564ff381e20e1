/* Stand-in for the host platform's ClientTaskItr, written from this project's calls. */
package matrix.db;

/** Cursor over a ClientTaskList: next() moves to the following task, obj() answers it. */
public class ClientTaskItr {

	private final ClientTaskList list;
	private int index = -1;

	public ClientTaskItr(ClientTaskList list) {
		this.list = list;
	}

	public boolean next() {
		if (index + 1 >= list.tasks.size()) return false;
		index++;
		return true;
	}

	public ClientTask obj() {
		return list.tasks.get(index);
	}
}
