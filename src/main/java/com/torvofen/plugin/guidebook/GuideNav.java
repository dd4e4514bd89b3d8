package com.torvofen.plugin.guidebook;

/** Navigation state for the guidebook GUI. */
public record GuideNav(String alloyId, boolean alloyScoped) {

	/**
	 * Unscoped navigation has no alloy id and alloyScoped set to false.
	 */
	public static GuideNav global() {
		return new GuideNav(null, false);
	}

	public static GuideNav forAlloy(String alloyId) {
		return new GuideNav(alloyId, true);
	}
}
