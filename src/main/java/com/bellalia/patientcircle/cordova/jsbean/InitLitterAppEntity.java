/*
 * Extends the base result with a top-level hideNavigationBar string and a nested data object
 * holding progressBar, title and its own hideNavigationBar.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class InitLitterAppEntity extends BaseJSEntity{
	public String hideNavigationBar;
	public InitLitterApp data;
	
	/**
	 * Inner class that is not static, so each instance needs an enclosing InitLitterAppEntity.
	 */
	public class InitLitterApp{
		public String progressBar;
		public String title;
		public String hideNavigationBar;

		@Override
		public String toString() {
			return "InitLitterAppEntity{" +
					"progressBar='" + progressBar + '\'' +
					", title='" + title + '\'' +
					'}';
		}
	}
}
