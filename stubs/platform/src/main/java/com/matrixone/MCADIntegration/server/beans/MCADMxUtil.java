/* Stand-in for the host platform's MCADMxUtil, written from this project's calls. */
package com.matrixone.MCADIntegration.server.beans;

import com.matrixone.MCADIntegration.server.MCADServerLogger;
import com.matrixone.MCADIntegration.server.MCADServerResourceBundle;
import com.matrixone.MCADIntegration.server.cache.IEFGlobalCache;

import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.MatrixException;

public class MCADMxUtil {

	/** Holds nothing: the client tasks are read from the context each call is given. */
	public MCADMxUtil(Context context, MCADServerLogger logger, MCADServerResourceBundle resourceBundle, IEFGlobalCache globalCache) {
	}

	public MCADMxUtil(Context context, MCADServerResourceBundle resourceBundle, IEFGlobalCache globalCache) {
	}

	/** Joins the messages of the context's client tasks into one line and clears them. */
	public String getErrorMessageFromClientTaskList(Context context) {
		StringBuilder message = new StringBuilder();
		try {
			context.updateClientTasks();
			ClientTaskList tasks = context.getClientTasks();
			ClientTaskItr itr = new ClientTaskItr(tasks);
			while (itr.next()) {
				String data = itr.obj().getTaskData();
				if (data != null && !data.isEmpty())
					message.append(data).append(' ');
			}
			context.clearClientTasks();
		} catch (MatrixException e) {
			message.append(e.getMessage());
		}
		return message.toString().trim();
	}
}
