/*
 * Holds one achievement tab's display data in public mutable fields that only the constructor
 * sets; nothing here reads or checks them.
 */
package au.com.welvavan.evie.Models;

/**
 * One achievement tab: its title and icon file name; a placeholder shows no achievement.
 */
public class AchievementItem {
	public String title;
	public String icon;
	public boolean placeholder;

	public AchievementItem(String title, String icon, boolean placeholder) {
		this.title = title;
		this.icon = icon;
		this.placeholder = placeholder;
	}
}
