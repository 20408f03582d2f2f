/*
 * Closes an Android Cursor if it is open, and does nothing for a null or already-closed cursor.
 */
package com.garneren.business.push.shortcutbadger.cursor;

import android.database.Cursor;

public class CursorUtil {

    /**
     * 关闭 cursor
     */
    public static void closeCursor(Cursor cursor){

        if(cursor == null){

            return ;
        }

        if(!cursor.isClosed()){

            cursor.close();
        }
    }
}
