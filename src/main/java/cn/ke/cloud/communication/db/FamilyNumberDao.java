/*
 * Declares the Room reads and writes for the tb_number table: fetch every row, insert one or more
 * beans, and update or delete a single bean.
 */
package cn.ke.cloud.communication.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cn.ke.cloud.communication.bean.FamilyNumberBean;

import java.util.List;

public interface FamilyNumberDao {

    @Query("select * from tb_number")
    List<FamilyNumberBean> getAll();

    @Insert
    void insert(FamilyNumberBean... bean);

    @Update
    void update(FamilyNumberBean bean);

    @Delete
    void delete(FamilyNumberBean bean);
}
