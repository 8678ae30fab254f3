/*
 * Static helpers that show a long toast or a dialog with a single OK button. The overloads that
 * take resource ids resolve them through the given context and then delegate to the string form.
 */
package com.dalnorio.android.services.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and one-button dialogs. Screens inside a tab pass their parent as the dialog context.
 */
public class ViewUtils {

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showToast(int messageId, Context context) {
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}

	public static void showOkDialog(int titleId, int messageId, Context context) {
		// Both ids are resolved on the same context that then shows the dialog.
		showOkDialog(context.getString(titleId), context.getString(messageId), context);
	}

	public static void showOkDialog(int titleId, String message, Context context) {
		showOkDialog(context.getString(titleId), message, context);
	}

	public static void showOkDialog(String title, String message, Context context) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("OK", null)
		.create()
		.show();
	}
}
