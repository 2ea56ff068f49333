package com.brivolix.rongzhixin.utils;

import android.content.Context;

/**
 * Looks a resource id up by type and name ("layout", "id", "drawable", "string", ...).
 */
public class MResource {
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
