/*
 * Dialog button listener that stores the six birth date and time fields and then leaves network
 * mode.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.DialogInterface;

final class SaveDataClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SaveDataClickListener(ColumnsActivity columnsactivity)
    {
        activity = columnsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Each value is written as its decimal text in the platform default charset under its own
        // key, without padding, so a birth month of 4 is saved as the single byte for 4.
        ColumnsActivity.saveData(activity, "bYear", (new StringBuilder(String.valueOf(activity.birthYear))).toString().getBytes());
        ColumnsActivity.saveData(activity, "bMonth", (new StringBuilder(String.valueOf(activity.birthMonth))).toString().getBytes());
        ColumnsActivity.saveData(activity, "bDay", (new StringBuilder(String.valueOf(activity.birthDay))).toString().getBytes());
        ColumnsActivity.saveData(activity, "bHour", (new StringBuilder(String.valueOf(activity.birthHour))).toString().getBytes());
        ColumnsActivity.saveData(activity, "bMinute", (new StringBuilder(String.valueOf(activity.birthMinute))).toString().getBytes());
        ColumnsActivity.saveData(activity, "bSecond", (new StringBuilder(String.valueOf(activity.birthSecond))).toString().getBytes());
        // Clearing networkMode makes the renderer's next frame skip the network sequence and take
        // the normal loading and drawing path.
        activity.networkMode = false;
    }

    private ColumnsActivity activity;
}
