/*
 * Shows a month calendar in a popup below an anchor view and writes the picked date back into that
 * view as text. The constructor only stores the anchor and the context. showPop inflates the
 * layout, wires the previous and next buttons to update the year-month header, and handles taps on
 * days. In single-select mode, a date earlier than the current moment is refused with a toast and
 * the popup stays open. Otherwise the formatted date goes into the anchor and the popup closes.
 */
package com.wz.worker.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wz.worker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePopupWindow{

    private View mView;
    private Context mContext;
    
    /**
     * view must be a TextView, because the chosen date is written into it through a cast.
     */
    public DatePopupWindow(View view,Context context) {
        mView = view;
        mContext = context;
	}

	private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private CalendarView calendar;
    private SimpleDateFormat format;

	public void showPop(){
		View contentview = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_calendar, null);
		final PopupWindow popupWindow = new PopupWindow(contentview,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background combined with outside-touchable lets a tap outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];    
        mView.getLocationOnScreen(location);
        // Anchored below mView and shifted 20 pixels to the left.
        popupWindow.showAsDropDown(mView,-20,0);



        // Used both to parse the start date and to format picked dates; for example, 3 March 2016
        // shows as 2016年03月03日.
        format = new SimpleDateFormat("yyyy年MM月dd日");
        calendar = (CalendarView) contentview.findViewById(R.id.calendar);

        calendar.setSelectMore(false);
        calendarLeft = (ImageButton) contentview.findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) contentview.findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) contentview.findViewById(R.id.calendarRight);
        // If parsing fails, the stack trace is printed and setCalendarData is skipped.
        try {
            Date date = format.parse("2015年-01月-01日");
            calendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Expects at least two dash-separated parts, year then month; for example, "2016-03" gives
        // the header 2016年03月. With fewer parts, ya[1] throws ArrayIndexOutOfBoundsException.
        String[] ya = calendar.getYearAndmonth().split("-");
        calendarCenter.setText(ya[0]+"年"+ya[1]+"月");

        calendarLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String leftYearAndmonth = calendar.clickLeftMonth();
                String[] ya = leftYearAndmonth.split("-");
                calendarCenter.setText(ya[0]+"年"+ya[1]+"月");
            }
        });

        calendarRight.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String rightYearAndmonth = calendar.clickRightMonth();
                String[] ya = rightYearAndmonth.split("-");
                calendarCenter.setText(ya[0]+"年"+ya[1]+"月");
            }
        });
        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            public void OnItemClick(Date selectedStartDate,Date  selectedEndDate, Date  downDate) {

                // Range mode writes only the tapped date into the anchor; the full range appears
                // only in a toast.
                if(calendar.isSelectMore()){
                    ((TextView)mView).setText(format.format(downDate));
                    Toast.makeText(mContext,format.format(selectedStartDate)+"到"+format.format(selectedEndDate),Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                }else{
                    Toast.makeText(mContext,"选择的日期是："+ format.format(downDate),Toast.LENGTH_SHORT).show();
                    // Compares against the current time to the millisecond, so rejection depends
                    // on the time of day carried by downDate, not only its calendar day.
                    if(downDate.getTime() < System.currentTimeMillis()){
                        Toast.makeText(mContext,"施工时间不能选择之前的日期，只能选择从今天以后的日期",Toast.LENGTH_SHORT).show();

                    }else{
                        ((TextView)mView).setText(format.format(downDate));
                        popupWindow.dismiss();

                    }
                }




            }
        });
	}

}
