/*
 * Reads a text asset as a string, and turns a timestamp string into a relative label (just now,
 * minutes ago, hours ago) or a plain date.
 */
package vip.mae.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AssetsUtils {

	public static String readText(Context context, String path) {
		try {
			InputStream is = context.getAssets().open(path);
			// Decodes the whole asset stream as UTF-8; any exception, such as a missing asset,
			// falls through to the empty string below.
			return ConvertUtils.inputStream2String(is, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}

	public static String getGapTime(String time) {
		// 创建 SimpleDateFormat 实例
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1 = null;

		try {
			d1 = simpleDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar=Calendar.getInstance();
		Calendar calendar2=Calendar.getInstance();
		calendar2.setTime(d1);

		// Day and year differences are taken separately, so only a timestamp on today's calendar
		// day can reach the relative labels.
		int d=calendar.get(Calendar.DAY_OF_YEAR)-calendar2.get(Calendar.DAY_OF_YEAR);
		int y=calendar.get(Calendar.YEAR)-calendar2.get(Calendar.YEAR);
		if(y==0){
		    if(d==0) {
                long diff = calendar.getTimeInMillis() - calendar2.getTimeInMillis();
                int h = (int) (diff / (60 * 60 * 1000));
                // Hours are truncated: 59 minutes ago gives h = 0 and m = 59, so 59分钟前; a
                // later-than-now time gives a negative diff, so m <= 0 and 刚刚.
                if(h<1) {
                    int m = (int) (diff / (60 * 1000));
                    if(m<=0){
                        return "刚刚";
                    }else {
                        return m+"分钟前";
                    }
                }else if(h<=12){
                    return h+"小时前";
                }
            }
            // Reached when the day differs, or on the same day when more than 12 hours have passed
            // (h = 13 lands here), giving a yyyy-MM-dd date.
            return new SimpleDateFormat("yyyy-MM-dd").format(d1);
        }else{
		    return new SimpleDateFormat("yyyy-MM-dd").format(d1);
        }
	}
}
