/* Stand-in for the host platform's ClientTaskList, written from this project's calls. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

/** The client tasks queued on a context. */
public class ClientTaskList {

	final List<ClientTask> tasks = new ArrayList<>();
}
