/*
 * Callback contract for push pass-through messages and notification clicks, each given a Context.
 */
package com.bellalia.push.inter

import android.content.Context

interface IPushReceiver {
    fun onReceivePassThroughMessage(context: Context, content: String?)
    fun onNotificationMessageClicked(context: Context, content: String?)
}
