package com.lib.badgeview;

import android.content.Context;

/**
 * Stand-in for the badge library (not served by any registry): makes a count badge.
 */
public class BadgeFactory {

	public static BadgeView create(Context context) {
		return new BadgeView(context);
	}
}
