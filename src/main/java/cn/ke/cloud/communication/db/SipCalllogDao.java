/*
 * Declares the Room queries and writes for the tb_calllog table, which stores SipCalllogBean rows.
 * Every list query returns rows newest first by startTime, and findCalllogByBeginTime is how a
 * call row is found again after insert.
 */
package cn.ke.cloud.communication.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cn.ke.cloud.communication.bean.SipCalllogBean;

import java.util.List;

@Dao
public interface SipCalllogDao {

    @Query("select * from tb_calllog order by startTime desc")
    List<SipCalllogBean> getAll();

    /**
     * Page is zero-based: with count 20, page 0 skips no rows and page 2 skips 40 rows.
     */
    @Query("select * from tb_calllog where recNumber = (:recNum) order by startTime desc limit (:count) offset (:count)*(:page)")
    List<SipCalllogBean> getCallLogByPage(int page, int count, String recNum);

    @Query("select * from tb_calllog where startTime = (:startTime) limit 1")
    SipCalllogBean findCalllogByBeginTime(long startTime);

    @Insert
    void insert(SipCalllogBean... bean);

    @Delete
    void delete(SipCalllogBean bean);

    @Update
    void update(SipCalllogBean bean);

    @Query("delete from tb_calllog")
    void clearAll();

}
