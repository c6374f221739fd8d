/*
 * Turns a stored action type and a comma-separated argument string into a call on ExternalIntents
 * or on the owning screen when a view is clicked. The owner supplies the activity, navigator,
 * level, module id and template type that each action needs. Any exception raised while splitting,
 * parsing or dispatching, including an unknown action type, is caught and reported as a short
 * "Unable to load page" toast.
 */
package au.com.welvavan.evie.Core;

import android.view.View;
import android.widget.Toast;

import au.com.welvavan.evie.Core.base.ScreenFragment;
import au.com.welvavan.evie.Models.ExternalIntents;
import au.com.welvavan.evie.Models.content.ContentRequest;

/**
 * Click listener that performs a link action from a screen.
 *
 */
public class PageLinkClickListener implements View.OnClickListener {
	private ScreenFragment owner;	// Screen the action is performed from
	private int actionType;		// The action type to perform
	private String arguments;	// The arguments for the action, comma separated
	
	public PageLinkClickListener(ScreenFragment _owner, int _actionType, String _arguments) {
		this.owner = _owner;
		this.actionType = _actionType;
		this.arguments = _arguments;
	}
	
	public void onClick(View v) {
		try {
			switch (actionType) {
			case 1:
				ExternalIntents.openMapSearch(owner.getActivity(), arguments);
				break;
			case 2:
				ExternalIntents.openAttachmentPage(owner.getNavigator(), "", arguments, owner.level + 1);
				break;
			case 3:
				// Needs at least two integer fields. For example, "12,34" opens item 12, 34 with
				// the owner's module and template type, while "12" or "12,x" throws and ends in
				// the toast.
				String[] pageIdArr = arguments.split(",");
				owner.openItem(Integer.parseInt(pageIdArr[0]), Integer.parseInt(pageIdArr[1]), new ContentRequest(owner.moduleId, owner.getTemplateType()));
				break;
			case 4:
				ExternalIntents.showCallDialog(owner.getActivity(), arguments);
				break;
			case 5:
				ExternalIntents.sendEmail(owner.getActivity(), arguments);
				break;
			case 6:
				// String.split drops trailing empty fields, so "1.5," yields one field and the
				// index below throws.
				String[] placeArr = arguments.split(",");
				ExternalIntents.openGeoPlace(owner.getActivity(), placeArr[0], placeArr[1], "");
				break;
			case 7:
				String[] locationArr = arguments.split(",");
				ExternalIntents.openLocation(owner.getActivity(), locationArr[0], locationArr[1]);
				break;
			case 8:
				String[] venueArr = arguments.split(",");
				// Needs four fields, and "a,b,c" throws an index exception that the catch turns
				// into the toast.
				ExternalIntents.openVenueMap(owner.getActivity(), venueArr[0], venueArr[1], venueArr[2], venueArr[3]);
				break;
			case 9:
				String[] actionArr = arguments.split(",");
				// The first field must parse as an integer, and the target opens one level deeper
				// than the owner.
				ExternalIntents.handleAction(owner.getNavigator(), owner.level + 1, Integer.parseInt(actionArr[0]), actionArr[1], null);
				break;
			case 10:
				String[] routeArr = arguments.split(",");
				// A route accepts exactly 2 or 4 fields. Any other count does nothing and shows no
				// toast.
				if (routeArr.length == 2) {
					ExternalIntents.openLocationWithRoute(owner.getActivity(), routeArr[0], routeArr[1]);
				} else if (routeArr.length == 4) {
					ExternalIntents.openRoute(owner.getActivity(), routeArr[0], routeArr[1], routeArr[2], routeArr[3], true, false);
				}
				break;
			case 11:
				String[] nearbyArr = arguments.split(",");
				ExternalIntents.openNearbyMap(owner.getActivity(), nearbyArr[0], nearbyArr[1]);
				break;
			case 12:
				String[] directionsArr = arguments.split(",");
				// Unlike case 10, a wrong field count here is ignored without any toast.
				if (directionsArr.length == 4) {
					ExternalIntents.openDirectionsFromTo(owner.getActivity(), directionsArr[0], directionsArr[1], directionsArr[2], directionsArr[3]);
				}
				break;
			default:
				// An unknown action type throws here so that it reaches the same toast as a failed
				// parse.
				throw new Exception();
			}
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), "Unable to load page", Toast.LENGTH_SHORT).show();
		}
	}
}
