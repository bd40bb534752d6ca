/*
 * Static helpers that format millisecond timestamps and Date objects with pattern strings and
 * parse strings back into Date or milliseconds. They also count calendar years, months and days
 * between two date strings, and build relative labels (clock time, yesterday, weekday or date) for
 * lists and detail views. Most methods catch every exception and return an empty string, null or 0
 * instead of throwing. compareDateTime is the exception, catching only parse errors. The patterns
 * and Chinese labels are the constants at the top.
 */
package com.tmall.base.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * DATE_FORMAT_DATE_SHORT and DATE_FORMAT_DATE_YEAR_MON_DAY hold the same pattern.
     */
    public static final String DATE_FORMAT_DATE_SHORT = "yyyy-MM-dd";

    public static final String DATE_FORMAT_DATE_YEAR_MON = "yyyy-MM";
    public static final String DATE_FORMAT_DATE_MON_DAY = "MM-dd";
    public static final String DATE_FORMAT_DATE = "yyyy.MM.dd";
    public static final String DATE_FORMAT_DATE_YEAR_MON_DAY = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DATE_TIME_DEFAULT = "yyyy-MM-dd kk:mm:ss";
    public static final String DATE_FORMAT_DATE_HOUR_MIN = "yyyy-MM-dd kk:mm";
    public static final String DATE_FORMAT_DATE_HOUR_MIN_SIMPLE = "MM-dd kk:mm";

    public static final String DATE_FORMAT_HOUR_MIN = "kk:mm";
    public static final String DATE_FORMAT_MIN_SECONDS = "mm:ss";
    public static final String DATE_FORMAT_HOUR_MIN_SECONDS = "kk:mm:ss";

    public static final String TODAY = "今天";
    public static final String YESTERDAY = "昨天";
    public static final String DATE_FORMAT_DATE_CH = "yyyy年MM月dd日";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday.
     */
    public static final String[] WEEKS = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五",
            "星期六"};

    public static String formatTime(long milliseconds, String format) {
        String str = "";
        try {
            // A negative time or empty pattern gives an empty string; 0 is accepted and formats
            // the epoch in the default time zone.
            if (milliseconds < 0 || TextUtils.isEmpty(format)) {
                return str;
            }
            str = DateFormat.format(format, milliseconds).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String formatTime(Date date, String format) {
        String str = "";
        try {
            if (date == null) {
                return str;
            }
            long milliseconds = date.getTime();
            // Delegates, so an empty pattern also yields an empty string; a null date returns one
            // before any formatting.
            return formatTime(milliseconds, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static Date parseTime(String time, String format) {
        Date date = null;
        try {
            // Uses the default locale; an unparseable string, a null argument or an invalid
            // pattern all return null instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    public static long getTimeFromString(String strTime, String strFormat) {
        long milliseconds = 0;
        try {
            // Empty input and parse failure both return 0, which the caller cannot tell apart from
            // the epoch itself.
            if (!TextUtils.isEmpty(strTime) && !TextUtils.isEmpty(strFormat)) {
                SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());
                Date dt = sdf.parse(strTime);
                milliseconds = dt.getTime();
            }

        } catch (Exception e) {
        }
        return milliseconds;
    }

    public static int getYearSpace(String beginTime, String endTime, String strFormat) {
        int space = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(sdf.parse(beginTime));
            c2.setTime(sdf.parse(endTime));

            // Only the year fields are compared, so 2019-12-31 and 2020-01-01 give 1 although they
            // are one day apart; argument order does not matter because of the absolute value.
            int index1 = c1.get(Calendar.YEAR);
            int index2 = c2.get(Calendar.YEAR);

            space = Math.abs(index2 - index1);

        } catch (Exception e) {
            e.printStackTrace();
            space = 0;
        }
        return space;
    }

    public static int getMonthSpace(String beginTime, String endTime, String strFormat) {
        int space = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(sdf.parse(beginTime));
            c2.setTime(sdf.parse(endTime));

            // Months are numbered as year*12 plus the month index, regardless of day. For example,
            // 2019-11 gives 2019*12+10 = 24238 and 2020-02 gives 2020*12+1 = 24241, a space of 3.
            int index1 = c1.get(Calendar.YEAR) * 12 + c1.get(Calendar.MONTH);
            int index2 = c2.get(Calendar.YEAR) * 12 + c2.get(Calendar.MONTH);

            space = Math.abs(index2 - index1);

        } catch (Exception e) {
            e.printStackTrace();
            space = 0;
        }
        return space;
    }

    public static int getDaySpace(String beginTime, String endTime, String strFormat) {
        int space = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(sdf.parse(beginTime));
            c2.setTime(sdf.parse(endTime));
            // Clearing the time of day makes the count go by calendar date, so 2020-03-01 23:00
            // and 2020-03-02 01:00 are 1 day apart. Milliseconds are not cleared, but they are 0
            // after parsing unless the pattern includes them.
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);

            c2.set(Calendar.HOUR_OF_DAY, 0);
            c2.set(Calendar.MINUTE, 0);
            c2.set(Calendar.SECOND, 0);
            long time1 = c1.getTimeInMillis();
            long time2 = c2.getTimeInMillis();
            // Rounding the quotient keeps a 23-hour or 25-hour daylight-saving day counted as 1
            // instead of truncating it to 0.
            int between_days = (int) Math.round((time2 - time1) / (1000 * 3600 * 24.0));

            space = Math.abs(between_days);

        } catch (Exception e) {
            e.printStackTrace();
            space = 0;
        }
        return space;
    }

    /**
     * 获取时间对应的星期
     *
     * @param timestamp
     * @return 星期名称
     */
    public static String getWeek(long timestamp) {
        String week = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index falls in 0 to 6.
            int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1; //星期天为1
            week = WEEKS[dayIndex];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }

    /**
     * 列表时间格式化 today == time 显示 08:15 today > time+1天 显示 昨天 todoy > time(一周之内) 显示
     * 星期五 todoy > time(一周以上) 年不相等 显示2014-02-18 年相等 显示01-05
     *
     * @param timestamp
     * @param currentTime
     * @return
     */
    public static String genDisplayTimeForList(long timestamp, long currentTime) {
        // time to display
        String times = "";
        try {
            // today > yesterday > week > over weeks
            final long day = 24 * 60 * 60 * 1000;
            final long week = 7 * day;

            Calendar calT = Calendar.getInstance();
            Calendar calC = Calendar.getInstance();
            calT.setTimeInMillis(timestamp);
            calC.setTimeInMillis(currentTime);

            int yearT = calT.get(Calendar.YEAR);
            int yearC = calC.get(Calendar.YEAR);
            int monthT = calT.get(Calendar.MONTH);
            int monthC = calC.get(Calendar.MONTH);
            int dayT = calT.get(Calendar.DAY_OF_MONTH);
            int dayC = calC.get(Calendar.DAY_OF_MONTH);

            // The same calendar day in the default time zone shows only the clock time, even for a
            // timestamp later today than currentTime.
            if (yearT == yearC && monthT == monthC && dayT == dayC) {
                // 当天 today
                times = formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
            } else {
                // 取当时时间距离00：00多的毫秒数
                long msPassToday = (calC.get(Calendar.HOUR_OF_DAY) * 3600
                        + calC.get(Calendar.MINUTE) * 60
                        + calC.get(Calendar.SECOND)) * 1000;

                // currentTime minus msPassToday is today's midnight, so the first test accepts
                // earlier timestamps after yesterday's midnight and the second accepts those after
                // midnight seven days before today. For example, with currentTime 2020-03-10
                // 09:00, msPassToday is 9h. Then 2020-03-09 07:00 is 1d2h back, under 1d9h, giving
                // YESTERDAY, and 2020-03-03 08:00 is 7d1h back, under 7d9h, giving its weekday
                // name.
                if ((currentTime - timestamp) > 0 && (currentTime - timestamp) < (day + msPassToday)) {
                    times = YESTERDAY;
                } else if ((currentTime - timestamp) > 0 && (currentTime - timestamp) < (week + msPassToday)) {
                    times = getWeek(timestamp);
                } else {
                    // Older timestamps, and future ones on another day (difference not positive),
                    // show a date: month-day within the current year, the full date otherwise.
                    if (yearT == yearC) {
                        times = formatTime(timestamp, DATE_FORMAT_DATE_MON_DAY);
                    } else {
                        times = formatTime(timestamp, DATE_FORMAT_DATE_YEAR_MON_DAY);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return times;

    }

    /**
     * 列表时间格式化 today == time 显示 08:15 today > time+1天 显示 昨天 08:15 todoy > time(一周之内)
     * 显示 星期五 08:15 todoy > time(一周以上) 年不相等 显示 2014-02-18 08:15 年相等 显示 01-05 08:15
     *
     * @param timestamp
     * @param currentTime
     * @return
     */
    public static String genDisplayTimeForItem(long timestamp, long currentTime) {
        // Uses the same tiers as genDisplayTimeForList but appends the clock time to the yesterday
        // and weekday labels and uses date-and-time patterns for older entries; for example,
        // yesterday 08:15 becomes 昨天 08:15.
        String times = "";
        try {
            // today > yesterday > week > over weeks
            final long day = 24 * 60 * 60 * 1000;
            final long week = 7 * day;


            Calendar calT = Calendar.getInstance();
            Calendar calC = Calendar.getInstance();
            calT.setTimeInMillis(timestamp);
            calC.setTimeInMillis(currentTime);

            int yearT = calT.get(Calendar.YEAR);
            int yearC = calC.get(Calendar.YEAR);
            int monthT = calT.get(Calendar.MONTH);
            int monthC = calC.get(Calendar.MONTH);
            int dayT = calT.get(Calendar.DAY_OF_MONTH);
            int dayC = calC.get(Calendar.DAY_OF_MONTH);
            if (yearT == yearC && monthT == monthC && dayT == dayC) {
                // 当天 today
                times = formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
            } else {
                // 取当时时间距离00：00多的毫秒数
                long msPassToday = (calC.get(Calendar.HOUR_OF_DAY) * 3600
                        + calC.get(Calendar.MINUTE) * 60
                        + calC.get(Calendar.SECOND)) * 1000;

                if ((currentTime - timestamp) > 0 && (currentTime - timestamp) < (day + msPassToday)) {
                    times = YESTERDAY + " " + formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
                } else if ((currentTime - timestamp) > 0 && (currentTime - timestamp) < (week + msPassToday)) {
                    times = getWeek(timestamp) + " " + formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
                } else {
                    if (yearT == yearC) {
                        times = formatTime(timestamp, DATE_FORMAT_DATE_HOUR_MIN_SIMPLE);
                    } else {
                        times = formatTime(timestamp, DATE_FORMAT_DATE_HOUR_MIN);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * Only two relative tiers exist here, today and yesterday, with no weekday tier; without
     * showHourMin even yesterday's timestamp is shown as a plain date.
     */
    public static String genDisplayTimeForItemOther(long timestamp, long currentTime, boolean showHourMin) {
        String times = "";

        try {
            // today > yesterday > over days
            final long day = 24 * 60 * 60 * 1000;


            Calendar calT = Calendar.getInstance();
            Calendar calC = Calendar.getInstance();
            calT.setTimeInMillis(timestamp);
            calC.setTimeInMillis(currentTime);

            int yearT = calT.get(Calendar.YEAR);
            int yearC = calC.get(Calendar.YEAR);
            int monthT = calT.get(Calendar.MONTH);
            int monthC = calC.get(Calendar.MONTH);
            int dayT = calT.get(Calendar.DAY_OF_MONTH);
            int dayC = calC.get(Calendar.DAY_OF_MONTH);
            if (yearT == yearC && monthT == monthC && dayT == dayC) {
                // 当天 today
                if (showHourMin) {
                    times = TODAY + " " + formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
                } else {
                    // The TODAY constant itself is passed as the format pattern here.
                    times = formatTime(timestamp, TODAY);
                }
            } else {
                // 取当时时间距离00：00多的毫秒数
                long msPassToday = (calC.get(Calendar.HOUR_OF_DAY) * 3600
                        + calC.get(Calendar.MINUTE) * 60
                        + calC.get(Calendar.SECOND)) * 1000;
                // The yesterday label requires showHourMin; otherwise any earlier or future day
                // falls to the date branch below.
                if (showHourMin && (currentTime - timestamp) > 0 && (currentTime - timestamp) < (day + msPassToday)) {
                    times = YESTERDAY + " " + formatTime(timestamp, DATE_FORMAT_HOUR_MIN);
                }
                else {
                    if (yearT == yearC) {
                        times = showHourMin ? formatTime(timestamp, DATE_FORMAT_DATE_HOUR_MIN_SIMPLE) : formatTime(timestamp, DATE_FORMAT_DATE_MON_DAY);
                    } else {
                        times = showHourMin ? formatTime(timestamp, DATE_FORMAT_DATE_HOUR_MIN) : formatTime(timestamp, DATE_FORMAT_DATE_SHORT);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 比较日期或日期时间大小
     *
     * @param beginTime
     * @param endTime
     * @return 开始时间不大于结束时间时返回 true
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean compareDateTime(String beginTime, String endTime) {
        // Starts true, so equal times and begin-before-end both return true; only a later begin
        // sets it to false.
        boolean rtn = true;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DATE_HOUR_MIN, Locale.getDefault());
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // Only ParseException is caught; a null argument throws NullPointerException to the
        // caller.
        try {
            // A 10-character string is taken as a bare date such as 2020-03-01 and completed to
            // midnight so it fits the date-time pattern; other lengths must already match
            // yyyy-MM-dd kk:mm.
            if (beginTime.length() == 10) {
                beginTime += " 00:00";
            }
            if (endTime.length() == 10) {
                endTime += " 00:00";
            }

            Date beginDate = sdf.parse(beginTime);
            Date endDate = sdf.parse(endTime);
            c1.setTime(beginDate);
            c2.setTime(endDate);
        } catch (ParseException e) {
            Log.v("compareDateTime", e.toString());
        }
        // If parsing failed, a calendar that was never set still holds the moment it was created,
        // and that moment is what gets compared.
        int result = c1.compareTo(c2);
        if (result == 0) {
            System.out.println("c1相等c2");
        } else if (result < 0) {
            System.out.println("c1小于c2");
        } else {
            System.out.println("c1大于c2");
            rtn = false;
        }
        return rtn;
    }
}
