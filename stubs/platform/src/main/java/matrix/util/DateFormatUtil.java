/* Stand-in for the host platform's DateFormatUtil, written from this project's calls. */
package matrix.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import matrix.db.Context;

public class DateFormatUtil {

	/** The date-time format of the context's locale. */
	public static SimpleDateFormat initDateFormat(Context context) {
		return (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, context.getLocale());
	}
}
