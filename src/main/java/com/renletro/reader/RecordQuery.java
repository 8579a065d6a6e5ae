/*
 * Callback shape for queries that return rows as maps together with a total count.
 */
package com.renletro.reader;

import java.util.List;
import java.util.Map;

public interface RecordQuery {

	public interface RecordCallback {
		void onRecords(List<Map<String, Object>> records, int total);

		void onError(String message);
	}
}
