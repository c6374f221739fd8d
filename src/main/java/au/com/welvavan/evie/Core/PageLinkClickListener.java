package au.com.welvavan.evie.Core;

import android.content.Context;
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
		// Any failure here is caught below and shown as the same toast. That covers an unknown
		// action type, too few comma fields or a non-numeric id.
		try {
			switch (actionType) {
			case 1:
				ExternalIntents.openMapSearch((Context) owner.getActivity(), arguments);
				break;
			case 2:
				// The URL screen opens one level deeper than the owner screen.
				ExternalIntents.openAttachmentPage(owner.getNavigator(), "", arguments, owner.level + 1);
				break;
			case 3:
				// Needs at least two comma-separated integers, e.g. "12,3". Fewer fields or
				// non-numbers throw and end in the toast.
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
				String[] smsArr = arguments.split(",");
				ExternalIntents.openGeoPlace(owner.getActivity(), smsArr[0], smsArr[1], "");
				break;
			case 7:
				String[] facebookArr = arguments.split(",");
				ExternalIntents.openLocation(owner.getActivity(), facebookArr[0], facebookArr[1]);
				break;
			case 8:
				String[] albumArr = arguments.split(",");
				ExternalIntents.openVenueMap(owner.getActivity(), albumArr[0], albumArr[1], albumArr[2], albumArr[3]);
				break;
			case 9:
				String[] mapArr = arguments.split(",");
				ExternalIntents.handleAction(owner.getNavigator(), owner.level + 1, Integer.parseInt(mapArr[0]), mapArr[1], null);
				break;
			case 10:
				String[] weatherArr = arguments.split(",");
				// Weather accepts exactly 2 or 4 fields. Any other count does nothing and shows no
				// toast.
				if (weatherArr.length == 2) {
					ExternalIntents.openLocationWithRoute(owner.getActivity(), weatherArr[0], weatherArr[1]);
				} else if (weatherArr.length == 4) {
					ExternalIntents.openRoute(owner.getActivity(), weatherArr[0], weatherArr[1], weatherArr[2], weatherArr[3], true, false);
				}
				break;
			case 11:
				String[] twitterArr = arguments.split(",");
				ExternalIntents.openNearbyMap(owner.getActivity(), twitterArr[0], twitterArr[1]);
				break;
			case 12:
				String[] youtubeArr = arguments.split(",");
				// Only exactly four fields open anything. Other counts silently do nothing.
				if (youtubeArr.length == 4) {
					ExternalIntents.openDirectionsFromTo(owner.getActivity(), youtubeArr[0], youtubeArr[1], youtubeArr[2], youtubeArr[3]);
				}
				break;
			default:
				// Unknown action types are sent to the catch so the user gets the same message.
				throw new Exception();
			}
		} catch (Exception e) {
			Toast.makeText(owner.getActivity(), "Unable to load page", Toast.LENGTH_SHORT).show();
		}
	}
}
