/*
 * Wraps a non-cancelable AlertDialog that shows an update's HTML description with a single confirm
 * button and passes confirm and cancel on to an optional UpdateDialogListener. The listener field
 * is read only when an event happens, so setListener can be called after construction, as long as
 * it is before the user acts.
 */
package com.meizu.gamesdk.update.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.WindowManager;

import com.meizu.gamesdk.update.model.ThemeColors;
import com.meizu.gamesdk.update.model.UpdateInfo;

public final class UpdateDialog
{
    private AlertDialog dialog;
    private UpdateDialogListener listener;

    public UpdateDialog(final Context context, UpdateInfo updateInfo)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Html.fromHtml renders mVersionDesc markup as styled text; setCancelable(false) stops
        // back-key and outside-touch dismissal, so onCancel fires only on a direct cancel() call.
        builder.setTitle("游戏应用升级").setMessage(Html.fromHtml(updateInfo.mVersionDesc)).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public final void onClick(DialogInterface dialogInterface, int which)
            {
                if (listener != null)
                {
                    listener.onConfirm();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public final void onCancel(DialogInterface dialogInterface)
            {
                if (listener != null)
                {
                    listener.onCancel();
                }
            }
        });

        this.dialog = builder.create();
        // The window type is set here because it must be in place before the window is added at
        // show.
        this.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            // The positive button exists only once the dialog is shown, so its text color is set
            // in this show listener.
            public final void onShow(DialogInterface dialogInterface)
            {
                ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeColors.buttonTextColor);
            }
        });
    }

    public final void setListener(UpdateDialogListener listener)
    {
        this.listener = listener;
    }

    public final void show()
    {
        this.dialog.show();
    }

    public interface UpdateDialogListener
    {
        void onConfirm();

        void onCancel();
    }
}
