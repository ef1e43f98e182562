/*
 * Counts app opens in a stored record and asks for the feedback prompt on the 5th, 15th and 25th
 * count, persisting the record through AdDataBase. checkFeedBack starts a record through
 * newFeedBack when none exists. showFeedBack builds the dialog whose positive button opens the app
 * market through FilterMgr.
 */
package org.cocos2dx.lib.filter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppFeedBack {
    private static AppFeedBack instance = null;

    private AdDataBase db = null;

    private AppFeedBack() {}
    public static AppFeedBack getInstance() {
        if (instance == null) {
            instance = new AppFeedBack();
            instance.db = AdDataBase.getInstance();
        }
        return instance;
    }

    /**
     * The stored date is written with a time but parsed with the date-only pattern, which reads
     * just the leading date and gives midnight of that day. The before-now test therefore passes
     * for any later call, including on the same day. Example: a stored count of 4 becomes 5, is
     * saved, and sends the showFeedBack request. The count is no longer saved once it would reach
     * 100. An unparsable record is replaced by a new one.
     */
    public void checkFeedBack() {
        FeedBack fb = db.getLocalFeedBack();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date nowDate = new Date();

        if (fb == null) {
            newFeedBack();
        } else {
            try {
                Date fd = simpleDateFormat.parse(fb.getDateTime());
                if (fd.before(nowDate)) {
                    int counts = fb.getOpenTimes() + 1;
                    if (counts < 100) {
                        fb.setOpenTimes(counts);
                        db.saveLocalFeedBack(fb);
                    }
                    if ((counts == 5) || (counts == 15) || (counts == 25)) {
                        FilterMgr.getInstance().commonCall("showFeedBack", "", 0);
                    }
                }
            } catch (Exception e) {
                newFeedBack();
            }
        }
    }
    /**
     * Starts the record at the current date and time with a count of 1.
     */
    public void newFeedBack() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        String dt = simpleDateFormat.format(new Date());
        FeedBack feedBack = new FeedBack();
        feedBack.setDateTime(dt);
        feedBack.setOpenTimes(1);
        db.saveLocalFeedBack(feedBack);
    }

    /**
     * Touching outside does not dismiss the dialog. The positive button calls FilterMgr.openMarket
     * and the negative button only closes the dialog.
     */
    public void showFeedBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FilterMgr.getInstance().getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        builder.setMessage("你能给我们一些建议么？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("open market");
                        FilterMgr.getInstance().openMarket();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
