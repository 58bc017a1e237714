/*
 * Draws a month as a seven-by-seven grid, with a weekday header row above six rows of dates, and
 * turns taps into selected days. The month field is the shared state: the constructor pins it to
 * day 1, the arrow methods move it a month at a time, and the drawing and tap methods both read
 * from it where the 1st falls. onTouchEvent maps a tap to a day, and onDayClicked updates the
 * selection and then redraws. A single date or a two-tap range is reported to the listener
 * depending on selectMore.
 */
package com.wz.worker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期，六行日期。打开时显示当前月，可左右翻月；点击某天时回调。
 * 回调给出的日期是那一天的最后一刻，所以今天直到过完都不算"以前的日期"。
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Always holds the 1st of the displayed month, because adding months to day 1 keeps it at day
     * 1.
     */
    private final Calendar month = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectMore;
    /**
     * In range mode, selectedEndDate stays null while only the start has been tapped. downDate is
     * the last tapped or set day.
     */
    private Date selectedStartDate, selectedEndDate, downDate;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    /** 标出已选的日期，显示的月份不变 */
    public void setCalendarData(Date date) {
        downDate = date;
        invalidate();
    }

    /** 显示的年月，如 "2026-12" */
    public String getYearAndmonth() {
        return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 显示月里某天的最后一刻 */
    private Date endOfDay(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /** 坐标处是显示月的哪一天，不是日期时为0 */
    private int dayAt(float x, float y) {
        // Row 0 is the weekday header, so 1 is subtracted and taps on the header give a negative
        // row.
        int row = (int) (y * 7 / getHeight()) - 1;
        int col = (int) (x * 7 / getWidth());
        // For a month whose 1st is a Wednesday, DAY_OF_WEEK is 4. A tap in grid row 1, column 3
        // gives 0*7 + 3 - 3 + 1 = 1.
        int day = row * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // Returns 0 for header taps and for blank cells before the 1st or after the last day.
        return row < 0 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH) ? 0 : day;
    }

    private static int dayKey(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The key is unique per calendar day, because DAY_OF_YEAR is at most 366 and so never
        // reaches 1000. It ignores the time of day.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isChosen(Date date) {
        for (Date d : new Date[]{downDate, selectedStartDate, selectedEndDate}) {
            if (d != null && dayKey(d) == dayKey(date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 7f;
        paint.setTextSize(h * 0.4f);
        paint.setColor(Color.parseColor("#848484"));
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK[col], w * (col + 0.5f), h * 0.6f, paint);
        }
        // This is the number of blank cells before the 1st: Sunday gives 0 and Saturday gives 6.
        int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
        long now = System.currentTimeMillis();
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            int cell = offset + day - 1;
            // Adding 1.5 skips the header row and centres the text in the cell.
            float cx = w * (cell % 7 + 0.5f), cy = h * (cell / 7 + 1.5f);
            Date date = endOfDay(day);
            if (isChosen(date)) {
                paint.setColor(Color.parseColor("#1db39f"));
                canvas.drawCircle(cx, cy, Math.min(w, h) * 0.4f, paint);
                paint.setColor(Color.WHITE);
            } else {
                // Comparing the end of the day with now keeps today black until it is over. Only
                // days that have fully passed are grey.
                paint.setColor(date.getTime() < now ? Color.LTGRAY : Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), cx, cy + h * 0.15f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0) {
                onDayClicked(endOfDay(day));
            }
        }
        return true;
    }

    private void onDayClicked(Date date) {
        downDate = date;
        if (!selectMore) {
            selectedStartDate = selectedEndDate = date;
        } else if (selectedStartDate == null || selectedEndDate != null) {
            selectedStartDate = date;
            selectedEndDate = null;
        } else if (date.before(selectedStartDate)) {
            selectedEndDate = selectedStartDate;
            selectedStartDate = date;
        } else {
            selectedEndDate = date;
        }
        invalidate();
        // In range mode, the listener is called only after the second tap completes the range.
        if (onItemClickListener != null && (!selectMore || selectedEndDate != null)) {
            onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
        }
    }
}
