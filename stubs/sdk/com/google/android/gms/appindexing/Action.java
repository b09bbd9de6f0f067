/* Stand-in for Google Play services' App Indexing Action (no registry here serves Play services): a plain value, reported nowhere. */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {

	public static final String TYPE_VIEW = "http://schema.org/ViewAction";
	public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

	final String type;
	final Thing object;
	final String status;

	Action(String type, Thing object, String status) {
		this.type = type;
		this.object = object;
		this.status = status;
	}

	/**
	 * appUri is ignored in this stub; Play services makes it the URL of the action's object.
	 */
	public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
		return new Action(type, new Thing(title, webUrl), null);
	}

	public static final class Builder {
		private final String type;
		private Thing object;
		private String status;

		public Builder(String type) {
			this.type = type;
		}

		public Builder setObject(Thing object) {
			this.object = object;
			return this;
		}

		public Builder setActionStatus(String status) {
			this.status = status;
			return this;
		}

		public Action build() {
			return new Action(type, object, status);
		}
	}
}
