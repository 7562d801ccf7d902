/*
 * Declares the Room reads and writes for the tb_member table: fetch every row inside a
 * transaction, insert one or more beans, and update or delete a single bean.
 */
package cn.ke.cloud.communication.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import cn.ke.cloud.communication.bean.FamilyMemberBean;

import java.util.List;

public interface FamilyMemberDao {

    @Query("select * from tb_member")
    @Transaction
    List<FamilyMemberBean> getAll();

    @Insert
    void insert(FamilyMemberBean... bean);

    @Update
    void update(FamilyMemberBean bean);

    @Delete
    void delete(FamilyMemberBean bean);
}
