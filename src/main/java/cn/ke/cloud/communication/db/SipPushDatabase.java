/*
 * Declares the Room database holding the tb_calllog entity at schema version 3, and exposes its
 * call-log DAO.
 */
package cn.ke.cloud.communication.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.ke.cloud.communication.bean.SipCalllogBean;

@Database(entities = {SipCalllogBean.class}, version = 3)
public abstract class SipPushDatabase extends RoomDatabase {

    public abstract SipCalllogDao sipCalllogDao();
}
