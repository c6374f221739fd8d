/*
 * List adapter with section headers that shows schedule items grouped into ScheduleSections. The
 * constructor flattens the sections into ItemPosition entries, one per item, recording section and
 * row indexes, and every position-based method resolves a flat position through that list. Header
 * views show the section title in configured colours. Item views build a title, a subtitle and an
 * optional thumbnail from the AppSettings attributes of each item's module.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.barloportal.R;
import au.com.welvavan.evie.Models.content.ContentRequest;
import au.com.welvavan.evie.adapters.HeaderListAdapter;

import java.util.ArrayList;

public class SessionListAdapter extends HeaderListAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Must stay index-aligned with sectionTitles and rows. Rows are built only in the constructor,
	 * so later changes to this list are not reflected.
	 */
	ArrayList<ScheduleSection> sections;
	ArrayList<String> sectionTitles = new ArrayList<String>();
	/**
	 * One entry per item, in section order and then row order; flat position n maps to
	 * rows.get(n).
	 */
	ArrayList<ItemPosition> rows = new ArrayList<ItemPosition>();
	
	private int smallPadding;
	private int largePadding;
	
	private ImageLoader imageLoader;
	
	public SessionListAdapter(Context context, ArrayList<ScheduleSection> sections) {
		super(context);
		
		this.sections = sections;
		
		this.context = context;
		
		imageLoader = new ImageLoader(context, true);
		smallPadding = AppStorage.dpToPx(14, context);
		largePadding = AppStorage.dpToPx(20, context);
		inflater = LayoutInflater.from(context);
		
		int sectionNumber = 0; 
		
		// For example, sections of three and two items give rows (0,0), (0,1), (0,2), (1,0) and
		// (1,1).
		for (ScheduleSection section : sections) {
			sectionTitles.add(section.getTitle());
			
			int rowNumber = 0;
			
			for (ScheduleItem item : section.getItems()) {
				ItemPosition position = new ItemPosition(this);
				position.section = sectionNumber;
				position.row = rowNumber;
				rows.add(position);
				
				rowNumber++;
			}
			
			sectionNumber++;
		}
	}
	
	@Override
	public long getHeaderId(int position) {
		// Returning the section index makes every row of one section share a header.
		return rows.get(position).section;
	}
	
	@Override
	public View getHeaderView(int position, View convertView) {
		
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.header, null);
        }
		
		AppSettings settings = AppSettings.getInstance(context);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(sectionTitles.get(rows.get(position).section));
        
        text.setTextColor(settings.getColor(9));
        convertView.setBackgroundColor(settings.getColor(8));
        
        return convertView;
	}

	@Override
	public View getItemView(int position, View convertView) {
		
		ItemPosition itemPosition = rows.get(position);
		ScheduleSection section = sections.get(itemPosition.section);
		ScheduleItem item = section.getItems().get(itemPosition.row);
		ContentRequest request = item.getRequest();
		
        if(convertView == null)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(R.layout.list_t2l, null);
        }
        
        AppSettings settings = AppSettings.getInstance(context);
        
        ImageView image = (ImageView)convertView.findViewById(R.id.list_image);
        
        // Reset to the placeholder first, because a recycled view may still show the previous
        // row's thumbnail.
        image.setImageResource(R.drawable.blank_schedule);
        
		// Attribute 26 holds the id of a related template-26 module; zero or less means there is
		// none.
		int classModuleId = settings.getInt(request.getTemplateId(), request.getModuleId(), 26);
        
        TextView title = ((TextView)convertView.findViewById(R.id.list_title));
        title.setText(settings.getString(request.getTemplateId(), request.getModuleId(), 1));
        
        TextView subtitle = ((TextView)convertView.findViewById(R.id.list_subtitle));
        String subtitleString = "";
        
        // Template 101 takes its subtitle from attribute 2 plus the range of attributes 102 and
        // 103, shown only when they differ. Other items use the linked module's title and
        // thumbnail, followed by the item's own time range.
        if (request.getTemplateId() == 101) {
	        subtitleString += settings.getString(request.getTemplateId(), request.getModuleId(), 2);
	        if (subtitleString.length() > 0) {
	        	subtitleString += "\n";
	        }
	        
	        String startTime = settings.getString(request.getTemplateId(), request.getModuleId(), 102);
			String endTime = settings.getString(request.getTemplateId(), request.getModuleId(), 103);
			
	        if (!startTime.equals(endTime)) {
	        	subtitleString += DateFormatter.formatRange(startTime, endTime);
	        }
        } else {
	        if (classModuleId > 0) 
	        {
	        	subtitleString += settings.getString(26, classModuleId, 1) + "\n";
	        	
	        	String imageString = "t_" + settings.getModuleImage(26, classModuleId, 1);
	        	// "t_" alone is two characters, so the image loads only when the stored name is
	        	// non-empty.
	        	if (imageString.length() > 2) {
	        		image.setTag(imageString);
	        		imageLoader.loadImage(imageString, image);
	        	}
	        }
	        
	        subtitleString += Formats.formatTimeRange(item.getStartTime(), item.getEndTime());
        }
        
        subtitle.setText(subtitleString);
        
        // An empty subtitle is hidden and offset with 20dp vertical padding; otherwise all sides
        // use 14dp.
        if (subtitle.getText().length() == 0) {
        	convertView.setPadding(smallPadding, largePadding, smallPadding, largePadding);
        	subtitle.setVisibility(View.GONE);
        } else {
        	convertView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        	subtitle.setVisibility(View.VISIBLE);
        }
		
		return convertView;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ItemPosition locator rather than the ScheduleItem.
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are section indexes, so every row in a section reports the same id.
		return rows.get(position).section;
	}

}
