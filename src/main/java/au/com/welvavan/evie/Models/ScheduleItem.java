package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * A bookmarked session. Template 101 sessions hold their start and end as "yyyy-MM-dd HH:mm" in
 * attributes 102 and 103; other sessions hold their day in attribute 2 ("yyyy-MM-dd") and their
 * times in attributes 100 and 101 ("HH:mm").
 */
public class ScheduleItem {

	private ContentRequest request;
	private String day;
	private String startTime;
	private String endTime;

	public ScheduleItem(Context context, ContentRequest request) {
		this.request = request;

		AppSettings settings = AppSettings.getInstance(context);
		int templateId = request.getTemplateId();
		int moduleId = request.getModuleId();

		if (templateId == 101) {
			startTime = settings.getString(templateId, moduleId, 102);
			endTime = settings.getString(templateId, moduleId, 103);
			day = startTime.length() >= 10 ? startTime.substring(0, 10) : "";
		} else {
			day = settings.getString(templateId, moduleId, 2);
			startTime = settings.getString(templateId, moduleId, 100);
			endTime = settings.getString(templateId, moduleId, 101);
		}
	}

	public ContentRequest getRequest() {
		return request;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * The day, "yyyy-MM-dd".
	 */
	public String getDay() {
		return day;
	}

	/**
	 * The day written out, for example "5 March 2025"; "" when the day is unknown.
	 */
	public String getSectionTitle() {
		return Formats.formatDate(day, false);
	}

	String getSortKey() {
		return startTime.startsWith(day) ? startTime : day + " " + startTime;
	}
}
