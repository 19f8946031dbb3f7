/*
 * Helper action object created by DoctorUnionBase; its chat-group method takes a context and group
 * id.
 */
package com.bellalia.doctorunion.base;

import android.content.Context;

public class DoctorUnionAction {

    public void goChatGroup(Context context, String groupId){
    }
}
