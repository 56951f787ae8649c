package com.elrolia.easypadhai;

import android.content.Context;
import android.content.Intent;

/**
 * Constants for GCM registration and the in-app message broadcast.
 */
public final class CommonUtilities {

	// give your server registration url
	static final String SERVER_URL = "http://gcm-server.example/kcapp/gcm_server_php/register.php";
	// Google project id
	static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "KNOWLEDGE CAPSULE GCM";

	static final String DISPLAY_MESSAGE_ACTION = "com.elrolia.easypadhai.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Receivers must register for DISPLAY_MESSAGE_ACTION and read the text from EXTRA_MESSAGE.
		// No permission is attached to this broadcast.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
