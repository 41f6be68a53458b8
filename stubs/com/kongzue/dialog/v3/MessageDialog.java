// Stand-in for the dialog library's message dialog: a plain alert dialog.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

public class MessageDialog {
    public static void show(AppCompatActivity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
