/* Stand-in for the host platform's MapList, written from this project's calls. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

/** A list of select maps, one per object. */
public class MapList extends ArrayList<Map<String, String>> {
}
